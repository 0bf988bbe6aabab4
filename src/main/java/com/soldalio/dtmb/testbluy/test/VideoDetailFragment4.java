/*
 * Runs a live-channel page with three parts: a muted video player at the top, a horizontal strip
 * of channels that switches the stream, and a two-column grid of recommended channels that opens a
 * schedule screen. For each channel, the stored stream address is decoded and handed to ProxyApi
 * to get a local play URL. The decoded address is also trimmed into MyApplication.videoOne, which
 * casting and stopTouPing use. Casting state lives in MainActivity2's static fields:
 * ControlSuccessEvent sets it and stopTouPing clears it. onSupportVisible and onSupportInvisible
 * restart or stop the proxy and player as the page shows and hides, and onLazyInitView relies on
 * the adapters created in initView.
 */
package com.soldalio.dtmb.testbluy.test;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.event.ChangeSizeIndex;
import com.soldalio.dtmb.testbluy.event.ControlSuccessEvent;
import com.soldalio.dtmb.testbluy.event.FragmentCloseEvent;
import com.soldalio.dtmb.testbluy.event.StopPlayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
import com.soldalio.dtmb.testbluy.ui.ScheduleDetailActivity;
import com.soldalio.dtmb.testbluy.util.AndroidDes3Util;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.util.RecycleViewDivider;
import com.soldalio.dtmb.testbluy.util.WeChatShareUtil;
import com.soldalio.dtmb.testbluy.view.BottomPop;
import com.soldalio.dtmb.testbluy.view.GridSectionAverageGapItemDecoration;
import com.soldalio.dtmb.testbluy.view.RightPop;
import com.soldalio.dtmb.testbluy.view.SharePop;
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
import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class VideoDetailFragment4 extends BaseFragment3 {

    @BindView(R.id.player)
    VideoView player;

    @BindView(R.id.rv_banner)
    RecyclerView rv_banner;

    @BindView(R.id.tv_touping)
    TextView tvTouping;
    @BindView(R.id.tv_huan)
    TextView tv_huan;

    @BindView(R.id.card_item)
    CardView cardItem;
    @BindView(R.id.ll_scroll)
    LinearLayout llScroll;
    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;
    @BindView(R.id.tv_tou_device)
    TextView tvTouDevice;
    @BindView(R.id.ll_touping)
    FrameLayout llTouping;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    private BasePopupView basePopupView;
    /**
     * Created in onLazyInitView; the banner click handler reads its title text view, so it must
     * exist before a channel is tapped.
     */
    private TitleView titleView;
    /**
     * listBeans feeds the horizontal banner strip and tuiJianBeans the recommendation grid; being
     * static, they are shared by every instance and replaced on each instance() call.
     */
    public static List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> tuiJianBeans = new ArrayList<>();

    /**
     * Stays true until onLazyInitView has started the first channel, so onSupportVisible does not
     * restart playback before that setup has run.
     */
    boolean isFirst = true;
    /**
     * proxyUrl is the local address ProxyApi returns for URL_VOD1, the decoded channel address;
     * the player always plays proxyUrl.
     */
    String proxyUrl;
    String URL_VOD1;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    BannerAdpater bannerAdpater;
    Adapter adapter;
    /**
     * The channel currently playing or being cast; the device picker (BottomPop) receives it
     * together with MyApplication.videoOne.
     */
    private ChannelNewBean.ChannelListBean channelListBean;
    Activity activity;
    /**
     * Position of the selected channel in bannerAdpater; BannerAdpater.convert highlights the row
     * at this position, and 0 matches listBeans.get(0), which onLazyInitView plays first.
     */
    int index = 0;
    SharePop sharePop;
    /**
     * Built once in initShare and shown from the title bar's share button.
     */
    BasePopupView baseSharePopupView;

    /**
     * 获取Fragment
     */
    public static BaseFragment3 instance(List<ChannelNewBean.ChannelListBean> listBeanList, List<ChannelNewBean.ChannelListBean> tuijianList) {
        // The lists are static: each call (a reload, the app reopened) replaces the channels.
        listBeans = new ArrayList<>(listBeanList);
        tuiJianBeans = new ArrayList<>(tuijianList);
        VideoDetailFragment4 fragment = new VideoDetailFragment4();
        return fragment;
    }

    /**
     * 加载布局
     */

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_detail;
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!isFirst) {
            if (MainActivity2.isTouPing) {
                llTouping.setVisibility(View.VISIBLE);
                tvDeviceName.setText(MainActivity2.deviceName);
            } else {
                // A visible casting panel with casting now off means casting ended while this page
                // was hidden, so playback restarts on the channel selected in the banner, which the
                // banner still highlights.
                if (llTouping.getVisibility() == View.VISIBLE) {
                    llTouping.setVisibility(View.GONE);
                    player.setVisibility(View.VISIBLE);
                    try {
                        // The proxy is stopped before a fresh play URL is requested for the
                        // selected channel, so the restart begins from a new proxy address.
                        ProxyApi.stopProxyServer();
                        channelListBean = bannerAdpater.getData().get(index);
                        URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        MyApplication.videoOne =
                                URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        player.release();
                        player.setUrl(proxyUrl);
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ProxyApi.stopProxyServer();
                    try {
                        channelListBean = bannerAdpater.getData().get(index);
                        // If decoding throws here, the empty catch leaves URL_VOD1 and proxyUrl at
                        // their earlier values, and the player is restarted on the previous proxy
                        // URL.
                        try {
                            URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                            MyApplication.videoOne =
                                    URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        } catch (Exception ex) {
                        }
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
     * True while the player is in window mode and false in full screen; set by
     * mOnStateChangeListener and read by handleFragmentCloseEvent.
     */
    boolean playerNormal;


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (player != null){
            player.pause();
            // The proxy stops while the page is hidden; onSupportVisible asks ProxyApi for a new
            // play URL when the page returns.
            ProxyApi.stopProxyServer();
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        // The guard is needed because EventBus throws if the same subscriber is registered twice;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        initShare();
        ClassicsHeader header = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setHeaderHeight(60);
        // Pull-to-refresh reloads nothing; it only closes the header after 1500 ms.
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

        // The button on the casting panel ends casting and brings back local playback.
        tvTouping.setOnClickListener(view -> {
            stopTouPing();
        });

        // Reopens the device picker for the current channel, so casting can move to another
        // device.
        tv_huan.setOnClickListener(view -> {
            new XPopup.Builder(mContext)
                    .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0,
                            MainActivity2.deviceList))
                    .show();
        });
        adapter = new Adapter();
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                //通过重写GridLayoutManager的canScrollVertically方法来禁止RecyclerView滑动
                return false;
            }
        });
        rv_list.addItemDecoration(new GridSectionAverageGapItemDecoration(8, 4, 8, 4));
        rv_list.setFocusable(false);

        rv_list.setAdapter(adapter);

        // The grid is filled once from the static recommendation list; later instance() calls do
        // not refresh an existing view.
        adapter.addData(tuiJianBeans);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This local variable shadows the field, so tapping a grid card opens the schedule
                // screen without changing the channel being played.
                ChannelNewBean.ChannelListBean channelListBean =
                        (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
                ScheduleDetailActivity.action(mContext, 0,
                        channelListBean.getName(), channelListBean.getChannelId(), channelListBean.getHlsUrl(),
                        channelListBean.getDrawableSmallIndex());
            }
        });
        // The footer is inflated against rv_list without attaching, so it gets the parent's layout
        // params before the adapter adds it.
        View footView = getLayoutInflater().inflate(R.layout.layout_footer, rv_list, false);
        adapter.addFooterView(footView);

        bannerAdpater = new BannerAdpater();
        rv_banner.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        rv_banner.setAdapter(bannerAdpater);
        rv_banner.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(9), 0));
        bannerAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the channel that is already selected returns early, so the stream is not
                // torn down and reloaded.
                if (index == position) {
                    return;
                }
                int oldIndex = index;
                index = position;
                // Both the new and the old rows are rebound, which moves the red highlight from
                // one to the other.
                bannerAdpater.notifyItemChanged(index);
                bannerAdpater.notifyItemChanged(oldIndex);
                channelListBean = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
                try {
                    // Installs an empty error listener, replacing any earlier one before the new
                    // play URL is requested.
                    ProxyApi.setOnErrorListener(error -> {
                    });
                    URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                    MyApplication.videoOne =
                            URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                    proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                    // While casting, only the remote renderer is sent the new channel, through
                    // MyApplication.videoOne, and the hidden local player is left alone.
                    if (MainActivity2.isTouPing) {
                        if (ServiceController.getInstance().getSelectedRenderer() != null) {
                            launchURIRenderer();
                        }
                    } else {
                        TextView titleTv = titleView.findViewById(R.id.title);
                        titleTv.setText(channelListBean.getName());
                        player.release();
                        player.setUrl(proxyUrl);
                        player.start();
                    }

                } catch (Exception e) {
                    Log.e("myMediaPlayer", "mediaPlayer " + e.toString());
                }
                // Scrolls the strip so the newly selected channel is on screen.
                rv_banner.smoothScrollToPosition(index);
            }
        });
    }


    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The strip is filled here rather than in initView; clearing isFirst lets later
        // onSupportVisible calls restart playback.
        bannerAdpater.addData(listBeans);
        isFirst = false;
        try {
            // An empty listBeans throws here. The catch logs it, and the controller setup below
            // still runs.
            channelListBean = listBeans.get(0);
            URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
            MyApplication.videoOne =
                    URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
        } catch (Exception e) {
            Log.e("myMediaPlayer", "mediaPlayer " + e.toString());
        }

        // The controller is assembled from separate components (prepare, complete, error, title,
        // live controls, gestures) before it is attached to the player.
        StandardVideoController controller = new StandardVideoController(mContext);
