/*
 * Shows a three-level replay menu in three vertical lists: a fixed column of five category labels,
 * the sub-entries of the chosen category, and the individual airings of the chosen sub-entry. All
 * data comes from static lists on MyApplication, where each category has a sub-entry list and a
 * full airing list. The third column is built by matching airings to the chosen sub-entry by name.
 * The selection is held in oneIndex and twoIndex, which the first two adapters read while binding
 * rows to colour the chosen one. Tapping an airing finds its channel's stream address and opens
 * FullScreenActivity for that airing's time span.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.graphics.Color;
import android.view.View;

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

public class HuiKanDetailFragment extends LazyLoadFragment2 implements BaseQuickAdapter.OnItemChildClickListener {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_list2)
    RecyclerView rvList2;
    @BindView(R.id.rv_list3)
    RecyclerView rvList3;
    public int index;
    OneAdapter oneAdapter;
    TwoAdapter twoAdapter;
    ThreeAdapter threeAdapter;

    /**
     * Labels for the first column; their order fixes which category each switch case in the click
     * handlers refers to.
     */
    List<String> oneStrings = new ArrayList<>();
    public static HuiKanDetailFragment getInstance(int index) {
        HuiKanDetailFragment fragment = new HuiKanDetailFragment();
        fragment.index = index;
        return fragment;
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_huikan_detail;
    }

    /**
     * Stays false until initData first runs, so the labels are added only once.
     */
    boolean isFirst;

    @Override
    public void initData() {
        // Without this guard a second call would append the five labels again, giving ten rows. It
        // uses oneAdapter, so initView must already have created it.
        if (!isFirst) {
            isFirst = true;
            oneStrings.add("综艺");
            oneStrings.add("体育");
            oneStrings.add("电视剧");
            oneStrings.add("电影");
            oneStrings.add("少儿");
            oneAdapter.setNewData(oneStrings);
        }

    }

    /**
     * Selected rows of the first and second columns; the adapters compare each row's position with
     * these while binding. twoIndex becomes -1 after a category change, so no second-column row
     * matches and none is highlighted.
     */
    int oneIndex = 0;
    int twoIndex = 0;
    @Override
    protected void initView() {
        oneAdapter = new OneAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(oneAdapter);
        oneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the category already chosen does nothing. Otherwise both the old and
                // the new row are repainted so only the new one is highlighted, that category's
                // sub-entries are swapped in, the airing column is emptied and the sub-entry
                // selection is cleared.
                if (oneIndex != position) {
                    int oldIndex = oneIndex;
                    oneIndex = position;
                    adapter.notifyItemChanged(oldIndex);
                    adapter.notifyItemChanged(oneIndex);
                    switch (oneIndex){
                        case 0:
                            twoAdapter.setNewData(MyApplication.zongyiSubBeans);
                            threeAdapter.setNewData(null);
                            twoIndex = -1;
                            break;
                        case 1:
                            twoAdapter.setNewData(MyApplication.tiYUBSubeans);
                            threeAdapter.setNewData(null);
                            twoIndex = -1;
                            break;
                        case 2:
                            twoAdapter.setNewData(MyApplication.dianShiJuSuBeans);
                            threeAdapter.setNewData(null);
                            twoIndex = -1;
                            break;
                        case 3:
                            twoAdapter.setNewData(MyApplication.DianYingSubBeans);
                            threeAdapter.setNewData(null);
                            twoIndex = -1;
                            break;
                        case 4:
                            twoAdapter.setNewData(MyApplication.shaoErSubBeans);
                            threeAdapter.setNewData(null);
                            twoIndex = -1;
                            break;
                    }
                }

            }
        });

        //二级菜单
        rvList2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        twoAdapter = new TwoAdapter();
        rvList2.setAdapter(twoAdapter);


        // Starts on category 0's sub-entries, matching oneIndex 0; taps on them go to this
        // fragment's own onItemChildClick.
        twoAdapter.setNewData(MyApplication.zongyiSubBeans);
        twoAdapter.setOnItemChildClickListener(this);

        //三级菜单
        rvList3.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        threeAdapter = new ThreeAdapter();
        rvList3.setAdapter(threeAdapter);
        threeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The channel is found in MyApplication.allList by channel id, and the first
                // match's HLS address is used; with no match url stays null and is passed on as
                // null. The timestamps are passed as strings, and the title joins name and remark
                // with a dash.
                HuiKanBean.ResultBean resultBean = (HuiKanBean.ResultBean) adapter.getData().get(position);

                String url = null;
                for (int i = 0; i < MyApplication.allList.size(); i++) {
                    if (MyApplication.allList.get(i).getChannelId().equals(resultBean.getChannelId())) {
                        url = MyApplication.allList.get(i).getHlsUrl();
                        break;
                    }
                }
                FullScreenActivity.action(mContext, url, String.valueOf(resultBean.getStartTimestamp()), String.valueOf(resultBean.getEndTimestamp()), resultBean.getName() + "-" + resultBean.getRemark());
            }
        });

        // Preselects the first sub-entry of category 0, since twoIndex starts at 0, and fills the
        // third column with every category-0 airing of that name. If that sub list is empty, the
        // column gets an empty list.
        List<HuiKanBean.ResultBean> list = new ArrayList<>();
        if (MyApplication.zongyiSubBeans.size() != 0) {
            HuiKanBean.ResultBean firstProgramme = MyApplication.zongyiSubBeans.get(0);

            for (HuiKanBean.ResultBean resultBean : MyApplication.zongyiBeans) {
                if (firstProgramme.getName().equals(resultBean.getName())) {
                    list.add(resultBean);
                }
            }
        }
        threeAdapter.setNewData(list);
    }

    @Override
    protected void onNetReload(View v) {

    }

    //一级菜单
    class OneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        public OneAdapter() {
            super(R.layout.item_list_one_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The click listener on tv_tl is what routes a row tap to the listener set in
            // initView.
            helper.setText(R.id.tv_tl, item)
                    .addOnClickListener(R.id.tv_tl);
            // The chosen category is drawn red on white and the others dark grey on light grey.
            if (helper.getAbsoluteAdapterPosition() == oneIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"))
                        .setBackgroundColor(R.id.tv_tl, Color.WHITE);
            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"))
                        .setBackgroundColor(R.id.tv_tl, Color.parseColor("#f4f4f4"));
            }
        }
    }

    //二级菜单
    class TwoAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {

        public TwoAdapter() {
            super(R.layout.item_list_two_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {
            helper.setText(R.id.tv_tl, item.getName())
                    .addOnClickListener(R.id.tv_tl);
            // Only the text colour marks the chosen sub-entry; with twoIndex at -1 no row is
            // coloured.
            if (helper.getAbsoluteAdapterPosition() == twoIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
            }

        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Re-tapping the chosen sub-entry does nothing. Otherwise the highlight moves and the
        // third column is rebuilt from the current category's full airing list, chosen by
        // oneIndex. For example, picking a sub-entry named X while category 1 is active collects
        // every tiYUBeans entry named X, in list order.
        if (twoIndex != position) {
            int oldIndex = twoIndex;
            twoIndex = position;
            twoAdapter.notifyItemChanged(position);
            twoAdapter.notifyItemChanged(oldIndex);

            HuiKanBean.ResultBean resultBean = (HuiKanBean.ResultBean) adapter.getData().get(position);

            List<HuiKanBean.ResultBean> list = new ArrayList<>();
            switch (oneIndex) {
                case 0:
                    for (HuiKanBean.ResultBean airing : MyApplication.zongyiBeans) {
                        if (resultBean.getName().equals(airing.getName())) {
                            list.add(airing);
                        }
                    }
                    break;
                case 1:
                    for (HuiKanBean.ResultBean airing : MyApplication.tiYUBeans) {
                        if (resultBean.getName().equals(airing.getName())) {
                            list.add(airing);
                        }
                    }
                    break;
                case 2:
                    for (HuiKanBean.ResultBean airing : MyApplication.dianShiJuBeans) {
                        if (resultBean.getName().equals(airing.getName())) {
                            list.add(airing);
                        }
                    }
                    break;
                case 3:
                    for (HuiKanBean.ResultBean airing : MyApplication.DianYingBeans) {
                        if (resultBean.getName().equals(airing.getName())) {
                            list.add(airing);
                        }
                    }
                    break;
                case 4:
                    for (HuiKanBean.ResultBean airing : MyApplication.shaoErBeans) {
                        if (resultBean.getName().equals(airing.getName())) {
                            list.add(airing);
                        }
                    }
                    break;
            }

            threeAdapter.setNewData(list);
        }
    }

    class ThreeAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {

        public ThreeAdapter() {
            super(R.layout.item_list_two_content2);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {
            // Each airing row shows its remark, and tapping tv_tl opens it through the third
            // column's listener.
            helper.setText(R.id.tv_tl, item.getRemark())
                    .addOnClickListener(R.id.tv_tl);
        }
    }
}
