/*
 * Searches for a programme by the name passed in the "content" extra and shows the results grouped
 * by channel. The name is posted as a JSON body, the response is parsed into schedule rows, the
 * rows are grouped by channel id in first-seen order, and each group becomes one vertical section
 * holding a horizontal list of its airings. DetailAdapter.convert marks each row as upcoming or
 * started, and the click handler in JieMuDetailAdapter reads that mark. Tapping an upcoming airing
 * stores a reservation and sends a broadcast. Tapping a started one opens full-screen playback
 * with the channel's stream found in MyApplication.allList.
 */
package com.soldalio.dtmb.testbluy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.bean.JieMuDetail2Bean;
import com.soldalio.dtmb.testbluy.bean.JieMuDetailBean;
import com.soldalio.dtmb.testbluy.db.YuYueDB;
import com.soldalio.dtmb.testbluy.db.YuYue_DB;
import com.soldalio.dtmb.testbluy.util.SendBroad;
import com.soldalio.dtmb.testbluy.util.StatusBarUtil;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JieMuDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    Context mContext;
    /**
     * Programme name read from the "content" extra; it is sent as the "name" field of the search
     * body.
     */
    public String content;
    JieMuDetailAdapter jieMuDetailAdapter;
    List<JieMuDetailBean.ResultBean> resultBeans;
    /**
     * One row per distinct channel id, keeping the first row seen for each, in order of first
     * appearance.
     */
    List<JieMuDetailBean.ResultBean> resultNoBeans=new ArrayList<>();
    /**
     * Starts this screen with the name under the same extra key that initView reads.
     */
    public static void action(Context context, String content) {
        Intent intent = new Intent(context, JieMuDetailActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        content = getIntent().getStringExtra("content");
        mContext = JieMuDetailActivity.this;
        StatusBarUtil.setColor(this, Color.WHITE);
        StatusBarUtil.setLightMode(this);
        tv_title.setText("节目详情");
        // The body is a single-field object, so content "News" gives {"name":"News"}.
        Map<String, String> map = new HashMap<>();
        map.put("name", content);
        JSONObject contents = new JSONObject(map);
        String url="https://www.tvguide-server.example/boot/gd/gdProgramme/searchSchedulelist";
        EasyHttp.post(url).upJson(contents.toString()).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showShort("搜索失败，请检查网络");
            }

            @Override
            public void onSuccess(String s) {
                // The list's layout manager and adapter are created only once a response arrives,
                // so the list stays empty on error.
                JieMuDetailBean jieMuDetailBean = GsonUtils.fromJson(s, JieMuDetailBean.class);
                resultBeans = jieMuDetailBean.getResult();
                rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                jieMuDetailAdapter = new JieMuDetailAdapter();
                rvList.setAdapter(jieMuDetailAdapter);
                // The first row is added without a check; each later row is added only if its
                // channel id is not yet present, so channel ids A, B, A, C give A, B, C.
                for (int i = 0; i < resultBeans.size(); i++) {
                    if (resultNoBeans.size()==0){
                        resultNoBeans.add(resultBeans.get(i));
                    }else {
                        JieMuDetailBean.ResultBean resultBean = removeDuplicationByContains(resultBeans.get(i), resultNoBeans);
                        if (resultBean!=null) {
                            resultNoBeans.add(resultBean);
                        }
                    }
                }
                // Each section gets every row sharing its channel id, in response order; with A,
                // B, A, C, section A holds rows 1 and 3.
                List<JieMuDetail2Bean.JieMuDetail3Bean> definitions = new ArrayList<>();
                for (JieMuDetailBean.ResultBean resultNoBean : resultNoBeans) {
                    List<JieMuDetailBean.ResultBean> beans=new ArrayList<>();
                    for (JieMuDetailBean.ResultBean resultBean : resultBeans) {
                        if (resultBean.getChannelId().equals(resultNoBean.getChannelId())){
                          beans.add(resultBean);
                        }
                    }
                    definitions.add(new JieMuDetail2Bean.JieMuDetail3Bean(resultNoBean.getChannelName(),beans));
                }
                jieMuDetailAdapter.setNewData(definitions);
            }
        });
    }
    /**
     * Returns row when no element of the list has its channel id, otherwise null. The whole list
     * is scanned even after a match, and an empty list returns row.
     */
    public JieMuDetailBean.ResultBean removeDuplicationByContains(JieMuDetailBean.ResultBean row, List<JieMuDetailBean.ResultBean> resultBeans) {
        boolean sameChannel=false;
        for (int i = 0; i < resultBeans.size(); i++) {
            if (resultBeans.get(i).getChannelId().equals(row.getChannelId())){
                sameChannel=true;
            }
        }
        if (sameChannel==false){
            return row;
        }else {
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks up views in
        // the content view.
        setContentView(R.layout.activity_jiemu_detail);
        ButterKnife.bind(this);
    }


    /**
     * Outer list adapter with one item per channel: a title and a nested horizontal list of that
     * channel's airings.
     */
    class JieMuDetailAdapter extends BaseQuickAdapter<JieMuDetail2Bean.JieMuDetail3Bean, BaseViewHolder> {

        public JieMuDetailAdapter() {
            super(R.layout.layout_live_channel_program_section_playbill);
        }

        @Override
        protected void convert(BaseViewHolder helper, JieMuDetail2Bean.JieMuDetail3Bean definition) {
            helper.setText(R.id.tv_program_play_channel_name,definition.name);
            // Each bind builds a new nested adapter and listener, so a recycled holder never keeps
            // the previous channel's rows.
            RecyclerView rvProgramList = helper.getView(R.id.rv_program_play_list);
            rvProgramList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            JieMuDetailActivity.DetailAdapter detailAdapter=new JieMuDetailActivity.DetailAdapter();
            rvProgramList.setAdapter(detailAdapter);
            detailAdapter.setNewData(definition.resultBeans);

            detailAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the nested adapter's own data, which is the same list
                    // passed to setNewData above.
                    JieMuDetailBean.ResultBean resultBean = detailAdapter.getData().get(position);
                    String url_vod = null;
                    ChannelNewBean.ChannelListBean channelListBean = null;
                    // The channel's entry is found by a linear scan of the shared channel list. If
                    // nothing matches, url_vod and channelListBean stay null.
                    for (int i = 0; i < MyApplication.allList.size(); i++) {
                        if (MyApplication.allList.get(i).getChannelId().equals(resultBean.getChannelId())) {
                            url_vod = MyApplication.allList.get(i).getHlsUrl();
                            channelListBean = MyApplication.allList.get(i);
                            break;
                        }
                    }
                    // isYuyue was set by DetailAdapter.convert when the row was last bound, by
                    // comparing now with the start time. Rows already reserved (flag not 0) ignore
                    // the tap.
                    if (resultBean.isYuyue()) {
                        if (resultBean.getYuyueFlag() == 0) {
                            // If the channel id is not found in MyApplication.allList,
                            // channelListBean stays null, the setter below throws, and the catch
                            // tells the user, with no database row.
                            try {
                                YuYueDB yuYue = new YuYueDB();
                                yuYue.setProgramName(resultBean.getName());
                                yuYue.setDrawableIndex(channelListBean.getDrawableSmallIndex());
                                yuYue.setName(resultBean.getChannelName());
                                yuYue.setIndexid(resultBean.getChannelId());
                                yuYue.setUrl_vod(channelListBean.getHlsUrl());
                                // Records when the reservation was made, as epoch milliseconds in
                                // string form.
                                yuYue.setDate(String.valueOf(TimeUtils.getNowMills()));
                                yuYue.setIsChecked(false);
                                YuYue_DB.getInstance().insert(yuYue);
                                // The delay passed is the start timestamp minus now, both in
                                // seconds; a start of 1000 and a now of 400 give 600.
                                SendBroad.send(mContext, resultBean.getChannelId(), resultBean.getName(), (int) (resultBean.getStartTimestamp()-((int) (TimeUtils.getNowMills() / 1000L))));
                                ToastUtils.showLong("预约成功");
                                // The flag is set on the row object itself and the item is
                                // redrawn, so convert shows the reserved label; it is not reloaded
                                // from the database.
                                detailAdapter.getData().get(position).setYuyueFlag(1);
                                detailAdapter.notifyItemChanged(position);
                            } catch (Exception e) {
                                ToastUtils.showShort("预约失败");
                            }
                        }
                    } else {
                        // Airings that have started play from the channel's stream URL, with start
                        // and end passed as strings; url_vod is null when no channel matched.
                        FullScreenActivity.action(mContext, url_vod, String.valueOf(resultBean.getStartTimestamp()), String.valueOf(resultBean.getEndTimestamp()), resultBean.getRealName());
                    }
                }
            });
        }
    }
    /**
     * Inner adapter listing one channel's airings; its whole root view is the click target handled
     * in JieMuDetailAdapter.
     */
    class DetailAdapter extends BaseQuickAdapter<JieMuDetailBean.ResultBean, BaseViewHolder> {

        public DetailAdapter() {
            super(R.layout.item_program_play_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, JieMuDetailBean.ResultBean program) {
            // The shown time takes characters 4 to 8 of startDate as MM-DD and the first four of
            // startTime as HH:MM, so "0930" gives "09:30". Shorter strings throw
            // StringIndexOutOfBoundsException.
            helper.setText(R.id.tv_program_title, program.getRealName())
                    .setText(R.id.tv_program_time, program.getStartDate().substring(4,6)+"-"+program.getStartDate().substring(6,8)+" "+program.getStartTime().substring(0, 2)+":"+program.getStartTime().substring(2, 4))
                    .addOnClickListener(R.id.item_program_play_list_root);
            // Now in whole seconds, the same unit as getStartTimestamp; a row whose start equals
            // now counts as started.
            int nowTime = (int) (System.currentTimeMillis() / 1000);
            if (nowTime < program.getStartTimestamp()) {
                //未播，可点击预定
                program.setYuyue(true);
                if (program.getYuyueFlag()==1){
                helper.setText(R.id.tv_program_state, "已预约")
                        .setImageResource(R.id.img_program_tag, R.drawable.ic_tag_yuyue)
                        .setTextColor(R.id.tv_program_state, Color.parseColor("#f91c13"));}else{
                    helper.setText(R.id.tv_program_state, "预约")
                            .setImageResource(R.id.img_program_tag, R.drawable.ic_tag_yuyue)
                            .setTextColor(R.id.tv_program_state, Color.parseColor("#f91c13"));
                }
            } else {
                helper.setText(R.id.tv_program_state, "最新")
                        .setImageResource(R.id.img_program_tag, R.drawable.ic_tag_xin)
                        .setTextColor(R.id.tv_program_state, Color.parseColor("#f91c13"));
                program.setYuyue(false);
            }
        }
    }

    /**
     * The back icon closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        this.finish();
    }
}
