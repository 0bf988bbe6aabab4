/*
 * Shows the user's saved common channels as a two-column grid and plays the first one in a live
 * VideoView through a local proxy URL. Channel rows come from ChangYong_DB and are matched against
 * MyApplication.allList. The decoded stream URL, its proxy URL and the trimmed
 * MyApplication.videoOne are rebuilt together each time playback restarts. EventBus events switch
 * the page between casting (a DLNA renderer shown in llTouping) and local playback, and also
 * change scale, pause playback, leave fullscreen and reload the channel list. Playback is
 * restarted when the page becomes visible, and paused with the proxy stopped when it is hidden.
 */
package com.soldalio.dtmb.testbluy.test;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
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
import com.soldalio.dtmb.testbluy.ui.ScheduleDetailActivity;
import com.soldalio.dtmb.testbluy.util.AndroidDes3Util;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.util.WeChatShareUtil;
import com.soldalio.dtmb.testbluy.view.BottomPop;
import com.soldalio.dtmb.testbluy.view.GridSectionAverageGapItemDecoration;
import com.soldalio.dtmb.testbluy.view.RightPop;
import com.soldalio.dtmb.testbluy.view.SharePop;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaldelio.playProxy.ProxyApi;

import java.util.ArrayList;
import java.util.List;

import org.droidupnp.controller.cling.Factory;
import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.cling.RendererState;
import org.droidupnp.model.upnp.IRendererCommand;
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
 * Fragment for page index 1 of the casting and scale events. It also receives grid item clicks
 * through onItemChildClick, because the Adapter registers rl_item as a child click target.
 */
