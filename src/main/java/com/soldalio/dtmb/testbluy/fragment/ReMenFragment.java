/*
 * Shows a two-pane programme picker. The left list holds the groups in
 * MyApplication.reMenSubBeans, and the right list holds the entries of MyApplication.reMenBeans
 * whose name equals the selected group's name. Tapping a left row moves the highlight (oneIndex)
 * and refills the right list. Tapping a right row finds that entry's channel stream URL in
 * MyApplication.allList and opens FullScreenActivity with the entry's start and end timestamps and
 * a title. initView builds both adapters, and initData must come after it, because it fills
 * twoAdapter with the first group's entries, and the isFirst flag makes that happen only once.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment2;
import com.soldalio.dtmb.testbluy.bean.HuiKanBean;
import com.soldalio.dtmb.testbluy.ui.FullScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class ReMenFragment extends LazyLoadFragment2{

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.rv_list2)
    RecyclerView rvList2;

    OneAdapter oneAdapter;



    int index;

    /**
     * The index lives only in the instance field, set straight after construction.
     */
    public static ReMenFragment getInstance(int index ) {
        ReMenFragment fragment = new ReMenFragment();
        fragment.index = index;
        return fragment;
    }

    @Override
    protected void initView() {


        oneAdapter = new OneAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(oneAdapter);

        twoAdapter = new TwoAdapter();
        rvList2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList2.setAdapter(twoAdapter);

        // The left adapter is given MyApplication.reMenSubBeans itself as its data.
        oneAdapter.setNewData(MyApplication.reMenSubBeans);
        oneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Both the new and the old positions are refreshed, so convert repaints the old
                // row plain and the new one highlighted; moving from 0 to 2 redraws rows 2 and 0.
                int previousIndex = oneIndex;
                oneIndex = position;
                oneAdapter.notifyItemChanged(oneIndex);
                oneAdapter.notifyItemChanged(previousIndex);

                List<HuiKanBean.ResultBean> listTwo = new ArrayList<>();

                HuiKanBean.ResultBean bean = (HuiKanBean.ResultBean) adapter.getData().get(position);

                // An exact name match keeps every matching entry in reMenBeans order, duplicates
                // included; no match leaves the right list empty.
                for (HuiKanBean.ResultBean b : MyApplication.reMenBeans) {
                    if (bean.getName().equals(b.getName())) {
                        listTwo.add(b);
                    }
                }

                twoAdapter.setNewData(listTwo);



            }
        });
    }

    @Override
    protected void initData() {



        // Once isFirst is set, later calls return here, so the default fill and the listener setup
        // below run once per instance.
        if (isFirst) {
            return;
        }
        isFirst = true;

        if (MyApplication.reMenSubBeans.size() > 0) {

            // Group 0 is shown first to agree with oneIndex starting at 0, the row that convert
            // highlights.
            HuiKanBean.ResultBean firstProgramme = MyApplication.reMenSubBeans.get(0);
            List<HuiKanBean.ResultBean>  listTwo = new ArrayList<>();

            for (HuiKanBean.ResultBean b : MyApplication.reMenBeans) {
                if (firstProgramme.getName().equals(b.getName())) {
                    listTwo.add(b);
                }
            }

            twoAdapter.setNewData(listTwo);





            // This listener is attached only when at least one group exists.
            twoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    HuiKanBean.ResultBean resultBean = (HuiKanBean.ResultBean) adapter.getData().get(position);


                    // If no channel in allList has a matching channelId, hlsUrl stays null and is
                    // passed on as null.
                    String hlsUrl = null;

                    // Find the stream URL of the programme's channel
                    for(int i=0; i<MyApplication.allList.size(); i++) {
                        if (MyApplication.allList.get(i).getChannelId().equals(resultBean.getChannelId())) {
                            hlsUrl = MyApplication.allList.get(i).getHlsUrl();
                            break;
                        }
                    }

                    // Timestamps are sent as decimal strings, and the title joins name and remark
                    // with "-".
                    FullScreenActivity.action(mContext, hlsUrl, String.valueOf(resultBean.getStartTimestamp()), String.valueOf(resultBean.getEndTimestamp()), resultBean.getName() + "-" + resultBean.getRemark());

                }
            });





        } else {
            // The empty view is attached to rvList's parent layout.
            oneAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvList.getParent());
        }






    }

    /**
     * Position of the highlighted left row; the click handler updates it, and OneAdapter.convert
     * reads it.
     */
    int oneIndex = 0;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_remen;
    }

    @Override
    protected void onNetReload(View v) {
    }



    boolean isFirst;


    TwoAdapter twoAdapter;
    class OneAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {

        public OneAdapter() {
            super(R.layout.item_list_remen_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {

            helper.setText(R.id.tv_tl, item.getName())
                    .addOnClickListener(R.id.tv_tl);

            // The holder's adapter position is compared with oneIndex to pick selected or plain
            // colours.
            if (helper.getAbsoluteAdapterPosition() == oneIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
                helper.setBackgroundColor(R.id.tv_tl, Color.WHITE);
            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
                helper.setBackgroundColor(R.id.tv_tl, Color.parseColor("#f4f4f4"));
            }
        }
    }

    class TwoAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {

        public TwoAdapter() {
            super(R.layout.item_list_two_content2);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {

            // Right rows show only the remark; the click registered on tv_tl is what fires the
            // item-child listener set in initData.
            helper.setText(R.id.tv_tl, item.getRemark())
                    .addOnClickListener(R.id.tv_tl);
        }
    }


}
