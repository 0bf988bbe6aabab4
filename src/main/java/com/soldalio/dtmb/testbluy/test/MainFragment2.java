/*
 * Hosts a four-tab bottom bar and swaps the child fragment shown in R.id.content to match the
 * clicked tab. onActivityCreated either creates and loads all four child fragments or, when they
 * already exist, collects them again into mFragments. onClick reads mFragments to show one child
 * and hide the rest, marks the clicked tab as selected and writes that tab's index to the static
 * MyApplication.currentIndex.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragment2 extends BaseFragment2 implements View.OnClickListener {


    /**
     * Slots are indexed by the HOME..MINE constants below and are filled only in
     * onActivityCreated, with either fresh instances or existing children.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];

    /**
     * These values index mFragments and are also stored in MyApplication.currentIndex; their order
     * matches the argument order passed to loadMultipleRootFragment.
     */
    public static final int HOME = 0;
    public static final int HUIKAN = 1;
    public static final int INSTALL = 2;
    public static final int MINE = 3;



    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_huikan)
    LinearLayout llHuikan;
    @BindView(R.id.ll_anzhuang)
    LinearLayout llAnzhuang;
    @BindView(R.id.ll_mine)
    LinearLayout llMine;

    /**
     * Attaches an empty Bundle so that getArguments() is non-null for this fragment.
     */
    public static MainFragment2 newInstance() {
        Bundle args = new Bundle();

        MainFragment2 fragment = new MainFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A HomeFragment2 already attached as a child means the set was restored, for example
        // after recreation; loading again would put a second set of children into R.id.content.
        SupportFragment firstFragment = findChildFragment(HomeFragment2.class);
        if (firstFragment == null) {
            mFragments[HOME] = HomeFragment2.newInstance();
            mFragments[HUIKAN] = HuiKanFragment2.newInstance();
            mFragments[INSTALL] = InstallFragment2.newInstance();
            mFragments[MINE] = MineFragment2.newInstance();


            // Adds all four fragments to R.id.content and shows the one at position HOME (0),
            // leaving the other three hidden.
            loadMultipleRootFragment(R.id.content, HOME,
                    mFragments[HOME],
                    mFragments[HUIKAN],
                    mFragments[INSTALL],
                    mFragments[MINE]);
        } else {

            // 这里我们需要拿到mFragments的引用,也可以通过getChildFragmentManager.getFragments()自行进行判断查找(效率更高些),用下面的方法查找更方便些
            mFragments[HOME] = firstFragment;
            // Lookup is by class, so each of the four classes should occur only once among this
            // fragment's children.
            mFragments[HUIKAN] = findChildFragment(HuiKanFragment2.class);
            mFragments[INSTALL] = findChildFragment(InstallFragment2.class);
            mFragments[MINE] = findChildFragment(MineFragment2.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    protected void initView() {
        // Marks the home tab as selected, matching the HOME fragment shown first by
        // loadMultipleRootFragment; the shared index, which outlives a screen closed on another
        // tab, follows.
        tabSelected(llHome);
        MyApplication.currentIndex = HOME;
    }

    @Override
    protected void setListener() {
        // All four tabs go to onClick, which tells them apart by view id.
        llHome.setOnClickListener(this);
        llHuikan.setOnClickListener(this);
        llAnzhuang.setOnClickListener(this);
        llMine.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_home:
                // showHideFragment shows the given child and hides the one currently shown;
                // clicking the tab that is already active still runs all three steps.
                showHideFragment(mFragments[HOME]);
                tabSelected(llHome);
                // The value written here is the tab's index constant.
                MyApplication.currentIndex = HOME;
                break;
            case R.id.ll_huikan:
                showHideFragment(mFragments[HUIKAN]);
                tabSelected(llHuikan);
                MyApplication.currentIndex = HUIKAN;
                break;
            case R.id.ll_anzhuang:
                showHideFragment(mFragments[INSTALL]);
                tabSelected(llAnzhuang);
                MyApplication.currentIndex = INSTALL;
                break;
            case R.id.ll_mine:
                showHideFragment(mFragments[MINE]);
                tabSelected(llMine);
                MyApplication.currentIndex = MINE;
                break;
        }
    }

    /**
     * Clears the selected state on all four tabs before setting it on ll, so afterwards only ll is
     * selected; state_selected drawables or colours follow this.
     */
    private void tabSelected(LinearLayout ll) {
        llHome.setSelected(false);
        llHuikan.setSelected(false);
        llAnzhuang.setSelected(false);
        llMine.setSelected(false);
        ll.setSelected(true);
    }
}
