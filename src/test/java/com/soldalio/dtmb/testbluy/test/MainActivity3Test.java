/*
 * Drives the launched app through AppDriver by tapping visible texts and advancing the main looper
 * with run, then checks which fragment, activity or toast results. Setup stores the splash flag,
 * launches the app and fetches MainFragment3 from the MainActivity3 on top, so every test starts
 * on the home tab. assertShown checks a tab three ways at once: which child fragment is visible,
 * MyApplication.currentIndex, and which tab view is selected. The Back tests depend on run
 * advancing the clock, because the gap between two presses decides whether the activity finishes.
 */
package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.install.InstallChuangWeiActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallCommonActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallHaiXinActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallTclActivity;
import com.soldalio.dtmb.testbluy.ui.install.InstallXiaoMiActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The default main screen, reached from the launcher once the privacy dialog was accepted: tabs, home grid, guides, Back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {
    private final AppDriver app = new AppDriver();
    private MainFragment3 main;

    @Before
    public void startTheApp() {
        // Written before the launch so it is already stored when the app starts; the cast below
        // requires the launch to end on MainActivity3 within the 1500 ms run.
        MMKV.defaultMMKV().putBoolean("splash", false);
        app.launch().run(1500);
        main = ((MainActivity3) app.top()).findFragment(MainFragment3.class);
    }

    @Test
    public void bottomBarSwitchesBetweenTheThreeTabs() {
        assertShown(NewHome2Fragment.class, 0);
        app.tap("安装");
        app.run(200);
        assertShown(NewInstallFragment.class, 1);
        app.tap("设置");
        app.run(200);
        assertShown(SettingFragment.class, 2);
        app.tap("首页");
        app.run(200);
        assertShown(NewHome2Fragment.class, 0);
    }

    private void assertShown(Class<?> page, int index) {
        for (Class<? extends BaseFragment2> each : Arrays.asList(NewHome2Fragment.class, NewInstallFragment.class, SettingFragment.class)) {
            // Exactly one of the three child fragments may be visible: for page
            // NewInstallFragment, the home and settings fragments must be hidden and the install
            // one shown.
            assertEquals(each == page, !main.findChildFragment(each).isHidden());
        }
        assertEquals(index, MyApplication.currentIndex);
        int[] tabs = {R.id.ll_home, R.id.ll_anzhuang, R.id.ll_mine};
        // The tab views are listed in index order, so index 1 expects ll_anzhuang alone to be
        // selected.
        for (int i = 0; i < tabs.length; i++) assertEquals(i == index, app.top().findViewById(tabs[i]).isSelected());
    }

    @Test
    public void homeGridShowsTheChannelsOf1JsonAndATapOpensTheChannelsProgrammes() {
        List<String> shown = app.shown();
        assertTrue(shown.containsAll(Arrays.asList("CCTV-1", "CCTV-5", "河北卫视", "北京高清", "湖南高清", "浙江高清")));
        app.tap("CCTV-5");
        app.run(300);
        JieMuListActivity list = (JieMuListActivity) app.top();
        assertEquals("CCTV-5", list.name);
        assertEquals(R.drawable.cctv5_b, list.drawableIndex);
        assertTrue(app.shown().containsAll(Arrays.asList("07:00:00", "体育晨报", "19:30:00", "足球之夜")));
        // A programme that must be absent shows the list holds only CCTV-5's entries and none from
        // another channel.
        assertFalse(app.shown().contains("朝闻天下"));
        app.tap("返回");
        app.run(300);
        assertEquals(MainActivity3.class, app.top().getClass());
    }

    @Test
    public void eachInstallGuideOpensItsBrandsScreenAndTheTitleBarsBackReturns() {
        app.tap("安装");
        app.run(200);
        Object[][] guides = {{"通用安装教程", InstallCommonActivity.class}, {"小米", InstallXiaoMiActivity.class},
                {"创维", InstallChuangWeiActivity.class}, {"TCL", InstallTclActivity.class}, {"海信", InstallHaiXinActivity.class}};
        // Each guide is opened from the main screen and closed again before the next one, so every
        // tap finds the install tab still showing.
        for (Object[] guide : guides) {
            app.tap((String) guide[0]);
            app.run(300);
            assertEquals(guide[1], app.top().getClass());
            app.tap("返回");
            app.run(300);
            assertEquals(MainActivity3.class, app.top().getClass());
        }
    }

    @Test
    public void secondBackWithinTwoSecondsExitsASingleOneShowsTheTip() {
        Activity activity = app.top();
        app.back();
        // 1500 ms lies inside the two-second window, so the second press finishes the activity
        // instead of showing the tip again.
        app.run(1500);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        app.back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartEachOnlyShowTheTip() {
        app.back();
        // 2100 ms exceeds the two-second window, so each press counts as a first press: two toasts
        // in total and no finish.
        app.run(2100);
        app.back();
        app.run(2100);
        assertFalse(app.top().isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
