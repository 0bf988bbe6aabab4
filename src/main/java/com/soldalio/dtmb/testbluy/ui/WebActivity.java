/*
 * Shows one web page chosen by the "title" intent extra, which also becomes the title bar text.
 * The service agreement and privacy pages come from one of two hosts, depending on
 * MyApplication.normal from startup. Other known titles map to fixed pages, and any unknown title
 * falls back to the common-questions page. JavaScript and mixed content are enabled, and the
 * WebViewClient cancels link navigation inside the page.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public class WebActivity extends AppCompatActivity {
    @BindView(R.id.wv_webview)
    WebView wvWebview;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    /**
     * Read once in onCreate; callers must always pass a title, because title.equals is called on
     * it.
     */
    public String title;

    /**
     * The title is both the heading and the key that picks the page, so it has to match one of the
     * strings in onCreate exactly to get anything but the fallback.
     */
    public static void action(Context context, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Binding has to follow setContentView, because the fields are looked up in the layout
        // just set.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        title = getIntent().getStringExtra("title");
        title_bar.setTitle(title);
        title_bar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                WebActivity.this.finish();
            }
        });


        WebSettings webSettings = wvWebview.getSettings();

        //使用 webview 加载 Https 与 Http 混合网页
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop, hence the version check; ALWAYS_ALLOW
            // lets an HTTPS page load HTTP resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //是否使用 javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // MyApplication.normal holds the value SplashActivity2 read at startup; it switches hosts
        // only for the agreement and privacy pages.
        if (title.equals("用户协议")) {
            if (MyApplication.normal) {
                wvWebview.loadUrl("http://www.provider.example/serviceAgreement.html");
            } else {
                wvWebview.loadUrl("http://privacy-agreement.operator.example:10099/serviceAgreement.html");
            }

        } else if (title.equals("隐私政策")) {
            if (MyApplication.normal) {
                wvWebview.loadUrl("http://www.provider.example/privacyAgrement.html");
            } else {
                wvWebview.loadUrl("http://privacy-agreement.operator.example:10099/privacyAgreement.html");
            }
        } else if (title.equals("第三方信息共享清单")) {
            wvWebview.loadUrl("http://www.provider.example/tripartiteSharedList.html");
        } else if (title.equals("常见问题")) {
            wvWebview.loadUrl("http://www.provider.example/qa.html");
        } else if (title.equals("支付渠道")) {
            wvWebview.loadUrl("http://www.provider.example/zhifu.html");
        } else if (title.equals("新电视业务介绍")) {
            wvWebview.loadUrl("http://www.provider.example/tv.html");
        } else if (title.equals("宽带业务介绍")) {
            wvWebview.loadUrl("http://www.provider.example/wideband.html");
        } else {
            wvWebview.loadUrl("http://www.provider.example/qa.html");
        }
        // Set after loadUrl, which does not pass through shouldOverrideUrlLoading, so the first
        // page still loads while later link taps inside it are cancelled.
        wvWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;   //拦截页面内的链接跳转，不再加载
            }
        });
    }
}
