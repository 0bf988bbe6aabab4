/*
 * Hosts the four-tab home screen and the app's handling of incoming SIP calls. A bottom
 * CommonTabLayout and a ViewPager are kept in step, and any move off tab 0 posts StopPlayEvent.
 * Call state arrives over EventBus and opens either the full-screen IncomingCallFragment page or a
 * chain of floating windows: a small notice, then an answer panel, then an in-call video window.
 * Each float is tagged nickName plus a suffix, and destoryAllFloat removes them. The floats share
 * nickName, name, callId, isLocked and mVideoWindow. UPnP renderer discovery is attached in
 * onCreate and detached in onDestroy, and found devices are handed to MainActivity2.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldalio.dtmb.testbluy.DoorUtils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.soldalio.dtmb.testbluy.app.SquLogger;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.base.BaseFragmentNew;
import com.soldalio.dtmb.testbluy.bean.ChangeUserEvent;
import com.soldalio.dtmb.testbluy.bean.DeviceReFind;
import com.soldalio.dtmb.testbluy.entity.TabEntity;
import com.soldalio.dtmb.testbluy.event.BackVideoPLayEvent;
import com.soldalio.dtmb.testbluy.event.FinishInComing;
import com.soldalio.dtmb.testbluy.event.OpenDoorEvent2;
import com.soldalio.dtmb.testbluy.event.StopPlayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
import com.soldalio.dtmb.testbluy.floatwindow.FloatWindow;
import com.soldalio.dtmb.testbluy.floatwindow.PermissionListener;
import com.soldalio.dtmb.testbluy.floatwindow.ViewStateListener;
import com.soldalio.dtmb.testbluy.fragment.ProfileFragment;
import com.soldalio.dtmb.testbluy.fragment.SimpleFragment;
import com.soldalio.dtmb.testbluy.fragment.SimpleFragment2;
import com.soldalio.dtmb.testbluy.fragment.SimpleFragment3;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.soldalio.dtmb.testbluy.ui.sq.IncomingCallFragment;
import com.soldalio.dtmb.testbluy.ui.sq.VideoCallFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;
import com.jaldelio.playProxy.ProxyApi;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.droidupnp.controller.cling.Factory;
import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.IDeviceDiscoveryObserver;
import org.droidupnp.model.upnp.IUpnpDevice;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.event.SipCallStateEvent;
import org.linphone.event.SipServerStartEvent;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;
import org.linphone.squirrel.LinphoneManager;
import org.linphone.squirrel.squirrelCallImpl;
import org.linphone.utils.LinphoneConstants;

/**
 * Implements IDeviceDiscoveryObserver so that the renderer discovery started in onCreate reports
 * devices through addedDevice and removedDevice.
 */
public class MainActivity extends BaseActivity implements IDeviceDiscoveryObserver {
    public static final String TAG="MainActivity";
    private ViewPager mVpHome;
    CommonTabLayout tlBottom ;


