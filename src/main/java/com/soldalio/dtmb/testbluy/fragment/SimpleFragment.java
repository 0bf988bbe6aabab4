/*
 * Loads the live channel list once and shows it as a six-page ViewPager under a row of text tabs.
 * The reply body is Base64 text holding JSON, which is decoded and parsed into a ChannelNewBean.
 * Result code 9999 shows the error view; any other code sorts each channel into a category list
 * and gives it three drawable ids chosen by its name. Besides its own lists, the fragment writes
 * the sorted channels, the user name, the Oid and the channels matched from the ChangYong table
 * into static lists on MyApplication, which code outside this fragment can reach. EventBus links
 * it to the rest of the app: a RouterToEvent switches the page, and a BackVideoPLayEvent is
 * answered with a FragmentCloseEvent that carries the index of the page on screen.
 */
package com.soldalio.dtmb.testbluy.fragment;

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
import com.soldalio.dtmb.testbluy.base.BaseFragmentNew2;
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment;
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
 * Takes mContext and mBaseLoadService from LazyLoadFragment. Its work starts in the overridden
 * hooks and in the callbacks that getData sets up.
 */
public class SimpleFragment extends LazyLoadFragment {
    /**
     * Tab labels in page order. createTabView reads entry i for page i, so this list must hold as
     * many entries as mFragments, which is six in onSuccess.
     */
    List<String> tabTitles=new ArrayList<>();
    /**
     * Pages of the pager, in the order onSuccess adds them. The adapter returns these very
     * instances, so index 0 is the VideoDetailFragment page and index 5 is the
     * VideoDetailFragment3 page.
     */
    private ArrayList<BaseFragmentNew2> mFragments = new ArrayList<>();
    /**
     * Bound by ButterKnife from fragment_home. A click on it opens SearchHistoryActivity through
     * onViewClicked.
     */
    @BindView(R.id.ll_one)
    LinearLayout llOne;
    /**
     * A click on it opens WatchHistoryActivity through onViewClicked.
     */
    @BindView(R.id.iv_clock)
    ImageView ivClock;
    /**
     * A click on it slides a DaoHangPop in from the right.
     */
    @BindView(R.id.fl_menu)
    FrameLayout flMenu;

    /**
     * Tab strip. It gets its tab views from the custom provider that onSuccess sets before it
     * links the strip to viewpager.
     */
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    /**
     * Holds the six category pages once a load succeeds. Until then it has no adapter.
     */
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_test)
    ImageView iv_test;
    /**
     * Taken from mContext in initView. The tab provider uses it later to inflate each tab's view.
     */
    private LayoutInflater inflater;
    /**
     * Set in onViewCreated. setTvTitleBackgroundColor dereferences it, so that method works only
     * after the view exists.
     */
    private View mFakeStatusBar;//状态栏
    /**
     * Plain factory with no arguments. Each call returns a new fragment with empty lists and
     * isFirst still true.
     */
    public static SimpleFragment getInstance() {
        return new SimpleFragment();
    }

    @Override
    protected int setLayoutResouceId() {
        // Layout that holds the bound views above and fake_status_bar.
        return R.layout.fragment_home;
    }
    @Override
    protected void initView() {
        // Registers the two @Subscribe methods. The matching unregister is in onDestroy, not when
        // the view goes, so both handlers can run for as long as the fragment object lives.
        EventBus.getDefault().register(this);
        inflater = LayoutInflater.from(mContext);
        // Fields outlive a recreated view. This guard keeps a second initView on the same instance
        // from adding the six titles again, which would give twelve labels for six pages.
        if (tabTitles.size() == 0) {
            // Entries follow page order: entry 0 labels the VideoDetailFragment page, entries 1 to
            // 4 the VideoDetailFragment2 pages, and entry 5 the VideoDetailFragment3 page.
            tabTitles.add("推荐");
            tabTitles.add("央视");
            tabTitles.add("卫视");
            tabTitles.add("河北");
            tabTitles.add("购物");
            tabTitles.add("常用");
        }
    }
    @Override
    protected void onNetReload(View v) {

        // Fetches again without the isFirst check, which is applied only in initData.
        getData();

    }

/**
 * Channels picked for page 0, in the order the server lists them. Individual cases inside the
 * category switches add to it, so it mixes 央视, 河北 and 卫视 channels.
 */
