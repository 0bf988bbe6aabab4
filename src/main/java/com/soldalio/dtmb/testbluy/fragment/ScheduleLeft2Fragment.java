/*
 * Fetches one channel's programme schedule, shows it in a header above a two-column grid of
 * recommended channels, and turns taps into database records and EventBus posts. initData
 * registers for events, sizes the grid images and calls getData. getData decodes the Base64 JSON
 * reply, marks each programme's status against the server time, and inflates a new header with the
 * logo, name, current programme, star toggle, share and full-schedule buttons. Each programme's
 * isNowing code is changed by the click handler and drawn by ScheduleAdapter, and huiFangIndex
 * tracks the single programme being replayed. A ChangeChannelDetailEvent swaps the channel fields
 * and reloads everything.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseFragment;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.ChannelRequestBean;
import com.soldalio.dtmb.testbluy.bean.ScheduleBean;
import com.soldalio.dtmb.testbluy.db.ShouCang;
import com.soldalio.dtmb.testbluy.db.ShouCang_DB;
import com.soldalio.dtmb.testbluy.db.WatchHistory;
import com.soldalio.dtmb.testbluy.db.WatchHistory_DB;
import com.soldalio.dtmb.testbluy.db.YuYueDB;
import com.soldalio.dtmb.testbluy.db.YuYue_DB;
import com.soldalio.dtmb.testbluy.event.ChangeChannelDetailEvent;
import com.soldalio.dtmb.testbluy.event.ChannelListBeanEvent;
import com.soldalio.dtmb.testbluy.event.LiveNow;
import com.soldalio.dtmb.testbluy.event.ShowIndexEvent;
import com.soldalio.dtmb.testbluy.event.StickStamp;
import com.soldalio.dtmb.testbluy.util.FrescoLoader;
import com.soldalio.dtmb.testbluy.util.SendBroad;
import com.soldalio.dtmb.testbluy.util.WeChatShareUtil;
import com.soldalio.dtmb.testbluy.view.SharePop;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScheduleLeft2Fragment extends BaseFragment {


    /**
     * Not bound by ButterKnife: it is taken from the freshly inflated header in onSuccess, so it
     * stays null until the first schedule arrives.
     */
    RecyclerView rv_list;
    @BindView(R.id.rl_list2)
    RecyclerView rl_list2;
    /**
     * Rebuilt for the on-air programme on each load and stored only when the star is switched on;
     * if no programme spans the server time, it keeps the previous load's value, or null.
     */
    ShouCang shouCang;
    public String id;
    public String channelName;
    public int smallRes;
    public String url_vod;

    /**
     * Position of the on-air programme, used to scroll the schedule; it is not reset, so a load
     * with nothing on air keeps the old position.
     */
    public int index =0;
    ScheduleAdapter scheduleAdapter;
    Adapter adapter;

    /**
     * The channel fields are set directly on the new instance; getData reads them for the request,
     * the header and every stored record.
     */
    public static ScheduleLeft2Fragment getInstance(String id,String channelName,int smallRes,String url_vod){
        ScheduleLeft2Fragment scheduleLeft2Fragment = new ScheduleLeft2Fragment();
        scheduleLeft2Fragment.id=id;
        scheduleLeft2Fragment.channelName=channelName;
        scheduleLeft2Fragment.smallRes=smallRes;
        scheduleLeft2Fragment.url_vod=url_vod;
        return scheduleLeft2Fragment;
    }

    Activity activity;

    @Override
    protected void showMoreTime() {

    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.schedule_left2;
    }

    @Override
    public void initData() {
        activity = getActivity();
        // EventBus rejects registering the same subscriber twice, so the check lets initData run
        // again without failing.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Half the screen width less 24dp, for the two grid columns, e.g. 1080px at density 3:
        // (1080 − 72) / 2 = 504px. It must be set before Adapter.convert runs.
        imageWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(24)) / 2;
        initView();
    }

    @Override
    public void initView() {
        getData();

    }


    /**
     * Runs on the main thread because it resets view-related state and restarts the load that
     * rebuilds the lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeChannelDetailEvent(ChangeChannelDetailEvent event){
        this.id = event.getChannelId();
        this.channelName = event.getName();
        this.smallRes = event.getDrawableSmallIndex();
        this.url_vod = event.getHlsUrl();
        // the new channel's schedule: nothing of it replays yet, and its watch is recorded
        huiFangIndex = -1;
        isFirsted = false;
        getData();
    }

    private void getData() {
        // The request carries the user, Oid and the current channel id, so it must be rebuilt
        // after id changes.
        String params = ChannelRequestBean.getChannelSchedule(MyApplication.userName, MyApplication.Oid, "huawei",id,"00000019203218804");
        EasyHttp.get("https://epg.provider.example/api/ChannelSchedule" + "?checkkey=YOUR_CHECK_KEY&data=" + params)
                .execute(new SimpleCallBack<String>() {

                    @Override

                    public void onSuccess(String s) {
                        // the screen was left before the schedule came: its views are gone
                        if (getView() == null) return;
                        // The reply body is Base64 text wrapping JSON, decoded to a string before
                        // Gson maps it onto ScheduleBean.
                        ScheduleBean scheduleBean = GsonUtils.fromJson(new String(EncodeUtils.base64Decode(s)),ScheduleBean.class);

                        List<ScheduleBean.ScheduleListBean> list = new ArrayList<>();
                        list.addAll(scheduleBean.getScheduleList());

                        // Inflated with rl_list2's parent only to get layout params (attach is
                        // false); it is attached later as the grid adapter's header.
                        View view = LayoutInflater.from(activity).inflate(R.layout.view_left_header, (ViewGroup) rl_list2.getParent(), false);

                        tvSubTitle = view.findViewById(R.id.tv_sub_title);
                        // Programmes are classed against the server's clock, not the device's.
                        int curTimeStamp = scheduleBean.getServerTime();
                        for (int i=0;i<list.size();i++){

                            // Both bounds are strict. With server time 1000, a programme 900–1100
                            // becomes 1 (on air), 1200–1300 becomes 2 (upcoming), and 1000–1100
                            // matches neither branch and keeps the status parsed from the reply.
                            if (curTimeStamp>list.get(i).getStartTimestamp()&&curTimeStamp<list.get(i).getEndTimestamp()){
                                list.get(i).setIsNowing(1);
                                tvSubTitle.setText("正在播出:" + list.get(i).getName());
                                index = i;
                                // Only the first on-air match after a channel change is written to
                                // WatchHistory_DB; reloads of the same channel write nothing new.
                                if (!isFirsted){
                                    WatchHistory watchHistory = new WatchHistory();
                                    watchHistory.setProgramName(list.get(i).getName());
                                    watchHistory.setDrawableIndex(smallRes);
                                    watchHistory.setName(channelName);
                                    watchHistory.setIndexid(id);
                                    watchHistory.setUrl_vod(url_vod);
                                    watchHistory.setDate(String.valueOf(TimeUtils.getNowMills()));
                                    watchHistory.setIsChecked(false);
                                    WatchHistory_DB.getInstance().insert(watchHistory);
                                    isFirsted = true;
                                }

                                // Prepared but not saved here; the star click inserts it.
                                shouCang = new ShouCang();
                                shouCang.setProgramName(list.get(i).getName());
                                shouCang.setDrawableIndex(smallRes);
                                shouCang.setName(channelName);
                                shouCang.setIndexid(id);
                                shouCang.setUrl_vod(url_vod);
                                shouCang.setDate(String.valueOf(TimeUtils.getNowMills()));
                                shouCang.setIsChecked(false);


                            }else if (curTimeStamp<list.get(i).getStartTimestamp()){
                                list.get(i).setIsNowing(2);
                            }
                        }


                        tvStar = view.findViewById(R.id.tv_star);
                        ivStar = view.findViewById(R.id.iv_star);
                        llStar = view.findViewById(R.id.ll_star);
                        // Each tap flips isStar and the icon, text and colour. Turning it on
                        // inserts the prepared record; turning it off looks up the stored record
                        // by channel id and deletes it.
                        llStar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                    isStar = !isStar;
                                    if (isStar){
                                        ivStar.setImageResource(R.drawable.yishoucang);
                                        tvStar.setText("已收藏");
                                        tvStar.setTextColor(Color.parseColor("#f91c13"));
                                        if (shouCang!=null){
                                            ShouCang_DB.getInstance().insert(shouCang);

                                        }
                                    }else {
                                        ivStar.setImageResource(R.drawable.ic_star);
                                        tvStar.setText("收藏");
                                        tvStar.setTextColor(Color.parseColor("#2c2c2c"));
                                        if (shouCang!=null){
                                            // The lookup is by channel id only, so whatever record
                                            // is stored for this channel is removed, whichever
                                            // programme it names.
                                            ShouCang saved = ShouCang_DB.getInstance().selectOne(shouCang.getIndexid());
                                            ShouCang_DB.getInstance().deleteOne(saved);
                                        }

                                    }
                            }
                        });
                        rv_list = view.findViewById(R.id.rv_list);
                        ll_share = view.findViewById(R.id.ll_share);
                        ll_all_schdule = view.findViewById(R.id.ll_all_schdule);
                        ll_all_schdule.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventBus.getDefault().post(new ShowIndexEvent());
                            }
                        });


                        // A new popup is made on each load. Both share actions wait for the popup
                        // to finish dismissing, then share the same bundled image, differing only
                        // in the last argument.
                        sharePop = new SharePop(mContext);
                        basePopupView = new XPopup.Builder(mContext).asCustom(sharePop);
                        sharePop.setOnItemClickListener(new SharePop.OnItemClickListener() {
                            @Override
                            public void onShareToWeiXin() {
                                basePopupView.dismissWith(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeChatShareUtil.getInstance(mContext).sharePic(BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.sharr_wwwx),0);
                                    }
                                });
                            }

                            @Override
                            public void onShareToCircle() {
                                basePopupView.dismissWith(new Runnable() {
                                    @Override
                                    public void run() {
                                        WeChatShareUtil.getInstance(mContext).sharePic(BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.sharr_wwwx),1);
                                    }
                                });
                            }
                        });
                        ll_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                basePopupView.show();
                            }
                        });


                        // The star's first state comes from whether ShouCang_DB holds a record for
                        // this channel id.
                        ShouCang saved = ShouCang_DB.getInstance().selectOne(id);

                       if (saved==null){
                           isStar = false;
                       }else {
                           isStar = true;
                       }
                        if (isStar){
                            ivStar.setImageResource(R.drawable.yishoucang);
                            tvStar.setText("已收藏");
                            tvStar.setTextColor(Color.parseColor("#f91c13"));
                        }else {
                            ivStar.setImageResource(R.drawable.ic_star);
                            tvStar.setText("收藏");
                            tvStar.setTextColor(Color.parseColor("#2c2c2c"));
                        }

                        ivLogo = view.findViewById(R.id.iv_logo);
                        tvName = view.findViewById(R.id.tv_name);
                        ivLogo.setImageResource(smallRes);
                        tvName.setText(channelName);




                        scheduleAdapter = new ScheduleAdapter();
                        rv_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
                        rv_list.setAdapter(scheduleAdapter);

                        // Taps move statuses: 0 becomes 3 and posts the programme's start and end
                        // in a StickStamp; 2 becomes 4 and stores a reservation; 1 ends any replay
                        // and posts LiveNow. Taps on 3 or 4 do nothing.
                        scheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                ScheduleBean.ScheduleListBean scheduleListBean = (ScheduleBean.ScheduleListBean) adapter.getData().get(position);
                                if (scheduleListBean.getIsNowing()==0){
                                    EventBus.getDefault().post(new StickStamp(String.valueOf(scheduleListBean.getStartTimestamp()), String.valueOf(scheduleListBean.getEndTimestamp())));
                                    scheduleListBean.setIsNowing(3);
                                    // Only one programme replays at a time, e.g. replaying
                                    // position 2 and then 5 turns 2 back to 0, marks 5 as 3 and
                                    // leaves huiFangIndex at 5.
                                    if (huiFangIndex==-1){
                                        huiFangIndex = position;
                                    }else {
                                        int oldIndex=huiFangIndex;
                                        huiFangIndex=position;

                                        ScheduleBean.ScheduleListBean replayed = (ScheduleBean.ScheduleListBean) adapter.getData().get(oldIndex);
                                        replayed.setIsNowing(0);
                                        adapter.getData().set(oldIndex,replayed);
                                        adapter.notifyItemChanged(oldIndex);
                                    }
                                    adapter.getData().set(huiFangIndex,scheduleListBean);
                                    adapter.notifyItemChanged(position);


                                }else if (scheduleListBean.getIsNowing()==2){
                                    ToastUtils.showShort("预约成功");
                                    scheduleListBean.setIsNowing(4);


                                    YuYueDB yuYueDB = new YuYueDB();
                                    yuYueDB.setProgramName(scheduleListBean.getName());
                                    yuYueDB.setDrawableIndex(smallRes);
                                    yuYueDB.setName(channelName);
                                    yuYueDB.setIndexid(id);
                                    yuYueDB.setUrl_vod(url_vod);
                                    yuYueDB.setDate(String.valueOf(TimeUtils.getNowMills()));
                                    yuYueDB.setIsChecked(false);
                                    YuYue_DB.getInstance().insert(yuYueDB);

                                    // The delay is in seconds: programme start minus current epoch
                                    // seconds, e.g. start 5000 with now 1400 gives 3600.
                                    SendBroad.send(mContext,id,scheduleListBean.getName(),scheduleListBean.getStartTimestamp()-(int)(TimeUtils.getNowMills()/1000));

                                    adapter.getData().set(position,scheduleListBean);
                                    adapter.notifyItemChanged(position);
                                }else if (scheduleListBean.getIsNowing()==1){
                                    // Going back to live only does work when a replay is active;
                                    // it then reverts that item to 0 and clears huiFangIndex.
                                    if (huiFangIndex!=-1){
                                        ScheduleBean.ScheduleListBean replayed = (ScheduleBean.ScheduleListBean) adapter.getData().get(huiFangIndex);
                                        replayed.setIsNowing(0);
                                        adapter.getData().set(huiFangIndex,replayed);
                                        adapter.notifyItemChanged(huiFangIndex);
                                        EventBus.getDefault().post(new LiveNow());
                                        huiFangIndex =-1;

                                    }
                                }


                            }
                        });

                        // The schedule is filled before scrolling so the on-air position exists in
                        // the list.
                        scheduleAdapter.setNewData(list);
                        rv_list.scrollToPosition(index);




                        // The grid adapter and its header are rebuilt on every load; the
                        // recommended channels come from MyApplication.tuiJianList.
                        adapter = new Adapter();
                        rl_list2.setLayoutManager(new GridLayoutManager(mContext, 2));
                        rl_list2.setAdapter(adapter);

                        adapter.addData(MyApplication.tuiJianList);
                        adapter.addHeaderView(view);




                        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                ChannelNewBean.ChannelListBean channelListBean = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);
                                // Picking a recommended channel only posts its bean; any switch
                                // that follows arrives back here as a ChangeChannelDetailEvent.
                                EventBus.getDefault().post(new ChannelListBeanEvent(channelListBean));
                            }
                        });
                    }

                    @Override

                    public void onError(ApiException e) {
                        // On failure only a message is shown; the views from any earlier load stay
                        // as they were.
                        ToastUtils.showShort("节目单加载失败");
                    }

                });
    }

    /**
     * Mirrors whether a stored record exists for the channel; set on each load and flipped by each
     * star tap.
     */
    boolean isStar;
    ImageView ivStar;
    TextView tvStar;
    TextView tvSubTitle;
    ImageView ivLogo;
    TextView tvName;
    LinearLayout llStar;
    LinearLayout ll_all_schdule;
    LinearLayout ll_share;
    /**
     * -1 means no programme is replaying; otherwise it holds the replayed item's position in
     * scheduleAdapter.
     */
    public int huiFangIndex=-1;
    /**
     * Set after the first watch record for the current channel and cleared on a channel change, so
     * only one record is made per channel.
     */
    public boolean isFirsted;
    SharePop sharePop;
    BasePopupView basePopupView;


    class ScheduleAdapter extends BaseQuickAdapter<ScheduleBean.ScheduleListBean, BaseViewHolder> {



        public ScheduleAdapter() {
            super(R.layout.item_schedule2);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleBean.ScheduleListBean item) {
            // startTime must have at least four characters, the first two being hours and the next
            // two minutes, e.g. "0930" shows as "09:30"; a shorter string throws.
            helper.setText(R.id.tv_date,item.getStartTime().substring(0,2)+":"+item.getStartTime().substring(2,4))
                    .setText(R.id.tv_name,item.getName())
                    .addOnClickListener(R.id.ll_one1);

            LinearLayout  playingL = helper.getView(R.id.ll_playing);
            LinearLayout  huikanL = helper.getView(R.id.ll_huikan);
            ImageView  playingIV = helper.getView(R.id.iv_playing);
            TextView  huikanTV = helper.getView(R.id.tv_huikan);



            // 0: past, 1: on air, 2: upcoming, 3: replaying, 4: reserved
            switch (item.getIsNowing()){
                case 0:
                    huikanL.setVisibility(View.VISIBLE);
                    playingL.setVisibility(View.GONE);
                    huikanTV.setText("回看");

                    break;
                case 1:
                    playingL.setVisibility(View.VISIBLE);
                    huikanL.setVisibility(View.GONE);
                    // The icon's background must be an AnimationDrawable, or the cast throws; it
                    // is started on every bind of the on-air row.
                    AnimationDrawable animationDrawable = (AnimationDrawable)playingIV.getBackground();
                    animationDrawable.start();


                    break;
                case 2:
                    huikanL.setVisibility(View.VISIBLE);
                    playingL.setVisibility(View.GONE);
                    huikanTV.setText("预约");
                    break;
                case 3:
                    huikanL.setVisibility(View.VISIBLE);
                    playingL.setVisibility(View.GONE);
                    huikanTV.setText("回看中");
                    break;
                case 4:
                    huikanL.setVisibility(View.VISIBLE);
                    playingL.setVisibility(View.GONE);
                    huikanTV.setText("已预约");
                    break;

            }
        }
    }

    int imageWidth;
    class Adapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean,BaseViewHolder> {
        public Adapter() {
            super(R.layout.item_home);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            RelativeLayout rl_item = helper.getView(R.id.rl_item);
            GridLayoutManager.LayoutParams llp = (GridLayoutManager.LayoutParams) rl_item.getLayoutParams();
            // The adapter position counts the header, so the first recommended channel is at
            // position 1. Position 1 gets margins of 8dp on the left and 4dp on the right, and
            // position 2 the reverse.
            int index = ( helper.getAdapterPosition()) % 2;
            switch (index){
                case 0:

                    llp.setMargins(ConvertUtils.dp2px(4), ConvertUtils.dp2px(4), ConvertUtils.dp2px(8), ConvertUtils.dp2px(4));
                    rl_item.setLayoutParams(llp);


                    break;
                case 1:
                    llp.setMargins(ConvertUtils.dp2px(8), ConvertUtils.dp2px(4), ConvertUtils.dp2px(4), ConvertUtils.dp2px(4));
                    rl_item.setLayoutParams(llp);


                    break;
            }
            SimpleDraweeView sd_one = helper.getView(R.id.sd_one);
            // Height is width divided by 1.91, e.g. 504 / 1.91 ≈ 263.9, cut to 263px.
            setWidthHeight(sd_one, imageWidth, 1.91f);
            FrescoLoader.loadResPic(mContext,sd_one,item.getDrawableIndex());



            // Only the top two corners are rounded, by 8dp; the bottom stays square.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(ConvertUtils.dp2px(8),ConvertUtils.dp2px(8),0,0);
            sd_one.getHierarchy().setRoundingParams(roundingParams);



            helper.setText(R.id.tv_title,item.getName())
                    .setText(R.id.tv_desc,item.getCategoryName())
                    .addOnClickListener(R.id.rl_item);
        }
    }

    /**
     * Writes width and height into the view's existing LayoutParams without calling
     * setLayoutParams; height = (int)(width / ration), e.g. 300 / 1.91 → 157.
     */
    public static void setWidthHeight(View view, int width, float ration) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = (int) (width / ration);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so the destroyed fragment gets no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
