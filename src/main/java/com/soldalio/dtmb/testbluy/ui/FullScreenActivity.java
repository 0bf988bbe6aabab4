/*
 * Plays one video in full screen from extras set by action. getContentView creates the VideoView
 * and sets cutout handling. initView stops any running ProxyApi server, passes the url extra
 * through AndroidDes3Util.decode, and appends start and end as query parameters. It then asks
 * ProxyApi for the play URL, assembles the controller components and starts playback. Back and
 * close buttons finish the activity. onDestroy destroys the "new" floating window and stops the
 * proxy server.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseVideoActivity;
import com.soldalio.dtmb.testbluy.floatwindow.FloatWindow;
import com.soldalio.dtmb.testbluy.util.AndroidDes3Util;
import com.jaldelio.playProxy.ProxyApi;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.PrepareView2;
import xyz.doikki.videocontroller.component.TitleView2;
import xyz.doikki.videocontroller.component.VodControlView2;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

public class FullScreenActivity extends BaseVideoActivity<VideoView> {
    private StandardVideoController mController;

    public String id;
    public String URL_VOD;
    public String proxyUrl;
    public String start;
    public String end;
    public static final String TAG="FullScreenActivity";

    /**
     * The extra keys url, start, end and title must match the ones initView reads.
     */
    public static void action(Context mContext, String url, String start, String end, String title) {
        Intent intent = new Intent(mContext, FullScreenActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Creates the VideoView here so that mVideoView exists before initView configures it.
     */
    @Override
    protected View getContentView() {
        mVideoView = new VideoView(this);
        adaptCutoutAboveAndroidP();
        return mVideoView;
    }

    /**
     * 刘海屏全屏适配
     */
    private void adaptCutoutAboveAndroidP() {
        // Cutout mode needs API 28; on older devices the window attributes are left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Stops any server already running before a new play URL is requested.
        ProxyApi.stopProxyServer();
        try {
            URL_VOD=getIntent().getStringExtra("url");
            URL_VOD = AndroidDes3Util.decode(URL_VOD);
            // The parameters are appended with an ampersand, so the decoded URL is expected to
            // already carry a query string. For example, start 10 and end 20 add &start=10&end=20;
            // a missing extra is appended as the text null.
            proxyUrl = ProxyApi.getPlayUrl(URL_VOD + "&start=" + getIntent().getStringExtra("start") + "&end=" + getIntent().getStringExtra("end"));
        } catch (Exception e) {
            // If decoding or getPlayUrl throws, only the trace is printed, and playback continues
            // with proxyUrl still holding its earlier value, which is null on first use.
            e.printStackTrace();
        }
        mVideoView.startFullScreen();
        mVideoView.setUrl(proxyUrl);
        mController = new StandardVideoController(this);

        PrepareView2 prepareView2 = new PrepareView2(this);
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        prepareView2.setClickStart();
        // The stop_fullscreen button in this prepare view closes the activity instead of just
        // leaving full screen.
        prepareView2.findViewById(R.id.stop_fullscreen).setOnClickListener(listener1);
        mController.addControlComponent(prepareView2);

        CompleteView completeView = new CompleteView(this);
        mController.addControlComponent(completeView);
        ErrorView errorView = new ErrorView(this);
        mController.addControlComponent(errorView);
        PrepareView prepareView = new PrepareView(this);
        mController.addControlComponent(prepareView);

        TitleView2 titleView2 = new TitleView2(this);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The title bar's back button also ends the activity, because this screen exists only in
        // full-screen mode.
        titleView2.findViewById(R.id.back).setOnClickListener(listener);
        titleView2.setTitle(getIntent().getStringExtra("title"));
        mController.addControlComponent(titleView2);

        VodControlView2 vodControlView = new VodControlView2(this);
        //把VodControlView中的全屏和投影按钮隐藏
        vodControlView.findViewById(R.id.fullscreen).setVisibility(View.GONE);
        vodControlView.findViewById(R.id.iv_projection).setVisibility(View.GONE);
        //全屏按钮被隐藏了，所以这里设置总时长控件的right margin
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) vodControlView.findViewById(R.id.total_time).getLayoutParams();
        llParams.rightMargin = PlayerUtils.dp2px(this, 16);
        mController.addControlComponent(vodControlView);
        GestureView gestureControlView = new GestureView(this);
        mController.addControlComponent(gestureControlView);
        // The controller is attached only after every component is added, and start is the last
        // step.
        mVideoView.setVideoController(mController);
        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
        mVideoView.start();
    }

    @Override
    public void onBackPressed() {
        // A locked controller swallows back presses; otherwise the activity finishes directly
        // without calling super.
        if (!mController.isLocked()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        FloatWindow.destroy("new");
        // The proxy server is stopped before super.onDestroy runs, mirroring the stop at the start
        // of initView.
        ProxyApi.stopProxyServer();
        super.onDestroy();
    }
}
