/*
 * Shows one day's past programme list for a channel and opens a chosen programme for playback.
 * Each ChannelDataEvent on the event bus sets the stream address and requests the schedule for the
 * day that dateIndex picks relative to today. The Base64-encoded reply is decoded into a schedule,
 * filtered against the server's clock and put into the list. A tap on a row passes the last
 * event's stream address with the row's start and end timestamps and name to FullScreenActivity.
 * The fragment is registered on the bus in initView and unregistered in onDestroyView.
 */
package com.soldalio.dtmb.testbluy.test;

import android.util.Base64;
import android.view.View;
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
import com.soldalio.dtmb.testbluy.bean.ScheduleBean;
import com.soldalio.dtmb.testbluy.event.ChannelDataEvent;
import com.soldalio.dtmb.testbluy.ui.FullScreenActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinDaoListFragment2 extends BaseFragment3 {

    /**
     * Offset in days from today, set by getInstance and used by getTime; 0 is today and -1 the day
     * before.
     */
    public int dateIndex;
    /**
     * Stream address from the latest ChannelDataEvent; every row tap uses it, so it must belong to
     * the channel whose schedule is shown.
     */
    public String url_vod;
    public String channelName;
    public String id;

    public static PinDaoListFragment2 getInstance(int dateIndex) {
        PinDaoListFragment2 sf = new PinDaoListFragment2();
        sf.dateIndex = dateIndex;
        return sf;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pindao_list;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);

        rvPlay.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        playAdapter = new PlayAdapter();
        rvPlay.setAdapter(playAdapter);
        // Clicks come only from the row title, which convert registers with addOnClickListener.
        playAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ScheduleBean.ScheduleListBean schedule = (ScheduleBean.ScheduleListBean) adapter.getData().get(position);
                FullScreenActivity.action(mContext,url_vod, String.valueOf(schedule.getStartTimestamp()),String.valueOf(schedule.getEndTimestamp()),schedule.getName());

            }
        });

    }

    @Override
    protected void initData() {

    }

    @BindView(R.id.rv_list4)
    RecyclerView rvPlay;


    class PlayAdapter extends BaseQuickAdapter<ScheduleBean.ScheduleListBean, BaseViewHolder> {
        public PlayAdapter() {
            super(R.layout.fragment_pindao_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleBean.ScheduleListBean item) {
            // getStartTime must hold at least four characters, hours then minutes, or substring
            // throws; for example "0830" with the name "News" shows as "08:30 News".
            helper.setText(R.id.tv_title, item.getStartTime().substring(0, 2) + ":" + item.getStartTime().substring(2, 4) + " " + item.getName()).addOnClickListener(R.id.tv_title);
        }
    }

    PlayAdapter playAdapter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannel(ChannelDataEvent channelDataEvent) {
        // Set before the request, so it changes even if the request fails; in that case onError
        // empties the list.
        url_vod = channelDataEvent.m3u8;
        StringBuilder builder = new StringBuilder();
        builder.append("https://epg.hbcatv.cn/api/ChannelSchedule?checkkey=0x201307151500");
        builder.append("&");
        builder.append("data=");
        // The whole query, including the day from getTime and the channel id from the event, is
        // Base64-encoded without line breaks and sent as one data parameter.
        String params = "username=" + MyApplication.userName + "&oid=" + MyApplication.Oid + "&dm=huawei&devid=00000019203218804&date=" + getTime(dateIndex) + "&id=" + channelDataEvent.id;
        builder.append(Base64.encodeToString(params.getBytes(), Base64.NO_WRAP));
        LogUtils.e(builder);
        EasyHttp.get(builder.toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // The user may have left the screen before the answer came: its list is gone.
                if (!isAdded()) {
                    return;
                }
                // The reply body is itself Base64; it is decoded to text before being parsed as
                // JSON.
                ScheduleBean scheduleBean = GsonUtils.fromJson(new String(EncodeUtils.base64Decode(s)), ScheduleBean.class);
                ArrayList<ScheduleBean.ScheduleListBean> all = new ArrayList<>();
                List<ScheduleBean.ScheduleListBean> pastList = new ArrayList<>();
                all.addAll(scheduleBean.getScheduleList());
                // Filtering uses the server's time from the reply, not the device clock.
                int currentTime = scheduleBean.getServerTime();
                for (int i = 0; i < all.size(); i++) {
                    // keep programmes that have already started and are not currently running
                    if ((currentTime <= all.get(i).getStartTimestamp() || currentTime >= all.get(i).getEndTimestamp()) && currentTime >= all.get(i).getStartTimestamp()) {
                        pastList.add(all.get(i));
                    }
                }
                playAdapter.setNewData(pastList);
                // Moves back to the top, since the list has just been replaced for a new channel
                // or day.
                rvPlay.smoothScrollToPosition(0);

            }

            @Override
            public void onError(ApiException e) {
                LogUtils.e(e.getMessage());
                // The programmes of the channel shown before would play on this channel's address.
                playAdapter.setNewData(null);
            }
        });
    }

    /**
     * For dateIndex -2, Calendar moves back two days, rolling over the month and year as needed,
     * and the day is formatted as eight digits: year, then month, then day.
     */
    private String getTime(int dateIndex) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, dateIndex);
        Date date = cal.getTime();
        return TimeUtils.date2String(date, TimeUtils.getSafeDateFormat("yyyyMMdd"));
    }

    @BindView(R.id.ll_item)
    LinearLayout llItem;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this the bus would keep delivering events to a fragment whose rvPlay and
        // playAdapter belong to a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
