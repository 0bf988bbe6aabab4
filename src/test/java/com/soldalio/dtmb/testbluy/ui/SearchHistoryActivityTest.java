package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Toast;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import standin.StandInServer;

/**
 * Programme search from the live home against the stand-in server: a name finds its programmes by channel; an
 * upcoming one is reserved once (and listed under 我的预约, whose row opens the channel and is deleted there), a past
 * one replays full screen; the names searched are kept, newest first, until cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SearchHistoryActivityTest {
    private final AppDriver app = new AppDriver().hostPlayers();

    @Test
    public void findsProgrammesReservesAnUpcomingOneReplaysAPastOneAndKeepsTheNamesUntilCleared() {
        StandInServer.start();
        // splash false skips the privacy dialog, and normal false leads to MainActivity2.
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        // 3 s of app time to pass the start screens.
        app.launch().run(3000);
        tap("继续播放");
        tap("搜索节目");
        assertEquals("请输入节目名称", tap("搜索"));
        // 新闻 is searched before 快乐, so the history lists 快乐 first.
        search("新闻");
        tap("back");
        search("快乐");
        assertEquals(JieMuDetailActivity.class, app.top().getClass());
        assertTrue(app.shown().containsAll(List.of("湖南高清", "浙江高清", "北京高清")));

        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM月dd日");
        String tomorrow = "快乐大本营 " + LocalDate.now().plusDays(1).format(day);
        assertEquals("预约成功", tap(tomorrow));
        // A second tap on a programme already reserved shows no toast.
        assertNull(tap(tomorrow));
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Yesterday's airing starts at 22:00 local time and ends 5400 s later, at 23:30.
        long start = yesterday.atTime(22, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        tap("快乐大本营 " + yesterday.format(day));
        assertEquals(FullScreenActivity.class, app.top().getClass());
        // Polls up to 20 s of app time for the replay window to reach the player.
        for (int i = 0; i < 400 && !app.played.toString().contains("%26start%3D" + start + "%26end%3D" + (start + 5400)); i++) app.run(50);
        assertTrue(app.played.toString(), app.played.toString().contains("%26start%3D" + start + "%26end%3D" + (start + 5400)));

        tap("back");
        tap("back");
        List<String> shown = app.shown();
        // The names after 清空 are the history, newest first.
        assertEquals(List.of("快乐", "新闻"), shown.subList(shown.indexOf("清空") + 1, shown.size()));
        tap("清空");
        // Once cleared, 清空 is the last text shown.
        assertEquals("清空", app.shown().get(app.shown().size() - 1));

        tap("back");
        tap("我的");
        tap("我的预约");
        assertTrue(app.shown().containsAll(List.of("湖南高清", "快乐大本营")));
        tap("湖南高清");
        assertEquals(ScheduleDetailActivity.class, app.top().getClass());
        // 201 is the channel id that also appears in the replay URLs.
        assertEquals("201", app.top().getIntent().getStringExtra("id"));
        tap("back");
        tap("编辑");
        tap("湖南高清");
        tap("删除");
        assertTrue(app.shown().contains("暂无预约"));
    }

    private void search(String name) {
        ((EditText) app.top().findViewById(R.id.et_search)).setText(name);
        tap("搜索");
    }

    /** Taps the text (or presses Back) and runs the app for a second; returns the toast shown meanwhile, or null. */
    private String tap(String text) {
        // Cleared so only a toast from this tap is returned.
        ShadowToast.reset();
        if (text.equals("back")) app.back(); else app.tap(text);
        app.run(1000);
        if (ShadowToast.shownToastCount() == 0) return null;
        // utilcode's toasts carry their text in a view of their own
        Toast toast = ShadowToast.getLatestToast();
        // A toast without a view carries its text directly.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : AppDriver.texts(toast.getView()).get(0).getText().toString();
    }
}
