/*
 * Fetches the schedule list and sorts its entries into static lists of MyApplication. Only then
 * does it build the tab bar and pager, since the first child page reads those lists when it sets
 * up its view. For each type code there is a full list of every entry and a list that keeps only
 * the first entry of each name. The tab bar and the pager keep each other's position in step
 * through two listeners. Tab and page positions are the same numbers, so the titles, icons and
 * fragments must stay in one order.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.bean.HuiKanBean;
import com.soldalio.dtmb.testbluy.entity.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HuiKanFragment2 extends BaseFragment2 {

    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] mTitles = {"栏目回看", "频道", "热门回看"};
    /**
     * The first two tabs use the same icon, and each tab gets its id as both its selected and
     * unselected icon.
     */
    private int[] mIconSelectIds = {
            R.drawable.tab_home_select,R.drawable.tab_home_select, R.drawable.tab_speech_select};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public static HuiKanFragment2 newInstance() {
        Bundle bundle = new Bundle();
        HuiKanFragment2 fragment = new HuiKanFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Applies the base setup first, then a white status bar with dark text and icons.
     */
    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.huikan_fragment;
    }

    @Override
    protected void initView() {
        MyApplication.userName="testuser1";
        MyApplication.Oid="2156";
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadData();
    }
    // Returns the bean, or null if the list already holds one with the same name.
    public HuiKanBean.ResultBean removeDuplicationByContains(HuiKanBean.ResultBean bean,List<HuiKanBean.ResultBean> list) {
        boolean hasName=false;
        for (int i=0;i<list.size();i++){
            HuiKanBean.ResultBean resultBean=list.get(i);
            if (resultBean.getName().equals(bean.getName())){
                hasName=true;
            }
        }
        if (hasName){
            return null;
        }
        return bean;
    }

    private void loadData() {
        // Fresh lists replace the previous ones, so a reload does not append to old data.
        MyApplication.zongyiBeans = new ArrayList<>();
        MyApplication.zongyiSubBeans = new ArrayList<>();

        MyApplication.tiYUBeans = new ArrayList<>();
        MyApplication.tiYUBSubeans = new ArrayList<>();

        MyApplication.DianYingBeans = new ArrayList<>();
        MyApplication.DianYingSubBeans = new ArrayList<>();

        MyApplication.dianShiJuBeans = new ArrayList<>();
        MyApplication.dianShiJuSuBeans = new ArrayList<>();

        MyApplication.reMenBeans = new ArrayList<>();
        MyApplication.reMenSubBeans = new ArrayList<>();

        MyApplication.shaoErBeans = new ArrayList<>();
        MyApplication.shaoErSubBeans = new ArrayList<>();

        // The request body is the JSON object with key isLabel and the string value 1.
        Map<String, String> map = new HashMap<>();
        map.put("isLabel","1");
        JSONObject object = new JSONObject(map);
        EasyHttp.post("https://www.service.example/boot/gd/gdProgramme/querySchedulelist")
                .upJson(object.toString())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The user may have left the screen before the answer came: a fragment no
                        // longer attached has no tabs to build.
                        if (!isAdded()) {
                            return;
                        }
                        HuiKanBean huiKanBean = GsonUtils.fromJson(s, HuiKanBean.class);
                        // An empty body or an error object without a result list is a failure.
                        if (huiKanBean == null || huiKanBean.getResult() == null) {
                            LogUtils.e(s);
                            return;
                        }
                        // Type codes pick the lists: 1 zongyi, 2 tiYU, 3 DianYing, 4 dianShiJu, 5
                        // reMen and 6 shaoEr; any other type is dropped. Each entry goes into the
                        // full list, and into the name list only if no earlier entry has its name.
                        // Example: type-1 entries named A, A and B give zongyiBeans A, A, B and
                        // zongyiSubBeans A, B, with the first A kept.
                        List<HuiKanBean.ResultBean> result = huiKanBean.getResult();
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getType() == 1) {
                                MyApplication.zongyiBeans.add(result.get(i));
                                // On an empty name list the helper would also return the entry, so
                                // this branch gives the same result without a scan.
                                if (MyApplication.zongyiSubBeans.size()==0){
                                    MyApplication.zongyiSubBeans.add(result.get(i));
                                }else {
                                    HuiKanBean.ResultBean bean=removeDuplicationByContains(result.get(i),MyApplication.zongyiSubBeans);
                                    if (bean!=null){
                                        MyApplication.zongyiSubBeans.add(bean);
                                    }
                                }

                            } else if (result.get(i).getType() == 2) {
                                MyApplication.tiYUBeans.add(result.get(i));
                                if (MyApplication.tiYUBSubeans.size()==0){
                                    MyApplication.tiYUBSubeans.add(result.get(i));
                                }else {
                                    HuiKanBean.ResultBean bean=removeDuplicationByContains(result.get(i),MyApplication.tiYUBSubeans);
                                    if (bean!=null){
                                        MyApplication.tiYUBSubeans.add(bean);
                                    }
                                }
                            } else if (result.get(i).getType() == 3) {
                                MyApplication.DianYingBeans.add(result.get(i));
                                if (MyApplication.DianYingSubBeans.size()==0){
                                    MyApplication.DianYingSubBeans.add(result.get(i));
                                }else {
                                    HuiKanBean.ResultBean bean=removeDuplicationByContains(result.get(i),MyApplication.DianYingSubBeans);
                                    if (bean!=null){
                                        MyApplication.DianYingSubBeans.add(bean);
                                    }
                                }
                            } else if (result.get(i).getType() == 4) {
                                MyApplication.dianShiJuBeans.add(result.get(i));
                                if (MyApplication.dianShiJuSuBeans.size()==0){
                                    MyApplication.dianShiJuSuBeans.add(result.get(i));
                                }else {
                                    HuiKanBean.ResultBean bean=removeDuplicationByContains(result.get(i),MyApplication.dianShiJuSuBeans);
                                    if (bean!=null){
                                        MyApplication.dianShiJuSuBeans.add(bean);
                                    }
                                }
                            } else if (result.get(i).getType() == 5) {
                                MyApplication.reMenBeans.add(result.get(i));
                                if (MyApplication.reMenSubBeans.size()==0){
                                    MyApplication.reMenSubBeans.add(result.get(i));
                                }else {
                                    HuiKanBean.ResultBean bean=removeDuplicationByContains(result.get(i),MyApplication.reMenSubBeans);
                                    if (bean!=null){
                                        MyApplication.reMenSubBeans.add(bean);
                                    }
                                }
                            } else if (result.get(i).getType() == 6) {
                                MyApplication.shaoErBeans.add(result.get(i));
                                if (MyApplication.shaoErSubBeans.size()==0){
                                    MyApplication.shaoErSubBeans.add(result.get(i));
                                }else {
                                    HuiKanBean.ResultBean bean=removeDuplicationByContains(result.get(i),MyApplication.shaoErSubBeans);
                                    if (bean!=null){
                                        MyApplication.shaoErSubBeans.add(bean);
                                    }
                                }
                            }

                        }
                        // The pages are made only now, after the lists are filled, because the
                        // first page's initData reads them.
                        mFragments.add(HuiKanDetailFragment2.getInstance(0));
                        mFragments.add(HuiKan2Fragment2.getInstance(1));
                        mFragments.add(ReMenFragment2.getInstance(2));
                        mTabEntities.add(new TabEntity(mTitles[0], mIconSelectIds[0], mIconSelectIds[0]));
                        mTabEntities.add(new TabEntity(mTitles[1], mIconSelectIds[1], mIconSelectIds[1]));
                        mTabEntities.add(new TabEntity(mTitles[2], mIconSelectIds[2], mIconSelectIds[2]));
                        // Each of the two listeners drives the other control, so a tap and a swipe
                        // both leave the tab and the page on the same position.
                        tabLayout.setTabData(mTabEntities);
                        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                            @Override
                            public void onTabSelect(int position) {
                                viewpager.setCurrentItem(position);
                            }

                            @Override
                            public void onTabReselect(int position) {

                            }
                        });
                        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                tabLayout.setCurrentTab(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });

                        // The child fragment manager ties the pages to this fragment. getItem
                        // hands out the instances made above, in the same order as the tabs.
                        viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return mFragments.get(position);
                            }

                            @Override
                            public int getCount() {
                                return mFragments.size();
                            }
                        });

                        viewpager.setCurrentItem(0);
                        // ViewPager raises a limit below 1 to 1, so the pages next to the shown
                        // one stay alive. With three pages, showing the last one takes down the
                        // first one's view.
                        viewpager.setOffscreenPageLimit(0);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Only the message is logged; no tabs or pages are built, so the screen
                        // stays without them.
                        LogUtils.e(e.getMessage());
                    }
                });
    }


}
