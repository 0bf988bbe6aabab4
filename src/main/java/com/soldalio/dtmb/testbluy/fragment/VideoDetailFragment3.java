/*
 * Plays the first of the user's saved channels in a VideoView through a local proxy, lists all
 * saved channels in a two-column grid, and hands playback off to a cast receiver. initView matches
 * saved channel ids from ChangYong_DB against MyApplication.allList into listBeans, registers for
 * EventBus, and wires the buttons, grid and popups. initData relies on that list: on its first
 * call it builds the player controller and starts playback, and on later calls it shows the cast
 * panel or restarts on a new proxy address. EventBus handlers react to a cast succeeding, the
 * saved list changing, stop, close and scale requests. State is shared through static fields in
 * MyApplication (allList, videoOne, changyongList) and MainActivity (isTouPing, deviceName).
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseFragmentNew2;
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment2;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.db.ChangYong;
import com.soldalio.dtmb.testbluy.db.ChangYong_DB;
import com.soldalio.dtmb.testbluy.event.ChangeSizeIndex;
import com.soldalio.dtmb.testbluy.event.ControlSuccessEvent;
import com.soldalio.dtmb.testbluy.event.FragmentCloseEvent;
import com.soldalio.dtmb.testbluy.event.RefreshChangYong;
import com.soldalio.dtmb.testbluy.event.StopPlayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
import com.soldalio.dtmb.testbluy.ui.ChangYongActivity;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.soldalio.dtmb.testbluy.ui.MainActivity;
import com.soldalio.dtmb.testbluy.ui.ScheduleDetailActivity;
import com.soldalio.dtmb.testbluy.util.AndroidDes3Util;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.view.BottomPop;
import com.soldalio.dtmb.testbluy.view.GridSectionAverageGapItemDecoration;
import com.soldalio.dtmb.testbluy.view.RightPop;
import com.soldalio.dtmb.testbluy.view.SharePop;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaldelio.playProxy.ProxyApi;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.CompleteView;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.PrepareView;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

/**
 * Implements the adapter's child-click listener so that a tap on a grid item opens the schedule
 * detail screen for that channel.
 */