    private ArrayList<BaseFragmentNew> mFragmentList = new ArrayList<>();
    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are read together by index in onCreate, so all
     * three must keep the same length and order as the fragments added to mFragmentList.
     */
    private String[] mTitles = new String[]{"有线电视", "回看", "电视安装", "我的"};
    private int[] mIconUnselectIds = new int[]{R.drawable.tab_home_unselect, R.drawable.ic_huikan2,
            R.drawable.tab_anzhuang_unselect, R.drawable.tab_contact_unselect};
    private int[] mIconSelectIds = new int[]{R.drawable.tab_home_select, R.drawable.ic_huikan1,
            R.drawable.tab_anzhuang_select, R.drawable.tab_contact_select};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Starts another installed app's launch activity. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start it, and RESET_TASK_IF_NEEDED brings an existing task of that app back to its
     * root.
     */
    public void openApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SIP service is started before the layout is set, and only when
        // MyApplication.isBrameNia is true.
        if (MyApplication.isBrameNia) {
            startSipService();

        }
        setContentView(R.layout.activity_main);
        // Registering here lets the call, door, user and video events below reach this activity;
        // onDestroy unregisters it, and the two calls must stay paired.
        EventBus.getDefault().register(this);
        // 设备投屏搜索相关: the renderers go into MainActivity2.deviceList, which the cast popups read
        Factory.getInstance().createUpnpServiceController();
        ServiceController.getInstance().getRendererDiscovery().addObserver(this);
        ServiceController.getInstance().resume(this);
        mVpHome = findViewById(R.id.vp_home);
        tlBottom = findViewById(R.id.tl_bottom);
        // Builds one TabEntity per title, taking the selected and unselected icon from the same
        // index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tlBottom.setTabData(mTabEntities);
        tlBottom.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moving the pager also fires onPageSelected below, which posts StopPlayEvent for
                // the same position again, so a tap on tabs 1 to 3 posts it twice.
                mVpHome.setCurrentItem(position);
                if (position!=0){
                    EventBus.getDefault().post(new StopPlayEvent());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // The order here fixes the pages: index 0 must be SimpleFragment, because onPageSelected
        // casts the entry at position 0 to that type.
        mFragmentList.add(SimpleFragment.getInstance());
        mFragmentList.add(SimpleFragment3.getInstance());
        mFragmentList.add(SimpleFragment2.getInstance());
        mFragmentList.add(ProfileFragment.getInstance());
        mVpHome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes the pager instead of tapping a
                // tab.
                tlBottom.setCurrentTab(position);
                if (position!=0){
                    EventBus.getDefault().post(new StopPlayEvent());
                }
                switch (position) {
                    case 0:
                        // Tab 0 gets a red title bar and dark status-bar mode. The cast is wrapped
                        // in try so that a different fragment at index 0 is skipped without
                        // crashing.
                        int backgroundColor = Color.parseColor("#f91c13");
                        try {
                            SimpleFragment fragment = (SimpleFragment) mFragmentList.get(position);
                            fragment.setTvTitleBackgroundColor(backgroundColor);
                        } catch (Exception e) {
                        }
                        StatusBarUtil.setDarkMode(MainActivity.this);
                        break;
                    case 1:
                        StatusBarUtil.setLightMode(MainActivity.this);
                        break;
                    case 2:
                    case 3:
                        StatusBarUtil.setLightMode(MainActivity.this);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter reads mFragmentList directly, so the pages are exactly the four instances
        // added above, in that order.
        mVpHome.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // With four pages, an offscreen limit of 3 keeps every fragment alive, so switching tabs
        // never destroys a page's views.
        mVpHome.setOffscreenPageLimit(3);
        mVpHome.setCurrentItem(0);

        // Both callbacks move on to the overlay check, so the overlay request follows whether the
        // runtime permissions were granted or denied.
        if (MyApplication.isBrameNia) {
            PermissionUtils
                    .permission(Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> granted) {
                            if (MyApplication.isBrameNia)
                                checkDrawOverlaysPermission();

                        }

                        @Override
                        public void onDenied(List<String> deniedForever, List<String> denied) {
                            if (MyApplication.isBrameNia)
                                checkDrawOverlaysPermission();
                        }
                    })
                    .request();



        }


    }

    private void startSipService() {
        Intent intent = new Intent(MainActivity.this, squirrelCallImpl.class);
        // From Android O on, a service started in the background must be started with
        // startForegroundService, and the service then has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            startForegroundService(intent);
        }else {
            startService(intent);
        }
    }


    /**
     * Asks only when overlays are not yet granted. The callbacks do nothing; onSipCallState reads
     * the result later through isGrantedDrawOverlays.
     */
    public void checkDrawOverlaysPermission() {
        if (!PermissionUtils.isGrantedDrawOverlays()) {
            PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {

                }
            });
        }
    }
    @Override
    protected void initView() {

    }

    /**
     * Launches the release build of a WeChat mini program through the IWXAPI created from the app
     * id, using the mini program id as req.userName.
     */
    private void openJiShiTong(){
        IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * These surfaces are filled from float_small_call3 in createFloatView3 and later replaced with
     * the surfaces passed to the video window callbacks.
     */
    private SurfaceView mVideoViewReady;
    private SurfaceView mCaptureViewReady;

    /**
     * Runs on the main thread, since it touches views and FloatWindow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipCallState(SipCallStateEvent event) {
        SquLogger.d("@@@@  EcBottomFragment callStateUpdate ：state： " + event.state + " callid   " + event.callId + "  nickname:   "
                + event.nickName + "   onlyaudio :" + event.onlyAudio);
        // State 1 is an incoming call. If overlays are not granted, the full-screen incoming page
        // is the only way to show it. With overlays granted, the small float is used only when
        // this activity is on top and isVideoNormal is false. isLocked keeps a second state-1 event from
        // stacking another float or page while one is showing.
        if (event.state == LinphoneConstants.squirrelCallIncomingReceived) {
            SquLogger.d("@@@@  EcBottomFragment callStateUpdate ：跳转页面");
            String userName = event.userName;
            String nick;
            // Falls back to the SIP user name when no nickname is sent; for example, nickName ""
            // with userName "1001" gives nick "1001".
            if (event.nickName == null || event.nickName.isEmpty()) {
                nick=event.userName;
            }else {
                nick=event.nickName;
            }
            // While a float is locked, name and nickName stay the first caller's: its floats' tags are built from them.
            if (!isLocked) {
                name = userName;
                nickName = nick;
            }
            ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            // Gets the class name of the top activity. The match is by substring, so a top
            // activity such as MainActivity2 also counts as "MainActivity".
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            String activity_name = topActivity.getClassName();
            LogUtils.e("activity_name:"+activity_name);
            if (!PermissionUtils.isGrantedDrawOverlays()){
                // This branch passes this event's userName and nick, not the stored fields, so it
                // works even while a float is locked to another caller.
                IncomingCallFragment.newInstance(this,event.callId,userName,nick,1);
            }else{
                if (activity_name.contains("MainActivity")) {
                    if (isVideoNormal) {
                        if (!isLocked) {
                            isLocked = true;
                            IncomingCallFragment.newInstance(this,event.callId,name,nickName,1);
                        }
                    } else {
                        if (!isLocked) {
                            isLocked = true;
                            // callId is stored for the float buttons, which call decline or answer
                            // with it later.
                            this.callId = event.callId;
                            createFloatView();
                        }
                    }
                } else {
                    IncomingCallFragment.newInstance(this,event.callId,userName,nick,1);
                }
            }

        } else if (event.state == LinphoneConstants.squirrelCallEnd) {
            // currentCallID is set to -1 only when the ending call is the one recorded from the
            // SIP service at startup.
            if (currentCallID == event.callId) {
                currentCallID = -1;
            }
            LinphoneManager.instance.stopRinging();
            // Passing nickName removes that caller's floats. destoryAllFloat then clears nickName,
            // callId and isLocked, so the next state-1 event stores a new caller.
            destoryAllFloat(nickName);
            ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            String activity_name = topActivity.getClassName();
            // FinishInComing carries the top activity's class name, so a full-screen incoming page
            // on top can close itself.
            if (activity_name.contains("IncomingCallFragment")){
            EventBus.getDefault().post(new FinishInComing(activity_name));

            }

        }else if (event.state == LinphoneConstants.squirrelCallReleased||event.state == LinphoneConstants.squirrelCallError){
            ActivityManager activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            String activity_name = topActivity.getClassName();
            // On release or error, cleanup happens only when this activity is on top and a float
            // lock is held. Otherwise the floats and the lock are left as they are.
            if (activity_name.contains("MainActivity")){
                if (isLocked){
                    LinphoneManager.instance.stopRinging();
                    isLocked = false;
                    destoryAllFloat(nickName);
                }
            }
        }

    }

    /**
     * Ends a call from the float buttons: stops ringing, terminates callId in the SIP service,
     * detaches the remote video window under its lock, then removes the floats. nickName is read
     * before destoryAllFloat nulls it.
     */
    private void decline(long callId) {
        LinphoneManager.instance.stopRinging();
        squirrelCallImpl.getstance().squirrelTerminate(callId);
        if (mVideoWindow != null) {
            synchronized (mVideoWindow) {
                squirrelCallImpl.getstance().squirrelSetRemoteVideoWindow(null);

            }
        }
        destoryAllFloat(nickName);
        isLocked = false;

    }

    /**
     * First float: a 280x54 dp banner. Its position is the last dragged x/y, or if 0, 40% and 10%
     * of the screen width (width 1080 gives x 432, y 108). Tapping it opens the answer panel and
     * then destroys this banner. Ringing starts only after it is shown.
     */
    public void createFloatView() {
        final View view = LayoutInflater.from(context).inflate(R.layout.float_small_call, null, false);
        FloatWindow.B builder = FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(ConvertUtils.dp2px(280))
                .setHeight(ConvertUtils.dp2px(54))
                .setX(x == 0 ? (int) (ScreenUtils.getAppScreenWidth() * 0.4) : x)
                .setY(y == 0 ? (int) (ScreenUtils.getAppScreenWidth() * 0.1) : y)
                .setTag(nickName + "small")
                .setMoveType(2)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener);


        builder.build();
        LinearLayout layoutTobig = view.findViewById(R.id.ll_small);
        TextView textView=view.findViewById(R.id.tv_float_small);
        textView.setText("有来自 "+ nickName + " 的呼叫");
        layoutTobig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFloatView2();
                FloatWindow.destroy(nickName + "small");

            }
        });

        // FloatWindow.get must use the same tag passed to setTag above, or the window is not
        // found.
        FloatWindow.get(nickName + "small").show();
        LinphoneManager.instance.startRinging();

    }


    /**
     * Second float: a 340x260 dp panel at a fixed 650,120 px. Close and hang-up decline the call,
     * answer moves on to the in-call float, the door button opens the door for name, and full
     * screen hands over to IncomingCallFragment.
     */
    public void createFloatView2() {
        final View view = LayoutInflater.from(context).inflate(R.layout.float_small_call2, null, false);
        FloatWindow.B builder = FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(ConvertUtils.dp2px(340))
                .setHeight(ConvertUtils.dp2px(260))
                .setX(650)
                .setY(120)
                .setTag(nickName + "small2")
                .setMoveType(2)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener);
        builder.build();

        TextView text = view.findViewById(R.id.incoming_text);
        ImageView iv_guanbi = view.findViewById(R.id.iv_guanbi);
        ImageView iv_quanping = view.findViewById(R.id.iv_quanping);
        ImageView iv_hand_up = view.findViewById(R.id.iv_hand_up);
        ImageView iv_answer = view.findViewById(R.id.iv_answer);
        ImageView layoutopen = view.findViewById(R.id.layoutopen);
        text.setText("有来自 " + nickName + " 的呼叫");
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline(callId);

            }
        });
        iv_hand_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline(callId);
            }
        });
        iv_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinphoneManager.instance.stopRinging();
                createFloatView3();
                // The answer panel is destroyed only after createFloatView3 has built its window,
                // while nickName still matches this panel's tag.
                FloatWindow.destroy(nickName + "small2");

            }
        });
        layoutopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorUtils.openDoor(name);
            }
        });
        iv_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen page is created before destoryAllFloat runs, because that call
                // clears callId and nickName, which are the arguments here.
                IncomingCallFragment.newInstance(context,callId,name,nickName,1);
                destoryAllFloat(nickName);
            }
        });
        FloatWindow.get(nickName + "small2").show();
    }

    /**
     * Set by createFloatView3 and never cleared in this class. Besides holding the video window,
     * it is the object locked around every squirrelSetRemoteVideoWindow call.
     */
    AndroidVideoWindowImpl mVideoWindow = null;

    /**
     * Third float: answers callId, starts the call timer and attaches the remote and local video
     * surfaces to the SIP service. It is the in-call window with hang-up, mute, door and
     * full-screen controls.
     */
    public void createFloatView3() {

        final View view = LayoutInflater.from(context).inflate(R.layout.float_small_call3, null, false);
        FloatWindow.B builder = FloatWindow.with(getApplicationContext())
                .setView(view)
                .setWidth(ConvertUtils.dp2px(340))
                .setHeight(ConvertUtils.dp2px(260))
                .setX(x == 0 ? (int) (ScreenUtils.getAppScreenWidth() * 0.4) : x)
                .setY(y == 0 ? (int) (ScreenUtils.getAppScreenWidth() * 0.1) : y)
                .setTag(nickName + "small3")
                .setMoveType(2)
                .setViewStateListener(mViewStateListener)
                .setPermissionListener(mPermissionListener);
        builder.build();
        final ImageView hand_up = view.findViewById(R.id.incallHang);
        final ImageView image_silence = view.findViewById(R.id.image_silence);
        final ImageView layoutOpen = view.findViewById(R.id.layoutopen1);
        final ImageView iv_guanbi = view.findViewById(R.id.iv_guanbi);
        final ImageView iv_quanping = view.findViewById(R.id.iv_quanping);
        final TextView tv_silence = view.findViewById(R.id.tv_silence);
        mVideoViewReady = view.findViewById(R.id.video_surface);
        mCaptureViewReady = view.findViewById(R.id.video_capture_surface);
        int min = 0;
        int sec = 0;
        int mil_sec = 0;
        final Chronometer meeting_time = view.findViewById(R.id.callee_duration);
        // The timer shows 00:00:00 until start() below makes the Chronometer redraw its own
        // elapsed-time text.
        meeting_time.setText(String.format("%02d", min) + ":" + String.format("%02d", sec) + ":" + String.format("%02d", mil_sec));
        //拨号时已经经过的时间
        final long ting_elapsedTime = 0;
        // A base of now minus 0 makes the timer count from zero at the moment of answering.
        meeting_time.setBase(SystemClock.elapsedRealtime() - ting_elapsedTime);
        meeting_time.start();
  // The Chronometer is passed along with the call id, so the call manager gets the timer shown in
  // this window.
  LinphoneManager.instance.answer(squirrelCallImpl.getstance(), callId,1,meeting_time);
        squirrelCallImpl.getstance().squirrelSetCamera(0);
        // Neither surface is placed above the window. The capture surface is marked as a media
        // overlay so the local preview draws over the remote video inside the float.
        mVideoViewReady.setZOrderOnTop(false);
        mCaptureViewReady.setZOrderOnTop(false);
        mCaptureViewReady.setZOrderMediaOverlay(true);
        // When the remote surface is ready, the service gets the video window and a camera
        // rotation from the current display. For example, ROTATION_90 goes through rotationToAngle
        // as 90. When the preview surface is ready it becomes the local window, and it is detached
        // when destroyed.
        mVideoWindow = new AndroidVideoWindowImpl(mVideoViewReady,mCaptureViewReady, new AndroidVideoWindowImpl.VideoWindowListener() {
            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
               if(squirrelCallImpl.getstance()!=null){
                   squirrelCallImpl.getstance().squirrelSetRemoteVideoWindow(vw);
                   squirrelCallImpl.getstance().squirrelSetCameraRotation(rotationToAngle(getWindowManager().getDefaultDisplay().getRotation()));
                   mVideoViewReady = surface;
               }


            }

            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {

            }

            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                mCaptureViewReady = surface;
                squirrelCallImpl.getstance().squirrelSetLocalVideoWindow(mCaptureViewReady);
            }

            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                squirrelCallImpl.getstance().squirrelSetLocalVideoWindow(null);
            }
        });
        // isSilence is true while the mic is muted: the call starts unmuted, with the speaker-on icon
        // below, so the first tap on the mute control sends mute (1), and the second unmute (0).
        isSilence = false;
        // The remote window is attached right away as well as in the ready callback, under the
        // same lock that decline and destoryAllFloat use to detach it.
        synchronized (mVideoWindow) {
            squirrelCallImpl.getstance().squirrelSetRemoteVideoWindow(mVideoWindow);
        }
        // launched is static and is set to true once an in-call float has been built; nothing in
        // this class sets it back.
        launched = true;



        hand_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline(callId);
                // decline has already detached the remote window; this repeats the detach under
                // the same lock.
                if (mVideoWindow != null) {
                    synchronized (mVideoWindow) {
                        squirrelCallImpl.getstance().squirrelSetRemoteVideoWindow(null);

                    }
                }

            }
        });
        image_silence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSilence) {
                    isSilence = false;
                    image_silence.setImageResource(R.drawable.voip_ic_speaker_on);

                    tv_silence.setText("静音");
                    squirrelCallImpl.getstance().squirrelSetMicMuted(0);
                } else {
                    isSilence = true;
                    image_silence.setImageResource(R.drawable.voip_ic_mute_on);
                    tv_silence.setText("已静音");
                    squirrelCallImpl.getstance().squirrelSetMicMuted(1);
                }

            }
        });
        iv_quanping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument tells the full-screen page whether the mic is currently muted.
                VideoCallFragment.newInstance(context,callId,name,nickName,true,isSilence);
                destoryAllFloat(nickName);
            }
        });
        // Resets the icon to match isSilence being false for a freshly answered call.
        image_silence.setImageResource(R.drawable.voip_ic_speaker_on);
        layoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the door for the SIP user name and detaches the remote video; the call
                // itself is not ended here.
                DoorUtils.openDoor(name);
                if (mVideoWindow != null) {
                    synchronized (mVideoWindow) {
                        squirrelCallImpl.getstance().squirrelSetRemoteVideoWindow(null);

                    }
                }
            }
        });
        iv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline(callId);

            }
        });
        FloatWindow.get(nickName + "small3").show();
    }

    /**
     * The parameter name hides the name field. A null or empty name skips the FloatWindow.destroy
     * calls but still resets state. For example, "Door1" removes "Door1small", "Door1small2" and
     * "Door1small3". Clearing isLocked, callId and nickName lets the next incoming call start
     * fresh.
     */
    public void destoryAllFloat(String name) {

        if (mVideoWindow != null) {
            synchronized (mVideoWindow) {
                squirrelCallImpl.getstance().squirrelSetRemoteVideoWindow(null);

            }
        }
        LinphoneManager.instance.stopRinging();
        if (!TextUtils.isEmpty(name)) {
            FloatWindow.destroy(name + "small");
            FloatWindow.destroy(name + "small2");
            FloatWindow.destroy(name + "small3");
        }
        isLocked = false;
        callId = 0;
        nickName = null;


    }

    /***********************************
     *  接收开锁事件 弹出已开锁提示 稍后挂断
     **********************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpenDoorEvent2(OpenDoorEvent2 event) {
        // Only events addressed to "MainActivity" are handled. decline reads callId when the
        // Runnable runs 1500 ms later, not when it is posted.
        if(event.activity.equals("MainActivity")) {
            Toasty.warning(this,"已开锁",Toast.LENGTH_SHORT,true).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    decline(callId);
                }
            },1500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers the SIP account through LinphoneManager, then calls registerNetWork.
     */
    private void register() {
        LinphoneManager.getInstance().register();
        registerNetWork();
    }

    public long currentCallID;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipServerStartEvent(SipServerStartEvent event) {
        // Copies the call id the SIP service holds at start, so the end-of-call handler can match
        // it.
        currentCallID= squirrelCallImpl.getstance().currentCallId;
        // Registration runs only when the default MMKV store holds a non-empty accountID.
        if (!TextUtils.isEmpty(MMKV.defaultMMKV().getString("accountID", ""))){
            register();
            registerNetWork();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUserEvent(ChangeUserEvent event) {
        // After a user change, registration is redone only when MyApplication.isBrameNia is true.
        if (MyApplication.isBrameNia){
            register();
            registerNetWork();
        }
    }


    /**
     * Time in ms of the last back press that showed the exit tip.
     */
    long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // On the first tab, if isVideoNormal is false, back is forwarded as BackVideoPLayEvent instead of
        // exiting. Otherwise two presses within 2000 ms finish the activity. lastBackPressTime
        // starts at 0, so the first press always only shows the tip.
        if (mVpHome.getCurrentItem() == 0) {
            if (isVideoNormal) {
                // For example, a press at 10000 shows the tip; a second press at 11500 is within
                // 2000 ms and finishes. A second press at 12500 instead shows the tip again and
                // restarts the window.
                long now = System.currentTimeMillis();
                if (lastBackPressTime != -1 && (now - lastBackPressTime) < 2000) {
                    finish();
                } else {
                    showBackPressTip();
                    lastBackPressTime = now;
                }
            } else {
                EventBus.getDefault().post(new BackVideoPLayEvent());
            }
        } else {
            // Tabs 1 to 3 always use the two-press exit, without checking isVideoNormal.
            long now = System.currentTimeMillis();
            if (lastBackPressTime != -1 && (now - lastBackPressTime) < 2000) {
                finish();
            } else {
                showBackPressTip();
                lastBackPressTime = now;
            }
        }
    }

    /***********************************
     *
     * 显示返回提示
     */
    private void showBackPressTip() {
        ToastUtils.showShort("再按一次退出");
    }

    @Override
    protected void setStatusBar() {
        //状态栏透明和间距处理
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the error listener set on ProxyApi so the proxy no longer calls back into this
        // activity.
        ProxyApi.setOnErrorListener(null);
        EventBus.getDefault().unregister(this);           // __ 解绑定事件
        // Detaches this observer from the renderer discovery that onCreate attached it to.
        ServiceController.getInstance().getRendererDiscovery().removeObserver(this);
    }

    /** 清空设备列表并重新搜索投屏设备 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDevice(DeviceReFind deviceReFind) {
        // Clears and refills the shared device list held in MainActivity2.
        MainActivity2.reFind(this);
    }

    @Override
    public void addedDevice(IUpnpDevice device) {
        // Every found renderer is passed on to MainActivity2's list, which the cast popups read.
        MainActivity2.addDevice(this, device);
    }

    @Override
    public void removedDevice(IUpnpDevice device) {

    }

    /**
     * Last position a float was dragged to, written by mViewStateListener. It is static so it
     * outlives one window, and 0 means use the default position.
     */
    public static  int x,y;
    private String nickName;
    private String name;
    /**
     * Starts as true, but createFloatView3 sets it to false before any mute tap can read it.
     */
    private boolean isSilence =true;
    /**
     * isVideoNormal is set from VideoNormalEvent. It decides both the incoming-call UI and how back behaves
     * on the first tab.
     */
    boolean isVideoNormal=true;
    /**
     * Passed to every float builder; it only logs the permission result.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");
        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };
    private ViewStateListener mViewStateListener= new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
            // Saving the position here makes the next banner or in-call float open where the user
            // last left one.
            MainActivity.x =x;
            MainActivity.y=y;
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");
        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");
        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");
        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");
        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");
        }
    };

    public static boolean isTouPing;
    public  static  String  deviceName;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handeleVideo(VideoNormalEvent event){
        // Stores the flag that onSipCallState and onBackPressed read.
        isVideoNormal=event.isNormal;
    }

    /**
     * true from the moment a float or page is opened for an incoming call until decline,
     * destoryAllFloat or a release or error event clears it.
     */
    boolean isLocked =false;

    public static boolean launched = false;


    /**
     * The call the floats act on; set in onSipCallState and reset to 0 by destoryAllFloat.
     */
    public long callId;
    /**
     * 屏幕旋转方向转换为角度
     */
    static int rotationToAngle(int rotation) {
        // Maps a Surface rotation constant to degrees for the camera; any other value gives 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }


}