//根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(false);

        PrepareView prepareView = new PrepareView(mContext);//指定使用当前的上下文
        prepareView.setClickStart();//点击开始播放
        controller.addControlComponent(prepareView);

        CompleteView completeView = new CompleteView(mContext);
        controller.addControlComponent(completeView);

        ErrorView errorView = new ErrorView(mContext);
        controller.addControlComponent(errorView);

        // The title bar's three actions open the device picker, the right-side "more" popup, and
        // the share popup.
        titleView = new TitleView(mContext);
        titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                startCling();
            }

            @Override
            public void onItemMore() {
                customDialog();
            }

            @Override
            public void onItemShare() {
                // The back action goes to the player first, as handleFragmentCloseEvent does to
                // leave full screen, before the share popup is shown.
                player.onBackPressed();
                baseSharePopupView.show();
            }
        });
        controller.addControlComponent(titleView);
        LiveControlView liveControlView = new LiveControlView(mContext);
        liveControlView.setOnItemClickListener(new LiveControlView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                startCling();
            }

            @Override
            public void onItemResume() {
                // Resume reloads the selected channel from scratch: decode, new proxy URL,
                // release, and start. A decode failure keeps the previous proxyUrl.
                try {
                    channelListBean = bannerAdpater.getData().get(index);
                    try {
                        URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                        MyApplication.videoOne =
                                URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                    } catch (Exception ex) {
                    }
                    player.release();
                    player.setUrl(proxyUrl);
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both the live controls and the player start muted.
        liveControlView.setMute();
        controller.addControlComponent(liveControlView);
        controller.setCanChangePosition(false);
        // The first title is this fixed text rather than the first channel's name; tapping a
        // banner channel replaces it.
        titleView.setTitle("CCTV-1");
        controller.addControlComponent(new GestureView(mContext));
        player.setVideoController(controller);
        player.setMute(true);
        player.setUrl(proxyUrl);
        player.start();

        // A right-side popup with no shadow, status bar or navigation bar, opened by the title
        // bar's "more" action.
        basePopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false) //去掉半透明背景
                .hasStatusBar(false)
                .hasNavigationBar(false).popupPosition(PopupPosition.Right).asCustom(new RightPop(mContext, 0));

        // The listener keeps playerNormal in step with window/full-screen changes and picks the
        // scale when playback starts.
        player.addOnStateChangeListener(mOnStateChangeListener);
    }

    private void initShare() {
        sharePop = new SharePop(mContext);
        baseSharePopupView =
                new XPopup.Builder(mContext).
                        asCustom(sharePop);

        // Both targets share the same bundled image and differ only in the second sharePic
        // argument (0 or 1); dismissWith runs the share after the popup has closed.
        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                baseSharePopupView.dismissWith(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                        R.mipmap.sharr_wwwx);
                                WeChatShareUtil.getInstance(mContext).sharePic(
                                        bitmap,
                                        0);
                            }
                        }
                );
            }

            @Override
            public void onShareToCircle() {
                baseSharePopupView.dismissWith(
                        new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                                        R.mipmap.sharr_wwwx);
                                WeChatShareUtil.getInstance(mContext).sharePic(
                                        bitmap,
                                        1);
                            }
                        }
                );
            }
        });
    }

    public void customDialog() {
        basePopupView.show();
    }

    /**
     * Hands the back action to the player, then opens the device picker with the current channel
     * and MyApplication.videoOne.
     */
    public void startCling() {
        player.onBackPressed();
        new XPopup.Builder(mContext)

                .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0,
                        MainActivity2.deviceList))
                .show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopPlayEvent(StopPlayEvent stopPlayEvent) {
        // Pauses only if something is playing; a stopped or preparing player is left as it is.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    private void launchURIRenderer() {

        // Builds a DIDL video item with MIME type video/m3u8, size 1, and MyApplication.videoOne
        // as the resource URL, which is the trimmed address rather than the local proxy URL. It
        // then launches it through a renderer command made from a new renderer state. The banner
        // handler calls it only when a renderer is selected.
        Res res = new Res(new MimeType("video", "m3u8"), 1L, MyApplication.videoOne);
        VideoItem videoItem = new VideoItem(
                "", "",
                "", null, res);
        IRendererCommand rendererCommand =
                Factory.getInstance().createRendererCommand(
                        Factory.getInstance().createRendererState());
        rendererCommand.launchItem(new ClingVideoItem(videoItem));
    }


    public void stopTouPing() {
        // The stop command is sent only when a renderer is selected. The local player is reset
        // either way and restarted directly on MyApplication.videoOne, without the proxy.
        if (ServiceController.getInstance().getSelectedRenderer() != null) {
            RendererState rs = RendererState.getInstance();
            IRendererCommand rendererCommand = Factory.getInstance().createRendererCommand(rs);
            if (rendererCommand != null) {
                rendererCommand.commandStop();
            }
        }
        player.setVisibility(View.VISIBLE);
        llTouping.setVisibility(View.GONE);
        player.release();
        player.setUrl(MyApplication.videoOne);
        player.start();
        MainActivity2.isTouPing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        // The player is paused first, and is released only while it is still preparing, so a
        // stream still starting up does not keep loading in the background.
        if (player.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            // The player is released only when its state is still preparing.
            player.release();
        }
    }


    /**
     * Reports every switch between window and full screen over EventBus as a VideoNormalEvent, and
     * chooses the display scale once playback begins.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case BaseVideoView.PLAYER_NORMAL://窗口模式
                    playerNormal = true;
                    EventBus.getDefault().post(new VideoNormalEvent(true));
                    break;
                case BaseVideoView.PLAYER_FULL_SCREEN: //全屏模式
                    playerNormal = false;
                    EventBus.getDefault().post(new VideoNormalEvent(false));
                    break;
            }
        }


        @Override
        public void onPlayStateChanged(int playState) {
            if (playState == BaseVideoView.STATE_PLAYING) {
                // A video 720 pixels wide is forced to 16:9 (e.g. 720×576 is stretched to 16:9),
                // and any other width, such as 1920×1080, uses the default scale.
                int[] size = player.getVideoSize();
                L.d("视频宽：" + size[0]);
                L.d("视频高：" + size[1]);
                if (size[0] == 720) {
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                } else {
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentCloseEvent(FragmentCloseEvent fragmentCloseEvent) {
        // Events carry a page index, and this page answers to 0; only in full screen is back
        // passed to the player.
        if (fragmentCloseEvent.index == 0) {
            if (!playerNormal) {
                player.onBackPressed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(ControlSuccessEvent event) {
        // INVISIBLE keeps the player's space in the layout while the casting panel with the device
        // name is shown; the flag set here is what onSupportVisible checks.
        if (event.indexPage == 0) {
            player.pause();
            player.setVisibility(View.INVISIBLE);
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(MainActivity2.deviceName);
            MainActivity2.isTouPing = true;
        }
    }


    /**
     * 切换窗口大小
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex changeSizeIndex) {
        // Index 0–3 maps to default, 16:9, 4:3, and fill-parent scaling; any other index leaves
        // the scale unchanged.
        if (changeSizeIndex.pageIndex == 0) {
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

    @Override
    public void onDestroyView() {
        // Releases the player and unregisters from EventBus, which the guard in initView pairs
        // with if the view is created again.
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Renders each channel in the horizontal strip. The selected row (position equal to index)
     * gets the red background, a running animation and red text, and every other row gets the
     * border background, a hidden indicator and grey text.
     */
    class BannerAdpater extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public BannerAdpater() {
            super(R.layout.item_banner);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.sd_one);
            helper.setText(R.id.tv_name1, item.getName());
            FrescoLoader.loadResPic(mContext, simpleDraweeView, item.getDrawableIndex());
            ImageView iv_right = helper.getView(R.id.iv_right);
            FrameLayout flContent = helper.getView(R.id.fl_content);
            if (helper.getAbsoluteAdapterPosition() == index) {
                flContent.setBackgroundResource(R.drawable.bg_r_7_red);
                ((AnimationDrawable) iv_right.getBackground()).start();
                iv_right.setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_name1, Color.parseColor("#F91C12"));
            } else {
                flContent.setBackgroundResource(R.drawable.bg_r_7_broder);
                iv_right.setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_name1, Color.parseColor("#8b91a0"));
            }
            // The click is registered on ll_item, so the fragment's child-click listener on the
            // strip gets it.
            helper.addOnClickListener(R.id.ll_item);
        }
    }

    /**
     * Renders one card in the recommendation grid, with image, name and category; clicks are
     * registered on rl_item and handled by the grid's child-click listener.
     */
    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.sd_one);
            FrescoLoader.loadResPic(mContext, simpleDraweeView, item.getDrawableIndex());
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, item.getCategoryName())
                    .addOnClickListener(R.id.rl_item);
        }
    }
}
