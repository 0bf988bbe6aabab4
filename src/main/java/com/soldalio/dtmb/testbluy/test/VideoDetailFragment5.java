/*
 * Plays a channel stream above a two-column grid of channels and switches between local playback
 * and casting to a remote renderer. The channel list passed to instance drives the playback. The
 * first entry's encoded HLS URL is decoded, turned into a proxy play URL, and also cut down to a
 * direct URL stored in MyApplication.videoOne; one of the two is then played. onLazyInitView
 * builds the player controller and starts the first playback, onSupportVisible restarts playback
 * on later visits, and onSupportInvisible and onPause pause it. EventBus events, registered in
 * initView, drive casting, leaving full screen and aspect-ratio changes, and the player's state
 * listener posts window-mode changes back out.
 */
package com.soldalio.dtmb.testbluy.test;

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
import com.soldalio.dtmb.testbluy.event.ChangeSizeIndex;
import com.soldalio.dtmb.testbluy.event.ControlSuccessEvent;
import com.soldalio.dtmb.testbluy.event.FragmentCloseEvent;
import com.soldalio.dtmb.testbluy.event.StopPlayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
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
 * Acts as its own grid child-click listener; clicks on each item's rl_item view arrive in
 * onItemChildClick.
 */
public class VideoDetailFragment5 extends BaseFragment3 implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.player)
    VideoView player;

    @BindView(R.id.card_item)
    CardView cardItem;

    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;

    @BindView(R.id.rv_list)
    RecyclerView rv_list;

    @BindView(R.id.tv_tou_device)
    TextView tvTouDevice;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_touping)
    TextView tvTouping;

    @BindView(R.id.ll_touping)
    FrameLayout llTouping;

    @BindView(R.id.ll_scroll)
    LinearLayout llScroll;

    @BindView(R.id.tv_huan)
    TextView tv_huan;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Right-side menu popup, built once in initView and shown by customDialog.
     */
    private BasePopupView basePopupView;

    /**
     * The channel in use; it is passed to every BottomPop this fragment opens.
     */
    private ChannelNewBean.ChannelListBean channelListBean;

    public List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    /**
     * Decoded stream URL of the first channel; proxyUrl holds the play URL that ProxyApi returns
     * for it.
     */
    public String URL_VOD1;
    public String proxyUrl;
    /**
     * Page number this fragment serves. The value 4 makes restarts play the direct URL instead of
     * the proxy URL, and the number is also forwarded to ScheduleDetailActivity.
     */
    public int indexPage;

    BasePopupView baseSharePopupView;
    SharePop sharePop;

    /**
     * Adds the given channels to listBeans. The list needs at least one entry, because
     * onLazyInitView reads the first one outside any try block when it sets the title.
     */
    public static BaseFragment3 instance(List<ChannelNewBean.ChannelListBean> data, int indexPage) {
        VideoDetailFragment5 videoDetailFragment = new VideoDetailFragment5();
        videoDetailFragment.listBeans.addAll(data);
        videoDetailFragment.indexPage = indexPage;
        return videoDetailFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video2;
    }

    @Override
    public void initData() {
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LogUtils.e("onSupportVisible");
        // isFirst stays true until onLazyInitView has run, so becoming visible before then does
        // nothing, and the first playback is left to that setup.
        if (isFirst) {
        } else {
            if (MainActivity2.isTouPing) {
                llTouping.setVisibility(View.VISIBLE);
                tvDeviceName.setText(MainActivity2.deviceName);
            } else {
                // Casting ended while this fragment was hidden: the cast panel is still showing,
                // so it is hidden and the player is shown again before playback restarts.
                if (llTouping.getVisibility() == View.VISIBLE) {
                    llTouping.setVisibility(View.GONE);
                    player.setVisibility(View.VISIBLE);
                    try {
                        // The proxy server is stopped before a new play URL is requested for the
                        // decoded stream.
                        ProxyApi.stopProxyServer();

                        URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());

                        channelListBean = listBeans.get(0);
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        player.release();
                        player.setUrl(proxyUrl);
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        ProxyApi.stopProxyServer();

                        URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                        channelListBean = listBeans.get(0);
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        player.release();
                        // Page 4 plays the direct URL; every other page plays through the proxy.
                        if (indexPage == 4) {
                            player.setUrl(MyApplication.videoOne);
                        } else {
                            player.setUrl(proxyUrl);
                        }
                        player.start();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Pauses playback and stops the proxy server whenever the fragment leaves view; the null check
     * skips this when the player field is not set.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        LogUtils.e("隐藏啦");
        if (player != null) {
            player.pause();
            ProxyApi.stopProxyServer();
        }
    }

    /**
     * Pauses only if something is playing. The handler is delivered on the main thread because it
     * touches the player view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopPlayEvent(StopPlayEvent stopPlayEvent) {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    boolean isFirst = true;

    /**
     * One-time player setup: it resolves the URLs for the first channel, builds the controller
     * with its components and listeners, starts the proxy URL and then attaches the state
     * listener.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        LogUtils.e("onLazyInitView");
        isFirst = false;
        ProxyApi.stopProxyServer();
        try {
            URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
            channelListBean = listBeans.get(0);

            // The listener body is empty, so errors reported by ProxyApi cause no action here.
            ProxyApi.setOnErrorListener(errorCode -> {
            });
            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
            MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
        } catch (Exception e) {
            e.printStackTrace();
        }
        StandardVideoController controller = new StandardVideoController(mContext);
        // Automatic orientation changes are off; seeking is also disabled further down through
        // setCanChangePosition(false).
        controller.setEnableOrientation(false);
        PrepareView prepareView = new PrepareView(mContext);
        prepareView.setClickStart();
        controller.addControlComponent(prepareView);
        CompleteView completeView = new CompleteView(mContext);
        controller.addControlComponent(completeView);
        controller.addControlComponent(new ErrorView(mContext));
        TitleView titleView = new TitleView(mContext);
        titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Each title action first hands a back press to the player before opening its
                // popup. This popup receives 1 as its fourth argument, while the tv_huan button
                // passes 0.
                player.onBackPressed();
                new XPopup.Builder(mContext)
                        .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList)).show();
            }

            @Override
            public void onItemMore() {
                customDialog();
            }

            @Override
            public void onItemShare() {
                player.onBackPressed();
                // The share popup is created in initShare, which initView calls.
                baseSharePopupView.show();
            }
        });
        controller.addControlComponent(titleView);
        LiveControlView liveControlView = new LiveControlView(mContext);
        liveControlView.setOnItemClickListener(new LiveControlView.OnItemClickListener() {
            @Override
            public void onItemClick() {
                new XPopup.Builder(mContext)
                        .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList)).show();
            }

            @Override
            public void onItemResume() {
                try {
                    // Reloads the first grid item, not listBeans. Decode errors are swallowed
                    // here, so playback restarts with whatever URLs were set last.
                    channelListBean = adapter.getData().get(0);
                    try {
                        URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                        MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                    } catch (Exception e) {
                    }
                    player.release();
                    if (indexPage == 4) {
                        player.setUrl(MyApplication.videoOne);
                    } else {
                        player.setUrl(proxyUrl);
                    }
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
        player.setVideoController(controller);
        // The first start always uses proxyUrl, whatever indexPage is; the later restarts are the
        // ones that check for page 4.
        player.setUrl(proxyUrl);
        player.start();
        // The listener is attached after start, so it only sees state changes from this point on.
        player.addOnStateChangeListener(mOnStateChangeListener);
    }

    public void customDialog() {
        basePopupView.show();
    }

    @Override
    protected void initView() {
        initShare();
        // The isRegistered check keeps a repeated initView from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh loads nothing; the header simply closes after 1500 ms.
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
            public void onClick(View v) {
                stopTouPing();
            }
        });

        adapter = new Adapter();
        // Two columns, with vertical scrolling turned off in the layout manager so the grid never
        // scrolls by itself.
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
        adapter.addData(listBeans);
        // Taps on each item's rl_item view, registered in convert, are routed to onItemChildClick.
        adapter.setOnItemChildClickListener(this);
        View footerView = getLayoutInflater().inflate(R.layout.layout_footer, rv_list, false);
        adapter.addFooterView(footerView);

        basePopupView = new XPopup.Builder(mContext).hasShadowBg(false).popupPosition(PopupPosition.Right).hasStatusBarShadow(false)
                .asCustom(new RightPop(mContext, 1));

        tv_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BottomPop for the current channel, passing 0 where the player controls
                // pass 1.
                new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0,
                        MainActivity2.deviceList)).show();
            }
        });
    }

    /**
     * Stops casting. It sends a stop command to the selected renderer if there is one, hides the
     * cast panel, restarts local playback of the first grid item from the direct URL, and clears
     * the global casting flag that onSupportVisible reads.
     */
    public void stopTouPing() {
        if (ServiceController.getInstance().getSelectedRenderer() != null) {
            RendererState rendererState = RendererState.getInstance();
            //关闭投屏
            IRendererCommand ctrl = Factory.getInstance().createRendererCommand(rendererState);
            // If no command object is returned, no stop command is sent, but the switch back to
            // local playback still happens.
            if (ctrl != null) {
                ctrl.commandStop();
            }
        }
        llTouping.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.release();
        channelListBean = adapter.getData().get(0);
        try {
            String url = AndroidDes3Util.decode(channelListBean.getHlsUrl());
            MyApplication.videoOne = url.substring(0, url.indexOf("key=") + 4).replace("pt=2", "pt=5");
        } catch (Exception e) {
        }
        player.setUrl(MyApplication.videoOne);
        player.start();
        MainActivity2.isTouPing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(ControlSuccessEvent controlSuccessEvent) {
        // Only events for page 1 switch this fragment to casting. INVISIBLE hides the player but
        // keeps its space in the layout while the cast panel shows the device name.
        if (controlSuccessEvent.indexPage == 1) {
            player.pause();
            player.setVisibility(View.INVISIBLE);
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(MainActivity2.deviceName);
            MainActivity2.isTouPing = true;
        }
    }

    private void initShare() {
        sharePop = new SharePop(mContext);
        baseSharePopupView = new XPopup.Builder(mContext)
                .asCustom(sharePop);
        // Both share actions dismiss the popup first and share the same image in the runnable that
        // runs after dismissal; they differ only in the second argument, 0 or 1.
        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        WeChatShareUtil.getInstance(mContext).sharePic(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx), 0);
                    }
                });
            }

            @Override
            public void onShareToCircle() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        WeChatShareUtil.getInstance(mContext).sharePic(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx), 1);
                    }
                });
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the schedule screen for the tapped channel, passing the HLS URL still encoded,
        // along with this fragment's indexPage.
        ChannelNewBean.ChannelListBean channelListBean = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
        ScheduleDetailActivity.action(mContext, indexPage, channelListBean.getName(), channelListBean.getChannelId(),
                channelListBean.getHlsUrl(), channelListBean.getDrawableSmallIndex());
    }

    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView sd_one = helper.getView(R.id.sd_one);
            // Loads the channel image and rounds only its top-left and top-right corners by 8 dp,
            // then fills in the title and category.
            FrescoLoader.loadResPic(mContext, sd_one, item.getDrawableIndex());
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(ConvertUtils.dp2px(8), ConvertUtils.dp2px(8), 0, 0);
            sd_one.getHierarchy().setRoundingParams(roundingParams);
            helper.setText(R.id.tv_title, item.getName()).setText(R.id.tv_desc, item.getCategoryName());
            helper.addOnClickListener(R.id.rl_item);
        }
    }

    VideoDetailFragment5.Adapter adapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentCloseEvent(FragmentCloseEvent fragmentCloseEvent) {
        // Only index 0 events act, and only while the player is not in normal mode; the back press
        // then goes to the player.
        if (fragmentCloseEvent.index == 0) {
            if (!playerNormal)
                player.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        // A player that is still preparing is released outright instead of only being paused.
        if (player.getCurrentPlayState() == BaseVideoView.STATE_PREPARING) {
            player.release();
        }
    }

    /***
     * 屏幕切换 16：9  4：3
     * @param changeSizeIndex
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex changeSizeIndex) {
        // Only page 1 events apply. Indexes 0 to 3 map to default, 16:9, 4:3 and match-parent
        // scaling; any other index is ignored.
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
                default:
                    break;
            }

        }
    }

    /**
     * Stays false until the state listener first reports normal mode. While it is false, a
     * FragmentCloseEvent with index 0 hands a back press to the player.
     */
    boolean playerNormal;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player, then unregisters from EventBus to match the registration made in
        // initView.
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the player's window mode into playerNormal and posts it as a VideoNormalEvent; states
     * other than normal and full screen are ignored.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case VideoView.PLAYER_NORMAL:
                    playerNormal = true;
                    EventBus.getDefault().post(new VideoNormalEvent(true));
                    break;
                case VideoView.PLAYER_FULL_SCREEN:
                    playerNormal = false;
                    EventBus.getDefault().post(new VideoNormalEvent(false));
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_PLAYING:
                    //获取视频的宽度和高度, 0：视频宽度 1:视频高度
                    int[] videoSize = player.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    // A stream 720 pixels wide is shown at 16:9, and any other width uses the
                    // default scale. For example, a 720×576 frame is displayed at 16:9 rather than
                    // its own 5:4.
                    if (videoSize[0] == 720) {
                        player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                    } else {
                        player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                    }
                    break;
            }
        }
    };
}