public class VideoDetailFragment3 extends LazyLoadFragment2 implements BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.player)
    VideoView player;
    @BindView(R.id.card_item)
    CardView cardItem;
    /**
     * Taken from getActivity() in initView and used only as the host of the share actions, so
     * sharing depends on initView having run.
     */
    Activity activity;
    @BindView(R.id.tv_touping)
    TextView tvTouping;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.ll_touping)
    FrameLayout llTouping;
    Adapter adapter;
    /**
     * Right-side popup created in initView and shown by customDialog; it is null until initView
     * runs, so customDialog must not be called before then.
     */
    private BasePopupView basePopupView;
    /**
     * Holds the device BottomPop opened from the player's title or live-control item, so that
     * handleTouPing can dismiss it once casting succeeds.
     */
    BasePopupView devicePopupView;
    /**
     * Updated by mOnStateChangeListener: true in normal mode, false in full screen. It starts
     * false, so a close event before any state change still calls onBackPressed.
     */
    boolean playerNormal;
    SharePop sharePop;
    /**
     * Share popup built in initShare around sharePop; each share item dismisses it before sharing.
     */
    BasePopupView baseSharePopupView;
    @BindView(R.id.tv_tou_device)
    TextView tvTouDevice;
    @BindView(R.id.tv_voice_sub)
    TextView tv_voice_sub;
    @BindView(R.id.tv_voice_add)
    TextView tv_voice_add;
    @BindView(R.id.tv_huan)
    TextView tv_huan;
    @BindView(R.id.tv_go_setting)
    TextView tv_go_setting;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_scroll)
    LinearLayout llScroll;
    /**
     * Local proxy address for URL_VOD1, obtained from ProxyApi.getPlayUrl. It is what the player
     * actually loads, and it has to be fetched again after the proxy server is stopped.
     */
    public String proxyUrl;
    /**
     * Decoded HLS address of the first saved channel; set by initData, handleRefreshChangYong and
     * the live-control resume.
     */
    public String URL_VOD1;
    /**
     * The channel now playing (always listBeans or adapter item 0), passed to BottomPop; it stays
     * null while the saved list is empty.
     */
    private ChannelNewBean.ChannelListBean channelListBean;
    /**
     * Saved channels in table order, each resolved to its entry in MyApplication.allList; after a
     * refresh the same list object is also stored in MyApplication.changyongList.
     */
    public List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    List<ChangYong> changYongs = new ArrayList<>();

    public int indexPage;
    /**
     * Makes initData build the controller and attach the state listener only once; later calls
     * take the lighter restart path.
     */
    boolean isFirst = true;

    /**
     * Only sets indexPage, which is forwarded to ScheduleDetailActivity; the event handlers
     * compare against the literal 1, not this field.
     */
    public static BaseFragmentNew2 instance(int indexPage) {
        VideoDetailFragment3 detailFragment = new VideoDetailFragment3();
        detailFragment.indexPage = indexPage;
        return detailFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopPlayEvent(StopPlayEvent event) {
        // Pauses only while playing, so a stop event for an idle or released player does nothing.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void customDialog() {
        basePopupView.show();
    }

    @Override
    protected void initView() {
        activity = getActivity();
        //初始化友盟分享布局
        initShare();

        //获取常用窗口的数据
        changYongs = ChangYong_DB.getInstance().selectAll();
        // For each saved row, the inner loop takes the first allList entry with the same channel
        // id and breaks. Saved ids with no match are skipped, and order follows the table; e.g.
        // saved [B, A] with allList [A, B, C] gives listBeans [B, A].
        if (changYongs.size() > 0) {
            for (ChangYong one : changYongs) {
                for (ChannelNewBean.ChannelListBean bean : MyApplication.allList) {
                    if (bean.getChannelId().equals(one.getChannelId())) {
                        listBeans.add(bean);
                        break;
                    }
                }
            }
        }

        // EventBus throws when the same subscriber registers twice, so registration is guarded if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //设置刷新布局的样式
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setHeaderHeight(60f);
        // Pull to refresh reloads nothing; it only closes the header after 1500 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 1500);
            }
        });

        tvTouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTouPing();
            }
        });

        tv_voice_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Volume buttons act on the cast receiver through LelinkSourceSDK, not on the
                // local player.
                LelinkSourceSDK.getInstance().addVolume();
            }
        });

        tv_voice_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LelinkSourceSDK.getInstance().subVolume();
            }
        });
        adapter = new Adapter();

        //设置列表加载的样式
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        //设置Item的边距
        rv_list.addItemDecoration(new GridSectionAverageGapItemDecoration(5F, 10F, 10F, 5F));
        rv_list.setFocusable(false);
        rv_list.setFocusable(false);
        rv_list.setAdapter(adapter);
        // Fills the grid with the list built above; it is empty when no saved channel matched, and
        // initData then shows the empty view.
        adapter.addData(listBeans);
        adapter.setOnItemChildClickListener(this);


        //设置右边popwindow的样式
        basePopupView = new XPopup.Builder(mContext).hasShadowBg(false).popupPosition(PopupPosition.Right).hasStatusBarShadow(//右侧
                false)
                .asCustom(new RightPop(mContext, 1));


        tv_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the device chooser with the current shortened address and channel; both
                // are still null if initData found no saved channel.
                new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0, MainActivity2.deviceList)).show();
            }
        });


        tv_go_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChangYongActivity.action(mContext);
            }
        });

    }

    /**
     * Order matters. Casting is stopped first, then the local player is shown, released and
     * restarted on a proxy address got again (onInvisible may have stopped the proxy), and the
     * global flag is cleared last.
     */
    public void stopTouPing() {
        // Only the final step clears MainActivity.isTouPing, which initData reads to choose
        // between showing the cast panel and restarting locally.
        LelinkSourceSDK.getInstance().stopPlay();
        llTouping.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.release();
        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
        player.setUrl(proxyUrl);
        player.start();
        MainActivity.isTouPing = false;
    }

    /**
     * Only events for page index 1 are handled here. devicePopupView holds the popup shown from the
     * title or live-control item click of this page, if any; it is dismissed and nulled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(ControlSuccessEvent event) {
        if (event.indexPage == 1) {
            if (devicePopupView != null) devicePopupView.dismiss();
            devicePopupView = null;
            MainActivity.deviceName = event.deviceName;
            // The local player is paused and hidden while the cast panel shows the device name, so
            // only the cast plays.
            player.pause();
            player.setVisibility(View.INVISIBLE);
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(event.deviceName);
            // Together with deviceName, this lets initData show the cast panel again when the page
            // comes back.
            MainActivity.isTouPing = true;
        }
    }

    @Override
    protected void onInvisible() {
        // Stopping the proxy server here is why stopTouPing, initData and the refresh handler all
        // call getPlayUrl again before playing.
        if (player != null) {
            player.pause();
            ProxyApi.stopProxyServer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshChangYong(RefreshChangYong event) {
        // Re-reads the saved channels and rebuilds the list from scratch. When none of them is in
        // the channel list (the table is empty, or its channels are no longer listed), the else
        // branch shows the empty view and clears the shared changyong list; listBeans is empty too.
        changYongs = ChangYong_DB.getInstance().selectAll();
        listBeans.clear();
        // Same first-match lookup as in initView, so duplicate allList entries never add a channel
        // twice.
        for (ChangYong changYong : changYongs) {
            for (ChannelNewBean.ChannelListBean bean : MyApplication.allList) {
                if (bean.getChannelId().equals(changYong.getChannelId())) {
                    listBeans.add(bean);
                    break;
                }
            }
        }
        if (listBeans.size() > 0) {
            ll_no_data.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            adapter.setNewData(listBeans);
            // Assigns the same list object, not a copy, so later changes to listBeans also show up
            // in MyApplication.changyongList.
            MyApplication.changyongList = listBeans;
            // The proxy is stopped before a new play address is requested for the new first
            // channel.
            ProxyApi.stopProxyServer();
            try {
                URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                channelListBean = listBeans.get(0);
                // The error callback is left empty, so proxy error codes are ignored.
                ProxyApi.setOnErrorListener((code) -> {
                });
                proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                // Keeps URL_VOD1 up to and including "key=", then swaps "pt=2" for "pt=5"; e.g.
                // "h?pt=2&key=abc" becomes "h?pt=5&key=". Without "key=", indexOf gives -1 and
                // only the first three characters remain.
                MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
            } catch (Exception e) {
                // A decode failure leaves URL_VOD1 and proxyUrl at their old values; the
                // controller is still built below.
                e.printStackTrace();
            }

            //创建控制器
            StandardVideoController controller = new StandardVideoController(mContext);
            //不根据屏幕方向自动进入/退出全屏
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(mContext);//准备播放界面
            prepareView.setClickStart();
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(mContext)); //自动完成播放界面
            controller.addControlComponent(new ErrorView(mContext)); //错误界面
            TitleView titleView = new TitleView(mContext);//标题栏
            titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    // Leaves full screen first so the device popup opens over the normal layout.
                    player.onBackPressed();
                    devicePopupView = new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList));
                    devicePopupView.show();
                }

                @Override
                public void onItemMore() {
                    VideoDetailFragment3.this.customDialog();
                }

                @Override
                public void onItemShare() {
                    // The player leaves full screen before the share popup opens.
                    player.onBackPressed();
                    baseSharePopupView.show();
                }
            });
            controller.addControlComponent(titleView);
            LiveControlView liveControlView = new LiveControlView(mContext);
            liveControlView.setOnItemClickListener(new LiveControlView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    devicePopupView = new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList));
                    devicePopupView.show();

                }

                @Override
                public void onItemResume() {
                    // The outer try covers an empty adapter, where get(0) throws; in that case
                    // nothing is restarted.
                    try {
                        // Reads from the adapter's data rather than listBeans, so it restarts
                        // whatever channel the grid shows first.
                        channelListBean = adapter.getData().get(0);
                        try {
                            // A failure here is swallowed silently, and the player then restarts
                            // on the previous proxyUrl.
                            URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                            MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
                            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        } catch (Exception e) {
                        }
                        player.release();    //重置播放器
                        player.setUrl(proxyUrl);
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            controller.addControlComponent(liveControlView);
            controller.setCanChangePosition(false); //不允许拖动
            // Titled with the first channel, matching the address chosen above.
            titleView.setTitle(listBeans.get(0).getName());

            controller.addControlComponent(new GestureView(mContext));

            player.setVideoController(controller);
            // Unlike initData, start() is not called, so after a refresh the new channel waits in
            // the prepare view.
            player.setUrl(proxyUrl);

            // Another listener is added on every refresh event, in addition to the one from
            // initData.
            player.addOnStateChangeListener(mOnStateChangeListener);

        } else {
            ll_no_data.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            MyApplication.changyongList.clear();
        }
    }

    @Override
    public void initData() {
        if (isFirst) {
            isFirst = false;

            // An empty list shows the empty view and returns. isFirst is already false, so later
            // calls take the else branch, which does nothing while the list stays empty.
            if (listBeans.size() == 0) {
                ll_no_data.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                return;
            }
            // The proxy is stopped before a play address is requested, as in the refresh handler.
            ProxyApi.stopProxyServer();
            try {
                URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                channelListBean = listBeans.get(0);
                ProxyApi.setOnErrorListener((code) -> {
                });
                proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
            } catch (Exception e) {
                e.printStackTrace();
            }

            //创建控制器
            StandardVideoController controller = new StandardVideoController(mContext);
            //不根据屏幕方向自动进入/退出全屏
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(mContext);//准备播放界面
            prepareView.setClickStart();
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(mContext)); //自动完成播放界面
            controller.addControlComponent(new ErrorView(mContext)); //错误界面
            TitleView titleView = new TitleView(mContext);//标题栏
            titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    player.onBackPressed();
                    devicePopupView = new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList));
                    devicePopupView.show();
                }

                @Override
                public void onItemMore() {
                    VideoDetailFragment3.this.customDialog();
                }

                @Override
                public void onItemShare() {
                    player.onBackPressed();
                    baseSharePopupView.show();
                }
            });
            controller.addControlComponent(titleView);
            LiveControlView liveControlView = new LiveControlView(mContext);
            liveControlView.setOnItemClickListener(new LiveControlView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    devicePopupView = new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList));
                    devicePopupView.show();
                }

                @Override
                public void onItemResume() {
                    try {
                        channelListBean = adapter.getData().get(0);
                        try {
                            URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                            MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
                            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        } catch (Exception e) {
                        }
                        player.release();    //重置播放器
                        player.setUrl(proxyUrl);
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            controller.addControlComponent(liveControlView);
            controller.setCanChangePosition(false); //不允许拖动
            titleView.setTitle(listBeans.get(0).getName());

            controller.addControlComponent(new GestureView(mContext));

            player.setVideoController(controller);
            player.setUrl(proxyUrl);
            // The first build starts playback at once; the refresh handler only sets the address.
            player.start();
            player.addOnStateChangeListener(mOnStateChangeListener);
        } else {
            // On a return while casting, the cast panel and device name are shown, and the local
            // player is not restarted.
            if (MainActivity.isTouPing) {
                llTouping.setVisibility(View.VISIBLE);
                tvDeviceName.setText(MainActivity.deviceName);
            } else {
                if (listBeans.size() > 0) {
                    // The proxy was stopped in onInvisible, so a new address is fetched and the
                    // player is released and restarted on it.
                    try {
                        ProxyApi.stopProxyServer();

                        URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                        channelListBean = listBeans.get(0);
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
                        player.release();
                        player.setUrl(proxyUrl);
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * 友盟分享
     */
    private void initShare() {
        // Must run before the title bar's share item is used, because onItemShare shows
        // baseSharePopupView.
        sharePop = new SharePop(mContext);
        baseSharePopupView = new XPopup.Builder(mContext).asCustom(sharePop);
        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                // The share starts only after the popup has finished closing, through
                // dismissWith's callback; both share items send the same bundled image.
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx));
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(image).share();
                    }
                });
            }

            @Override
            public void onShareToCircle() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx));
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image).share();
                    }
                });
            }
        });
    }

    @Override
    protected int setLayoutResouceId() {
        // Inflates the layout that holds every bound view above.
        return R.layout.fragment_custom_more;
    }

    /**
     * Mirrors the player's screen mode into playerNormal and broadcasts it as VideoNormalEvent.
     * Player states other than normal and full screen change nothing.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case BaseVideoView.PLAYER_NORMAL: {
                    playerNormal = true;
                    EventBus.getDefault().post(new VideoNormalEvent(true));
                    break;
                }
                case BaseVideoView.PLAYER_FULL_SCREEN: {
                    playerNormal = false;
                    EventBus.getDefault().post(new VideoNormalEvent(false));
                    break;
                }
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Picks the scale each time playback reaches the playing state: a 720-pixel-wide frame
            // (e.g. 720×576) is shown at 16:9, and any other width (e.g. 1280×720) uses the
            // default scale.
            if (playState == BaseVideoView.STATE_PLAYING) {
                int[] videoSize = player.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
                if (videoSize[0] == 720) {  //宽为720时按16:9显示
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                } else {  //否则正常
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }
            }

        }
    };

    /**
     * Binds one grid cell per saved channel: image, name and category.
     */
    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView sdOne = helper.getView(R.id.sd_one);
            FrescoLoader.loadResPic(mContext, sdOne, item.getDrawableIndex());
            // Rounds only the top two corners, by 8 dp each; the bottom corners stay square.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(ConvertUtils.dp2px(8f), ConvertUtils.dp2px(8f), 0f, 0f);
            sdOne.getHierarchy().setRoundingParams(roundingParams);

            helper.setText(R.id.tv_title, item.getName()).setText(R.id.tv_desc, item.getCategoryName());
            // Clicks on rl_item are delivered to onItemChildClick on this fragment, which
            // setOnItemChildClickListener set in initView.
            helper.addOnClickListener(R.id.rl_item);

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter passed in and forwards the still-encoded HLS address, together
        // with this fragment's indexPage.
        ChannelNewBean.ChannelListBean channelListBean = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
        ScheduleDetailActivity.action(mContext, indexPage, channelListBean.getName(), channelListBean.getChannelId(), channelListBean.getHlsUrl(), channelListBean.getDrawableSmallIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentCloseEvent(FragmentCloseEvent event) {
        //如果是视频详情界面关闭则退出全屏
        if (event.index == 0) {
            // Full screen is left only when a close event with index 0 arrives while the player is
            // not in normal mode.
            if (!playerNormal)
                player.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and unregisters from EventBus; the registration is made in initView.
        if (player != null) player.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        // A player still preparing is released rather than left paused. initData's later path
        // calls release and start again when the page returns.
        if (player.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            player.release();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex event) {
        // Only events for page index 1 are handled: 0 to 3 select default, 16:9, 4:3 and
        // match-parent, and any other index is ignored.
        if (event.pageIndex == 1) {
            switch (event.index) {
                case 0:
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                    break;
                case 1:
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    break;
                case 2:
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_4_3);
                    break;
                case 3:
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_MATCH_PARENT);
                    break;
            }
        }
    }


    /**
     * Left empty, so a network reload request does nothing on this page.
     */
    @Override
    protected void onNetReload(View v) {
    }

}
