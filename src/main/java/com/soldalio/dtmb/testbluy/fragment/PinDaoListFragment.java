/*
 * Lists the programmes of one day that can be replayed for the channel most recently announced
 * over EventBus. Each ChannelDataEvent stores the stream address and triggers a schedule request,
 * whose query is Base64-encoded into the data parameter. The response body is Base64-decoded into
 * JSON, and only the programmes that have ended, or that start exactly at the server's time, are
 * shown. Tapping a programme opens FullScreenActivity with the stored address and that programme's
 * start and end timestamps. Subscription starts in initView and ends in onDestroyView.
 */
package com.soldalio.dtmb.testbluy.fragment;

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
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment2;
import com.soldalio.dtmb.testbluy.bean.ScheduleBean;
import com.soldalio.dtmb.testbluy.event.ChannelDataEvent;
import com.soldalio.dtmb.testbluy.ui.FullScreenActivity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PinDaoListFragment extends LazyLoadFragment2 {

    @BindView(R.id.rv_list4)
    RecyclerView rvPlay;
    @BindView(R.id.ll_item)
    LinearLayout llItem;
    public String id;
    public String channelName;
    /**
     * Day offset from today used for the requested date: 0 is today and -1 is yesterday, through
     * getTime.
     */
    public int dateIndex;

    public static PinDaoListFragment getInstance(int index) {
        PinDaoListFragment fragment = new PinDaoListFragment();
        fragment.dateIndex = index;
        return fragment;
    }


    PlayAdapter playAdapter;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_pindao_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBus.getDefault().register(this);

        rvPlay.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        playAdapter = new PlayAdapter();
        rvPlay.setAdapter(playAdapter);
        playAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ScheduleBean.ScheduleListBean scheduleListBean = (ScheduleBean.ScheduleListBean) adapter.getData().get(position);
                // Uses url_vod from the latest channel event, bounded by the programme's own
                // timestamps.
                FullScreenActivity.action(mContext, url_vod, String.valueOf(scheduleListBean.getStartTimestamp()), String.valueOf(scheduleListBean.getEndTimestamp()), scheduleListBean.getName());

            }
        });
    }

    @Override
    protected void onNetReload(View v) {

    }


    class PlayAdapter extends BaseQuickAdapter<ScheduleBean.ScheduleListBean, BaseViewHolder> {

        public PlayAdapter() {
            super(R.layout.fragment_pindao_list_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleBean.ScheduleListBean item) {
            // startTime needs at least four characters of hours then minutes: "0930" is shown as
            // "09:30 " followed by the name.
            helper.setText(R.id.tv_title, item.getStartTime().substring(0, 2) + ":" + item.getStartTime().substring(2, 4) + " " + item.getName())
                    .addOnClickListener(R.id.tv_title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChannel(ChannelDataEvent channelDataEvent) {
        // Stored before the request so that later row taps play the channel announced last.
        url_vod=channelDataEvent.m3u8;
        StringBuilder sb = new StringBuilder();
        sb.append("https://epg.tvprovider.example/api/ChannelSchedule?checkkey=CHECK_KEY_PLACEHOLDER&data=");
        StringBuilder params = new StringBuilder();
        params.append("username=");
        params.append(MyApplication.userName);
        params.append("&oid=");
        params.append(MyApplication.Oid);
        params.append("&dm=");
        params.append("huawei");
        params.append("&devid=");
        params.append("00000019203218804");
        params.append("&date=");
        // The date is the day offset by dateIndex and formatted as yyyyMMdd.
        params.append(getTime(dateIndex));
        params.append("&id=");
        params.append(channelDataEvent.id);
        // Without wrapping, the encoded query has no line breaks to break the URL.
        sb.append(Base64.encodeToString(params.toString().getBytes(), Base64.NO_WRAP));

        LogUtils.e(sb);

        EasyHttp.get(sb.toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // the screen was left before the schedule came: its views are gone
                if (getView() == null) return;
                // The response body is itself Base64; decoding it yields the schedule JSON.
                String json = new String(EncodeUtils.base64Decode(s));
                ScheduleBean scheduleBean = GsonUtils.fromJson(json, ScheduleBean.class);
                List<ScheduleBean.ScheduleListBean> scheduleListBeans = new ArrayList<>();
                List<ScheduleBean.ScheduleListBean> replayable = new ArrayList<>();
                scheduleListBeans.addAll(scheduleBean.getScheduleList());

                //正在播放时间
                int serverTime = scheduleBean.getServerTime();
                // keep programmes that have already ended or start exactly now
                for (int i = 0; i < scheduleListBeans.size(); i++) {
                    // With serverTime 1000, a programme from 900 to 1000 is kept, 900 to 1100 is
                    // dropped while airing, 1000 to 1100 is kept, and 1100 to 1200 is dropped.
                    if (serverTime > scheduleListBeans.get(i).getStartTimestamp()) {
                        if (serverTime >= scheduleListBeans.get(i).getEndTimestamp()) {
                            replayable.add(scheduleListBeans.get(i));
                        }
                    } else if (serverTime == scheduleListBeans.get(i).getStartTimestamp()) {
                        replayable.add(scheduleListBeans.get(i));
                    }
                }

                playAdapter.setNewData(replayable);
                // Puts the list back at its top each time a new schedule loads.
                rvPlay.smoothScrollToPosition(0);
            }

            @Override
            public void onError(ApiException e) {
                // no schedule for this channel: not the one shown before
                playAdapter.setNewData(null);
            }
        });
    }

    /**
     * Adds day to the current date, letting Calendar roll over month and year ends; day -1 gives
     * yesterday.
     */
    private String getTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        return TimeUtils.date2String(calendar.getTime(), TimeUtils.getSafeDateFormat("yyyyMMdd"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stream address of the last channel event; it stays null until the first event arrives.
     */
    public String url_vod;
}
