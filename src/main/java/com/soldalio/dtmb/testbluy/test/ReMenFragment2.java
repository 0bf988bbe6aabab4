/*
 * Shows a two-column picker over data held in MyApplication. The first list shows reMenSubBeans,
 * and the second shows those reMenBeans entries whose name equals the selected entry in the first.
 * oneIndex marks the selection; a tap moves it, redraws the old and new rows and refills the
 * second list. A tap in the second list looks up the channel's HLS address in
 * MyApplication.allList and opens FullScreenActivity with the entry's time range and a
 * "name-remark" title. All setup reads the MyApplication lists once in onLazyInitView.
 */
package com.soldalio.dtmb.testbluy.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.HuiKanBean;
import com.soldalio.dtmb.testbluy.ui.FullScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class ReMenFragment2 extends BaseFragment3 {

    public static ReMenFragment2 getInstance(int index) {
        ReMenFragment2 sf = new ReMenFragment2();
        sf.index = index;
        return sf;
    }

    int index ;
    boolean isFirst;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remen;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Runs again when the page's view is made again; the lists start on the first name.
        oneIndex = 0;
        oneAdapter = new OneAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(oneAdapter);

        twoAdapter = new TwoAdapter();
        rvList2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList2.setAdapter(twoAdapter);

        oneAdapter.setNewData(MyApplication.reMenSubBeans);
        oneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both the old and the new row are redrawn so that only the new one shows the
                // selected colours; a tap on row 3 while row 0 was selected rebinds rows 3 and 0.
                int previousIndex = oneIndex;
                oneIndex = position;
                oneAdapter.notifyItemChanged(oneIndex);
                oneAdapter.notifyItemChanged(previousIndex);
                List<HuiKanBean.ResultBean> listTwo = new ArrayList<>();
                HuiKanBean.ResultBean bean = (HuiKanBean.ResultBean) adapter.getData().get(position);
                // Matching is by exact name, so every reMenBeans entry sharing the tapped name
                // lands in the second list, in reMenBeans order; if none match, the list is empty.
                for (HuiKanBean.ResultBean resultBean : MyApplication.reMenBeans) {
                    if (bean.getName().equals(resultBean.getName())) {
                        listTwo.add(resultBean);
                    }
                }

                twoAdapter.setNewData(listTwo);

            }
        });
        // With entries, the first one starts selected and its matches fill the second list; with
        // none, the first list shows the empty layout and the second list stays empty.
        if (MyApplication.reMenSubBeans.size() > 0) {
            HuiKanBean.ResultBean first = MyApplication.reMenSubBeans.get(0);
            List<HuiKanBean.ResultBean> listTwo = new ArrayList<>();
            for (HuiKanBean.ResultBean resultBean : MyApplication.reMenBeans) {
                if (first.getName().equals(resultBean.getName())) {
                    listTwo.add(resultBean);
                }
            }
            twoAdapter.setNewData(listTwo);
            twoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    HuiKanBean.ResultBean bean = (HuiKanBean.ResultBean) adapter.getData().get(position);
                    String url = null;
                    // Takes the first channel whose id matches; if none does, url stays null and
                    // is passed on as it is.
                    for (int i = 0; i < MyApplication.allList.size(); i++) {
                        if (MyApplication.allList.get(i).getChannelId().equals(bean.getChannelId())) {
                            url = MyApplication.allList.get(i).getHlsUrl();
                            break;
                        }
                    }
                    // Start and end timestamps go as strings, and the title joins name and remark
                    // with a hyphen.
                    FullScreenActivity.action(mContext,url, String.valueOf(bean.getStartTimestamp()),String.valueOf(bean.getEndTimestamp()),bean.getName() +"-"+ bean.getRemark());
                }
            });
        } else {
            oneAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvList.getParent());
        }
    }

    OneAdapter oneAdapter;
    TwoAdapter twoAdapter;
    /**
     * Position that OneAdapter.convert compares against to choose each row's colours.
     */
    int oneIndex = 0;

    @Override
    protected void initView() {

    }

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.view_divider)
    View viewDivider;

    class OneAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {
        public OneAdapter() {
            super(R.layout.item_list_remen_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {
            helper.setText(R.id.tv_tl, item.getName()).addOnClickListener(R.id.tv_tl);
            // Each rebind sets the colours both ways, so a recycled row view never keeps the
            // highlight of another position.
            if (helper.getAbsoluteAdapterPosition() == oneIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
                helper.setBackgroundColor(R.id.tv_tl, Color.WHITE);
            }else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
                helper.setBackgroundColor(R.id.tv_tl, Color.parseColor("#f4f4f4"));

            }
        }
    }

    @BindView(R.id.rv_list2)
    RecyclerView rvList2;


    class TwoAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {
        public TwoAdapter() {
            super(R.layout.item_list_two_content2);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {
            // Rows in the second list show the remark, and the title view is the click target.
            helper.setText(R.id.tv_tl, item.getRemark()).addOnClickListener(R.id.tv_tl);
        }
    }
}
