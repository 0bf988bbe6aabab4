/*
 * Loads the live channel list for the home screen, sorts the channels into per-category lists and
 * shows them as a six-page tabbed pager. initView registers the fragment on the event bus, fills
 * the tab titles and wraps ll_all in a loading/error state view, then calls getData. The success
 * callback decodes the response and refills this fragment's lists and the static lists on
 * MyApplication. It then rebuilds the pages, the adapter and the tab strip. Bus events move the
 * pager or are answered with the current page index, and header clicks open search, watch history
 * or a side drawer.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.ChannelRequestBean;
import com.soldalio.dtmb.testbluy.callback.ErrorCallback;
import com.soldalio.dtmb.testbluy.callback.LoadingCallback;
import com.soldalio.dtmb.testbluy.db.ChangYong;
import com.soldalio.dtmb.testbluy.db.ChangYong_DB;
import com.soldalio.dtmb.testbluy.event.BackVideoPLayEvent;
import com.soldalio.dtmb.testbluy.event.FragmentCloseEvent;
import com.soldalio.dtmb.testbluy.event.RouterToEvent;
import com.soldalio.dtmb.testbluy.ui.SearchHistoryActivity;
import com.soldalio.dtmb.testbluy.ui.WatchHistoryActivity;
import com.soldalio.dtmb.testbluy.view.DaoHangPop;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * mActivity and mContext are not declared here and come from BaseFragment2. The views below are
 * bound by ButterKnife from the layout named in getLayoutId, so every id used here must exist in
 * that layout.
 */
public class HomeFragment2 extends BaseFragment2 {
    @BindView(R.id.iv_test)
    ImageView iv_test;
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    /**
     * The container handed to LoadSir in initView. Its real children stay hidden behind the
     * loading or error page until showSuccess is called.
     */
    @BindView(R.id.ll_all)
    LinearLayout ll_all;
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;
    @BindView(R.id.iv_clock)
    ImageView ivClock;
    /**
     * Built in initView and used by both request callbacks. getData must not finish before
     * initView has set it, or those callbacks would fail on a null field.
     */
    LoadService mBaseLoadService;
    /**
     * Taken from mActivity in initView and used later by the tab provider. The tab strip can only
     * be built after initView has run.
     */
    private LayoutInflater inflater;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * The pages shown by the pager, in the same order as tabTitles. They are cleared and refilled
     * on every successful load, and the adapter reads this list directly.
     */
    private ArrayList<BaseFragment3> mFragments = new ArrayList<>();
    /**
     * Holds six titles, filled once in initView. createTabView looks a title up by page position,
     * so position 3 shows 河北.
     */
    List<String> tabTitles = new ArrayList<>();
    /**
     * Recommended channels, picked by name from the 央视, 河北 and 卫视 branches. After a load,
     * MyApplication.tuiJianList points to this same list object rather than a copy. A later load
     * that clears this list therefore also empties the shared one until it is refilled.
     */
    public List<ChannelNewBean.ChannelListBean> tuiJianList = new ArrayList<>();
    /**
     * Every 央视 channel except 收视指南, in server order. It feeds both page 0 and page 1.
     */
    public List<ChannelNewBean.ChannelListBean> yangshiList = new ArrayList<>();
    /**
     * Every 卫视 channel in server order. It feeds page 2.
     */
    public List<ChannelNewBean.ChannelListBean> weishiList = new ArrayList<>();
    /**
     * Every 河北 channel. It feeds page 3.
     */
    public List<ChannelNewBean.ChannelListBean> hebeiList = new ArrayList<>();
    /**
     * Channels in category 银河本地. They feed page 4, titled 专享.
     */
    public List<ChannelNewBean.ChannelListBean> ceshiList = new ArrayList<>();
    public List<ChannelNewBean.ChannelListBean> changyong = new ArrayList<>();


