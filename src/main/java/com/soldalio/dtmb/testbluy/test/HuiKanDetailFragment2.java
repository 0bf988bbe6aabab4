/*
 * Shows programme entries as three linked columns: fixed categories, the distinct programme names
 * of the chosen category, and the entries that share the chosen name. The names and entries come
 * from lists in static fields of MyApplication, which must already be filled when initData runs.
 * The selected positions oneIndex and twoIndex are shared between the click handlers, which change
 * them, and the adapters, which read them while binding to pick highlight colours. Tapping an
 * entry in the third column looks up its channel's HLS address and opens FullScreenActivity with
 * the entry's start and end timestamps and a title.
 */
package com.soldalio.dtmb.testbluy.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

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

public class HuiKanDetailFragment2 extends BaseFragment3 implements BaseQuickAdapter.OnItemChildClickListener {

    OneAdapter oneAdapter;
    TwoAdapter twoAdapter;

    ThreeAdapter threeAdapter;

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    @BindView(R.id.rv_list2)
    RecyclerView rvList2;

    @BindView(R.id.rv_list3)
    RecyclerView rvList3;
    public int index;
    /**
     * Category labels, whose positions 0 to 4 must match the branches in both click handlers that
     * pick the MyApplication list for a category. The list outlives the view, so it is filled only
     * while empty; otherwise the labels would be doubled each time initData runs again.
     */
    List<String> oneStrings = new ArrayList<>();

    /**
     * Position of the highlighted category; OneAdapter compares each row's adapter position with
     * it.
     */
    int oneIndex = 0;