public List<ChannelNewBean.ChannelListBean>tuiJianList=new ArrayList<>();
/**
 * Category lists filled in onSuccess and handed to the pages. The static MyApplication lists of
 * the same names are refilled from these.
 */
public List<ChannelNewBean.ChannelListBean>yangshiList=new ArrayList<>();
public List<ChannelNewBean.ChannelListBean>weishiList=new ArrayList<>();

public List<ChannelNewBean.ChannelListBean>hebeiList=new ArrayList<>();
public List<ChannelNewBean.ChannelListBean>gouwuList=new ArrayList<>();
public  List<ChannelNewBean.ChannelListBean>changyong=new ArrayList<>();
    /**
     * Stays true until the first initData; after that initData returns at once.
     */
    boolean isFirst=true;
    @Override
    protected void initData() {
        // Only the first call loads. A later load has to go through onNetReload.
        if (!isFirst)
            return;
        isFirst=false;
        // Loading view stays up until onError replaces it with the error view or onSuccess
        // replaces it with either the content or the error view.
        mBaseLoadService.showCallback(LoadingCallback.class);
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRouterToEvent(RouterToEvent event) {
        // event.index is used directly as a page number; the pages run from 0 to 5 in tabTitles
        // order. ViewPager clamps an index outside that range to the nearest page.
        viewpager.setCurrentItem(event.index);
    }
    /**
     * Sends one GET whose data parameter comes from ChannelRequestBean.getChannelRequest. The
     * result arrives later on one of the two callbacks, and those callbacks decide which view the
     * load service shows.
     */
    public void getData(){

        EasyHttp.get("http://epg.example/api/LiveChannelList?checkkey=YOUR_CHECK_KEY&data="+ ChannelRequestBean.getChannelRequest("YOUR_SMARTCARD_ID", "huawei"))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Logs the message and shows the error view. Nothing is added to the lists
                        // or the pager.
                        LogUtils.e(e.getMessage());
                        mBaseLoadService.showCallback(ErrorCallback.class);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // the screen was left before the list came: its views and pager are gone
                        if (getView() == null) return;
                        // Decodes the Base64 text to bytes and turns them into a String using the
                        // platform default charset. Gson then parses that string into
                        // ChannelNewBean.
                        ChannelNewBean channelNewBean = GsonUtils.fromJson(new String(EncodeUtils.base64Decode(s)), ChannelNewBean.class);
                        // 9999 is the only result code treated as failure. Any other code,
                        // including ones not seen before, takes the success branch.
                        if (channelNewBean.getResultCode() == 9999){
                            mBaseLoadService.showCallback(ErrorCallback.class);

                        }else {
                            // Content view goes up first. The lists and the pager are filled later
                            // in this same call.
                            mBaseLoadService.showSuccess();

                            // a load fills the shared lists anew, as the screen opened again loads once more
                            MyApplication.allList.clear();
                            // changyongList is refilled after the loop from ChangYong_DB. allList
                            // collects every channel in this reply, whether or not it falls into a
                            // category.
                            MyApplication.changyongList.clear();
                            // Stores the user data statically; Oid is kept as its String form.
                            MyApplication.userName = channelNewBean.getUserInfo().getUserName();
                            MyApplication.Oid = String.valueOf(channelNewBean.getUserInfo().getOid());
                            // Each channel is tested against four category names in turn. The
                            // first match adds it to that category's list and to allList, and
                            // continue then skips the remaining tests. A channel that matches none
                            // of them, for example category 央视 with name 收视指南, ends up only in
                            // allList.
                            for (ChannelNewBean.ChannelListBean bean : channelNewBean.getChannelList()) {
                                // Both getCategoryName and getName are dereferenced here, so every
                                // channel needs non-null values for them.
                                if (bean.getCategoryName().equals("央视")&&(!bean.getName().equals("收视指南"))) {

                                    // Sets three drawable ids by the server's name: the main icon,
                                    // a white variant and a small variant. Names with no case
                                    // leave the bean's ids untouched. Some cases also add the bean
                                    // to tuiJianList, and some rename it.
                                    switch (bean.getName()) {
                                        case "CCTV-1":
                                            bean.setDrawableIndex(R.drawable.cctv1);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv1_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv1_b);
                                            // Adding inside the case means a channel's position
                                            // among the recommended channels follows the server's
                                            // order, not the order of the cases.
                                            tuiJianList.add(bean);
                                            break;
                                        case "CCTV-2":

                                            bean.setDrawableIndex(R.drawable.cctv2);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv2_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv2_b);
                                            tuiJianList.add(bean);
                                            break;
                                        case "CCTV-3":
                                            bean.setDrawableIndex(R.drawable.cctv3);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv3_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv3_b);
                                            break;
                                        case "CCTV-4":
                                            bean.setDrawableIndex(R.drawable.cctv4);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv4_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv4_b);
                                            break;
                                        case "CCTV-5":
                                            bean.setDrawableIndex(R.drawable.cctv5);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv5_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv5_b);
                                            tuiJianList.add(bean);

                                            break;
                                        case "CCTV-6":
                                            bean.setDrawableIndex(R.drawable.cctv6);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv6_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv6_b);
                                            break;
                                        case "CCTV-7":
                                            bean.setDrawableIndex(R.drawable.cctv7);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv7_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv7_b);
                                            break;
                                        case "CCTV-8":
                                            bean.setDrawableIndex(R.drawable.cctv8);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv8_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv8_b);
                                            break;
                                        case "CCTV-9":
                                            bean.setDrawableIndex(R.drawable.cctv9);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv9_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv9_b);
                                            break;
                                        case "CCTV-10":
                                            bean.setDrawableIndex(R.drawable.cctv10);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv10_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv10_b);
                                            tuiJianList.add(bean);

                                            break;
                                        case "CCTV-11":
                                            bean.setDrawableIndex(R.drawable.cctv11);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv11_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv11_b);
                                            break;
                                        case "CCTV-12":
                                            bean.setDrawableIndex(R.drawable.cctv12);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv12_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv12_b);
                                            break;
                                        case "CCTV-新闻":
                                            bean.setDrawableIndex(R.drawable.cctv13);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv13_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv13_b);
                                            tuiJianList.add(bean);

                                            break;
                                        case "CCTV-少儿":
                                            bean.setDrawableIndex(R.drawable.cctv14);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv14_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv14_b);
                                            break;
                                        case "CCTV-音乐":
                                            bean.setDrawableIndex(R.drawable.cctv15);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv15_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv15_b);
                                            break;
                                        case "CCTV-16高清":
                                            bean.setDrawableIndex(R.drawable.cctv16);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv16_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv16_b);
                                            // Renamed after the match, so from here on the bean
                                            // carries CCTV-16 instead of the server's name.
                                            bean.setName("CCTV-16");
                                            break;
                                        case "CCTV-17":
                                            bean.setDrawableIndex(R.drawable.cctv17);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv17_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv17_b);
                                            break;
                                        // CCTV-5+ gets its own drawables and, unlike CCTV-5, is
                                        // not added to tuiJianList.
                                        case "CCTV-5+":
                                            bean.setDrawableIndex(R.drawable.cctv5_2);
                                            bean.setDrawableWhiteIndex(R.drawable.cctv5_2_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_cctv5_2_b);
                                            break;
                                    }
                                    // Every 央视 channel except 收视指南 lands here, whether or not a
                                    // case matched.
                                    yangshiList.add(bean);
                                    MyApplication.allList.add(bean);
                                    // Static copy is cleared and refilled after each 央视 channel,
                                    // so after the loop it holds the same beans as yangshiList.
                                    // With three such channels it is refilled three times and ends
                                    // with three entries.
                                    MyApplication.yangshiList.clear();
                                    MyApplication.yangshiList.addAll(yangshiList);
                                    continue;
                                }
                                // Each 河北 channel gets its own main icon but shares small_hebei_b
                                // as its small icon. Most cases reuse the main icon as the white
                                // variant.
                                if (bean.getCategoryName().equals("河北")){
                                    switch (bean.getName()){
                                        case "河北卫视":
                                            bean.setDrawableIndex(R.drawable.hebei);
                                            bean.setDrawableWhiteIndex(R.drawable.hebei_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            tuiJianList.add(bean);
                                            break;
                                        case "河北公共":
                                            bean.setDrawableIndex(R.drawable.hebeigonggong);
                                            bean.setDrawableWhiteIndex(R.drawable.hebeigonggong);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                        case "河北影视":
                                            bean.setDrawableIndex(R.drawable.hebeiyingshi);
                                            bean.setDrawableWhiteIndex(R.drawable.hebeiyingshi);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                        case "河北都市":
                                            bean.setDrawableIndex(R.drawable.hebeidushi);
                                            bean.setDrawableWhiteIndex(R.drawable.hebeidushi);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                        case "河北杂技":
                                            bean.setDrawableIndex(R.drawable.hebeizaji);
                                            bean.setDrawableWhiteIndex(R.drawable.hebeizaji);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                        case "河北少儿科教":
                                            bean.setDrawableIndex(R.drawable.shaoerkejiao);
                                            bean.setDrawableWhiteIndex(R.drawable.shaoerkejiao);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            // Shortened display name; the switch has already
                                            // matched on the full name.
                                            bean.setName("河北少儿");
                                            break;
                                        case "河北农民":
                                            bean.setDrawableIndex(R.drawable.nongmin);
                                            bean.setDrawableWhiteIndex(R.drawable.jingjishenghuo);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                        case "河北经济":
                                            bean.setDrawableIndex(R.drawable.jingjishenghuo);
                                            bean.setDrawableWhiteIndex(R.drawable.jingjishenghuo);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                    }
                                    // Every 河北 channel is kept, matched or not. The static
                                    // hebeiList is rebuilt from this list after each addition, as
                                    // for 央视.
                                    hebeiList.add(bean);
                                    MyApplication.allList.add(bean);
                                    MyApplication.hebeiList.clear();
                                    MyApplication.hebeiList.addAll(hebeiList);

                                    continue;
                                }
                                // Most of these cases rename a 高清 name to its plain 卫视 form after
                                // setting its drawables.
                                if (bean.getCategoryName().equals("卫视")){
                                    switch (bean.getName()) {
                                        case "北京卫视高清":
                                            bean.setDrawableIndex(R.drawable.beijing);
                                            bean.setDrawableWhiteIndex(R.drawable.beijing_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_beijing_b);
                                            // Added before setName, but the list holds the bean
                                            // itself, so the entry in tuiJianList also shows the
                                            // new name 北京卫视.
                                            tuiJianList.add(bean);
                                            bean.setName("北京卫视");

                                            break;
                                        case "上海东方高清":
                                            bean.setDrawableIndex(R.drawable.dongfang);
                                            bean.setDrawableWhiteIndex(R.drawable.dongfang_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_dongfang_b);
                                            tuiJianList.add(bean);
                                            bean.setName("东方卫视");

                                            break;
                                        // No rename in this case, so the channel keeps the
                                        // server's name.
                                        case "天津高清":
                                            bean.setDrawableIndex(R.drawable.tianjin);
                                            bean.setDrawableSmallIndex(R.drawable.small_tianjin_b);
                                            bean.setDrawableWhiteIndex(R.drawable.tianjin_b);
                                            break;
                                        case "山东高清":
                                            bean.setDrawableIndex(R.drawable.shandong);
                                            bean.setDrawableWhiteIndex(R.drawable.shandong_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_shandong_b);
                                            bean.setName("山东卫视");
                                            break;
                                        case "河南卫视高清":
                                            bean.setDrawableIndex(R.drawable.henan);
                                            bean.setDrawableWhiteIndex(R.drawable.henan_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_henan_b);
                                            bean.setName("河南卫视");
                                            break;
                                        case "山西卫视":
                                            bean.setDrawableIndex(R.drawable.shanxi);
                                            bean.setDrawableWhiteIndex(R.drawable.shanxi_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_shanxi_b);
                                            break;
                                        case "安徽卫视高清":
                                            bean.setDrawableIndex(R.drawable.anhui);
                                            bean.setDrawableWhiteIndex(R.drawable.anhui_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_anhui_b);
                                            bean.setName("安徽卫视");

                                            break;
                                        case "江苏卫视高清":
                                            bean.setDrawableIndex(R.drawable.jiangsu);
                                            bean.setDrawableWhiteIndex(R.drawable.jiangsu_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_jiangsu_b);
                                            bean.setName("江苏卫视");

                                            tuiJianList.add(bean);

                                            break;
                                        case "浙江卫视高清":
                                            bean.setDrawableIndex(R.drawable.zhejiang);
                                            bean.setDrawableWhiteIndex(R.drawable.zhejiang_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_zhejiang_b);
                                            bean.setName("浙江卫视");
                                            tuiJianList.add(bean);

                                            break;
                                        case "江西卫视":
                                            bean.setDrawableIndex(R.drawable.jiangxi);
                                            bean.setDrawableWhiteIndex(R.drawable.jiangxi_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_jiangxi_b);
                                            break;
                                        case "东南卫视高清":
                                            bean.setDrawableIndex(R.drawable.dongnan);
                                            bean.setDrawableWhiteIndex(R.drawable.dongnan_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_dongnan_b);
                                            bean.setName("东南卫视");

                                            break;
                                        case "广东卫视高清":
                                            bean.setDrawableIndex(R.drawable.guangdong);
                                            bean.setDrawableWhiteIndex(R.drawable.guangdong_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_guangdong_b);
                                            bean.setName("广东卫视");

                                            break;
                                        case "卡酷动画":
                                            bean.setDrawableIndex(R.drawable.kaku);
                                            bean.setDrawableWhiteIndex(R.drawable.kaku_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_kaku_b);
                                            break;
                                        case "深圳卫视高清":
                                            bean.setDrawableIndex(R.drawable.shenzhen);
                                            bean.setDrawableWhiteIndex(R.drawable.shenzhen_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_shenzhen_b);
                                            bean.setName("深圳卫视");

                                            tuiJianList.add(bean);
                                            break;
                                        case "海南卫视":
                                            bean.setDrawableIndex(R.drawable.hainan);
                                            bean.setDrawableWhiteIndex(R.drawable.hainan_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_hainan_b);
                                            break;
                                        case "湖南卫视高清":
                                            bean.setDrawableIndex(R.drawable.hunan);
                                            bean.setDrawableWhiteIndex(R.drawable.hunan_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_hunan_b);
                                            bean.setName("湖南卫视");

                                            tuiJianList.add(bean);

                                            break;
                                        case "湖北高清":
                                            bean.setDrawableIndex(R.drawable.hubei);
                                            bean.setDrawableWhiteIndex(R.drawable.hubei_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_hubei_b);
                                            bean.setName("湖北卫视");

                                            break;
                                        case "广西卫视":
                                            bean.setDrawableIndex(R.drawable.guangxi);
                                            bean.setDrawableWhiteIndex(R.drawable.guangxi_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_guangxi_b);
                                            break;
                                        case "贵州高清":
                                            bean.setDrawableIndex(R.drawable.guizhou);
                                            bean.setDrawableWhiteIndex(R.drawable.guizhou_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_guizhou_b);
                                            break;
                                        case "四川高清":
                                            bean.setDrawableIndex(R.drawable.sichuan);
                                            bean.setDrawableWhiteIndex(R.drawable.sichaun_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_sichaun_b);
                                            break;
                                        case "云南卫视":
                                            bean.setDrawableIndex(R.drawable.yunnan);
                                            bean.setDrawableWhiteIndex(R.drawable.yunnan_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_yunnan_b);
                                            break;
                                        case "陕西卫视高清":
                                            bean.setDrawableIndex(R.drawable.shanxi3);
                                            bean.setDrawableWhiteIndex(R.drawable.shanxi3_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_shanxi3_b);
                                            bean.setName("陕西卫视");

                                            break;
                                        case "宁夏卫视":
                                            bean.setDrawableIndex(R.drawable.ningxia);
                                            bean.setDrawableWhiteIndex(R.drawable.ningxia_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_ningxia_b);
                                            break;
                                        case "辽宁高清":
                                            bean.setDrawableIndex(R.drawable.liaoning);
                                            bean.setDrawableWhiteIndex(R.drawable.liaoning_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_liaoning_b);
                                            break;
                                        case "吉林高清":
                                            bean.setDrawableIndex(R.drawable.jilin);
                                            bean.setDrawableWhiteIndex(R.drawable.jilin_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_jilin_b);
                                            break;
                                        case "黑龙江高清":
                                            bean.setDrawableIndex(R.drawable.heilongjiang);
                                            bean.setDrawableWhiteIndex(R.drawable.heilongjiang_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_heilongjiang_b);
                                            break;
                                        case "内蒙古卫视":
                                            bean.setDrawableIndex(R.drawable.neimenggu);
                                            bean.setDrawableWhiteIndex(R.drawable.neimenggu_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_neimenggu_b);
                                            break;
                                        case "甘肃卫视":
                                            bean.setDrawableIndex(R.drawable.gansu);
                                            bean.setDrawableWhiteIndex(R.drawable.gansu_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_gansu_b);
                                            break;
                                        case "青海卫视":
                                            bean.setDrawableIndex(R.drawable.qinghai);
                                            bean.setDrawableWhiteIndex(R.drawable.qinghai_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_qinghai_b);
                                            break;
                                        case "兵团卫视":
                                            bean.setDrawableIndex(R.drawable.bingtuan);
                                            bean.setDrawableWhiteIndex(R.drawable.bingtuan_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_bingtuan_b);
                                            break;
                                        case "西藏卫视":
                                            bean.setDrawableIndex(R.drawable.xizang);
                                            bean.setDrawableWhiteIndex(R.drawable.xizang_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_xizang_b);
                                            break;
                                        case "新疆卫视":
                                            bean.setDrawableIndex(R.drawable.xinjiang);
                                            bean.setDrawableWhiteIndex(R.drawable.xinjiang_b);
                                            bean.setDrawableSmallIndex(R.drawable.small_xinjiang_b);
                                            break;
                                    }
                                    // Every 卫视 channel is kept, and the static weishiList mirrors
                                    // weishiList after each addition.
                                    weishiList.add(bean);
                                    MyApplication.allList.add(bean);
                                    MyApplication.weishiList.clear();
                                    MyApplication.weishiList.addAll(weishiList);

                                    continue;
                                }
                                // None of the 购物 cases adds to tuiJianList.
                                if (bean.getCategoryName().equals("购物")){
                                    switch (bean.getName()){
                                        case "三佳购物":
                                            bean.setDrawableIndex(R.drawable.sanjiagouwu);
                                            bean.setDrawableWhiteIndex(R.drawable.sanjiagouwu);
                                            bean.setDrawableSmallIndex(R.drawable.small_hebei_b);
                                            break;
                                        case "家有购物":
                                            bean.setDrawableIndex(R.drawable.jiayougouwu);
                                            bean.setDrawableWhiteIndex(R.drawable.jiayougouwu);
                                            bean.setDrawableSmallIndex(R.drawable.small_jiayougouwu);
                                            break;
                                        case "好享购":
                                            bean.setDrawableIndex(R.drawable.haoxianggouuw);
                                            bean.setDrawableWhiteIndex(R.drawable.haoxianggouuw);
                                            bean.setDrawableSmallIndex(R.drawable.small_haoxianggouwu);
                                            break;
                                        case "央广购物":
                                            bean.setDrawableIndex(R.drawable.yangguanggouwu);
                                            bean.setDrawableWhiteIndex(R.drawable.yangguanggouwu);
                                            bean.setDrawableSmallIndex(R.drawable.small_yangguanggouwu);
                                            break;
                                        case "时尚购物":
                                            bean.setDrawableIndex(R.drawable.shishanggouwu);
                                            bean.setDrawableWhiteIndex(R.drawable.shishanggouwu);
                                            bean.setDrawableSmallIndex(R.drawable.small_shishanggouwu);
                                            break;
                                        case "优购物":
                                            bean.setDrawableIndex(R.drawable.youjiagou);
                                            bean.setDrawableWhiteIndex(R.drawable.youjiagou);
                                            bean.setDrawableSmallIndex(R.drawable.small_yougouwu);
                                            break;
                                    }
                                    // gouwuList feeds page 4; the static copy is rebuilt the same
                                    // way as for the other categories.
                                    gouwuList.add(bean);
                                    MyApplication.allList.add(bean);
                                    MyApplication.gouwuList.clear();
                                    MyApplication.gouwuList.addAll(gouwuList);

                                    continue;
                                }
                                // Channels from any other category appear on no category page.
                                // They can still be matched by id in the ChangYong step below.
                                MyApplication.allList.add(bean);

                            }

                            // ChangYong rows store channel ids. Each id is looked up in allList,
                            // which now holds every channel from this reply.
                            List<ChangYong> changyonglist= ChangYong_DB.getInstance().selectAll();
                            // With no stored rows, MyApplication.changyongList stays empty, since
                            // it was cleared before the loop.
                            if (changyonglist.size()>0){
                                List<ChannelNewBean.ChannelListBean> beanList=new ArrayList<>();
                                // The outer loop keeps the rows' order, and the inner loop takes
                                // the first channel with an equal id and breaks. A stored id
                                // missing from this reply adds nothing, so three rows with one
                                // unknown id give two entries. Work grows with rows times
                                // channels.
                                for (ChangYong changYong:changyonglist){
                                    for (ChannelNewBean.ChannelListBean bean:MyApplication.allList){
                                        // getChannelId on each channel is dereferenced, so every
                                        // channel in allList needs an id.
                                        if (bean.getChannelId().equals(changYong.getChannelId())){
                                            beanList.add(bean);
                                            break;
                                        }
                                    }
                                }
                                // Appends to the list cleared before the loop, so it holds only
                                // matches from this reply.
                                MyApplication.changyongList.addAll(beanList);
                            }

                            // Assigns the list object itself, not a copy.
                            // MyApplication.tuiJianList and this fragment share one list, so a
                            // change through either shows in both.
                            MyApplication.tuiJianList=tuiJianList;
                            // Page 0 receives both the 央视 list and the recommended list.
                            mFragments.add(VideoDetailFragment.instance(yangshiList,tuiJianList));
                            // Pages 1 to 4 each take a list and their own page index; page 5 takes
                            // only its index. The order here must match tabTitles.
                            mFragments.add(VideoDetailFragment2.instance(yangshiList,1));
                            mFragments.add(VideoDetailFragment2.instance(weishiList,2));
                            mFragments.add(VideoDetailFragment2.instance(hebeiList,3));
                            mFragments.add(VideoDetailFragment2.instance(gouwuList,4));
                            mFragments.add(VideoDetailFragment3.instance(5));


                            // FragmentPagerAdapter on the child manager makes these pages owned by
                            // this fragment. getItem hands back the prebuilt instances instead of
                            // creating new ones.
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
                            // Must be set before setViewPager below, because that call is when
                            // SmartTabLayout creates the tab views.
                            viewpagertab.setCustomTabView(new SmartTabLayout.TabProvider() {
                                @Override
                                public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                                    // Each tab inflates widget_tab_text_item and sets txt_title
                                    // from tabTitles at the same position. A page without a
                                    // matching title would throw IndexOutOfBoundsException here.
                                    View itemView = inflater.inflate(R.layout.widget_tab_text_item, container, false);
                                    TextView textView=itemView.findViewById(R.id.txt_title);
                                    textView.setText(tabTitles.get(position));
                                    return itemView;
                                }
                            });
                            // Tapping a tab moves the pager to the tapped position.
                            viewpagertab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
                                @Override
                                public void onTabClicked(int position) {
                                    viewpager.setCurrentItem(position);
                                }
                            });
                            // Links the strip to the pager, which builds one tab per adapter page
                            // through the provider above.
                            viewpagertab.setViewPager(viewpager);
                            // Opens on page 0, the recommended page.
                            viewpager.setCurrentItem(0);
                            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }

                                @Override
                                public void onPageSelected(int position) {

                                }
                            });
                            // The limit counts pages kept on each side of the current one. With
                            // six pages, a limit of six keeps every page alive, so switching tabs
                            // never destroys a page's view.
                            viewpager.setOffscreenPageLimit(6);

                        }

                    }
                });
    }
    /**
     * One handler for the bound clicks, which dispatches on the clicked view's id.
     */
    @OnClick({R.id.fl_menu,R.id.ll_one,R.id.iv_clock, R.id.iv_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_menu:
                // Opens DaoHangPop as a panel from the right, with the status-bar and
                // navigation-bar flags both off.
                new XPopup.Builder(mContext)
                        .popupPosition(PopupPosition.Right)//右边
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .asCustom(new DaoHangPop(mContext))
                        .show();
                break;
            case R.id.iv_clock:

                // Opens the watch history screen through its static action helper with this
                // fragment's context.
                WatchHistoryActivity.action(mContext);
                break;
            case R.id.ll_one:
                // Opens the search history screen the same way.
                SearchHistoryActivity.action(mContext);
                break;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looks up fake_status_bar once the view exists. setTvTitleBackgroundColor depends on this
        // having run.
        super.onViewCreated(view, savedInstanceState);
        //获取状态栏控件
        mFakeStatusBar = view.findViewById(R.id.fake_status_bar);
    }

    /**
     * 设置控件背景色
     *
     * @param color
     */
    public void setTvTitleBackgroundColor(int color) {
        // Changes only the color of fake_status_bar. The argument is an ARGB color int such as
        // 0xFF000000, not a resource id.
        mFakeStatusBar.setBackgroundColor(color);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBackVideoPLayEvent(BackVideoPLayEvent event) {
        // Posts the pager's current index, from 0 to 5, so FragmentCloseEvent subscribers can tell
        // which page is showing.
        EventBus.getDefault().post(new FragmentCloseEvent(viewpager.getCurrentItem()));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; after this no further events reach the fragment.
        EventBus.getDefault().unregister(this);
    }
}
