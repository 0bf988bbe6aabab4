/*
 * Lazy-loaded playback-list screen with two vertical lists side by side: four fixed category
 * labels, and the channels of the selected category taken from static lists on MyApplication.
 * Tapping a category swaps the channel list. Tapping a channel highlights it and posts a
 * ChannelDataEvent on the default EventBus with that channel's id and HLS URL. A tab strip above a
 * ViewPager offers five day pages, from four days ago to today. The selected positions oneIndex
 * and twoIndex are shared between the click handlers and the adapters' convert methods, which read
 * them to draw the highlight. initView must run before initData, because initData uses both
 * adapters.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.graphics.Color;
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
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment2;
import com.soldalio.dtmb.testbluy.bean.ChannelNewBean;
import com.soldalio.dtmb.testbluy.event.ChannelDataEvent;
import com.soldalio.dtmb.testbluy.test.PinDaoListFragment2;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements the item-child listener itself so that channel-row taps reach onItemChildClick.
 */
public class HuiKan2Fragment extends LazyLoadFragment2 implements BaseQuickAdapter.OnItemChildClickListener {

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
    OneAdapter oneAdapter;
    TwoAdapter twoAdapter;
    List<String> oneStrings=new ArrayList<>();
    /**
     * Position of the selected category; OneAdapter.convert compares each row against it.
     */
    int oneIndex=0;
    /**
     * Position of the selected channel. It is set to -1 after a category switch, which matches no
     * row, so nothing is highlighted.
     */
    int twoIndex=0;
    int index;
    /**
     * Set true on the first initData call so that the one-time setup never runs twice.
     */
    boolean isFirst;
    MyPagerAdapter mAdapter;
    private String[] mTitles = {"节目详情", "换台"};
    /**
     * Five tab labels, in the same order as mSubFragments.
     */
    private List<String> mTitles2;
    private ArrayList<Fragment> mSubFragments = new ArrayList<>();


