/*
 * Builds a replay screen with a list of four category labels, a second list of that category's
 * channels, and a five-tab pager of PinDaoListFragment2 pages running from four days back to
 * today. The setup runs in onLazyInitView, while initView is empty. Choosing a category swaps the
 * channel list to the matching static list on MyApplication and sets twoIndex to -1. Choosing a
 * channel highlights it and posts a ChannelDataEvent with its channel id and HLS URL on the
 * default EventBus. The adapters read oneIndex and twoIndex in convert to color their rows, and
 * listeners keep the tab strip and the pager in step in both directions.
 */
package com.soldalio.dtmb.testbluy.test;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.event.ChannelDataEvent;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuiKan2Fragment2 extends BaseFragment3 implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.rv_list2)
    RecyclerView rvList2;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tab_sub_layout)
    SlidingTabLayout tab_sub_layout;
    @BindView(R.id.vp_two)
    ViewPager vp_two;

    int index;
    boolean isFirst;
    OneAdapter oneAdapter;
    TwoAdapter twoAdapter;
    List<String> oneStrings = new ArrayList<>();
    /**
     * oneIndex is the highlighted category row and twoIndex the highlighted channel row. After a
     * category switch twoIndex is -1, which matches no row.
     */
    int oneIndex = 0;
    int twoIndex = 0;

    MyPagerAdapter mAdapter;
    private List<String> mTitles2;
    private String[] mTitles = {"节目详情", "换台"};
    private ArrayList<Fragment> mSubFragments = new ArrayList<>();

    /**
     * The index is stored straight into a field on the new instance rather than in an arguments
     * Bundle.
     */
    public static HuiKan2Fragment2 getInstance(int index) {
        HuiKan2Fragment2 huiKanFragment = new HuiKan2Fragment2();
        huiKanFragment.index = index;
        return huiKanFragment;
    }

    @Override
    protected void initView() {

    }

    /**
     * Moves today's date by index days and formats it as month and day. With index -4 it gives the
     * date four days ago.
     */
    private String getTime(int index) {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, index);
        //偏移后的日期转为字符串 date格式
        return TimeUtils.date2String(c.getTime(), TimeUtils.getSafeDateFormat("MM月dd日"));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huikan_2;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        oneAdapter = new OneAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvList.setAdapter(oneAdapter);
        oneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (oneIndex != position) {
                    int oldindex = oneIndex;
                    oneIndex = position;
                    // The old and new rows are redrawn so that OneAdapter.convert moves the
                    // red-on-white highlight.
                    adapter.notifyItemChanged(oldindex);
                    adapter.notifyItemChanged(oneIndex);
                    switch (oneIndex) {
                        case 0:
                            twoAdapter.setNewData(MyApplication.yangshiList);
                            // Resetting to -1 leaves no channel red in the new list. It also makes
                            // the next tap on any row, row 0 included, count as a change and post
                            // an event.
                            twoIndex = -1;
                            break;
                        case 1:
                            twoAdapter.setNewData(MyApplication.weishiList);
                            twoIndex = -1;
                            break;
                        case 2:
                            twoAdapter.setNewData(MyApplication.hebeiList);
                            twoIndex = -1;
                            break;
                        case 3:
                            twoAdapter.setNewData(MyApplication.ceshiList);
                            twoIndex = -1;
                            break;

                    }
                }

            }
        });


        rvList2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        twoAdapter = new TwoAdapter();
        rvList2.setAdapter(twoAdapter);
        // The first channel list is yangshiList, which matches the oneIndex start of 0.
        twoAdapter.setNewData(MyApplication.yangshiList);

        // Channel taps are handled by this fragment's own onItemChildClick.
        twoAdapter.setOnItemChildClickListener(this);


        isFirst = true;

        oneStrings.add("央视");
        oneStrings.add("卫视");
        oneStrings.add("河北");
        oneStrings.add("购物");
        oneAdapter.setNewData(oneStrings);

//初始化右侧
        mTitles2 = new ArrayList<>();
        // The first three tabs show dates formatted by getTime, and the last two use fixed labels
        // for offsets -1 and 0.
        mTitles2.add(getTime(-4));
        mTitles2.add(getTime(-3));
        mTitles2.add(getTime(-2));
        mTitles2.add("昨天");
        mTitles2.add("今天");

        // Page i gets offset i - 4, so pages 0 to 4 cover offsets -4 to 0 in the same order as the
        // tab titles.
        for (int i = 0; i < 5; i++) {

            PinDaoListFragment2 fragment = PinDaoListFragment2.getInstance(i - 4);
            mSubFragments.add(fragment);
        }
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp_two.setAdapter(mAdapter);
        // The five strings in mTitles2 become the tab labels on the strip.
        tab_sub_layout.setViewPager(vp_two, mTitles2.toArray(new String[mTitles2.size()]));
        tab_sub_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp_two.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vp_two.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                tab_sub_layout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This anonymous adapter replaces mAdapter on the pager and serves the same mSubFragments
        // pages. It defines no page titles.
        vp_two.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                return mSubFragments.get(position);
            }

            @Override
            public int getCount() {
                return mSubFragments.size();
            }

        });



        // A limit of 4 keeps all five pages alive whichever page is selected. setCurrentItem(4)
        // opens on the last page, offset 0.
        vp_two.setOffscreenPageLimit(4);
        vp_two.setCurrentItem(4);


        // twoIndex is still 0 here, so this announces the first channel of yangshiList as the
        // starting selection. It requires yangshiList to be non-empty.
        EventBus.getDefault().post(new ChannelDataEvent(twoAdapter.getData().get(twoIndex).getChannelId(),  twoAdapter.getData().get(twoIndex).getHlsUrl()));

    }

    /**
     * 频道列表的点击监听器
     *
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // Tapping the channel that is already highlighted sends no event.
        if (twoIndex != position) {
            int old = twoIndex;
            twoIndex = position;
            twoAdapter.notifyItemChanged(twoIndex);

              // The event carries the id and HLS URL of the newly selected row. The old row is
              // redrawn after it.
              EventBus.getDefault().post(new ChannelDataEvent(twoAdapter.getData().get(twoIndex).getChannelId(), twoAdapter.getData().get(twoIndex).getHlsUrl()));

            twoAdapter.notifyItemChanged(old);

        }


    }




    class OneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public OneAdapter() {
            super(R.layout.item_list_one_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_tl, item).addOnClickListener(R.id.tv_tl);
            // The selected category is red on white, and every other row is dark gray on light
            // gray.
            if (helper.getAbsoluteAdapterPosition() == oneIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
                helper.setBackgroundColor(R.id.tv_tl, Color.WHITE);

            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
                helper.setBackgroundColor(R.id.tv_tl, Color.parseColor("#f4f4f4"));

            }
        }

    }

    class TwoAdapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {

        public TwoAdapter() {
            super(R.layout.item_list_two_content);
        }

        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            helper.setText(R.id.tv_tl, item.getName()).addOnClickListener(R.id.tv_tl);

            // Only the row at twoIndex is red. While twoIndex is -1, every row is dark gray.
            if (helper.getAbsoluteAdapterPosition() == twoIndex) {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
            } else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));

            }
        }

    }


    /**
     * Serves pages from mSubFragments and looks up titles by position in mTitles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mSubFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mSubFragments.get(position);
        }
    }


}
