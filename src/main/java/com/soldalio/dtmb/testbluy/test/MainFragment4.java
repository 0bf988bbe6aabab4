/*
 * Hosts a two-tab screen: a bottom bar with a home item and a mine item, each of which switches
 * which child fragment is visible in the R.id.content container. onActivityCreated either creates
 * and loads both child fragments or, when the home child already exists in the child fragment
 * manager, picks up the existing instances instead of adding duplicates. A click shows the
 * matching fragment, marks its bar item selected and stores the tab index in
 * MyApplication.currentTab.
 */
package com.soldalio.dtmb.testbluy.test;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;

import me.yokeyword.fragmentation.SupportFragment;

public class MainFragment4 extends BaseFragment2 implements View.OnClickListener {

    /**
     * The tab constants double as indexes into the fragments array and as the show position passed
     * to loadMultipleRootFragment.
     */
    public static final int TAB_HOME = 0;

    public static final int TAB_MINE = 1;

    @BindView(R.id.ll_home)
    public LinearLayout llHome;
    @BindView(R.id.ll_mine)
    public LinearLayout llMine;

    /**
     * The array is filled in onActivityCreated, and onClick reads it by tab index.
     */
    public SupportFragment[] fragments = new SupportFragment[2];

    public static MainFragment4 newInstance() {
        Bundle args = new Bundle();
        MainFragment4 fragment = new MainFragment4();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_main4;
    }

    /**
     * Both items are cleared before the given one is set, so exactly one bar item is selected at a
     * time.
     */
    private void selectTab(LinearLayout linearLayout) {
        llHome.setSelected(false);
        llMine.setSelected(false);
        linearLayout.setSelected(true);
    }

    @Override
    public void initData() {
        selectTab(llHome);
    }
    @Override
    public void initListener() {
        llHome.setOnClickListener(this);
        llMine.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-null result means the child fragments already exist, for example after the
        // fragment was recreated from saved state.
        SupportFragment first = findChildFragment(NewHome2Fragment.class);

        if (first == null) {
            fragments[TAB_HOME] = NewHome2Fragment.newInstance();
            fragments[TAB_MINE] = SettingFragment.newInstance();

            // This adds both children to R.id.content and shows only the one at index TAB_HOME
            // (0), hiding the other.
            loadMultipleRootFragment(R.id.content,TAB_HOME,fragments[TAB_HOME], fragments[TAB_MINE]);
        } else {
            fragments[TAB_HOME] = first;
            // Assumes SettingFragment was restored along with NewHome2Fragment; if not,
            // fragments[TAB_MINE] is null when the mine tab is clicked.
            fragments[TAB_MINE] = findChildFragment(SettingFragment.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_home:
                // showHideFragment shows the given fragment and hides whichever one is currently
                // shown.
                showHideFragment(fragments[TAB_HOME]);
                selectTab(llHome);
                MyApplication.currentTab = TAB_HOME;
                break;
            case R.id.ll_mine:
                showHideFragment(fragments[TAB_MINE]);
                selectTab(llMine);
                MyApplication.currentTab = TAB_MINE;
                break;
        }
    }
}
