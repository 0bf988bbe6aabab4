/*
 * Plays the first channel of a list of channels through a local play proxy, shows the whole list
 * as a two-column grid of cards, and switches the page between local playback and casting to a
 * Lelink device. The first initData call builds the video controller and starts playback. Later
 * calls either show the casting panel or restart playback. EventBus events handle pausing, casting
 * success, leaving full screen and aspect-ratio changes; the fragment registers in initView and
 * unregisters in onDestroy. Static fields in MainActivity (isTouPing, deviceName) and
 * MyApplication.videoOne carry casting state and the cast URL between this page and others.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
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
import com.soldalio.dtmb.testbluy.event.ChangeSizeIndex;
import com.soldalio.dtmb.testbluy.event.ControlSuccessEvent;
import com.soldalio.dtmb.testbluy.event.FragmentCloseEvent;
import com.soldalio.dtmb.testbluy.event.StopPlayEvent;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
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
 * Lazily loaded fragment. The static instance factory fills listBeans and indexPage before the
 * view exists, and initView must run before initData, because initData uses the views and popups
 * that initView creates.
 */
public class VideoDetailFragment2 extends LazyLoadFragment2 implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.player)
    VideoView player;
    /**
     * Decoded HLS address of the channel now playing. It is set by initData and onItemResume, and
     * stopTouPing reads it to rebuild the proxy URL.
     */
    public String URL_VOD1;
    @BindView(R.id.card_item)
    CardView cardItem;
    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    /**
     * Filled only by instance. initData reads element 0 outside any catch when it sets the title,
     * so the list needs at least one entry.
     */
    public List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    /**
     * Passed unchanged to ScheduleDetailActivity.action when a grid card is clicked.
     */
    public int indexPage;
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
    @BindView(R.id.tv_voice_add)
    TextView tv_voice_add;
    @BindView(R.id.tv_voice_sub)
    TextView tv_voice_sub;
    @BindView(R.id.tv_huan)
    TextView tv_huan;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * 监听播放器窗口状态与播放状态
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        // Copies the window mode into playerNormal and posts VideoNormalEvent with the same flag,
        // so subscribers elsewhere know whether the player is full screen.
        @Override
        public void onPlayerStateChanged(int playerState) {
            switch (playerState) {
                case BaseVideoView.PLAYER_NORMAL:
                    playerNormal = true;
                    EventBus.getDefault().post(new VideoNormalEvent(true));
                    break;
                case BaseVideoView.PLAYER_FULL_SCREEN:
                    playerNormal = false;
                    EventBus.getDefault().post(new VideoNormalEvent(false));
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // The stream size is only read once the player reports that it is playing.
            if (playState == BaseVideoView.STATE_PLAYING) {
                int[] videoSize = player.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);

                // For example, a 720-pixel-wide stream is forced to 16:9, and a 1280-wide one gets
                // the default scale.
                if (videoSize[0] == 720) {//宽屏定死16:9
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                } else {
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }
            }
        }
    };
    /**
     * True in the normal window and false in full screen. It stays false until the first
     * window-state callback arrives. handleFragmentCloseEvent reads it.
     */
    boolean playerNormal;
    BasePopupView devicePopupView;

    /**
     * addAll copies the caller's elements into this fragment's own list, so later adds or removes
     * on the caller's list do not reach it.
     */
    public static BaseFragmentNew2 instance(List<ChannelNewBean.ChannelListBean> listBeans, int index) {
        VideoDetailFragment2 videoDetailFragment2 = new VideoDetailFragment2();
        videoDetailFragment2.listBeans.addAll(listBeans);
        videoDetailFragment2.indexPage = index;
        return videoDetailFragment2;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopPlayEvent(final StopPlayEvent event) {
        // Pauses only when the player is actually playing. Other states are left as they are.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Right-side RightPop built in initView. customDialog shows it, so customDialog works only
     * after initView.
     */
    private BasePopupView basePopupView;

    public void customDialog() {
        basePopupView.show();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_video2;
    }

    @Override
    protected void initView() {
        // Kept for ShareAction, which needs an Activity rather than a Context.
        activity = getActivity();
        initShare();
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The refresh loads nothing. It only closes the header after 1500 ms.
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
        tv_voice_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LelinkSourceSDK.getInstance().addVolume();

            }
        });
        tv_voice_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LelinkSourceSDK.getInstance().subVolume();
            }
        });
        adapter = new Adapter();
        // Two columns, with vertical scrolling turned off so the grid never scrolls within itself.
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv_list.addItemDecoration(new GridSectionAverageGapItemDecoration(5, 10, 10, 5));
        rv_list.setFocusable(false);
        rv_list.setFocusable(false);
        rv_list.setAdapter(adapter);
        // The adapter holds the same channel objects as listBeans. onItemResume later reads
        // element 0 from the adapter.
        adapter.addData(listBeans);
        adapter.setOnItemChildClickListener(this);
        basePopupView = new XPopup.Builder(mContext)
                .hasShadowBg(false) // 去掉半透明背景
                .popupPosition(PopupPosition.Right)
                .hasStatusBarShadow(false)
                .asCustom(new RightPop(mContext, 1));
        // Opens the device popup with 0 as its fourth argument, where the player's cast buttons
        // pass 1.
        tv_huan.setOnClickListener(v -> {
            new XPopup.Builder(mContext)
                    .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0, MainActivity2.deviceList))
                    .show();
        });
    }

    /**
     * Ends casting and resumes local playback: the player is released and restarted on the
     * channel that initData set, through the proxy started again, since onInvisible may have
     * stopped it.
     */
    public void stopTouPing() {
        // The remote device is stopped first, then the views are swapped. The player is released
        // before the new URL is set, so playback starts from a fresh state.
        LelinkSourceSDK.getInstance().stopPlay();
        llTouping.setVisibility(View.GONE);
        player.setVisibility(View.VISIBLE);
        player.release();
        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
        player.setUrl(proxyUrl);
        player.start();
        MainActivity.isTouPing = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(final ControlSuccessEvent event) {
        // devicePopupView holds a BottomPop opened from the title bar or control view of this page;
        // another page's cast or a second success finds it null. It is cleared afterwards so the
        // next open builds a new popup.
        if (event.indexPage == 1) {
            if (devicePopupView != null) devicePopupView.dismiss();
            devicePopupView = null;
            MainActivity.deviceName = event.deviceName;
            // INVISIBLE keeps the player's layout space while the casting panel covers it.
            // isTouPing, set below, makes later initData calls show this panel instead of
            // restarting playback.
            player.pause();
            player.setVisibility(View.INVISIBLE);
            llTouping.setVisibility(View.VISIBLE);
            tvDeviceName.setText(event.deviceName);
            MainActivity.isTouPing = true;
        }
    }

    /**
     * Builds the share popup once. Each share action runs in the dismiss callback, so the share
     * screen opens only after the popup has closed. Both targets send the same image and differ
     * only in platform.
     */
    private void initShare() {
        sharePop = new SharePop(mContext);
        baseSharePopupView = new XPopup.Builder(mContext)
                .asCustom(sharePop);
        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UMImage umImage = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx));
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umImage).share();
                    }
                });
            }

            @Override
            public void onShareToCircle() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UMImage umImage = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx));
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umImage).share();
                    }
                });
            }
        });
    }

    Activity activity;
    BasePopupView baseSharePopupView;

    @Override
    protected void onInvisible() {
        if (player != null) {
            player.pause();
            ProxyApi.stopProxyServer();
        }
    }

    @Override
    protected void onNetReload(View v) {

    }

    /**
     * Selects initData's branch: the first call builds the controller, and later calls only reload
     * or show casting.
     */
    boolean isFirst = true;
    public String proxyUrl;
    private ChannelNewBean.ChannelListBean channelListBean;

    SharePop sharePop;

    @Override
    public void initData() {
        if (isFirst) {
            isFirst = false;
            // Stops any proxy server left running before requesting a new play URL.
            ProxyApi.stopProxyServer();
            try {
                URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                channelListBean = listBeans.get(0);
                Log.e("TAG", URL_VOD1);
                ProxyApi.setOnErrorListener(error -> {
                });
                proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                // Keeps the URL up to and including "key=" and replaces "pt=2" with "pt=5".
                // BottomPop receives the result. If "key=" is absent, indexOf gives -1 and the end
                // index becomes 3, so only the first three characters remain.
                MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
            } catch (Exception e) {
                e.printStackTrace();
            }
            StandardVideoController controller = new StandardVideoController(mContext);
            // Components are added in order: prepare, complete, error, title, live control,
            // gesture.
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(mContext);//准备播放界面
            prepareView.setClickStart();
            controller.addControlComponent(prepareView);
            CompleteView completeView = new CompleteView(mContext);//自动完成播放界面
            controller.addControlComponent(completeView);
            ErrorView errorView = new ErrorView(mContext);//错误界面
            controller.addControlComponent(errorView);
            TitleView titleView = new TitleView(mContext);//标题栏
            titleView.setOnItemClickListener(new TitleView.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    // Leaves full screen before the cast popup opens. The share button does the
                    // same before showing its popup. The popup is stored so handleTouPing can
                    // dismiss it.
                    player.onBackPressed();
                    devicePopupView = new XPopup.Builder(mContext)
                            .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList));
                    devicePopupView.show();
                }

                @Override
                public void onItemMore() {
                    // Opens the right-side popup built in initView.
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
                    devicePopupView = new XPopup.Builder(mContext).asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 1, MainActivity2.deviceList));
                    devicePopupView.show();
                }

                @Override
                public void onItemResume() {

                    try {
                        // Replays adapter element 0. The inner catch swallows decode failures, so
                        // the player then restarts on the previous proxyUrl.
                        channelListBean = adapter.getData().get(0);
                        try {
                            URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                            MyApplication.videoOne = URL_VOD1.substring(0, (URL_VOD1.indexOf("key=") + 4)).replace("pt=2", "pt=5");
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

            // Seeking is turned off for this live controller.
            controller.setCanChangePosition(false);
            titleView.setTitle(listBeans.get(0).getName());
            GestureView gestureView = new GestureView(mContext);
            controller.addControlComponent(gestureView);
            player.setVideoController(controller);
            player.setUrl(proxyUrl);
            player.start();
            // The listener is attached after start and only once, because this branch runs a
            // single time.
            player.addOnStateChangeListener(mOnStateChangeListener);
        } else {
            // While casting, only the panel and the stored device name are shown. The local player
            // is not restarted.
            if (MainActivity.isTouPing) {
                llTouping.setVisibility(View.VISIBLE);
                tvDeviceName.setText(MainActivity.deviceName);
            } else {
                try {
                    // Same steps as the first branch: stop the proxy, decode, get a new URL, then
                    // release the player and start it again.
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

    Adapter adapter;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Reached through the rl_item click registered in convert. The HLS URL is passed as
        // stored, without decoding.
        ChannelNewBean.ChannelListBean clickedChannel = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
        ScheduleDetailActivity.action(mContext, indexPage, clickedChannel.getName(), clickedChannel.getChannelId(), clickedChannel.getHlsUrl(), clickedChannel.getDrawableSmallIndex());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentCloseEvent(final FragmentCloseEvent event) {
        //模拟back键
        if (event.index == 0 && !playerNormal) {
            player.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every pause stops playback, whatever the state.
        player.pause();

        // Only a player still preparing is fully released. Other states are only paused, so
        // playback can resume later.
        if (player.getCurrentPlayState() == VideoView.STATE_PREPARING) {

            player.release();
        }
    }

    /**
     * 调节画面宽高比
     *
     * @param changeSizeIndex
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex changeSizeIndex) {
        // Only events for page 1 apply. Indexes 0 to 3 map to default, 16:9, 4:3 and fill-parent,
        // and any other index is ignored.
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
     * Fills item_home cards with the channel picture, name and category.
     */
    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.sd_one);
            FrescoLoader.loadResPic(mContext, simpleDraweeView, item.getDrawableIndex());
            // Rounds only the two top corners by 8 dp; the two bottom corners stay square.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(ConvertUtils.dp2px(8), ConvertUtils.dp2px(8), 0, 0);
            simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, item.getCategoryName());
            // Without this registration onItemChildClick would never fire for a card.
            helper.addOnClickListener(R.id.rl_item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and unregisters from EventBus, matching the registration in
        // initView.
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

}