    /**
     * Factory that creates the fragment and stores the given index on it.
     */
    public static HuiKan2Fragment getInstance(int index){
        HuiKan2Fragment fragment = new HuiKan2Fragment();
        fragment.index=index;
        return fragment;
    }
    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_huikan_2;
    }

    /**
     * 返回某一日期
     */
    private String getTime(int i) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, i);
        return TimeUtils.date2String(c.getTime(), TimeUtils.getSafeDateFormat("MM月dd日"));
    }
    @Override
    public void initData() {
         // The setup runs once per fragment instance; later calls do nothing.
         if(!isFirst){
             isFirst=true;
             oneStrings.add("央视");
             oneStrings.add("卫视");
             oneStrings.add("河北");
             oneStrings.add("购物");
             oneAdapter.setNewData(oneStrings);

             // The first three labels are formatted dates, and the last two are the literal words
             // for yesterday and today, so the tabs line up with the day offsets -4 to 0 below.
             mTitles2 = new ArrayList<>();
             mTitles2.add(getTime(-4));
             mTitles2.add(getTime(-3));
             mTitles2.add(getTime(-2));
             mTitles2.add("昨天");
             mTitles2.add("今天");

             // Each page gets its day offset relative to today, matching the label at the same
             // index.
             mSubFragments.add(PinDaoListFragment2.getInstance(-4));
             mSubFragments.add(PinDaoListFragment2.getInstance(-3));
             mSubFragments.add(PinDaoListFragment2.getInstance(-2));
             mSubFragments.add(PinDaoListFragment2.getInstance(-1));
             mSubFragments.add(PinDaoListFragment2.getInstance(0));

             mAdapter = new MyPagerAdapter(getChildFragmentManager());
             vp_two.setAdapter(mAdapter);
             // Binds the tab strip to the pager and passes the five date labels as explicit tab
             // titles.
             tab_sub_layout.setViewPager(vp_two,mTitles2.toArray(new String[mTitles2.size()]));
             // Together with the page-change listener below, this keeps the tab strip and the
             // pager in step in both directions.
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

             // 设置viewpager适配器
             vp_two.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                 @Override
                 public Fragment getItem(int i) {
                     return mSubFragments.get(i);
                 }

                 @Override
                 public int getCount() {
                     return mSubFragments.size();
                 }
             });
             // A limit of 4 keeps the current page plus four neighbours alive, so all five day
             // pages stay created.
             vp_two.setOffscreenPageLimit(4);
             // Opens on the last page, which is today.
             vp_two.setCurrentItem( 4);

             // On first load twoIndex is still 0, so this announces the first channel of the
             // default list. That list must not be empty, or get throws.
             EventBus.getDefault().post(new ChannelDataEvent(twoAdapter.getData().get(twoIndex).getChannelId(), twoAdapter.getData().get(twoIndex).getHlsUrl()));
         }
    }

    @Override
    protected void onNetReload(View view) {

    }

    @Override
    protected void initView() {
        // The adapters are created here because initData relies on them.
        oneAdapter=new OneAdapter();
        rvList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        rvList.setAdapter(oneAdapter);
        oneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A repeat tap on the selected category does nothing.
                if(oneIndex!=position){
                    int oldIndex=oneIndex;
                    oneIndex=position;
                    // Rebinds both the old and the new row, so the highlight moves from one to the
                    // other.
                    adapter.notifyItemChanged(oldIndex);
                    adapter.notifyItemChanged(oneIndex);
                    // Positions 0 to 3 map to the static lists in the same order as the labels
                    // added in initData.
                    switch (oneIndex){
                        case 0:
                            twoAdapter.setNewData(MyApplication.yangshiList);
                            twoIndex=-1;
                            break;
                        case 1:
                            twoAdapter.setNewData(MyApplication.weishiList);
                            twoIndex=-1;
                            break;
                        case 2:
                            twoAdapter.setNewData(MyApplication.hebeiList);
                            twoIndex=-1;
                            break;
                        case 3:
                            twoAdapter.setNewData(MyApplication.ceshiList);
                            twoIndex=-1;
                            break;
                    }
                }
            }
        });
        rvList2.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        twoAdapter=new TwoAdapter();
        rvList2.setAdapter(twoAdapter);
        // Starts with the list for category 0, which matches the initial oneIndex.
        twoAdapter.setNewData(MyApplication.yangshiList);
        twoAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A repeat tap on the selected channel posts no duplicate event.
        if(twoIndex!=position){
            int oldPosition=twoIndex;
            twoIndex=position;
            // Redraws the new row, announces the channel, then redraws the previously selected
            // row.
            twoAdapter.notifyItemChanged(twoIndex);
            EventBus.getDefault().post(new ChannelDataEvent(twoAdapter.getData().get(twoIndex).getChannelId(),twoAdapter.getData().get(twoIndex).getHlsUrl()));
            twoAdapter.notifyItemChanged(oldPosition);
        }
    }

    /**
     * Adapter for the category labels. Only the label view is registered for clicks, and that is
     * what triggers the item-child listener.
     */
    class OneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public OneAdapter() {
            super(R.layout.item_list_one_content);
        }
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_tl,item
            ).addOnClickListener(R.id.tv_tl);
            // The selected row gets its own text colour and a white background; the other rows get
            // a different pair of colours.
            if(helper.getAbsoluteAdapterPosition()==oneIndex){
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
                helper.setBackgroundColor(R.id.tv_tl, Color.WHITE);
            }else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
                helper.setBackgroundColor(R.id.tv_tl, Color.parseColor("#f4f4f4"));
            }

        }
    }

    /**
     * Adapter for the channel rows, which show each channel's name; only the text colour marks the
     * selected channel.
     */
    class TwoAdapter extends BaseQuickAdapter<ChannelNewBean.ChannelListBean, BaseViewHolder> {

        public TwoAdapter() {
            super(R.layout.item_list_two_content);
        }
        @Override
        protected void convert(BaseViewHolder helper, ChannelNewBean.ChannelListBean item) {
            helper.setText(R.id.tv_tl,item.getName()
            ).addOnClickListener(R.id.tv_tl);
            if(helper.getAbsoluteAdapterPosition()==twoIndex){
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#F91C13"));
            }else {
                helper.setTextColor(R.id.tv_tl, Color.parseColor("#262626"));
            }

        }
    }

    /**
     * Pager adapter that serves the day fragments from mSubFragments, with page titles taken from
     * mTitles.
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