    /**
     * Attaches an empty argument Bundle. The fragment reads no arguments, and every setting it
     * needs is filled in by initView and getData.
     */
    public static HomeFragment2 newInstance() {
        Bundle bundle = new Bundle();
        HomeFragment2 fragment = new HomeFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initImmersionBar() {

        super.initImmersionBar();
        // Colours the status bar with colorPrimary and keeps light status-bar text, because
        // statusBarDarkFont is false. The super call runs first, so these settings come after
        // whatever the base class applies.
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(false)
                .init();
    }


    @Override
    protected void initView() {
        // The fragment subscribes here so that RouterToEvent and BackVideoPLayEvent reach it. The
        // check keeps initView, run again on this instance, from registering it twice, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Stored for the tab provider, which runs only after a successful load.
        inflater = LayoutInflater.from(mActivity);

        // Without this guard, a second initView on the same instance would append another six
        // titles. Titles would still be looked up by position, but the list would hold twelve
        // entries.
        if (tabTitles.size() == 0) {
            tabTitles.add("推荐");
            tabTitles.add("央视");
            tabTitles.add("卫视");
            tabTitles.add("河北");
            tabTitles.add("专享");
            tabTitles.add("常用");
        }


        // The default callback is LoadingCallback, so ll_all shows the loading page as soon as it
        // is registered. ErrorCallback is also registered so that
        // showCallback(ErrorCallback.class) can switch to it. Both callbacks must be added here; a
        // class that was not added cannot be shown later.
        mBaseLoadService = new LoadSir.Builder()
                .addCallback(new ErrorCallback())
                .addCallback(new LoadingCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(ll_all, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {//注意这里状态页的重连按钮监听
                        // Shows the loading page again before the new request. Otherwise the error
                        // page would stay up until that request ends.
                        mBaseLoadService.showCallback(LoadingCallback.class);
                        getData();
                    }
                });
        // The first request. Its callback decides whether ll_all ends on the error page or on the
        // real content.
        getData();


    }

    /**
     * Runs on the main thread, as the annotation requires, because it changes the pager.
     * event.index follows page order, from 0 for 推荐 to 5 for 常用.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRouterToEvent(RouterToEvent event) {
        viewpager.setCurrentItem(event.index);
    }


    /**
     * Sends one GET request whose data parameter is the text returned by
     * ChannelRequestBean.getChannelRequest. EasyHttp passes the raw body as a String to onSuccess,
     * or passes an ApiException to onError. Every call rebuilds all lists and pages from scratch,
     * which is why the reload button can simply call it again.
     */
    public void getData() {
        EasyHttp.get("http://epg.example/api/LiveChannelList?checkkey=YOUR_CHECK_KEY&data=" + ChannelRequestBean.getChannelRequest("YOUR_DEVICE_ID", "huawei"))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Only the exception message is logged. The error page then offers the
                        // reload button wired in initView, which leads back into getData.
                        LogUtils.e(e.getMessage());
                        mBaseLoadService.showCallback(ErrorCallback.class);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The user may have left the screen before the answer came: a fragment no
                        // longer attached has no pages to build.
                        if (!isAdded()) {
                            return;
                        }

                        // A body containing 无法解析该域名 ("the domain cannot be resolved") is not
                        // channel data and would not decode to the expected JSON. It is therefore
                        // checked before the Base64 step and treated like a network failure.
                        if (s.contains("无法解析该域名")) {
                            mBaseLoadService.showCallback(ErrorCallback.class);
                            return;
                        }

                        // The body is Base64 text; the decoded text must be JSON matching
                        // ChannelNewBean. A 9999 answer is shown as the error page and nothing
                        // below runs, so no lists, tabs or pages are built.
                        ChannelNewBean bean = GsonUtils.fromJson(new String(EncodeUtils.base64Decode(s)), ChannelNewBean.class);
                        if (bean.getResultCode() == 9999) {
                            mBaseLoadService.showCallback(ErrorCallback.class);
                            return;
                        }
                        // The real content is revealed before the pages are built. The pager and
                        // tab strip inside ll_all are filled in by the rest of this callback.
                        mBaseLoadService.showSuccess();
                        // User details are stored in static fields on MyApplication. The numeric
                        // Oid is turned into its decimal text, so 42 becomes "42".
                        MyApplication.userName = bean.getUserInfo().getUserName();
                        MyApplication.Oid = String.valueOf(bean.getUserInfo().getOid());
                        // The shared lists outlive this screen (the app reopened): each load fills them anew.
                        MyApplication.allList.clear();
                        MyApplication.weishiList.clear();
                        MyApplication.ceshiList.clear();
                        MyApplication.changyongList.clear();
                        // So are this screen's own tab lists, which its pages hold, when a load comes
                        // again.
                        tuiJianList.clear();
                        yangshiList.clear();
                        weishiList.clear();
                        hebeiList.clear();
                        ceshiList.clear();
                        // Each channel is routed by its category name. A matched branch sets three
                        // drawables (normal, white and small), may rename the channel, and adds it
                        // to the tab lists and shared lists. 购物 channels go into no list at all.
                        // Every other category, including 收视指南 under 央视, reaches
                        // MyApplication.allList, so allList holds every channel except 购物 ones, in
                        // server order.
                        for (ChannelNewBean.ChannelListBean listBean : bean.getChannelList()) {

                            // 收视指南 fails this test and falls through to the final else, so it
                            // lands only in allList and never on the 央视 page.
                            if (listBean.getCategoryName().equals("央视") && !listBean.getName().equals("收视指南")) {
                                // A name not listed in the switch keeps its drawable fields
                                // untouched and is still added below. Only CCTV-1, CCTV-2, CCTV-5,
                                // CCTV-10 and CCTV-新闻 go to tuiJianList, so they reach 推荐 in the
                                // order the server lists them.
                                switch (listBean.getName()) {
                                    case "CCTV-1":
                                        listBean.setDrawableIndex(R.drawable.cctv1);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv1_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv1_b);
                                        tuiJianList.add(listBean);
                                        break;
                                    case "CCTV-2":
                                        listBean.setDrawableIndex(R.drawable.cctv2);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv2_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv2_b);
                                        tuiJianList.add(listBean);
                                        break;
                                    case "CCTV-3":
                                        listBean.setDrawableIndex(R.drawable.cctv3);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv3_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv3_b);
                                        break;
                                    case "CCTV-4":
                                        listBean.setDrawableIndex(R.drawable.cctv4);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv4_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv4_b);
                                        break;
                                    case "CCTV-5":
                                        listBean.setDrawableIndex(R.drawable.cctv5);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv5_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv5_b);
                                        tuiJianList.add(listBean);
                                        break;
                                    case "CCTV-6":
                                        listBean.setDrawableIndex(R.drawable.cctv6);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv6_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv6_b);
                                        break;
                                    case "CCTV-7":
                                        listBean.setDrawableIndex(R.drawable.cctv7);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv7_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv7_b);
                                        break;
                                    case "CCTV-8":
                                        listBean.setDrawableIndex(R.drawable.cctv8);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv8_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv8_b);
                                        break;
                                    case "CCTV-9":
                                        listBean.setDrawableIndex(R.drawable.cctv9);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv9_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv9_b);
                                        break;
                                    case "CCTV-10":
                                        listBean.setDrawableIndex(R.drawable.cctv10);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv10_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv10_b);
                                        tuiJianList.add(listBean);
                                        break;
                                    case "CCTV-11":
                                        listBean.setDrawableIndex(R.drawable.cctv11);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv11_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv11_b);
                                        break;
                                    case "CCTV-12":
                                        listBean.setDrawableIndex(R.drawable.cctv12);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv12_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv12_b);
                                        break;
                                    // This case is matched by the text CCTV-新闻 exactly, as it
                                    // arrives from the server, and it takes the cctv13 drawables.
                                    case "CCTV-新闻":
                                        listBean.setDrawableIndex(R.drawable.cctv13);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv13_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv13_b);
                                        tuiJianList.add(listBean);
                                        break;
                                    case "CCTV-少儿":
                                        listBean.setDrawableIndex(R.drawable.cctv14);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv14_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv14_b);
                                        break;
                                    case "CCTV-音乐":
                                        listBean.setDrawableIndex(R.drawable.cctv15);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv15_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv15_b);
                                        break;
                                    case "CCTV-16高清":
                                        listBean.setDrawableIndex(R.drawable.cctv16);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv16_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv16_b);
                                        // The rename happens after the case has matched. Each load
                                        // parses fresh beans, so the next load still sees the
                                        // server name CCTV-16高清 and lands in this case again.
                                        listBean.setName("CCTV-16");
                                        break;
                                    case "CCTV-17":
                                        listBean.setDrawableIndex(R.drawable.cctv17);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv17_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv17_b);
                                        break;
                                    case "CCTV-5+":
                                        listBean.setDrawableIndex(R.drawable.cctv5_2);
                                        listBean.setDrawableWhiteIndex(R.drawable.cctv5_2_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_cctv5_2_b);
                                        break;
                                }
                                // These two adds sit outside the switch, so matched and unmatched
                                // 央视 names alike reach the tab list and allList.
                                yangshiList.add(listBean);
                                MyApplication.allList.add(listBean);

                                //给全局央视栏目变量赋值
                                MyApplication.yangshiList.clear();
                                MyApplication.yangshiList.addAll(yangshiList);

                            } else if (listBean.getCategoryName().equals("河北")) {
                                // Only 河北卫视 is recommended. Every 河北 case uses small_hebei_b as
                                // its small drawable, and 河北少儿科教 is renamed 河北少儿 for display.
                                switch (listBean.getName()) {
                                    case "河北卫视":
                                        listBean.setDrawableIndex(R.drawable.hebei);
                                        listBean.setDrawableWhiteIndex(R.drawable.hebei_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        tuiJianList.add(listBean);
                                        break;
                                    case "河北影视":
                                        listBean.setDrawableIndex(R.drawable.hebeiyingshi);
                                        listBean.setDrawableWhiteIndex(R.drawable.hebeiyingshi);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        break;
                                    case "河北经济":
                                        listBean.setDrawableIndex(R.drawable.jingjishenghuo);
                                        listBean.setDrawableWhiteIndex(R.drawable.jingjishenghuo);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        break;
                                    case "河北农民":
                                        listBean.setDrawableIndex(R.drawable.nongmin);
                                        listBean.setDrawableWhiteIndex(R.drawable.jingjishenghuo);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        break;
                                    case "河北都市":
                                        listBean.setDrawableIndex(R.drawable.hebeidushi);
                                        listBean.setDrawableWhiteIndex(R.drawable.hebeidushi);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        break;
                                    case "河北少儿科教":
                                        listBean.setDrawableIndex(R.drawable.shaoerkejiao);
                                        listBean.setDrawableWhiteIndex(R.drawable.shaoerkejiao);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        listBean.setName("河北少儿");
                                        break;
                                    case "河北公共":
                                        listBean.setDrawableIndex(R.drawable.hebeigonggong);
                                        listBean.setDrawableWhiteIndex(R.drawable.hebeigonggong);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        break;
                                    case "河北杂技":
                                        listBean.setDrawableIndex(R.drawable.hebeizaji);
                                        listBean.setDrawableWhiteIndex(R.drawable.hebeizaji);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                        break;
                                }
                                // Handled like 央视 above: the channel goes to the local list and
                                // allList. MyApplication.hebeiList is then replaced with a copy of
                                // the local list after every 河北 channel.
                                hebeiList.add(listBean);

                                MyApplication.allList.add(listBean);

                                MyApplication.hebeiList.clear();
                                MyApplication.hebeiList.addAll(hebeiList);

                            } else if (listBean.getCategoryName().equals("卫视")) {
                                // Logs each 卫视 name on the error level as it arrives. This makes
                                // it possible to see names that fall through the switch without a
                                // case.
                                LogUtils.e(listBean.getName());
                                switch (listBean.getName()) {
                                    // Both 北京高清 and 北京卫视 end up named 北京卫视, but only the 高清 entry
                                    // joins tuiJianList. A response carrying both shows two 北京卫视
                                    // rows on the 卫视 page.
                                    case "北京高清":
                                        listBean.setDrawableIndex(R.drawable.beijing);
                                        listBean.setDrawableWhiteIndex(R.drawable.beijing_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_beijing_b);
                                        listBean.setName("北京卫视");
                                        tuiJianList.add(listBean);
                                        break;
                                    case "北京卫视":
                                        listBean.setDrawableIndex(R.drawable.beijing);
                                        listBean.setDrawableWhiteIndex(R.drawable.beijing_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_beijing_b);
                                        listBean.setName("北京卫视");

                                        break;
                                    case "东方高清":
                                        listBean.setDrawableIndex(R.drawable.dongfang);
                                        listBean.setDrawableWhiteIndex(R.drawable.dongfang_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_dongfang_b);
                                        listBean.setName("东方卫视");
                                        tuiJianList.add(listBean);
                                        break;
                                    case "深圳高清":
                                        listBean.setDrawableIndex(R.drawable.shenzhen);
                                        listBean.setDrawableWhiteIndex(R.drawable.shenzhen_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_shenzhen_b);
                                        listBean.setName("深圳卫视");
                                        tuiJianList.add(listBean);
                                        break;
                                    case "江苏高清":
                                        listBean.setDrawableIndex(R.drawable.jiangsu);
                                        listBean.setDrawableWhiteIndex(R.drawable.jiangsu_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_jiangsu_b);
                                        listBean.setName("江苏卫视");
                                        tuiJianList.add(listBean);
                                        break;
                                    case "浙江高清":
                                        listBean.setDrawableIndex(R.drawable.zhejiang);
                                        listBean.setDrawableWhiteIndex(R.drawable.zhejiang_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_zhejiang_b);
                                        listBean.setName("浙江卫视");
                                        tuiJianList.add(listBean);
                                        break;
                                    case "湖南高清":
                                        listBean.setDrawableIndex(R.drawable.hunan);
                                        listBean.setDrawableWhiteIndex(R.drawable.hunan_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hunan_b);
                                        listBean.setName("湖南卫视");
                                        tuiJianList.add(listBean);
                                        break;
                                    case "湖北高清":
                                        listBean.setDrawableIndex(R.drawable.hubei);
                                        listBean.setDrawableWhiteIndex(R.drawable.hubei_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hubei_b);
                                        listBean.setName("湖北卫视");
                                        break;
                                    case "天津高清":
                                        listBean.setDrawableIndex(R.drawable.tianjin);
                                        listBean.setDrawableWhiteIndex(R.drawable.tianjin_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_tianjin_b);
                                        listBean.setName("天津卫视");
                                        break;
                                    case "山西卫视":
                                        listBean.setDrawableIndex(R.drawable.shanxi);
                                        listBean.setDrawableWhiteIndex(R.drawable.shanxi_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_shanxi_b);
                                        break;
                                    case "安徽高清":
                                        listBean.setDrawableIndex(R.drawable.anhui);
                                        listBean.setDrawableWhiteIndex(R.drawable.anhui_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_anhui_b);
                                        listBean.setName("安徽卫视");
                                        break;
                                    case "广东高清":
                                        listBean.setDrawableIndex(R.drawable.guangdong);
                                        listBean.setDrawableWhiteIndex(R.drawable.guangdong_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_guangdong_b);
                                        listBean.setName("广东卫视");
                                        break;
                                    case "河南高清":
                                        listBean.setDrawableIndex(R.drawable.henan);
                                        listBean.setDrawableWhiteIndex(R.drawable.henan_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_henan_b);
                                        listBean.setName("河南卫视");
                                        break;
                                    case "海南高清":
                                        listBean.setDrawableIndex(R.drawable.hainan);
                                        listBean.setDrawableWhiteIndex(R.drawable.hainan_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_hainan_b);
                                        listBean.setName("海南卫视");
                                        break;
                                    case "东南高清":
                                        listBean.setDrawableIndex(R.drawable.dongnan);
                                        listBean.setDrawableWhiteIndex(R.drawable.dongnan_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_dongnan_b);
                                        listBean.setName("东南卫视");
                                        break;
                                    case "山东高清":
                                        listBean.setDrawableIndex(R.drawable.shandong);
                                        listBean.setDrawableWhiteIndex(R.drawable.shandong_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_shandong_b);
                                        listBean.setName("山东卫视");
                                        break;
                                    case "江西高清":
                                        listBean.setDrawableIndex(R.drawable.jiangxi);
                                        listBean.setDrawableWhiteIndex(R.drawable.jiangxi_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_jiangxi_b);
                                        listBean.setName("江西卫视");
                                        break;
                                    case "贵州高清":
                                        listBean.setDrawableIndex(R.drawable.guizhou);
                                        listBean.setDrawableWhiteIndex(R.drawable.guizhou_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_guizhou_b);
                                        break;
                                    case "广西卫视":
                                        listBean.setDrawableIndex(R.drawable.guangxi);
                                        listBean.setDrawableWhiteIndex(R.drawable.guangxi_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_guangxi_b);
                                        break;
                                    case "卡酷动画":
                                        listBean.setDrawableIndex(R.drawable.kaku);
                                        listBean.setDrawableWhiteIndex(R.drawable.kaku_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_kaku_b);
                                        break;
                                    case "四川高清":
                                        listBean.setDrawableIndex(R.drawable.sichuan);
                                        listBean.setDrawableWhiteIndex(R.drawable.sichaun_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_sichaun_b);
                                        break;
                                    case "云南高清":
                                        listBean.setDrawableIndex(R.drawable.yunnan);
                                        listBean.setDrawableWhiteIndex(R.drawable.yunnan_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_yunnan_b);
                                        listBean.setName("云南卫视");
                                        break;
                                    case "陕西高清":
                                        listBean.setDrawableIndex(R.drawable.shanxi3);
                                        listBean.setDrawableWhiteIndex(R.drawable.shanxi3_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_shanxi3_b);
                                        listBean.setName("陕西卫视");
                                        break;
                                    case "宁夏卫视":
                                        listBean.setDrawableIndex(R.drawable.ningxia);
                                        listBean.setDrawableWhiteIndex(R.drawable.ningxia_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_ningxia_b);
                                        break;
                                    case "辽宁高清":
                                        listBean.setDrawableIndex(R.drawable.liaoning);
                                        listBean.setDrawableWhiteIndex(R.drawable.liaoning_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_liaoning_b);
                                        break;
                                    case "吉林高清":
                                        listBean.setDrawableIndex(R.drawable.jilin);
                                        listBean.setDrawableWhiteIndex(R.drawable.jilin_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_jilin_b);
                                        break;
                                    case "黑龙江高清":
                                        listBean.setDrawableIndex(R.drawable.heilongjiang);
                                        listBean.setDrawableWhiteIndex(R.drawable.heilongjiang_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_heilongjiang_b);
                                        break;
                                    case "内蒙古卫视":
                                        listBean.setDrawableIndex(R.drawable.neimenggu);
                                        listBean.setDrawableWhiteIndex(R.drawable.neimenggu_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_neimenggu_b);
                                        break;
                                    case "甘肃卫视":
                                        listBean.setDrawableIndex(R.drawable.gansu);
                                        listBean.setDrawableWhiteIndex(R.drawable.gansu_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_gansu_b);
                                        break;
                                    case "青海卫视":
                                        listBean.setDrawableIndex(R.drawable.qinghai);
                                        listBean.setDrawableWhiteIndex(R.drawable.qinghai_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_qinghai_b);
                                        break;
                                    case "兵团卫视":
                                        listBean.setDrawableIndex(R.drawable.bingtuan);
                                        listBean.setDrawableWhiteIndex(R.drawable.bingtuan_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_bingtuan_b);
                                        break;
                                    case "西藏卫视":
                                        listBean.setDrawableIndex(R.drawable.xizang);
                                        listBean.setDrawableWhiteIndex(R.drawable.xizang_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_xizang_b);
                                        break;
                                    case "新疆卫视":
                                        listBean.setDrawableIndex(R.drawable.xinjiang);
                                        listBean.setDrawableWhiteIndex(R.drawable.xinjiang_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_xinjiang_b);
                                        break;
                                }

                                // Unlike 央视 and 河北, the shared 卫视 list is appended to directly
                                // rather than rebuilt. It was cleared before the loop, so it ends
                                // in the same order as weishiList.
                                weishiList.add(listBean);
                                MyApplication.allList.add(listBean);
                                MyApplication.weishiList.add(listBean);

                            } else if (listBean.getCategoryName().equals("购物")) {
                                // 购物频道不加入任何列表
                            } else if (listBean.getCategoryName().equals("银河本地")) {
                                // This category is matched on the channel number text, not the
                                // name. Only 554 and 555 are renamed and given drawables; any
                                // other number keeps its server name.
                                switch (listBean.getChannelNumber()) {
                                    case "554":
                                        listBean.setName("凤凰卫视");
                                        listBean.setDrawableIndex(R.drawable.fhws);
                                        listBean.setDrawableWhiteIndex(R.drawable.fhws_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_fhws_b);
                                        break;
                                    case "555":
                                        listBean.setName("凤凰咨询");
                                        listBean.setDrawableIndex(R.drawable.fhzx);
                                        listBean.setDrawableWhiteIndex(R.drawable.fhzx_b);
                                        listBean.setDrawableSmallIndex(R.drawable.small_fhzx_b);
                                        break;
                                }
                                // This list becomes the 专享 page at index 4, and the shared
                                // ceshiList (cleared before the loop) receives the same channels.
                                ceshiList.add(listBean);

                                MyApplication.ceshiList.add(listBean);
                                MyApplication.allList.add(listBean);

                            } else {
                                // Channels from any category not named above are kept only in
                                // allList. They appear on no page, but they can still be matched
                                // as saved favourites below.
                                MyApplication.allList.add(listBean);
                            }

                        }


                        //查询用户的常用频道并赋值
                        List<ChangYong> changYongList = ChangYong_DB.getInstance().selectAll();
                        // With no saved records, changyongList stays empty, because it was cleared
                        // before the loop.
                        if (changYongList.size() > 0) {
                            List<ChannelNewBean.ChannelListBean> list = new ArrayList<>();
                            for (ChangYong changYong : changYongList) {
                                for (ChannelNewBean.ChannelListBean listBean : MyApplication.allList) {
                                    if (listBean.getChannelId().equals(changYong.getChannelId())) {
                                        list.add(listBean);
                                        break;
                                    }
                                }

                            }
                            MyApplication.changyongList.addAll(list);
                        }

                        // This assigns the reference rather than copying it, so
                        // MyApplication.tuiJianList and this fragment share one list object.
                        MyApplication.tuiJianList = tuiJianList;


                        // The page order must match tabTitles: 推荐, 央视, 卫视, 河北, 专享, 常用.
                        // createTabView indexes tabTitles by page position, so six pages need six
                        // titles: a load that comes again replaces the pages.
                        mFragments.clear();
                        // Page 0 receives both the 央视 list and the recommended list. Pages 1 to 4
                        // receive one category list plus their own index, and page 5 receives only
                        // its index. The lists passed here are the same objects this fragment
                        // clears and refills on the next load.
                        mFragments.add(VideoDetailFragment4.instance(yangshiList, tuiJianList));
                        mFragments.add(VideoDetailFragment5.instance(yangshiList, 1));
                        mFragments.add(VideoDetailFragment5.instance(weishiList, 2));
                        mFragments.add(VideoDetailFragment5.instance(hebeiList, 3));
                        mFragments.add(VideoDetailFragment5.instance(ceshiList, 4));
                        mFragments.add(VideoDetailFragment6.instance(5));


                        // A new adapter is set on every successful load. It serves pages straight
                        // from mFragments through the child fragment manager, so the page count is
                        // always mFragments.size(), which is six.
                        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return mFragments.get(position);
                            }

                            @Override
                            public int getCount() {
                                return mFragments.size();
                            }

                        });
                        // Builds one tab view per page from widget_tab_text_item and fills its
                        // text from tabTitles by position. This needs inflater from initView and a
                        // title for every page.
                        viewpagertab.setCustomTabView(new SmartTabLayout.TabProvider() {
                            @Override
                            public View createTabView(ViewGroup viewGroup, int position, PagerAdapter adapter) {
                                View view = inflater.inflate(R.layout.widget_tab_text_item, viewGroup, false);
                                TextView textIndex = view.findViewById(R.id.txt_title);
                                textIndex.setText(tabTitles.get(position));
                                return view;
                            }
                        });

                        // Tapping a tab moves the pager to that tab's position.
                        viewpagertab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                            @Override
                            public void onTabClicked(int position) {
                                viewpager.setCurrentItem(position);
                            }
                        });


                        // The tab strip builds its tabs from the pager's adapter through the
                        // provider when this call is made. The adapter and setCustomTabView are
                        // therefore both set before it.
                        viewpagertab.setViewPager(viewpager);


                        // Each load opens on the 推荐 page, even if another page was showing before
                        // the reload.
                        viewpager.setCurrentItem(0);

                        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // A limit of 5 on either side of the current page covers all six pages
                        // from any position. At page 0, pages 1 to 5 all lie within the limit, so
                        // no page is destroyed while the user swipes.
                        viewpager.setOffscreenPageLimit(5);
                    }
                });
    }


    /**
     * ButterKnife routes taps on these four views here. ll_three is listed so it is bound, but its
     * case does nothing.
     */
    @OnClick({R.id.ll_one, R.id.ll_three, R.id.fl_menu, R.id.iv_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_one:
                SearchHistoryActivity.action(mContext);
                break;
            case R.id.ll_three:
                break;
            case R.id.fl_menu:
                // Opens DaoHangPop as a custom popup sliding in from the right edge. hasStatusBar
                // and hasNavigationBar are both false, so neither bar area is counted in the
                // popup's layout.
                new XPopup.Builder(mContext)
                        .popupPosition(PopupPosition.Right)
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .asCustom(new DaoHangPop(mContext))
                        .show();
                break;
            case R.id.iv_clock:
                WatchHistoryActivity.action(mContext);
                break;
        }
    }

    /**
     * Answers the event with the index of the page now showing, from 0 to 5, wrapped in a
     * FragmentCloseEvent on the same default bus. It runs on the main thread because it reads the
     * pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBackVideoPLayEvent(BackVideoPLayEvent event) {
        EventBus.getDefault().post(new FragmentCloseEvent(viewpager.getCurrentItem()));
    }


    /**
     * Adds nothing to the base behaviour on becoming visible; only the super call runs.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

    }

    /**
     * Adds nothing to the base behaviour on becoming invisible; only the super call runs.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. The fragment keeps receiving RouterToEvent and
        // BackVideoPLayEvent until this point, not just while its view exists.
        EventBus.getDefault().unregister(this);
    }


    @Override

    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }

}
