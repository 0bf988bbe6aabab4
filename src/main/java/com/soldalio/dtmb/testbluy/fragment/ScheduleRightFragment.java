/*
 * Shows a two-pane channel picker, with a vertical list of four category labels on the left and a
 * two-column grid of channels on the right. Tapping a category makes it the selected index and
 * redraws the old and new rows so that only the selected label is red. It also swaps the grid to
 * the matching channel list held statically on MyApplication. Tapping a channel posts a
 * ChannelListBeanEvent with that channel's bean on the default EventBus, so any reaction is up to
 * subscribers. initView uses rvLeft and rvRight directly, so they must already be bound when it
 * runs.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseFragment;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.event.ChannelListBeanEvent;
import com.soldalio.dtmb.testbluy.view.GridSectionAverageGapItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ScheduleRightFragment extends BaseFragment {

    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;

    /**
     * Position of the highlighted category. The left click listener and ClassifyAdapter.convert
     * share it, and convert paints the row at this position red. It starts at 0, which matches
     * yangshiList, the list shown first.
     */
    public int index = 0;
    ClassifyAdapter classifyAdapter;
    ChannelAdpater channelAdpater;

    /**
     * Builds a new fragment on each call and sets no arguments.
     */
    public static ScheduleRightFragment getInstance() {

        return new ScheduleRightFragment();
    }


    @Override
    public void initData() {

        // All setup lives in initView, so this call is what builds both lists and their listeners.
        initView();
    }

    @Override
    public void initView() {

        //左侧集合初始化
        classifyAdapter = new ClassifyAdapter();
        rvLeft.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvLeft.setAdapter(classifyAdapter);
        // The order of these labels must match the switch below: position 0 maps to yangshiList, 1
        // to weishiList, 2 to hebeiList and 3 to ceshiList.
        List<String> list = new ArrayList<>();
        list.add("央视");
        list.add("卫视");
        list.add("河北");
        list.add("购物");
        classifyAdapter.addData(list);


        //右侧集合初始化
        rvRight.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Gaps between grid cells are left to GridSectionAverageGapItemDecoration, using these
        // four values.
        rvRight.addItemDecoration(new GridSectionAverageGapItemDecoration(10, 5, 15, 5));
        channelAdpater = new ChannelAdpater();
        rvRight.setAdapter(channelAdpater);

        //设置数据
        channelAdpater.setNewData(MyApplication.yangshiList);


        //右侧按钮点击事件
        channelAdpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // getData returns the list last passed to setNewData, so position indexes
                // whichever category list is showing at the moment.
                ChannelNewBean.ChannelListBean channelListBean = (ChannelNewBean.ChannelListBean) adapter.getData().get(position);

                EventBus.getDefault().post(new ChannelListBeanEvent(channelListBean));

            }
        });

        //左侧列表的点击事件
        classifyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the category that is already selected does nothing, so the grid is not
                // reset.
                if (index != position) {
                    int oldindex = index;
                    index = position;
                    // Both rows are refreshed so that convert runs on each. For example, going
                    // from 0 to 2 repaints row 2 red and row 0 back to dark gray.
                    adapter.notifyItemChanged(index);
                    adapter.notifyItemChanged(oldindex);
                    // Only positions 0 to 3 have a case, so any other position changes the
                    // highlight but leaves the grid as it is.
                    switch (index) {

                        case 0:
                            channelAdpater.setNewData(MyApplication.yangshiList);
                            break;
                        case 1:

                            channelAdpater.setNewData(MyApplication.weishiList);
                            break;
                        case 2:
                            channelAdpater.setNewData(MyApplication.hebeiList);
                            break;
                        case 3:
                            channelAdpater.setNewData(MyApplication.ceshiList);

                            break;


                    }



                }
            }
        });



        //初始化央视
        channelAdpater.setNewData(MyApplication.yangshiList);



    }

    @Override
    protected int setLayoutResouceId() {
        // The layout must hold views with ids rv_left and rv_right, because the binding looks both
        // up as required.
        return R.layout.schedule_right;
    }

    @Override
    protected void showMoreTime() {

    }


    class ClassifyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ClassifyAdapter() {
            super(R.layout.item_classify_name);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {

            // The click is registered on the ll_one child, so it reaches the item-child listener
            // set in initView rather than an item-click listener.
            helper.setText(R.id.tv_name, item).addOnClickListener(R.id.ll_one);

            // The row's adapter position is compared with index: a match gives red (#f91c13) and
            // every other row gives dark gray (#262626).
            helper.setTextColor(R.id.tv_name,Color.parseColor(helper.getAbsoluteAdapterPosition()==index?"#f91c13":"#262626"));
        }
    }

    class ChannelAdpater extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {

        public ChannelAdpater() {
            super(R.layout.item_small_channel);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            // A tap on square_one goes to the item-child listener that posts the event. The logo
            // is the drawable resource id returned by getDrawableSmallIndex.
            helper.addOnClickListener(R.id.square_one).setText(R.id.tv_name, item.getName())
                    .setImageResource(R.id.iv_logo, item.getDrawableSmallIndex());
        }
    }

}
