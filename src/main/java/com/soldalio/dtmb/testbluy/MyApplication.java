package com.soldalio.dtmb.testbluy;

import android.app.Application;
import android.os.Handler;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.jaldelio.playProxy.Global;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.HuiKanBean;
import com.soldalio.dtmb.testbluy.app.Squ;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the intercom's configuration (Squ) and MMKV before any screen reads them, and holds the
 * state the screens share. The other libraries are set up in SplashActivity2.
 */
public class MyApplication extends Application {
    private static Application application;

    /** This build is the BrameNia one (its application id), with the intercom on the main screen. */
    public static boolean isBrameNia = true;
    /** false once the full app is unlocked (MMKV "normal"), read again by SplashActivity2. */
    public static boolean normal = true;
    public static Handler sHandler;
    /** The live link of the channel playing, for casting. */
    public static String videoOne;
    public static String userName;
    public static String Oid;
    public static int currentIndex;
    public static int currentTab;
    /** The casting receiver chosen last. */
    public static LelinkServiceInfo info;

    /** Channels from the EPG server: all, and by category. */
    public static List<ChannelNewBean.ChannelListBean> allList = new ArrayList<>();
    /**
     * The category lists start empty rather than null, so screens can iterate them before the EPG
     * answer arrives.
     */
    public static List<ChannelNewBean.ChannelListBean> yangshiList = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> weishiList = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> hebeiList = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> gouwuList = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> ceshiList = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> changyongList = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> tuiJianList = new ArrayList<>();

    /** Replay programmes by type: every entry, and the first entry of each name (Sub). */
    public static List<HuiKanBean.ResultBean> zongyiBeans = new ArrayList<>();
    /**
     * Each Sub list holds the first entry per name from its full list. Two entries with the same
     * name give one Sub entry.
     */
    public static List<HuiKanBean.ResultBean> zongyiSubBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> tiYUBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> tiYUBSubeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> DianYingBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> DianYingSubBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> dianShiJuBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> dianShiJuSuBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> reMenBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> reMenSubBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> shaoErBeans = new ArrayList<>();
    public static List<HuiKanBean.ResultBean> shaoErSubBeans = new ArrayList<>();

    /**
     * Null until onCreate has run. The field is static, so code without a Context can reach the
     * application.
     */
    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so code reached from Squ.init can already read
        // getApplication.
        application = this;
        // Runs before MMKV and before any activity is created, because screens read Squ's
        // configuration when they start.
        Squ.init(this);
        // MMKV must be initialised before the first MMKV read. Application.onCreate runs before
        // any screen's onCreate, so every screen can read it.
        MMKV.initialize(this);
        // Global is handed the application context, which lives as long as the process.
        Global.context = this;
    }
}
