/*
 * Shows the live-channel page: an embedded video player on top, a horizontal banner of channels
 * that switches playback, and a two-column grid of recommended channels that opens a schedule
 * screen. Playing a channel means decoding its HLS address with AndroidDes3Util, routing it
 * through ProxyApi and handing the proxy URL to the VideoView; the decoded address is also cut
 * down into MyApplication.videoOne, which is what casting sends to a device. Casting is handled
 * through LelinkSourceSDK, BottomPop device pickers and EventBus events. The static
 * MainActivity.isTouPing flag decides whether a channel change goes to the cast device or to the
 * local player. The fields index, channelListBean, URL_VOD1 and proxyUrl hold the current channel
 * for every one of these paths.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import com.soldalio.dtmb.testbluy.util.RecycleViewDivider;
import com.soldalio.dtmb.testbluy.view.BottomPop;
import com.soldalio.dtmb.testbluy.view.GridSectionAverageGapItemDecoration;
import com.soldalio.dtmb.testbluy.view.RightPop;
import com.soldalio.dtmb.testbluy.view.SharePop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.bean.MediaAssetBean;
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
 * Lazily loaded fragment for page 0. It filters the ControlSuccessEvent, ChangeSizeIndex and
 * FragmentCloseEvent events it receives by that page number.
 */
