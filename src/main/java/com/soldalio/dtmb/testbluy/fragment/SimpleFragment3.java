/*
 * Fetches the programme schedule, sorts the result by type into shared static lists on
 * MyApplication, and builds a three-tab pager. initData shows the loading state and calls loadData
 * only on its first run; onNetReload calls loadData again. loadData resets twelve static lists and
 * posts a JSON body. On success it fills the lists, adds three child fragments and three tab
 * entries, and links the tab bar and the pager so each follows the other. On a request error, or a
 * body without a result list, the load service shows its error state.
 */
package com.soldalio.dtmb.testbluy.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.GsonUtils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.LazyLoadFragment;
import com.soldalio.dtmb.testbluy.bean.HuiKanBean;
import com.soldalio.dtmb.testbluy.callback.ErrorCallback;
import com.soldalio.dtmb.testbluy.callback.LoadingCallback;
import com.soldalio.dtmb.testbluy.entity.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SimpleFragment3 extends LazyLoadFragment {


    //碎片选项卡
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    //选项卡
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * mTitles and mIconSelectIds are parallel arrays indexed by tab position. Both must hold at
     * least three entries, because onSuccess reads indices 0, 1 and 2 directly.
     */
    private String[] mTitles = {"栏目回看", "频道", "热门回看"};

    /**
     * Each tab uses one drawable for both its selected and unselected icon, since the TabEntity
     * calls below pass the same id twice.
     */
    private int[] mIconSelectIds = {
            R.drawable.tab_home_select, R.drawable.tab_home_select,
            R.drawable.tab_speech_select};

    //碎片列表
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public static SimpleFragment3 getInstance() {
        return new SimpleFragment3();
    }

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_huikan;
    }

    @Override
    protected void initView() {
        // Writes fixed values into static fields on MyApplication, which the whole process shares,
        // before any data is loaded.
        MyApplication.userName="demo_user1";
        MyApplication.Oid="2156";

    }

    /**
     * Returns bean when no entry in list has the same name, otherwise null; comparison is by
     * getName only. getName on an entry must not be null or the equals call throws.
     */
    public HuiKanBean.ResultBean removeDuplicationByContains(HuiKanBean.ResultBean bean, List<HuiKanBean.ResultBean> list) {
        // The loop does not stop at the first match, so it always scans the whole list; only
        // whether any name matched decides the result. With entries named A and B, a bean named B
        // gives null, while a bean named C is returned.
        boolean hasName = false;
        for (int i = 0; i < list.size(); i++) {
            HuiKanBean.ResultBean entry = list.get(i);
            if (entry.getName().equals(bean.getName())) {
                hasName = true;
            }
        }
        if (hasName == false) {
            return bean;
        } else {
            return null;
        }
    }

    /**
     * A per-instance flag that stays true until initData first runs.
     */
    boolean isFirst = true;

    @Override
    protected void initData() {
        // Only the first initData call on this instance loads. Later calls leave the current
        // loading, error or success state as it is.
        if (isFirst) {
            isFirst = false;
            mBaseLoadService.showCallback(LoadingCallback.class);
            loadData();
        }
    }

    @Override
    protected void onNetReload(View v) {
        // A retry starts loadData again without showing the loading callback first.
        loadData();
    }

    private void loadData() {
        // Every load replaces all twelve shared lists with new empty ones before the request, so
        // data from an earlier load is dropped.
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
        //下面是json模式提交数据
        Map<String, String> map = new HashMap<>();
        map.put("isLabel", "1");
        JSONObject json = new JSONObject(map);

        EasyHttp.post("https://www.api-server.example/boot/gd/gdProgramme/querySchedulelist")
                .upJson(json.toString())
                .execute(new SimpleCallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        // Switches to the error state, leaving the shared lists empty from the
                        // reset above.
                        mBaseLoadService.showCallback(ErrorCallback.class);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // the screen was left before the answer came: its views and pager are gone
                        if (getView() == null) return;
                        // Success is shown before parsing. A body that fails the null check below
                        // passes through the success state before the error state replaces it.
                        mBaseLoadService.showSuccess();
                        HuiKanBean huiKanBean = GsonUtils.fromJson(response, HuiKanBean.class);
                        // An empty body or an error object without a result list is a failure.
                        if (huiKanBean == null || huiKanBean.getResult() == null) {
                            mBaseLoadService.showCallback(ErrorCallback.class);
                            return;
                        }
                        List<HuiKanBean.ResultBean> result = huiKanBean.getResult();


                        // Each item goes into the full list for its type (1 to 6). If its name is
                        // new for that type, it also goes into the matching Sub list of distinct
                        // names. Any other type is skipped. For example, type 1 items named A, B,
                        // A give zongyiBeans A, B, A and zongyiSubBeans A, B.
                        for (int i = 0; i < result.size(); i++) {
                            if (result.get(i).getType() == 1) {
                                MyApplication.zongyiBeans.add(result.get(i));
                                // This empty-list branch has the same outcome as the duplicate
                                // check, which returns the bean when the list has no entries.
                                if (MyApplication.zongyiSubBeans.size() == 0) {
                                    MyApplication.zongyiSubBeans.add(result.get(i));
                                } else {
                                    HuiKanBean.ResultBean resultBean = removeDuplicationByContains(result.get(i), MyApplication.zongyiSubBeans);
                                    if (resultBean != null) {
                                        MyApplication.zongyiSubBeans.add(resultBean);
                                    }
                                }
                            } else if (result.get(i).getType() == 2) {
                                MyApplication.tiYUBeans.add(result.get(i));
                                if (MyApplication.tiYUBSubeans.size() == 0) {
                                    MyApplication.tiYUBSubeans.add(result.get(i));
                                } else {
                                    HuiKanBean.ResultBean resultBean = removeDuplicationByContains(result.get(i), MyApplication.tiYUBSubeans);
                                    if (resultBean != null) {
                                        MyApplication.tiYUBSubeans.add(resultBean);
                                    }
                                }
                            } else if (result.get(i).getType() == 3) {
                                MyApplication.DianYingBeans.add(result.get(i));
                                if (MyApplication.DianYingSubBeans.size() == 0) {
                                    MyApplication.DianYingSubBeans.add(result.get(i));
                                } else {
                                    HuiKanBean.ResultBean resultBean = removeDuplicationByContains(result.get(i), MyApplication.DianYingSubBeans);
                                    if (resultBean != null) {
                                        MyApplication.DianYingSubBeans.add(resultBean);
                                    }
                                }
                            } else if (result.get(i).getType() == 4) {
                                MyApplication.dianShiJuBeans.add(result.get(i));
                                if (MyApplication.dianShiJuSuBeans.size() == 0) {
                                    MyApplication.dianShiJuSuBeans.add(result.get(i));
                                } else {
                                    HuiKanBean.ResultBean resultBean = removeDuplicationByContains(result.get(i), MyApplication.dianShiJuSuBeans);
                                    if (resultBean != null) {
                                        MyApplication.dianShiJuSuBeans.add(resultBean);
                                    }
                                }
                            } else if (result.get(i).getType() == 5) {
                                MyApplication.reMenBeans.add(result.get(i));
                                if (MyApplication.reMenSubBeans.size() == 0) {
                                    MyApplication.reMenSubBeans.add(result.get(i));
                                } else {
                                    HuiKanBean.ResultBean resultBean = removeDuplicationByContains(result.get(i), MyApplication.reMenSubBeans);
                                    if (resultBean != null) {
                                        MyApplication.reMenSubBeans.add(resultBean);
                                    }
                                }
                            } else if (result.get(i).getType() == 6) {
                                MyApplication.shaoErBeans.add(result.get(i));
                                if (MyApplication.shaoErSubBeans.size() == 0) {
                                    MyApplication.shaoErSubBeans.add(result.get(i));
                                } else {
                                    HuiKanBean.ResultBean resultBean = removeDuplicationByContains(result.get(i), MyApplication.shaoErSubBeans);
                                    if (resultBean != null) {
                                        MyApplication.shaoErSubBeans.add(resultBean);
                                    }
                                }
                            }
                        }
                        // The order of the fragments fixes the page order: index 0 to 2 here must
                        // line up with mTitles and the tab positions.
                        mFragments.add(HuiKanDetailFragment.getInstance(0));
                        mFragments.add(HuiKan2Fragment.getInstance(1));
                        mFragments.add(ReMenFragment.getInstance(2));

                        mTabEntities.add(new TabEntity(mTitles[0], mIconSelectIds[0], mIconSelectIds[0]));
                        mTabEntities.add(new TabEntity(mTitles[1], mIconSelectIds[1], mIconSelectIds[1]));
                        mTabEntities.add(new TabEntity(mTitles[2], mIconSelectIds[2], mIconSelectIds[2]));

                        tabLayout.setTabData(mTabEntities);


                        // The two listeners keep the tab bar and the pager in step both ways:
                        // tapping a tab moves the pager, and swiping the pager selects the tab.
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


                        // The child fragment manager ties the pages to this fragment's lifecycle.
                        // getItem returns the prebuilt instance for a position, and getCount
                        // follows mFragments, so after one successful load the pager shows three
                        // pages.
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

                        // A limit of 2 keeps up to two pages on each side of the current one
                        // alive, so with three pages all of them stay created while swiping.
                        viewpager.setOffscreenPageLimit(2);
                        viewpager.setCurrentItem(0);

                    }


                });

    }
}
