/*
 * Three-tab variant of the bottom-bar host: it loads NewHome2Fragment, NewInstallFragment and
 * SettingFragment into R.id.content and switches between them when a tab is clicked. Creation or
 * recovery of the children happens in onActivityCreated, keyed on whether a NewHome2Fragment
 * already exists. Each click shows the chosen child, updates the selected tab and writes this
 * class's own index to MyApplication.currentIndex.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragment3 extends BaseFragment2 implements View.OnClickListener {


    /**
     * There are three slots, indexed by HOME, INSTALL and SETTING.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    /**
     * Index order is HOME, INSTALL, SETTING, which differs from MainFragment2; the SETTING slot
     * holds SettingFragment.
     */
    public static final int HOME = 0;
    public static final int INSTALL = 1;
    public static final int SETTING = 2;


    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_anzhuang)
    LinearLayout llInstall;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;

    public static MainFragment3 newInstance() {
        Bundle args = new Bundle();

        MainFragment3 fragment = new MainFragment3();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // If NewHome2Fragment already exists, the children are recovered rather than loaded again,
        // which avoids adding a duplicate set to R.id.content.
        SupportFragment firstFragment = findChildFragment(NewHome2Fragment.class);
        if (firstFragment == null) {
            mFragments[HOME] = NewHome2Fragment.newInstance();
            mFragments[INSTALL] = NewInstallFragment.newInstance();
            mFragments[SETTING] = SettingFragment.newInstance();

            // Shows position HOME (0) first and hides INSTALL and SETTING.
            loadMultipleRootFragment(R.id.content, HOME,
                    mFragments[HOME],
                    mFragments[INSTALL],
                    mFragments[SETTING]);
        } else {

            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments()自行进行判断查找(效率更高些),用下面的方法查找更方便些
            mFragments[HOME] = firstFragment;
            // Each child is looked up by its class, so every class must appear only once among the
            // children.
            mFragments[INSTALL] = findChildFragment(NewInstallFragment.class);
            mFragments[SETTING] = findChildFragment(SettingFragment.class);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main3;
    }

    @Override
    protected void initView() {
        // Only the tab highlight is set here; MyApplication.currentIndex keeps whatever value was
        // last written to it.
        tabSelected(llHome);
    }

    @Override
    protected void setListener() {
        llHome.setOnClickListener(this);
        // This is the ll_anzhuang view bound under another field name; onClick matches it by that
        // id.
        llInstall.setOnClickListener(this);
        llMine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                showHideFragment(mFragments[HOME]);
                tabSelected(llHome);
                // The stored numbers come from this class's constants, so the ll_anzhuang tab
                // stores 1 here but stores 2 in MainFragment2.
                MyApplication.currentIndex = HOME;
                break;
            case R.id.ll_anzhuang:
                showHideFragment(mFragments[INSTALL]);
                tabSelected(llInstall);
                MyApplication.currentIndex = INSTALL;
                break;
            // The ll_mine tab shows the SETTING slot, which holds SettingFragment.
            case R.id.ll_mine:
                showHideFragment(mFragments[SETTING]);
                tabSelected(llMine);
                MyApplication.currentIndex = SETTING;
                break;
        }
    }

    /**
     * After the call exactly one of the three tabs, ll, is in the selected state.
     */
    private void tabSelected(LinearLayout ll) {
        llHome.setSelected(false);
        llInstall.setSelected(false);
        llMine.setSelected(false);
        ll.setSelected(true);
    }
}