    /**
     * Position of the highlighted name in the second column, or -1 after a category switch, when
     * no name is chosen.
     */
    int twoIndex = 0;
    public static HuiKanDetailFragment2 getInstance(int index) {
        HuiKanDetailFragment2 fragment = new HuiKanDetailFragment2();
        fragment.index=index;
        return fragment;
    }




    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huikan_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initData() {
        // initData runs again on the same instance when the page's view is made again (the pager
        // takes it down while the hot list shows): the lists below start on the first category and
        // its first name, so the selection does too.
        oneIndex = 0;
        twoIndex = 0;
        if (oneStrings.size() == 0) {
            oneStrings.add("综艺");
            oneStrings.add("体育");
            oneStrings.add("电视剧");
            oneStrings.add("电影");
            oneStrings.add("少儿");


        }
        oneAdapter = new OneAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvList.setAdapter(oneAdapter);
        oneAdapter.setNewData(oneStrings);
        oneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the category that is already selected does nothing. Otherwise the index
                // is updated before both rows are redrawn, so that convert sees the new value: the
                // old row loses the highlight and the new row gets it.
                if (oneIndex!=position){
                    int oldIndex=oneIndex;
                    oneIndex=position;
                    adapter.notifyItemChanged(oldIndex);
                    adapter.notifyItemChanged(oneIndex);
                    // Each category shows the deduplicated name list of its data, and the third
                    // column is emptied until a name is tapped. Example: tapping position 3 shows
                    // MyApplication.DianYingSubBeans.
                    if (oneIndex==0){
                        twoAdapter.setNewData(MyApplication.zongyiSubBeans);
                        threeAdapter.setNewData(null);
                        twoIndex=-1;
                    }else if (oneIndex==1){
                        twoAdapter.setNewData(MyApplication.tiYUBSubeans);
                        threeAdapter.setNewData(null);
                        twoIndex=-1;

                    }else if (oneIndex==2){
                        twoAdapter.setNewData(MyApplication.dianShiJuSuBeans);
                        threeAdapter.setNewData(null);
                        twoIndex=-1;

                    }else if (oneIndex==3){
                        twoAdapter.setNewData(MyApplication.DianYingSubBeans);
                        threeAdapter.setNewData(null);
                        twoIndex=-1;

                    }else if (oneIndex==4){
                        twoAdapter.setNewData(MyApplication.shaoErSubBeans);
                        threeAdapter.setNewData(null);
                        twoIndex=-1;

                    }
                }
            }
        });

        // twoAdapter is first used by the category listener only on a click, which comes after
        // this method ends, so creating it here is early enough.
        rvList2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        twoAdapter = new TwoAdapter();
        rvList2.setAdapter(twoAdapter);

        // Starts on the first category's names, matching oneIndex 0; twoIndex 0 highlights the
        // first name.
        twoAdapter.setNewData(MyApplication.zongyiSubBeans);
        // Name taps are handled by this fragment, in onItemChildClick below.
        twoAdapter.setOnItemChildClickListener(this);

        rvList3.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        threeAdapter = new ThreeAdapter();
        rvList3.setAdapter(threeAdapter);
        threeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The first channel in MyApplication.allList with the entry's channel id supplies
                // the stream address. If none matches, null is passed on.
                HuiKanBean.ResultBean resultBean = (HuiKanBean.ResultBean) adapter.getData().get(position);
                String hlsUrl = null;
                for (int i = 0; i < MyApplication.allList.size(); i++) {
                    if (MyApplication.allList.get(i).getChannelId().equals(resultBean.getChannelId())) {
                        hlsUrl = MyApplication.allList.get(i).getHlsUrl();
                        break;
                    }
                }
                // The timestamps go as decimal strings, and the title is the name and the remark
                // joined by a dash; for example, name N with remark R gives N-R.
                FullScreenActivity.action(mContext, hlsUrl, String.valueOf(resultBean.getStartTimestamp()), String.valueOf(resultBean.getEndTimestamp()), resultBean.getName() + "-" + resultBean.getRemark());
            }
        });
        // Fills the third column as a tap on the first name would: every first-category entry
        // whose name equals that of the first deduplicated name, in list order. If the category
        // has no entries, the column starts empty.
        List<HuiKanBean.ResultBean> listThree = new ArrayList<>();
        if (MyApplication.zongyiSubBeans.size() != 0) {
            HuiKanBean.ResultBean resultBean = MyApplication.zongyiSubBeans.get(0);
            for (int j = 0; j < MyApplication.zongyiBeans.size(); j++) {
                HuiKanBean.ResultBean one = MyApplication.zongyiBeans.get(j);
                if (resultBean.getName().equals(one.getName())) {
                    listThree.add(one);
                }
            }

        }


        threeAdapter.setNewData(listThree);

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {

    }


    /**
     * Category column. Both colours are set on every bind because recycled rows keep the colours
     * of their last item.
     */
    class OneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public OneAdapter() {
            super(R.layout.item_list_one_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            helper.setText(R.id.tv_tl, item);
            // Registers the child click that reaches the category listener set in initData.
            helper.addOnClickListener(R.id.tv_tl);
            if (helper.getAbsoluteAdapterPosition() == oneIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
                helper.setBackgroundColor(R.id.tv_tl, Color.WHITE);
            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
                helper.setBackgroundColor(R.id.tv_tl, Color.parseColor("#f4f4f4"));

            }


        }
    }

    /**
     * Name column, where only the text colour marks the selection.
     */
    class TwoAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {
        public TwoAdapter() {
            super(R.layout.item_list_two_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {

            helper.setText(R.id.tv_tl, item.getName());
            helper.addOnClickListener(R.id.tv_tl);
            if (helper.getAbsoluteAdapterPosition() == twoIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
            }
        }
    }

    /**
     * Handles taps in the name column. A repeated tap on the highlighted name is ignored.
     * Otherwise the highlight moves, and the third column is rebuilt from the full list of the
     * current category, keeping every entry whose name equals the tapped one, in list order.
     * Example: if the full list holds entries named A, B and A and A is tapped, the column shows
     * both A entries.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (twoIndex != position) {
            int oldIndex = twoIndex;
            twoIndex = position;
            twoAdapter.notifyItemChanged(position);
            twoAdapter.notifyItemChanged(oldIndex);

            HuiKanBean.ResultBean resultBean = (HuiKanBean.ResultBean) adapter.getData().get(position);
            List<HuiKanBean.ResultBean> listThree = new ArrayList<>();
            // Category positions map to the same lists as in the category listener: 0 zongyi, 1
            // tiYU, 2 dianShiJu, 3 DianYing, 4 shaoEr.
            if (oneIndex==0) {

                for (int j = 0; j < MyApplication.zongyiBeans.size(); j++) {
                    HuiKanBean.ResultBean one = MyApplication.zongyiBeans.get(j);
                    if (resultBean.getName().equals(one.getName())) {
                        listThree.add(one);
                    }
                }
            } else if (oneIndex==1) {

                for (int j = 0; j < MyApplication.tiYUBeans.size(); j++) {
                    HuiKanBean.ResultBean one = MyApplication.tiYUBeans.get(j);
                    if (resultBean.getName().equals(one.getName())) {
                        listThree.add(one);
                    }
                }
            } else if (oneIndex==2) {

                for (int j = 0; j < MyApplication.dianShiJuBeans.size(); j++) {
                    HuiKanBean.ResultBean one = MyApplication.dianShiJuBeans.get(j);
                    if (resultBean.getName().equals(one.getName())) {
                        listThree.add(one);
                    }
                }
            } else if (oneIndex==3) {

                for (int j = 0; j < MyApplication.DianYingBeans.size(); j++) {
                    HuiKanBean.ResultBean one = MyApplication.DianYingBeans.get(j);
                    if (resultBean.getName().equals(one.getName())) {
                        listThree.add(one);
                    }
                }
            } else if (oneIndex==4) {

                for (int j = 0; j < MyApplication.shaoErBeans.size(); j++) {
                    HuiKanBean.ResultBean one = MyApplication.shaoErBeans.get(j);
                    if (resultBean.getName().equals(one.getName())) {
                        listThree.add(one);
                    }
                }
            }

            threeAdapter.setNewData(listThree);

        }

    }

    /**
     * Entry column. Each row shows the entry's remark, and its child click leads to the playback
     * listener set in initData.
     */
    class ThreeAdapter extends BaseQuickAdapter<HuiKanBean.ResultBean, BaseViewHolder> {
        public ThreeAdapter() {
            super(R.layout.item_list_two_content2);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuiKanBean.ResultBean item) {

            helper.setText(R.id.tv_tl, item.getRemark());
            helper.addOnClickListener(R.id.tv_tl);

        }
    }





}
