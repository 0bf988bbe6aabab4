package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/**
 * The mine tab's lists of what a channel's detail played and starred: watch history and favourites. Each row opens
 * its channel's detail; rows are deleted by the history's edit mode, and a favourite by unstarring it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WatchHistoryActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void historyAndFavouritesListWhatWasPlayedAndStarredOpenItsChannelAndDelete() {
        StandInServer.start();
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        app.launch().run(3000);
        taps("卫视", "湖南卫视");
        assertOpensChannel201();
        taps("收藏", "back", "我的", "观看历史");
        assertEquals(WatchHistoryActivity.class, app.top().getClass());
        assertTrue(app.shown().containsAll(List.of("湖南卫视", "编辑")));
        taps("湖南卫视");
        assertOpensChannel201();
        taps("back", "编辑", "湖南卫视", "删除");
        assertTrue(app.shown().contains("暂无观看历史"));
        // the play from the list is in the history anew
        taps("back", "观看历史");
        assertEquals(1, app.shown().stream().filter("湖南卫视"::equals).count());

        taps("back", "我的收藏", "湖南卫视");
        assertOpensChannel201();
        taps("已收藏", "back");
        assertEquals(ShouCangActivity.class, app.top().getClass());
        assertTrue(app.shown().contains("暂无收藏"));
    }

    private void assertOpensChannel201() {
        assertEquals(ScheduleDetailActivity.class, app.top().getClass());
        assertEquals("201", app.top().getIntent().getStringExtra("id"));
    }

    private void taps(String... texts) {
        for (String text : texts) {
            if (text.equals("back")) app.back(); else app.tap(text);
            app.run(1000);
        }
    }
}