public class VideoDetailFragment6 extends BaseFragment3 implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.player)
    VideoView player;
    @BindView(R.id.card_item)
    CardView cardItem;
    @BindView(R.id.ll_scroll)
    LinearLayout llScroll;
    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;
    /**
     * Host activity, captured in initView.
     */
    Activity activity;
    Adapter adapter;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    /**
     * Common channels in the order of the database rows. Element 0 is the channel that every
     * restart path plays.
     */
    public List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    /**
     * Raw rows from ChangYong_DB. They are only used to rebuild listBeans.
     */
    List<ChangYong> changYongs = new ArrayList<>();
    /**
     * Channel currently loaded in the player. It is passed to each BottomPop so the popup knows
     * what is playing.
     */
    private ChannelNewBean.ChannelListBean channelListBean;
    @BindView(R.id.tv_huan)
    TextView tv_huan;
    @BindView(R.id.tv_go_setting)
    TextView tv_go_setting;//去设置常用频道

    SharePop sharePop;
    /**
     * Wraps sharePop. It is built once in initShare and shown from the title bar share action.
     */
    BasePopupView baseSharePopupView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_touping)
    FrameLayout llTouping;
    @BindView(R.id.tv_touping)
    TextView tvTouping;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;//空
    @BindView(R.id.tv_tou_device)
    TextView tvTouDevice; // 投屏到你的某某设备

    /**
     * Right-side popup built in initView. customDialog shows it.
     */
    private BasePopupView basePopupView;

    /**
     * Local proxy address returned by ProxyApi.getPlayUrl for URL_VOD1. The player is given this
     * address rather than the decoded URL, except in stopTouPing.
     */
    public String proxyUrl;
    /**
     * Set only through instance(), and forwarded to ScheduleDetailActivity when a grid item is
     * tapped.
     */
    public int indexPage;

    /**
     * Factory that stores indexPage on a new fragment. No arguments Bundle is used, so the value
     * lives only in the field.
     */
    public static BaseFragment3 instance(int indexPage) {
        VideoDetailFragment6 videoDetailFragment = new VideoDetailFragment6();
        videoDetailFragment.indexPage = indexPage;
        return videoDetailFragment;
    }


    /**
     * Pauses only if something is playing, so a pause is not sent to an idle player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopPlayEvent(StopPlayEvent stopPlayEvent) {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_more;
    }

    /**
     * Depends on initView having built basePopupView. The title bar's "more" action calls it.
     */
    public void customDialog() {
        basePopupView.show();
    }

    /**
     * Builds everything that does not need playback: the share popup, listBeans from the database,
     * EventBus registration, the refresh header, the grid and the popups. The player itself is set
     * up later, in onLazyInitView.
     */
    @Override
    protected void initView() {
        activity = getActivity();
        //分享dialog
        initShare();

        // 获取本地数据库  查看是否保存有常用频道数据
        changYongs = ChangYong_DB.getInstance().selectAll();
        // For each saved row, takes the first channel in MyApplication.allList with an equal
        // channel id. Rows with no match are skipped, and a duplicated row adds the same channel
        // twice. Example: rows [B, A] with allList [A, B, C] give listBeans [B, A].
        if (changYongs.size() > 0) {
            //说明添加过数据
            for (ChangYong changYong : changYongs) {
                for (ChannelNewBean.ChannelListBean channelListBean : MyApplication.allList) {
                    if (channelListBean.getChannelId().equals(changYong.getChannelId())) {
                        listBeans.add(channelListBean);
                        break;
                    }
                }
            }
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setHeaderHeight(60);
        // Pull-to-refresh reloads nothing. It just closes the header after 1500 ms.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout1) {
                refreshLayout1.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout1.finishRefresh();
                    }
                }, 1500);
            }
        });

        tvTouping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTouPing();
            }
        });

        adapter = new Adapter();
        // Two columns, with vertical scrolling turned off so the grid does not scroll on its own.
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_list.addItemDecoration(new GridSectionAverageGapItemDecoration(8f, 4f, 8f, 4f));
        rv_list.setFocusable(false);
        rv_list.setFocusable(false);
        rv_list.setAdapter(adapter);
        // Fills the adapter before the footer is added, so the footer stays after the channel
        // items.
        adapter.addData(listBeans);
        View footerView = getLayoutInflater().inflate(R.layout.layout_footer, rv_list, false);
        adapter.addFooterView(footerView);
        adapter.setOnItemChildClickListener(this);

        basePopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false)
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(false)
                .asCustom(new RightPop(mContext, 1));
        // Opens the bottom popup with mode 0. The player's title bar and live control open the
        // same popup with mode 1.
        tv_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(mContext).
                        asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0, MainActivity2.deviceList)).show();
            }
        });

        tv_go_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到常用页面去设置
                ChangYongActivity.action(mContext);
            }
        });


    }

    /**
     * Stays true until onLazyInitView runs. While it is true, onSupportVisible does nothing, so it
     * cannot restart a player that has not been set up yet.
     */
    boolean isFirst = true;

    /**
     * With no saved channels, shows the empty view and returns before any controller or URL is
     * given to the player. Otherwise it loads channel 0, builds the controller and starts
     * playback.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        isFirst = false;
        if (listBeans.size() == 0) {
            //说明没有内容   提示播放什么
            ll_no_data.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        } else {
            // The proxy server is stopped before a new play URL is requested. Each restart path in
            // this class follows this same order.
            ProxyApi.stopProxyServer();

            try {
                URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                channelListBean = listBeans.get(0);
                // An empty listener, so proxy error codes are ignored here.
                ProxyApi.setOnErrorListener(errorCode -> {
                });

                proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Orientation following is off. The controller is made from separate parts: prepare,
        // complete, error, title, live control and gesture views.
        StandardVideoController controller = new StandardVideoController(mContext);
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(mContext);//准备播放界面
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        CompleteView completeView = new CompleteView(mContext);
        controller.addControlComponent(completeView);
        ErrorView errorView = new ErrorView(mContext);
        controller.addControlComponent(errorView);
        TitleView titleView = new TitleView(mContext);
        // Title bar actions first call player.onBackPressed, which leaves fullscreen, and only
        // then open their popup. This way the popup is not left behind the fullscreen player.
        titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                player.onBackPressed();
                new XPopup.Builder(mContext).
                        asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList)).show();

            }

            @Override
            public void onItemMore() {
                customDialog();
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
                new XPopup.Builder(mContext).
                        asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList)).show();
            }

            @Override
            public void onItemResume() {

                try {
                    channelListBean = adapter.getData().get(0);
                    try {
                        URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                        MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);

                    } catch (Exception e) {

                    }

                    player.release();
                    player.setUrl(proxyUrl);
                    player.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        controller.addControlComponent(liveControlView);


        // Seeking is turned off because the stream is live.
        controller.setCanChangePosition(false);
        // listBeans has at least one item on this path, because the empty case returned earlier.
        titleView.setTitle(listBeans.get(0).getName());
        controller.addControlComponent(new GestureView(mContext));

        player.setVideoController(controller);
        player.setUrl(proxyUrl);
        player.start();
        // The state listener is added after start() and drives playerNormal and the automatic
        // scale choice.
        player.addOnStateChangeListener(mOnStateChangeListener);

    }

    /**
     * When the page comes back, either shows the casting panel if MainActivity2.isTouPing is set,
     * or restarts channel 0 locally. It skips this until onLazyInitView has run.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtils.e("显示");
        if (isFirst) {
            return;
        }
        //判断哪里变了。
        if (MainActivity2.isTouPing) {
            //正在投屏中   显示投屏界面
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(MainActivity2.deviceName);

        } else {
            // Casting was ended somewhere else while this page still showed the casting panel. The
            // panel is swapped back for the player before channel 0 restarts.
            if (llTouping.getVisibility() == View.VISIBLE) {
                llTouping.setVisibility(View.GONE);
                player.setVisibility(View.VISIBLE);
                try {
                    //播放第一个频道   不管用户换了多少个 频道顺序 默认播放第一个
                    ProxyApi.stopProxyServer();

                    // If listBeans is empty, get(0) throws here. The catch logs it, and the player
                    // keeps its old source.
                    URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                    channelListBean = listBeans.get(0);
                    proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                    MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");

                    player.release();
                    player.setUrl(proxyUrl);  //只用播放第一个频道
                    player.start();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This is the normal return to the page. onSupportInvisible stopped the proxy, so
                // a fresh proxy URL is needed before playing again.
                if (listBeans.size() > 0) {
                    //播放第一个频道
                    try {
                        //播放第一个频道   不管用户换了多少个 频道顺序 默认播放第一个
                        ProxyApi.stopProxyServer();

                        URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                        channelListBean = listBeans.get(0);
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        player.release();
                        player.setUrl(proxyUrl);  //只用播放第一个频道
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


    }


    /**
     * Sends a stop command to the selected DLNA renderer if there is one, then brings back local
     * playback of the first adapter item. Unlike the other restart paths, it plays
     * MyApplication.videoOne directly instead of a proxy URL. It needs the adapter to hold at
     * least one channel, because get(0) would throw otherwise.
     */
    public void stopTouPing() {
        if (ServiceController.getInstance().getSelectedRenderer() != null) {
            RendererState rendererState = RendererState.getInstance();
            IRendererCommand rendererCommand = Factory.getInstance().createRendererCommand(rendererState);
            if (rendererCommand != null) {
                rendererCommand.commandStop();
            }
        }
        //隐藏投屏界面
        llTouping.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.release();
        this.channelListBean = adapter.getData().get(0);
        try {
            // If decoding fails, MyApplication.videoOne keeps its previous value, and that value
            // is what gets played.
            String url = AndroidDes3Util.decode(channelListBean.getHlsUrl());
            MyApplication.videoOne = url.substring(0, url.indexOf("key=") + 4).replace("pt=2", "pt=5");

        } catch (Exception e) {
        }
        //视频恢复播放   直接播放第一个频道
        player.setUrl(MyApplication.videoOne);
        player.start();
        // The shared flag is cleared last, so onSupportVisible on any page sees local playback.
        MainActivity2.isTouPing = false;
    }


    /**
     * Reacts only to events for page index 1. It pauses the player and makes it INVISIBLE, which
     * keeps its space in the layout, shows the casting panel, and records the casting state
     * globally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(ControlSuccessEvent controlSuccessEvent) {
        if (controlSuccessEvent.indexPage == 1) {
            //投屏状态 停止播放
            player.pause();
            player.setVisibility(View.INVISIBLE);
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(MainActivity2.deviceName);
            MainActivity2.isTouPing = true;
        }
    }

    /**
     * The pause and the proxy stop are skipped if the view binding has not set the player.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (player != null) {
            player.pause();
            ProxyApi.stopProxyServer();
        }
    }


    /**
     * Rebuilds listBeans in place from the database after the common-channel list has been edited.
     * It reloads channel 0 and sets up a new controller. There is no start() call, so playback
     * begins through a later start, such as the restart in onSupportVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshChangYong(RefreshChangYong refreshChangYong) {
        //刷新常用页面
        // 获取本地数据库  查看是否保存有常用频道数据
        changYongs = ChangYong_DB.getInstance().selectAll();
        if (changYongs.size() > 0) {
            //说明添加过数据
            listBeans.clear();
            for (ChangYong changYong : changYongs) {
                for (ChannelNewBean.ChannelListBean channelListBean : MyApplication.allList) {
                    if (channelListBean.getChannelId().equals(changYong.getChannelId())) {
                        listBeans.add(channelListBean);
                        break;
                    }
                }
            }

            ll_no_data.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            adapter.setNewData(listBeans);
            // Assigns the same list object, not a copy. From here on, clearing either reference
            // also empties the other.
            MyApplication.changyongList = listBeans;


            ProxyApi.stopProxyServer();

            try {
                URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                channelListBean = listBeans.get(0);
                // As in onLazyInitView, proxy error codes are discarded.
                ProxyApi.setOnErrorListener(errorCode -> {
                });
                proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");

            } catch (Exception e) {
                e.printStackTrace();
            }

            StandardVideoController controller = new StandardVideoController(mContext);
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(mContext);//准备播放界面
            prepareView.setClickStart();
            controller.addControlComponent(prepareView);
            CompleteView completeView = new CompleteView(mContext);
            controller.addControlComponent(completeView);
            ErrorView errorView = new ErrorView(mContext);
            controller.addControlComponent(errorView);
            TitleView titleView = new TitleView(mContext);
            titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    player.onBackPressed();
                    new XPopup.Builder(mContext).
                            asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList)).show();

                }

                @Override
                public void onItemMore() {
                    customDialog();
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
                    new XPopup.Builder(mContext).
                            asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList)).show();
                }

                @Override
                public void onItemResume() {

                    try {
                        channelListBean = adapter.getData().get(0);
                        try {
                            URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                            MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);

                        } catch (Exception e) {

                        }

                        player.release();
                        player.setUrl(proxyUrl);
                        player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            controller.addControlComponent(liveControlView);


            controller.setCanChangePosition(false);
            titleView.setTitle(listBeans.get(0).getName());
            controller.addControlComponent(new GestureView(mContext));

            // A new controller replaces the previous one. This also covers the case where
            // onLazyInitView returned early and the player never had a controller.
            player.setVideoController(controller);
            player.setUrl(proxyUrl);
            // The same listener instance is added again on each refresh. Only setUrl is done here;
            // nothing starts playback.
            player.addOnStateChangeListener(mOnStateChangeListener);


        } else {
            //说明没有内容了
            ll_no_data.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            // The removed channels go from this page too, so returning to it plays none of them.
            listBeans.clear();
            adapter.setNewData(listBeans);
            MyApplication.changyongList.clear();
        }


    }


    /**
     * Builds the share popup once. Each share action waits for the popup to close before it
     * decodes the share image and calls WeChatShareUtil.
     */
    private void initShare() {
        sharePop = new SharePop(mContext);
        baseSharePopupView = new XPopup.Builder(mContext).

                asCustom(sharePop);


        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                // dismissWith runs the share only after the popup has finished closing, so the
                // share screen does not open over it.
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        // 0：分享给微信好友
                        WeChatShareUtil.getInstance(mContext).sharePic(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx), 0);

                    }
                });

            }

            @Override
            public void onShareToCircle() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        // 1：分享到朋友圈
                        WeChatShareUtil.getInstance(mContext).sharePic(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx), 1);

                    }
                });
            }
        });
    }

    /**
     * Reads the tapped channel from the adapter passed in, and opens its schedule with this
     * fragment's indexPage. The HLS URL is passed still encoded.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ChannelNewBean.ChannelListBean channel = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
        ScheduleDetailActivity.action(mContext, indexPage, channel.getName(), channel.getChannelId(), channel.getHlsUrl(), channel.getDrawableSmallIndex());
    }

    /**
     * Grid adapter for item_home cells. Each cell shows the channel's image resource, its name and
     * its category name.
     */
    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView sd_one = helper.getView(R.id.sd_one);//背景图片
            FrescoLoader.loadResPic(mContext, sd_one, item.getDrawableIndex());
            // Fresco's corner order is top-left, top-right, bottom-right, bottom-left. Only the
            // two top corners get an 8 dp radius.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(ConvertUtils.dp2px(8), ConvertUtils.dp2px(8), 0, 0);
            sd_one.getHierarchy().setRoundingParams(roundingParams);
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, item.getCategoryName());

            // Registers rl_item so that taps reach onItemChildClick, not an ordinary item click
            // listener.
            helper.addOnClickListener(R.id.rl_item);
        }
    }

    /**
     * Only index 0 is handled. When the player is fullscreen, onBackPressed leaves fullscreen so
     * that the close action does not act on a fullscreen player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentCloseEvent(FragmentCloseEvent fragmentCloseEvent) {
        if (fragmentCloseEvent.index == 0) {
            if (!playerNormal) {
                //当前处于全屏状态，先退出全屏
                player.onBackPressed();
            }
        }
    }


    /**
     * Decoded stream URL of the channel that was loaded last. It is the input to both the proxy
     * URL and MyApplication.videoOne.
     */
    public String URL_VOD1;

    /**
     * Shared by every controller this fragment builds. It keeps playerNormal updated, posts
     * VideoNormalEvent so other screens learn the orientation state, and picks a scale when
     * playback begins.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case VideoView.PLAYER_NORMAL:
                    playerNormal = true;
                    //说明竖屏中
                    EventBus.getDefault().post(new VideoNormalEvent(true));
                    break;
                case VideoView.PLAYER_FULL_SCREEN:
                    playerNormal = false;
                    //说明横屏中
                    EventBus.getDefault().post(new VideoNormalEvent(false));
                    break;
            }
        }


        @Override
        public void onPlayStateChanged(int playState) {


            switch (playState) {
                case VideoView.STATE_PLAYING:
                    //按视频宽度自动选择比例
                    int[] videoSize = player.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    // A reported width of exactly 720 picks 16:9. Every other width, including 0
                    // before size is known, picks the default scale.
                    if (videoSize[0] == 720) {
                        //竖屏比例
                        player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    } else {
                        //横屏比例
                        player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                    }
                    break;
            }
        }
    };

    /**
     * Starts as false. Until the first PLAYER_NORMAL state arrives, handleFragmentCloseEvent
     * treats the player as fullscreen and calls onBackPressed.
     */
    boolean playerNormal;

    /**
     * Handles only events for page index 1. Index 0 is default, 1 is 16:9, 2 is 4:3 and 3 is
     * match-parent; any other index leaves the scale unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex changeSizeIndex) {
        if (changeSizeIndex.pageIndex == 1) {
            switch (changeSizeIndex.index) {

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
     * Pausing alone does not stop a source that is still preparing, so such a player is released.
     */
    @Override
    public void onPause() {
        super.onPause();
        player.pause();  //离开页面时暂停当前播放
        if (player.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            //仍在准备中则直接释放播放器
            player.release();
        }
    }

    /**
     * Releases the player and unregisters from EventBus, matching the registration made in
     * initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty. All setup happens in initView and onLazyInitView.
     */
    @Override
    public void initData() {

    }
}
