/*
 * Centered consent popup that fills tv_privacy_tips with HTML text holding two links. It then
 * swaps each link's URLSpan for a CustomURLSpan, so a tap opens WebActivity with the matching page
 * title instead of following the href. The agree and exit buttons only forward to the listener's
 * onItemEnter and onItemExit, so setOnItemClickListener has to be called before either is tapped,
 * and dismissing is left to the listener.
 */
package com.soldalio.dtmb.testbluy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.WebActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class Privacy_Dialog extends CenterPopupView {

    public Privacy_Dialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    Context mContext;
    TextView btn_enter, btn_exit, tv_privacy_tips;

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        btn_enter = findViewById(R.id.btn_enter);
        btn_exit = findViewById(R.id.btn_exit);
        tv_privacy_tips = findViewById(R.id.tv_privacy_tips);

        btn_enter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemEnter();
            }
        });
        btn_exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemExit();
            }
        });

        // The two href values are markers rather than addresses; CustomURLSpan checks for the
        // first one to tell the user agreement link from the privacy policy link.
        tv_privacy_tips.setText(Html.fromHtml(
                "<font color=\"#222222\">欢迎使用5G云电视APP。在您使用本APP前，请仔细阅读<font color=\"#FF9800\"><a href= " + "\"WASU_AGREEMENT\"" + ">《用户协议》</a ></font>和<font color=\"#FF9800\"><a href=\"PRVOICY_AGREEMENT\">《隐私政策》</a ></font>的全部内容，同意并接受全部条款后开始使用我们的产品和服务。" + "我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。" + "<br/><br/>" + "若您同意以上用户协议和隐私协议保护政策，请点击“同意并继续”并开始使用我们的产品和服务。</font>"));
        // Must run after setText, since it reads back the spans that Html.fromHtml created.
        handleHtmlClickAndStyle(mContext, tv_privacy_tips);
    }

    /**
     * 处理HTML中链接的点击及样式
     */
    private void handleHtmlClickAndStyle(Context context, TextView textView) {
        //一定要让其能够接受点击
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is read back after the movement method is set; only a Spannable result gets its
        // links replaced, and anything else is left as it is.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, text.length(), URLSpan.class);
            // Spans are removed from and added to this copy, while their offsets are read from the
            // unchanged sp, which holds the same characters, so each new span covers exactly the
            // old link text.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan urlSpan : urlSpans) {
                //需要移除所有的样式，否则点击后仍会带下划线
                style.removeSpan(urlSpan);
                CustomURLSpan customURLSpan = new CustomURLSpan(context, urlSpan.getURL());
                int start = sp.getSpanStart(urlSpan);
                int end = sp.getSpanEnd(urlSpan);
                //为链接添加自定义点击效果
                style.setSpan(customURLSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    private class CustomURLSpan extends ClickableSpan {
        private String mUrl;
        private Context mContext;

        CustomURLSpan(Context context, String url) {
            mUrl = url;
            mContext = context;
        }

        @Override
        public void onClick(View widget) {
            // 处理点击事件
            if (mUrl.contains("WASU_AGREEMENT")) {
                WebActivity.action(mContext, "用户协议");
            } else {
                WebActivity.action(mContext, "隐私政策");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's default link colour and underline; both are then
            // overridden with red text and no underline.
            super.updateDrawState(ds);
            // 去除链接的下划线
            ds.setColor(Color.parseColor("#f91c13"));
            ds.setUnderlineText(false);
        }
    }


    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemEnter();

        void onItemExit();
    }
}