public class VideoDetailFragment extends LazyLoadFragment2 {
    @BindView(R.id.tv_touping)
    TextView tvTouping;
    /**
     * Set in initView from getActivity(). ShareAction in initShare uses it as the host activity.
     */
    Activity activity;
    @BindView(R.id.tv_voice_add)
    TextView tv_voice_add;
    @BindView(R.id.tv_voice_sub)
    TextView tv_voice_sub;
    @BindView(R.id.tv_huan)
    TextView tv_huan;
    @BindView(R.id.tv_tou_device)
    TextView tvTouDevice;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    Adapter adapter;
    /**
     * Tracks whether the player is in normal or full-screen mode, as reported by
     * mOnStateChangeListener. handleFragmentCloseEvent reads it to decide whether to leave full
     * screen.
     */
    boolean playerNormal;
    @BindView(R.id.ll_touping)
    FrameLayout llTouping;
    @BindView(R.id.ll_scroll)
    LinearLayout llScroll;
    @BindView(R.id.card_item)
    CardView cardItem;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.rv_banner)
    RecyclerView rv_banner;
    @BindView(R.id.scroller_one)
    ScrollView scrollerOne;

    /**
     * These static lists are shared by every instance. Each instance() call replaces the channels
     * in both lists.
     */
    public static List<ChannelNewBean.ChannelListBean> listBeans = new ArrayList<>();
    public static List<ChannelNewBean.ChannelListBean> tuiJianBeans = new ArrayList<>();

    /**
     * True until the first initData call. That call builds the controller and popups; later calls
     * only restart playback.
     */
    boolean isFirst = true;
    /**
     * Built in initView. initData and the player's resume button read the channel at index from
     * its data.
     */
    BannerAdpater bannerAdpater;

    /**
     * Position in the banner of the channel now playing or casting. BannerAdpater.convert
     * highlights the row whose adapter position equals it. The banner click handler changes it
     * only when a different row is tapped.
     */
    int index = 0;

    /**
     * Puts the given channels in the static lists before creating the fragment. initView later
     * reads those lists to fill both adapters.
     */
    public static BaseFragmentNew2 instance(List<ChannelNewBean.ChannelListBean> channelList, List<ChannelNewBean.ChannelListBean> tuiJianBeans) {
        // Both lists are copied, so later changes to the caller's lists do not reach the adapters.
        listBeans = new ArrayList<>(channelList);
        VideoDetailFragment.tuiJianBeans = new ArrayList<>(tuiJianBeans);
        return new VideoDetailFragment();
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    protected void onInvisible() {
        // Pausing alone would leave the proxy running while the page is hidden. The later-call
        // branch of initData rebuilds the proxy URL when the page returns.
        super.onInvisible();
        if (player != null) {
            player.pause();
            ProxyApi.stopProxyServer();
        }
    }

    @Override
    protected void onNetReload(View v) {

    }

    @Override
    protected void initData() {
        // The first call prepares the player and starts the first banner channel. Each later call
        // replays the channel at index, unless a cast is active.
        if (isFirst) {
            isFirst = false;
            // If listBeans is empty or decoding fails, the exception is only logged and the
            // controller is still built. Then setUrl receives whatever proxyUrl holds.
            try {
                channelListBean = listBeans.get(0);
                URL_VOD1 = AndroidDes3Util.decode(listBeans.get(0).getHlsUrl());
                proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                // Keeps the decoded address up to and including "key=", then swaps pt=2 for pt=5.
                // For example, "a?pt=2&key=xyz" becomes "a?pt=5&key=". If "key=" is absent,
                // indexOf gives -1, so only the first three characters are kept.
                MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
            } catch (Exception e) {
                Log.e("myMediaPlayer", "mediaPlayer " + e.toString());
            }
            // Assembles the controller from prepare, complete, error, title, live-control and
            // gesture components. Orientation switching and seeking are turned off, which suits a
            // live stream.
            StandardVideoController controller = new StandardVideoController(mContext);
            controller.setEnableOrientation(false);
            PrepareView prepareView = new PrepareView(mContext);
            prepareView.setClickStart();
            controller.addControlComponent(prepareView);
            controller.addControlComponent(new CompleteView(mContext));
            controller.addControlComponent(new ErrorView(mContext));
            titleView = new TitleView(mContext);
            // The title bar buttons open the device picker, the scale popup and the share popup.
            // baseSharePopupView exists only after initView has run initShare.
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
                    // Hands a back press to the player first, for example to leave full screen,
                    // before the share popup is shown.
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

                // Resume rebuilds the stream for the channel at index, not the paused one. If
                // decoding fails, the inner catch swallows it, and the previous proxyUrl is
                // replayed.
                @Override
                public void onItemResume() {
                    try {
                        channelListBean = bannerAdpater.getData().get(index);
                        try {
                            URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                            MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                            proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        } catch (Exception e) {
                        }
                        // Releasing before setUrl discards the old stream, so start opens the new
                        // URL from scratch.
                        player.release();
                        player.setUrl(proxyUrl);
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The control view's mute state is set here, and the player itself starts muted below.
            liveControlView.setMute();
            controller.addControlComponent(liveControlView);
            controller.setCanChangePosition(false);
            titleView.setTitle("CCTV-1");
            controller.addControlComponent(new GestureView(mContext));
            // The controller must be attached before setUrl and start so that its prepare view
            // reflects the first load.
            player.setVideoController(controller);
            player.setMute(true);
            player.setUrl(proxyUrl);
            player.start();

            // Right-side popup shown by customDialog from the title bar's more button. It is
            // created only on the first initData call.
            basePopupView = new XPopup.Builder(mContext).hasShadowBg(false).hasStatusBar(false).hasNavigationBar(false)
                    .popupPosition(PopupPosition.Right).asCustom(new RightPop(mContext, 0));

            // The listener is added once, on the first call, so later restarts do not stack
            // duplicate listeners.
            player.addOnStateChangeListener(mOnStateChangeListener);
        } else {
            // While casting, the local player stays stopped and hidden. stopTouPing restarts it
            // instead.
            if (!MainActivity.isTouPing) {
                // Stops the proxy before a new URL is requested for the same channel.
                ProxyApi.stopProxyServer();
                try {
                    channelListBean = bannerAdpater.getData().get(index);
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
        }
    }


    /**
     * Reports normal or full-screen mode through VideoNormalEvent, and picks a scale mode each
     * time playback reaches the playing state.
     */
    private BaseVideoView.OnStateChangeListener mOnStateChangeListener = new BaseVideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {

            // Other player states are ignored, and playerNormal keeps its last value.
            switch (playerState) {
                case BaseVideoView.PLAYER_NORMAL:
                    playerNormal = true;
                    EventBus.getDefault().post(new VideoNormalEvent(playerNormal));
                    break;
                case BaseVideoView.PLAYER_FULL_SCREEN:
                    playerNormal = false;
                    EventBus.getDefault().post(new VideoNormalEvent(playerNormal));
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // A stream whose width is exactly 720 px is forced to 16:9. Any other width, such as
            // 1920, uses the default scale. handleChangeSizeIndex can later override either
            // choice.
            if (playState == BaseVideoView.STATE_PLAYING) {
                int[] videoSize = player.getVideoSize();
                L.d("视频宽：" + videoSize[0]);
                L.d("视频高：" + videoSize[1]);
                if (videoSize[0] == 720) {
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_16_9);
                } else {
                    player.setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT);
                }
            }
        }
    };

    SharePop sharePop;
    BasePopupView baseSharePopupView;

    /**
     * Builds the share popup whose two buttons share the same bundled image to WeChat friends or
     * to Moments. It must run before the title bar's share button is used.
     */
    private void initShare() {
        sharePop = new SharePop(mContext);
        baseSharePopupView = new XPopup.Builder(mContext)
                .asCustom(sharePop);
        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
            @Override
            public void onShareToWeiXin() {
                // The share starts in the dismiss callback, so the share screen opens only after
                // the popup has closed.
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx));
                        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(image);
                        shareAction.share();
                    }
                });

            }

            @Override
            public void onShareToCircle() {
                baseSharePopupView.dismissWith(new Runnable() {
                    @Override
                    public void run() {
                        UMImage image = new UMImage(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.sharr_wwwx));
                        ShareAction shareAction = new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(image);
                        shareAction.share();
                    }
                });

            }
        });
    }

    @BindView(R.id.player)
    VideoView player;
    /**
     * URL_VOD1 is the decoded channel address, and proxyUrl is the local proxy address built from
     * it. stopTouPing rebuilds proxyUrl from URL_VOD1.
     */
    String URL_VOD1, proxyUrl;
    private BasePopupView basePopupView, devicePopupView;
    private TitleView titleView;
    private ChannelNewBean.ChannelListBean channelListBean;

    /**
     * Requires the first initData call to have created basePopupView.
     */
    public void customDialog() {
        basePopupView.show();
    }

    @Override
    public void initView() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        activity = getActivity();
        initShare();
        // Pull to refresh only shows the header and closes it after 1500 ms. No data is reloaded.
        ClassicsHeader classicsHeader = new ClassicsHeader(mContext);
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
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

        // The volume buttons act on the cast device through LelinkSourceSDK, not on the local
        // player.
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
        tv_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a new device picker for the current channel, using the device list held in
                // MainActivity2.
                new XPopup.Builder(mContext)
                        .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0, MainActivity2.deviceList)).show();
            }
        });

        // Recommended channels come from the static tuiJianBeans filled by instance().
        adapter = new Adapter();
        rv_list.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                //重写该方法，禁止RecyclerView滚动
                return false;
            }
        });
        GridSectionAverageGapItemDecoration gridSectionItemDecoration = new GridSectionAverageGapItemDecoration(5, 10, 10, 5);
        rv_list.addItemDecoration(gridSectionItemDecoration);
        rv_list.setFocusable(false);
        rv_list.setAdapter(adapter);
        adapter.addData(tuiJianBeans);
        // Opens the schedule screen for the tapped channel, passing its HLS address still encoded.
        // Playback on this page does not change.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChannelNewBean.ChannelListBean clickedChannel = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
                ScheduleDetailActivity.action(mContext, 0, clickedChannel.getName(), clickedChannel.getChannelId(),
                        clickedChannel.getHlsUrl(), clickedChannel.getDrawableSmallIndex());
            }
        });

        // The banner channels come from the static listBeans filled by instance(). Items are
        // spaced by a 9 dp horizontal divider.
        bannerAdpater = new BannerAdpater();
        rv_banner.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false));
        rv_banner.setAdapter(bannerAdpater);
        rv_banner.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, ConvertUtils.dp2px(9),
                0));
        bannerAdpater.addData(listBeans);
        // Tapping a banner row switches channel. The target is the cast device while
        // MainActivity.isTouPing is set, and the local player otherwise.
        bannerAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row already playing does nothing, so it neither restarts the stream
                // nor resets a cast.
                if (position != index) {
                    int oldIndex = index;
                    index = position;
                    // Both the new and the old rows are redrawn, so convert moves the highlight
                    // from oldIndex to index.
                    bannerAdpater.notifyItemChanged(index);
                    bannerAdpater.notifyItemChanged(oldIndex);
                    channelListBean = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
                    try {
                        ProxyApi.setOnErrorListener(errorCode -> {
                        });
                        URL_VOD1 = AndroidDes3Util.decode(channelListBean.getHlsUrl());
                        MyApplication.videoOne = URL_VOD1.substring(0, URL_VOD1.indexOf("key=") + 4).replace("pt=2", "pt=5");
                        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
                        // While casting, only the trimmed MyApplication.videoOne address is sent,
                        // and only if a device is stored in MyApplication.info. Otherwise the
                        // selection changes while nothing new plays.
                        if (MainActivity.isTouPing) {
                            if (MyApplication.info != null) {
                                LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
                                lelinkPlayerInfo.setUrl(MyApplication.videoOne);
                                lelinkPlayerInfo.setType(102);
                                MediaAssetBean mediaAssetBean = new MediaAssetBean();
                                mediaAssetBean.setName("5G云电视");
                                lelinkPlayerInfo.setMediaAsset(mediaAssetBean);
                                lelinkPlayerInfo.setLelinkServiceInfo(MyApplication.info);
                                LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
                            }
                        } else {
                            // For local playback, the title text is updated before the old stream
                            // is released and the new one started.
                            TextView textView = titleView.findViewById(R.id.title);
                            textView.setText(channelListBean.getName());
                            player.release();
                            player.setUrl(proxyUrl);
                            player.start();
                        }
                    } catch (Exception e) {
                        Log.e("myMediaPlayer", "mediaPlayer " + e.toString());
                    }
                    // Runs even when decoding failed, so the tapped row still scrolls into view.
                    rv_banner.smoothScrollToPosition(index);
                }
            }
        });
    }

    /**
     * Leaves full screen, then opens the device picker for the current channel. The popup is kept
     * in devicePopupView so handleTouPing can dismiss it.
     */
    public void startCling() {
        player.onBackPressed();
        devicePopupView = new XPopup.Builder(mContext)
                .asCustom(new BottomPop(mContext, MyApplication.videoOne, channelListBean, 0, MainActivity2.deviceList));
        devicePopupView.show();
    }

    /**
     * Banner item: channel name and picture, with the playing row drawn in red and an animated
     * indicator.
     */
    class BannerAdpater extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {

        public BannerAdpater() {
            super(R.layout.item_banner);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView sdOne = helper.getView(R.id.sd_one);
            helper.setText(R.id.tv_name1, item.getName());
            FrescoLoader.loadResPic(mContext, sdOne, item.getDrawableIndex());
            ImageView imageView = helper.getView(R.id.iv_right);
            FrameLayout frameLayout = helper.getView(R.id.fl_content);
            // The highlighted row starts the animation drawable set as the background of iv_right.
            // The other rows hide that view and use the grey border and text.
            if (helper.getAbsoluteAdapterPosition() == index) {
                frameLayout.setBackgroundResource(R.drawable.bg_r_7_red);
                ((AnimationDrawable) imageView.getBackground()).start();
                imageView.setVisibility(View.VISIBLE);
                helper.setTextColor(R.id.tv_name1, Color.parseColor("#F91C12"));
            } else {
                frameLayout.setBackgroundResource(R.drawable.bg_r_7_broder);
                imageView.setVisibility(View.GONE);
                helper.setTextColor(R.id.tv_name1, Color.parseColor("#8b91a0"));
            }
            // Registers ll_item as the child view whose clicks reach the banner's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.ll_item);
        }
    }

    /**
     * Pauses only if the player is actually playing, so a released or idle player is left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStopPlayEvent(StopPlayEvent stopPlayEvent) {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops the cast and brings the embedded player back on the current channel through the
     * proxy, started again since the page may have stopped it while hidden. The isTouPing flag is
     * cleared last.
     */
    public void stopTouPing() {
        // The cast stops first. The player is then shown again and the casting panel hidden before
        // the new stream starts.
        LelinkSourceSDK.getInstance().stopPlay();
        player.setVisibility(View.VISIBLE);
        llTouping.setVisibility(View.GONE);
        // A new proxy URL is requested because onInvisible or initData may have stopped the proxy
        // server during the cast.
        player.release();
        proxyUrl = ProxyApi.getPlayUrl(URL_VOD1);
        player.setUrl(proxyUrl);
        player.start();
        MainActivity.isTouPing = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
        // Releases the player only while it is still preparing, so other states stay paused and
        // can resume.
        if (player.getCurrentPlayState() == VideoView.STATE_PREPARING) {
            player.release();
        }
    }

    /**
     * When page 0 is closed while the player is in full screen, a back press returns it to normal
     * mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentCloseEvent(FragmentCloseEvent fragmentCloseEvent) {
        if (fragmentCloseEvent.index == 0 && !playerNormal) {
            player.onBackPressed();
        }
    }

    /**
     * The player is paused and hidden behind the casting panel with the device name. Then
     * isTouPing is set, so banner taps go to the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleTouPing(ControlSuccessEvent controlSuccessEvent) {
        // Only events for page 0 are handled here. devicePopupView is set only by startCling (not by
        // the swap button, nor again for a second success); it is cleared after dismissing.
        if (controlSuccessEvent.indexPage == 0) {
            if (devicePopupView != null) devicePopupView.dismiss();
            devicePopupView = null;
            player.pause();
            player.setVisibility(View.INVISIBLE);
            llTouping.setVisibility(View.VISIBLE);
            MainActivity.deviceName = controlSuccessEvent.deviceName;
            tvDeviceName.setText(controlSuccessEvent.deviceName);
            MainActivity.isTouPing = true;
        }
    }

    /**
     * Maps the scale choice for page 0 as 0 default, 1 to 16:9, 2 to 4:3 and 3 to fill the parent.
     * Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeSizeIndex(ChangeSizeIndex changeSizeIndex) {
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

    /**
     * Releases the player along with the view. The EventBus registration from initView is also
     * removed here, which lets the next initView register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Grid item for a recommended channel: picture, name and category name.
     */
    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            SimpleDraweeView sdOne = helper.getView(R.id.sd_one);
            FrescoLoader.loadResPic(mContext, sdOne, item.getDrawableIndex());
            // Registers rl_item so taps reach the grid's OnItemChildClickListener in initView.
            helper.setText(R.id.tv_title, item.getName())
                    .setText(R.id.tv_desc, item.getCategoryName())
                    .addOnClickListener(R.id.rl_item);
        }
    }
}
