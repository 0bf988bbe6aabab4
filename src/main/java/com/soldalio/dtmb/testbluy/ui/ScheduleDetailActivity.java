/*
 * Shows one live TV channel: it plays the channel's stream in a VideoView driven by a
 * StandardVideoController. Under the player sit a two-tab pager (programme detail and channel
 * change) and a slide-in page with six day tabs of playbill fragments. initView reads the channel
 * from the launch Intent, decodes its URL into URL_VOD, and derives proxyUrl and the process-wide
 * MyApplication.videoOne from it; indexFragment decides which of the two the local player uses.
 * After that, EventBus events handled on the main thread drive each change: switching channel in
 * place, swapping between the live control and the vod control for a start/end time range, casting
 * to a UPnP renderer and stopping it, scaling the picture, and showing the playbill page.
 * isTouPing and isHuiKaning record which mode is active, and every URL switch checks isTouPing to
 * either launch the renderer or restart the local player.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.entity.TabEntity;
import com.soldalio.dtmb.testbluy.event.ChangeChannelDetailEvent;
import com.soldalio.dtmb.testbluy.event.ChangeChannelDetailEvent2;
import com.soldalio.dtmb.testbluy.event.ChangeSizeIndex;
import com.soldalio.dtmb.testbluy.event.ChannelIdChangeEvent;
import com.soldalio.dtmb.testbluy.event.ChannelListBeanEvent;
import com.soldalio.dtmb.testbluy.event.ControlSuccessEvent;
import com.soldalio.dtmb.testbluy.event.LiveNow;
import com.soldalio.dtmb.testbluy.event.ShowIndexEvent;
import com.soldalio.dtmb.testbluy.event.StickStamp;
import com.soldalio.dtmb.testbluy.fragment.PlayBillMoreFragment;
import com.soldalio.dtmb.testbluy.fragment.ScheduleLeft2Fragment;
import com.soldalio.dtmb.testbluy.fragment.ScheduleRightFragment;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.soldalio.dtmb.testbluy.util.AndroidDes3Util;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.soldalio.dtmb.testbluy.util.WeChatShareUtil;
import com.soldalio.dtmb.testbluy.view.BottomPop;
import com.soldalio.dtmb.testbluy.view.HuanTaiPop;
import com.soldalio.dtmb.testbluy.view.RightPop;
import com.soldalio.dtmb.testbluy.view.SharePop;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.jaldelio.playProxy.ProxyApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.droidupnp.controller.cling.Factory;
import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.cling.RendererState;
import org.droidupnp.model.cling.didl.ClingVideoItem;
import org.droidupnp.model.upnp.IRendererCommand;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.seamless.util.MimeType;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videocontroller.component.VodControlView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class ScheduleDetailActivity extends BaseActivity {
    /**
     * Channel name and channel id, first read from the Intent extras and then replaced in place by
     * handleChannelIdChangeEvent.
     */
    public String channel;
    public String id;
    /**
     * Channel handed to each BottomPop. initView builds it with only a name and an id; a channel
     * change replaces it with the full entry from MyApplication.allList.
     */
    ChannelNewBean.ChannelListBean channelListBean;
    private StandardVideoController controller;

    private LiveControlView liveControlView;
    private VodControlView vodControlView;
    private TitleView titleView;
    // 播放链接
    public String URL_VOD;
    // 代理链接
    public  String proxyUrl;
    private SharePop sharePop;

    /**
     * sharePopupView wraps sharePop and is built once in initView. rightPop is the right-side
     * popup opened from the title bar's "more" item.
     */
    private BasePopupView sharePopupView, rightPop;
    @BindView(R.id.player)
    VideoView player;
    @BindView(R.id.detailProgrammePage)
    View detailProgrammePage;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    SlidingTabLayout tab_sub_layout;
    ImageView ivChannelLogo;
    TextView tvChannelName;
    ViewPager vp_two;
    ImageView iv_down;
    /**
     * huanTaiPop is created lazily on first use and set back to null after a channel change so it
     * is rebuilt. bottomPop is rebuilt on every tap, and handleTouPing keeps it so the popup can
     * be dismissed once casting succeeds.
     */
    BasePopupView huanTaiPop, bottomPop;
    /**
     * Launch extra, 0 when absent. A value of 4 makes the local player use MyApplication.videoOne
     * instead of proxyUrl. It also picks the HuanTaiPop page and is passed on when the screen
     * relaunches itself.
     */
    public int indexFragment;
    /**
     * True from a ControlSuccessEvent with indexPage 2 until stopTouPing runs. While it is set,
     * URL switches go to the renderer, and onResume does not resume the hidden local player.
     */
    public boolean isTouPing;
    @BindView(R.id.ll_touping)
    FrameLayout llTouping;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_touping)
    TextView tvTouping;
    @BindView(R.id.tv_huan)
    TextView tv_huan;
    private MyPagerAdapter mAdapter;

    private List<String> mTitles2;
    /**
     * Built in initView from mTitles, mIconSelectIds and mIconUnselectIds, matched by index, so
     * all three arrays must keep the same length (two).
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTitles = {"节目详情", "换台"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<Fragment> mSubFragments = new ArrayList<>();
    private int[] mIconUnselectIds = {
            R.drawable.tab_home_unselect, R.drawable.tab_speech_unselect};
    private int[] mIconSelectIds = {
            R.drawable.tab_home_select, R.drawable.tab_speech_select};
    /**
     * The url_vod extra as received, before decoding. It is what ScheduleLeft2Fragment gets, while
     * the playbill pages get the decoded URL_VOD.
     */
    public String url_vod;
    /**
     * Drawable id for the channel logo, defaulting to small_cctv1_b. Wherever it is shown, a value
     * of 0 also falls back to that drawable.
     */
    public int smallRes;
    /**
     * 1 while the player is in normal size and 0 in full screen, kept up to date by
     * mOnStateChangeListener.
     */
    public int playerNormal = 1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tou_device)
    TextView tvTouDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_detail);
        ButterKnife.bind(this);
    }

    /**
     * Starts this screen for a channel. Each extra key written here is read back under the same
     * name in initView, so the keys must stay in step on both sides.
     */
    public static void action(Context context, int indexFragment, String channel, String id, String url_vod, int small) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        intent.putExtra("channelName", channel);
        intent.putExtra("id", id);
        intent.putExtra("url_vod", url_vod);
        intent.putExtra("small", small);
        intent.putExtra("indexFragment", indexFragment);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {


        StatusBarUtil.setColor(this, Color.BLACK);
        StatusBarUtil.setDarkMode(this);

        // Registration is undone in onDestroy. Every @Subscribe method below runs only between
        // these two calls.
        EventBus.getDefault().register(this);
        // a channel change of an earlier channel detail is no news to this one's playbill
        EventBus.getDefault().removeStickyEvent(ChangeChannelDetailEvent2.class);


        id = getIntent().getStringExtra("id");
        channel = getIntent().getStringExtra("channelName");
        indexFragment = getIntent().getIntExtra("indexFragment", 0);
        url_vod = getIntent().getStringExtra("url_vod");
        URL_VOD = getIntent().getStringExtra("url_vod");
        // When the "small" extra is missing, the CCTV-1 logo drawable is used.
        smallRes = getIntent().getIntExtra("small", R.drawable.small_cctv1_b);
        channelListBean = new ChannelNewBean.ChannelListBean();
        channelListBean.setName(channel);
        channelListBean.setChannelId(id);

        // If decoding or proxying throws, the error is only logged. URL_VOD then keeps whatever
        // value it reached, and proxyUrl and videoOne keep their previous values (null on a first
        // launch).
        try {
            URL_VOD = AndroidDes3Util.decode(URL_VOD);
           proxyUrl = ProxyApi.getPlayUrl(URL_VOD);
            MyApplication.videoOne = URL_VOD.substring(0, URL_VOD.indexOf("key=") + 4).replace("pt=2", "pt=5");
            LogUtils.e(MyApplication.videoOne);
        } catch (Exception e) {

            Log.e("myMediaPlayer", "mediaPlayer " + e.toString());
        }

        controller = new StandardVideoController(context);

        controller.setShow();
        controller.setOnItemClickListener(new StandardVideoController.OnItemClickListener() {
            @Override
            public void onItemHuanTai() {
                // The popup is built once and reused. handleChannelIdChangeEvent clears it so the
                // next tap builds one for the new id.
                if (huanTaiPop == null) {
                    huanTaiPop = new XPopup.Builder(context)
                            .hasShadowBg(false)
                            .hasStatusBarShadow(false)
                            .hasStatusBar(false).hasNavigationBar(false)
                            .popupPosition(PopupPosition.Left)
                            // The live home's pages are 推荐, then the popup's groups in its order.
                            .asCustom(new HuanTaiPop(context, Math.max(indexFragment - 1, 0), id));
                }
                huanTaiPop.show();
            }
        });
        controller.setEnableOrientation(false);

        // PrepareView, CompleteView and ErrorView are added first. Live, title and gesture
        // components follow later in this method.
        PrepareView prepareView = new PrepareView(this);
        prepareView.setClickStart();

        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(context));
        controller.addControlComponent(new ErrorView(context));

        // The live control stays installed until StickStampShow removes it for the vod control.
        liveControlView = new LiveControlView(context);

        liveControlView.setOnItemClickListener(new LiveControlView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                //创建底部弹窗
                bottomPop = new XPopup.Builder(context).
                        asCustom(new BottomPop(context, MyApplication.videoOne, channelListBean, 2, MainActivity2.deviceList));
                bottomPop.show();
            }

            @Override
            public void onItemResume() {
                // The player is released before setUrl so the new URL starts from a fresh state.
                // The URL is chosen by indexFragment, just as at first start.
                player.release();
                if (indexFragment == 4) {
                    player.setUrl(MyApplication.videoOne);
                } else {
                    player.setUrl(proxyUrl);
                }
                player.start();
            }
        });

        controller.addControlComponent(liveControlView);

        // Playback starts in live mode, with the vod control not installed.
        isHuiKaning = false;


        sharePop = new SharePop(context);
        sharePopupView = new XPopup.Builder(context).asCustom(sharePop);
        titleView = new TitleView(context);
        titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Lets the player take a back step first (see onBackPressed below) before the
                // bottom popup opens.
                player.onBackPressed();
                //创建底部弹窗
                bottomPop = new XPopup.Builder(context).
                        asCustom(new BottomPop(context, MyApplication.videoOne, channelListBean, 2, MainActivity2.deviceList));
                bottomPop.show();
            }

            @Override
            public void onItemShare() {
                player.onBackPressed();
                sharePopupView.show();
            }

            @Override
            public void onItemMore() {
                customDialog();

            }
        });
        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                // The share runs only after the popup has finished closing. sharePic gets 0 here
                // and 1 from onShareToCircle.
                sharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sharr_wwwx);
                        WeChatShareUtil.getInstance(context).sharePic(bitmap, 0);
                    }
                });


            }

            @Override
            public void onShareToCircle() {
                sharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.sharr_wwwx);
                        WeChatShareUtil.getInstance(context).sharePic(bitmap, 1);
                    }
                });

            }
        });
        // Opens the same BottomPop as the live and title controls.
        tv_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建底部弹窗
                bottomPop = new XPopup.Builder(context).
                        asCustom(new BottomPop(context, MyApplication.videoOne, channelListBean, 2, MainActivity2.deviceList));
                bottomPop.show();
            }
        });


        controller.addControlComponent(titleView);
        titleView.setTitle(channel);

        // Seeking is off for live playback. StickStampShow turns it on when it switches to a time
        // range.
        controller.setCanChangePosition(false);
        GestureView gestureView = new GestureView(context);

        controller.addControlComponent(gestureView);
        controller.setEnableInNormal(true);

        player.setVideoController(controller); //设置控制器

        // indexFragment 4 plays videoOne directly; any other value plays the proxied URL.
        if (indexFragment == 4) {
            player.setUrl(MyApplication.videoOne); //设置视频地址
        } else {
            player.setUrl(proxyUrl);
        }

        // The listener is attached before start so that the first state changes are already
        // tracked.
        player.addOnStateChangeListener(mOnStateChangeListener);
        player.start(); //开始播放，不调用则不自动播放

        // Pages for the two top tabs, in the same order as mTitles. The tab layout and the
        // ViewPager mirror each other's selection through the two listeners below.
        mFragments.add(ScheduleLeft2Fragment.getInstance(id, channel, smallRes, url_vod));
        mFragments.add(ScheduleRightFragment.getInstance());

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position); //选中当前的fragment
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position); //当前fragment
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        viewpager.setCurrentItem(0);

        // These views belong to the detailProgrammePage layout, so they are looked up inside it
        // rather than bound by ButterKnife.
        tab_sub_layout = detailProgrammePage.findViewById(R.id.tab_sub_layout);
        ivChannelLogo = detailProgrammePage.findViewById(R.id.iv_channel_logo);
        tvChannelName = detailProgrammePage.findViewById(R.id.tv_channel_name);
        vp_two = detailProgrammePage.findViewById(R.id.vp_two);
        iv_down = detailProgrammePage.findViewById(R.id.iv_down);

        tvChannelName.setText(channel);
        ivChannelLogo.setImageResource(smallRes != 0 ? smallRes : R.drawable.small_cctv1_b);

        // Six day labels: dates for offsets -4 to -2, then yesterday, today and tomorrow. They
        // match by index the offsets -4 to 1 given to the PlayBillMoreFragment pages below.
        mTitles2 = new ArrayList<>();
        mTitles2.add(getTime(-4));
        mTitles2.add(getTime(-3));
        mTitles2.add(getTime(-2));
        mTitles2.add("昨天");
        mTitles2.add("今天");
        mTitles2.add("明天");

        mSubFragments.add(PlayBillMoreFragment.getInstance(-4, id, smallRes, channel, URL_VOD));
        mSubFragments.add(PlayBillMoreFragment.getInstance(-3, id, smallRes, channel, URL_VOD));
        mSubFragments.add(PlayBillMoreFragment.getInstance(-2, id, smallRes, channel, URL_VOD));
        mSubFragments.add(PlayBillMoreFragment.getInstance(-1, id, smallRes, channel, URL_VOD));
        mSubFragments.add(PlayBillMoreFragment.getInstance(0, id, smallRes, channel, URL_VOD));
        mSubFragments.add(PlayBillMoreFragment.getInstance(1, id, smallRes, channel, URL_VOD));


        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp_two.setAdapter(mAdapter);

        // The sub tabs take their labels from mTitles2, so both lists must stay six entries long.
        tab_sub_layout.setViewPager(vp_two, mTitles2.toArray(new String[mTitles2.size()]));

        tab_sub_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_two.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp_two.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tab_sub_layout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_two.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mSubFragments.get(position);
            }

            @Override
            public int getCount() {
                return mSubFragments.size();
            }
        });
        // Keeping five pages on each side of the current page keeps all six day fragments alive.
        vp_two.setOffscreenPageLimit(5);
        // Index 4 is the offset-0 page, labelled "今天".
        vp_two.setCurrentItem(4);
        iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the page down by its own full height. When the animation ends, the
                // listener hides the page; handleShowIndex brings it back.
                TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                        TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
                translate.setRepeatMode(Animation.REVERSE);
                translate.setDuration(400);
                detailProgrammePage.startAnimation(translate);
                translate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        detailProgrammePage.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The right-side RightPop, which customDialog shows; sharePopupView stays the SharePop.
        rightPop = new XPopup.Builder(context)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(false)
                .asCustom(new RightPop(context, 2));

        tvTouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               stopTouPing();
            }
        });
    }

    /**
     * Sends a stop command when a renderer is still selected, then brings the local player back
     * and plays videoOne. This happens whatever indexFragment is, and it clears isTouPing last.
     */
    public void stopTouPing() {
        if (ServiceController.getInstance().getSelectedRenderer() != null) {
            RendererState rendererState = RendererState.getInstance();
            IRendererCommand rendererCommand = Factory.getInstance().createRendererCommand(rendererState);
            if (rendererCommand != null) {
                rendererCommand.commandStop();
            }
        }
        llTouping.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.release();
        player.setUrl(MyApplication.videoOne);
        player.start();
        isTouPing = false;
    }

    public void customDialog() {
        rightPop.show();
    }

    /**
     * Opens a fresh copy of this screen for the chosen channel, keeping the current indexFragment,
     * and finishes this one. The channel's HLS URL goes in as url_vod, which the new initView
     * decodes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelListBeanEvent(ChannelListBeanEvent event) {
        action(context, indexFragment, event.channelListBean.getName(), event.channelListBean.getChannelId(), event.channelListBean.getHlsUrl(), event.channelListBean.getDrawableSmallIndex());
        finish();
    }

    /**
     * Tracks normal versus full-screen size in playerNormal and sets the scale type once playback
     * starts.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case BaseVideoView.PLAYER_NORMAL:
                    playerNormal = 1;
                    break;
                case BaseVideoView.PLAYER_FULL_SCREEN:
                    playerNormal = 0;
                    break;

            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case BaseVideoView.STATE_PLAYING:
                    int[] videoSize = player.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    // A source 720 pixels wide is shown as 16:9. Other widths keep the current
                    // scale type.
                    if (videoSize[0] == 720) {
                        player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    }

                    break;

            }
        }
    };


    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mSubFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mSubFragments.get(position);
        }
    }

    /**
     * Returns today's date moved by dayOffset days, formatted as "MM月dd日". For example, -2 gives
     * the day before yesterday.
     */
    private String getTime(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, dayOffset);
        Date time = calendar.getTime();
        return TimeUtils.date2String(time, TimeUtils.getSafeDateFormat("MM月dd日"));
    }

    /**
     * True while the vod control is installed, that is, from StickStampShow until handleLiveNow or
     * a channel change switches back to live.
     */
    boolean isHuiKaning = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannelIdChangeEvent(ChannelIdChangeEvent event) {
        // Expects event.channelId to be present in MyApplication.allList. With no match,
        // newChannel stays null and the next line throws.
        ChannelNewBean.ChannelListBean newChannel = null;
        for (ChannelNewBean.ChannelListBean thisChannelListBean : MyApplication.allList) {
            if (thisChannelListBean.getChannelId().equals(event.channelId)) {
                //找到了
                newChannel = thisChannelListBean;
                break;
            }
        }

        id = newChannel.getChannelId();
        channel = newChannel.getName();
        URL_VOD = newChannel.getHlsUrl();
        url_vod = newChannel.getHlsUrl();
        smallRes = newChannel.getDrawableSmallIndex();
        channelListBean = newChannel;
        // The HLS URL of the new channel is decoded and turned into proxyUrl and videoOne, just as
        // in initView.
        try {
            URL_VOD = AndroidDes3Util.decode(URL_VOD);
            proxyUrl = ProxyApi.getPlayUrl(URL_VOD);
            MyApplication.videoOne = URL_VOD.substring(0, URL_VOD.indexOf("key=") + 4).replace("pt=2", "pt=5");
        } catch (Exception e) {

            Log.e("myMediaPlayer", "mediaPlayer " + e.toString());
        }
        tvChannelName.setText(channel);
        titleView.setTitle(channel);
        ivChannelLogo.setImageResource(smallRes != 0 ? smallRes : R.drawable.small_cctv1_b);
        // While casting, the new channel goes to the selected renderer and the local player stays
        // stopped, as in handleLiveNow. Otherwise it always plays videoOne here, whatever
        // indexFragment is. This differs from the start and resume paths.
        if (isTouPing) {
            if (ServiceController.getInstance().getSelectedRenderer() != null) {
                launchURIRenderer();
            }
        } else {
            player.release();
            player.setUrl(MyApplication.videoOne); //设置视频地址
            player.start();
        }
        // Closes the channel popup and drops it, so the next onItemHuanTai builds one for the new
        // id.
        huanTaiPop.dismiss();
        huanTaiPop = null;

        // Leaving a time range on a channel change: the vod control is removed and a new
        // LiveControlView is added in its place, because StickStampShow removed the earlier one.
        if (isHuiKaning) {
            controller.removeControlComponent(vodControlView);
            isHuiKaning = false;
            liveControlView = new LiveControlView(context);

            liveControlView.setOnItemClickListener(new LiveControlView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    //创建底部弹窗
                    bottomPop = new XPopup.Builder(context).
                            asCustom(new BottomPop(context, MyApplication.videoOne, channelListBean, 2, MainActivity2.deviceList));
                    bottomPop.show();
                }

                @Override
                public void onItemResume() {
                    player.release();

                    if (indexFragment == 4) {
                        player.setUrl(MyApplication.videoOne);
                    } else {
                        player.setUrl(proxyUrl);
                    }
                    player.start();
                }
            });
            controller.addControlComponent(liveControlView);
        }


        // Tells other screens about the new channel. The second event is sticky, so subscribers
        // that register later still receive it; initView clears it on each new detail screen.
        EventBus.getDefault().post(new ChangeChannelDetailEvent(channelListBean.getName(), channelListBean.getChannelId(), channelListBean.getHlsUrl(), channelListBean.getDrawableSmallIndex()));
        EventBus.getDefault().postSticky(new ChangeChannelDetailEvent2(channelListBean.getName(), channelListBean.getChannelId(), channelListBean.getHlsUrl(), channelListBean.getDrawableSmallIndex()));

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveNow(LiveNow liveNow) {
        try {
            // Swaps the vod control back for the live one, as a channel change does; the other
            // components (title bar, gestures, error page) stay.
            controller.removeControlComponent(vodControlView);
            isHuiKaning = false;
            controller.addControlComponent(liveControlView);
            player.setVideoController(controller); //设置控制器

            // Rebuilt from URL_VOD without start/end, which brings proxyUrl and videoOne back to
            // the live stream.
            proxyUrl = ProxyApi.getPlayUrl(URL_VOD);
            MyApplication.videoOne = URL_VOD.substring(0, URL_VOD.indexOf("key=") + 4).replace("pt=2", "pt=5");
            if (isTouPing) {
                if (ServiceController.getInstance().getSelectedRenderer() != null) {
                    launchURIRenderer();
                }
            } else {
                player.release();
                if (indexFragment == 4) {
                    player.setUrl(MyApplication.videoOne); //设置视频地址
                } else {
                    player.setUrl(proxyUrl);
                }
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only casts reported for page 2: it closes the popup, pauses and hides the local
     * player, and shows the casting bar with the device name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(ControlSuccessEvent event) {
        if (event.indexPage == 2) {
            // The BottomPop that started the cast is held in bottomPop, unless the cast was
            // started from another detail screen.
            if (bottomPop != null) bottomPop.dismiss();
            bottomPop = null;
            // The player is paused rather than released. stopTouPing later releases it and starts
            // it again.
            player.pause();
            player.setVisibility(View.INVISIBLE);
            isTouPing = true;
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(MainActivity2.deviceName);
        }
    }


    /**
     * Slides the playbill page back up from one full height below into place. The page is made
     * visible before the animation starts so the movement can be seen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowIndex(ShowIndexEvent event) {
        TranslateAnimation translate = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(200);
        detailProgrammePage.setVisibility(View.VISIBLE);
        detailProgrammePage.startAnimation(translate);
    }

    /**
     * Switches to playback of a past time range: the live control is swapped for a new vod
     * control, seeking is enabled, and both URLs get the range added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StickStampShow(StickStamp stickStamp) {
        try {
            controller.removeControlComponent(liveControlView);
            vodControlView = new VodControlView(this);
            vodControlView.setOnItemClickListener(new VodControlView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    bottomPop = new XPopup.Builder(context).
                            asCustom(new BottomPop(context, MyApplication.videoOne, channelListBean, 2, MainActivity2.deviceList));
                    bottomPop.show();
                }

                @Override
                public void onItemResume() {

                }
            });

            // Set before the control is added, so a channel change or a LiveNow event knows to
            // remove vodControlView.
            isHuiKaning = true;
            controller.addControlComponent(vodControlView);
            controller.setCanChangePosition(true);
            player.setVideoController(controller); //设置控制器

            // The range is added to the decoded URL before proxying. For example, start=100 and
            // end=200 proxy URL_VOD + "&start=100&end=200", and videoOne becomes its "key=" prefix
            // with the same suffix.
            proxyUrl = ProxyApi.getPlayUrl(URL_VOD + "&start=" + stickStamp.start + "&end=" + stickStamp.end);
            MyApplication.videoOne = URL_VOD.substring(0, URL_VOD.indexOf("key=") + 4).replace("pt=2", "pt=5") + "&start=" + stickStamp.start + "&end=" + stickStamp.end;
            if (isTouPing) {
                if (ServiceController.getInstance().getSelectedRenderer() != null) {
                    launchURIRenderer();
                }
            } else {
                player.release();
                if (indexFragment == 4) {
                    player.setUrl(MyApplication.videoOne); //设置视频地址
                } else {
                    player.setUrl(proxyUrl);
                }

                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current videoOne to the renderer as an m3u8 video item with empty id, parent and
     * title. A new RendererState is created for each launch.
     */
    private void launchURIRenderer() {
        // The size argument is set to 1 and the URI is videoOne, so casting uses that URL even
        // when the local player uses proxyUrl.
        Res res = new Res(new MimeType("video", "m3u8"), 1L, MyApplication.videoOne);
        VideoItem videoItem = new VideoItem("", "", "", null, res);
        RendererState rendererState = Factory.getInstance().createRendererState();
        IRendererCommand rendererCommand = Factory.getInstance().createRendererCommand(rendererState);

        rendererCommand.launchItem(new ClingVideoItem(videoItem));
    }

    /**
     * Applies a scale choice only for page 2: 0 is default, 1 is 16:9, 2 is 4:3 and 3 is
     * match-parent. Any other index leaves the scale unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex changeSizeIndex) {
        if (changeSizeIndex.pageIndex == 2) {
            switch (changeSizeIndex.index) {
                case 0: //默认
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                    break;
                case 1://16:9
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    break;
                case 2://4:3
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_4_3);
                    break;
                case 3:
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);
                    break;
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The proxy's error listener is cleared and the EventBus is unregistered before the
        // activity is torn down, and the player is released last.
        ProxyApi.setOnErrorListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback is not resumed while casting, because handleTouPing paused and hid the local
        // player.
        if (player != null && !isTouPing) {
            player.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when there is no player or the player does not consume the back
        // press.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }


}
