/*
 * Shows one channel's program schedule for a single day, counted from today, as a list whose rows
 * are marked look-back, playing now or reservable by comparing their times with the server time.
 * getData sends a Base64-encoded query built from the login values, the day and the channel id. It
 * decodes the Base64 reply into ScheduleBean and passes the rows to PlayAdapter, which draws each
 * row from its isNowing state. Clicking a row posts a StickStamp event for look-back, or stores a
 * YuYueDB record and schedules a reminder for a reservation, then changes that row's state and
 * redraws it. A sticky ChangeChannelDetailEvent2 switches the channel and reloads the list.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseFragment;
import com.soldalio.dtmb.testbluy.bean.ScheduleBean;
import com.soldalio.dtmb.testbluy.db.YuYueDB;
import com.soldalio.dtmb.testbluy.db.YuYue_DB;
import com.soldalio.dtmb.testbluy.event.ChangeChannelDetailEvent2;
import com.soldalio.dtmb.testbluy.event.StickStamp;
import com.soldalio.dtmb.testbluy.util.SendBroad;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayBillMoreFragment extends BaseFragment {


    @BindView(R.id.rv_play)
    RecyclerView rvPlay;

    /**
     * 日期下标 0=当天 -1=昨天
     */
    public int dateIndex;

    public String id;

    public int smallRes;

    public String channelName;

    public String url_vod;

    /**
     * Writes the day offset and channel values straight into the public fields: getData reads
     * dateIndex and id, and the reservation click reads smallRes, channelName and url_vod.
     */
    public static PlayBillMoreFragment getInstance(int index, String id,int smallRes,String name,String url_vod){
        PlayBillMoreFragment fragment=new PlayBillMoreFragment();
        fragment.dateIndex=index;
        fragment.id=id;
        fragment.smallRes=smallRes;
        fragment.channelName=name;
        fragment.url_vod=url_vod;
        return fragment;
    }
    @Override
    protected void showMoreTime() {
    }


    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_play_bill;
    }

    /**
     * Because the subscription is sticky, an event posted before initView registers is still
     * delivered at registration. It replaces all four channel values and forgets the look-back
     * row, since that position belonged to the old list. It then reloads the schedule for the same
     * dateIndex.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void handleChangeChannelDetailEvent(ChangeChannelDetailEvent2 event) {
            this.id=event.getChannelId();
            this.smallRes=event.getDrawableSmallIndex();
            this.channelName=event.getName();
            this.url_vod=event.getHlsUrl();
        huiFangIndex=-1;
            getData();
    }
    @Override
    protected void initView() {
        // Registering before the adapter is built lets a stored sticky event fill the channel
        // fields, and the getData call at the end of this method then uses them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rvPlay.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        playAdapter = new PlayAdapter();
        rvPlay.setAdapter(playAdapter);

        // The look-back and reservation areas of a row both arrive here. The row's state picks the
        // action, not the area that was clicked, so rows in state 1, 3 or 4 ignore the click.
        playAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ScheduleBean.ScheduleListBean item = (ScheduleBean.ScheduleListBean) adapter.getData().get(position);
                if (item.getIsNowing() == 0) {
                    //点击回看: 通知播放该时段节目, 并将该项标记为回看中
                    //取消之前回看的
                    //获取之前回看的节目的下标
                    EventBus.getDefault().post(new StickStamp(String.valueOf(item.getStartTimestamp()), String.valueOf(item.getEndTimestamp())));
                    item.setIsNowing(3);
                    // Only one row can be in state 3 at a time. The first look-back just records
                    // its position; a later one sets the previous row back to 0 and redraws it.
                    // Example: look back at row 2 and then at row 5, and row 2 returns to 0 while
                    // huiFangIndex becomes 5.
                    if(huiFangIndex==-1){
                        huiFangIndex=position;
                    }else {
                        int beforePosition=huiFangIndex;
                        huiFangIndex=position;
                        ScheduleBean.ScheduleListBean before = (ScheduleBean.ScheduleListBean) adapter.getData().get(beforePosition);
                        before.setIsNowing(0);
                        adapter.getData().set(beforePosition,before);
                        adapter.notifyItemChanged(beforePosition);
                    }
                    adapter.getData().set(huiFangIndex, item);
                    adapter.notifyItemChanged(position);
                } else if (item.getIsNowing() == 2) {
                    //预约: 写入数据库并设置提醒, 该项标记为已预约
                    YuYueDB yuYueDB = new YuYueDB();
                    yuYueDB.setProgramName(item.getName());
                    yuYueDB.setDrawableIndex(smallRes);
                    yuYueDB.setName(channelName);
                    yuYueDB.setIndexid(id);
                    yuYueDB.setUrl_vod(url_vod);
                    // This stores the booking time in milliseconds, not the program's start time.
                    yuYueDB.setDate(String.valueOf(TimeUtils.getNowMills()));
                    yuYueDB.setIsChecked(false);
                    YuYue_DB.getInstance().insert(yuYueDB);
                    // The last argument is the number of seconds from now until the program
                    // starts; for a program starting 600 seconds from now it is 600.
                    SendBroad.send(mContext,id, item.getName(), item.getStartTimestamp() - (int) (TimeUtils.getNowMills() / 1000));
                    // State 4 keeps the row out of this branch, so a second click does not store a
                    // second record.
                    item.setIsNowing(4);
                    adapter.getData().set(position, item);
                    adapter.notifyItemChanged(position);

                }

            }
        });
        getData();

    }
    /**
     * 当前回看中的节目下标, -1 表示没有
     */
    public int huiFangIndex=-1;

    /**
     * Returns today's date shifted by n days in yyyyMMdd form: n = -1 gives yesterday and n = 0
     * gives today, matching dateIndex.
     */
    private String getTime(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return TimeUtils.getSafeDateFormat("yyyyMMdd").format(c.getTime());
    }

    /**
     * Row of the program on air in the last loaded schedule, used only to pick the scroll target;
     * it stays 0 when no row matches.
     */
    int index;

    /**
     * The query carries the login values, the formatted date and the channel id, and it is
     * Base64-encoded without line breaks so it fits in the data parameter.
     */
    public void getData() {
        StringBuilder url = new StringBuilder();
        url.append("https://epg.provider.example/api/ChannelSchedule?checkkey=YOUR_CHECK_KEY&data=");
        String params = "username=" + MyApplication.userName + "&oid=" + MyApplication.Oid + "&dm=huawei&devid=00000019203218804&date=" + getTime(dateIndex) + "&id=" + id;
        url.append(Base64.encodeToString(params.getBytes(), Base64.NO_WRAP));
        LogUtils.e(url);
        EasyHttp.get(url.toString())
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        // no schedule for this channel and day: not the one shown before
                        playAdapter.setNewData(null);
                    }

                    @Override
                    public void onSuccess(String s) {
                        // the screen was left before the schedule came: its views are gone
                        if (getView() == null) return;
                        // The reply body is Base64 text that is decoded and then parsed as JSON.
                        // The rows are copied into a new list so their states can be set before
                        // the adapter receives them.
                        ScheduleBean scheduleBean = GsonUtils.fromJson(new String(EncodeUtils.base64Decode(s)), ScheduleBean.class);
                        List<ScheduleBean.ScheduleListBean> scheduleList = new ArrayList<>();
                        scheduleList.addAll(scheduleBean.getScheduleList());
                        //service time
                        int serverTime = scheduleBean.getServerTime();
                        index = 0;
                        // Rows starting after serverTime become reservable (2), and the row that
                        // spans it becomes playing (1). Finished rows, and any row whose start or
                        // end equals serverTime exactly, keep the state they were parsed with.
                        for (int i = 0; i < scheduleList.size(); i++) {
                            if (serverTime > scheduleList.get(i).getStartTimestamp() && serverTime < scheduleList.get(i).getEndTimestamp()) {
                                //回看(0),正在播放(1),预约(2),回看中(3),已预约(4)
                                scheduleList.get(i).setIsNowing(1);
                                index=i;
                            } else if (serverTime < scheduleList.get(i).getStartTimestamp()) {
                                scheduleList.get(i).setIsNowing(2);
                            }
                        }
                        playAdapter.setNewData(scheduleList);
                        // Past row 4, the scroll target moves three rows further down, so
                        // scrolling down stops with the current row a few rows above the bottom.
                        // Example: current row 6 scrolls to 9, while rows 0 to 4 are used as they
                        // are.
                        if(index>4){
                            index=index+3;
                        }
                        rvPlay.smoothScrollToPosition(index);
                    }
                });

    }

    PlayAdapter playAdapter;

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        // Undoes the registration in initView so the bus stops delivering events to this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 节目单列表: 正在播放项高亮, 之前的可以回看, 之后的可以预约
     */
    class PlayAdapter extends BaseQuickAdapter<ScheduleBean.ScheduleListBean, BaseViewHolder> {


        public PlayAdapter() {
            super(R.layout.item_jiemudan);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleBean.ScheduleListBean item) {

            // startTime and duration must begin with four hhmm digits, so "1930" shows as 19:30; a
            // shorter string makes substring throw.
            helper.setText(R.id.tv_playbill_time, item.getStartTime().substring(0, 2) + ":" + item.getStartTime().substring(2, 4))
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_date, item.getDuration().substring(0, 2) + ":" + item.getDuration().substring(2, 4));
            LinearLayout ll_huikan = helper.getView(R.id.ll_huikan);
            LinearLayout ll_yuyue = helper.getView(R.id.ll_yuyue);
            LinearLayout ll_playing = helper.getView(R.id.ll_playing);
            LinearLayout ll_container = helper.getView(R.id.ll_container);
            FrameLayout fl_two = helper.getView(R.id.fl_two);

            // Each case sets all three action areas and the text colors, so a recycled holder that
            // last showed a different state is fully redrawn.
            switch (item.getIsNowing()) {
                //回看(0),正在播放(1),预约(2),回看中(3),已预约(4)
                case 1:
                    ll_yuyue.setVisibility(View.GONE);
                    ll_huikan.setVisibility(View.GONE);
                    ll_playing.setVisibility(View.VISIBLE);
                    // The background of iv_playing must be an AnimationDrawable or this cast
                    // fails; starting it animates the playing indicator.
                    AnimationDrawable drawable = (AnimationDrawable) helper.getView(R.id.iv_playing).getBackground();
                    drawable.start();
                    ll_container.setBackgroundResource(R.drawable.bg_playing);
                    helper.setTextColor(R.id.tv_name, Color.parseColor("#F91C13")).setTextColor(R.id.tv_date, Color.parseColor("#F91C13"));
                    fl_two.setBackgroundColor(Color.parseColor("#FEE8E7"));
                    break;

                case 0:
                    helper.setText(R.id.tv_huikan_1, "回看");
                    ll_huikan.setVisibility(View.VISIBLE);
                    ll_yuyue.setVisibility(View.GONE);
                    ll_playing.setVisibility(View.GONE);
                    ll_container.setBackgroundResource(R.drawable.bg_f7f7f7_5);
                    fl_two.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    helper.setTextColor(R.id.tv_name, Color.parseColor("#262626")).setTextColor(R.id.tv_date, Color.parseColor("#999999"));

                    break;
                case 3:
                    helper.setText(R.id.tv_huikan_1, "回看中");
                    ll_huikan.setVisibility(View.VISIBLE);
                    ll_yuyue.setVisibility(View.GONE);
                    ll_playing.setVisibility(View.GONE);
                    ll_container.setBackgroundResource(R.drawable.bg_f7f7f7_5);
                    fl_two.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    helper.setTextColor(R.id.tv_name, Color.parseColor("#262626")).setTextColor(R.id.tv_date, Color.parseColor("#999999"));
                    break;

                case 4:
                    helper.setText(R.id.tv_yuyue, "已预约");
                    ll_huikan.setVisibility(View.GONE);
                    ll_yuyue.setVisibility(View.VISIBLE);
                    ll_playing.setVisibility(View.GONE);
                    fl_two.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    ll_container.setBackgroundResource(R.drawable.bg_f7f7f7_5);
                    helper.setTextColor(R.id.tv_name, Color.parseColor("#262626")).setTextColor(R.id.tv_date, Color.parseColor("#999999"));
                    break;
                case 2:
                    helper.setText(R.id.tv_yuyue, "预约");
                    ll_huikan.setVisibility(View.GONE);
                    ll_yuyue.setVisibility(View.VISIBLE);
                    ll_playing.setVisibility(View.GONE);
                    fl_two.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    ll_container.setBackgroundResource(R.drawable.bg_f7f7f7_5);
                    helper.setTextColor(R.id.tv_name, Color.parseColor("#262626")).setTextColor(R.id.tv_date, Color.parseColor("#999999"));
                    break;
            }
            // Makes both areas report to the item child listener set in initView; the area hidden
            // for this state cannot be clicked.
            helper.addOnClickListener(R.id.ll_huikan, R.id.ll_yuyue);
        }
    }
}
