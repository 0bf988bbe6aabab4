/*
 * Tests the mine tab's watch history, favourites and reservation lists. The first test launches
 * the app and plays a channel from 卫视, with a StandInServer answering. The second inserts
 * WatchHistory and YuYueDB rows straight into their databases and opens the list activities.
 * taps() runs the app one second after each tap or Back. The @After method forgets the database,
 * so rows from one test do not reach the next.
 */
package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.db.DbHelpersTest;
import com.soldalio.dtmb.testbluy.db.WatchHistory;
import com.soldalio.dtmb.testbluy.db.WatchHistory_DB;
import com.soldalio.dtmb.testbluy.db.YuYueDB;
import com.soldalio.dtmb.testbluy.db.YuYue_DB;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // Opening 湖南卫视 from 卫视 shows its detail for id 201, and that play adds it to the history.
        taps("卫视", "湖南卫视");
        assertOpensChannel201();
        // 收藏 stars the channel on its detail page before the test goes to the mine tab.
        taps("收藏", "back", "我的", "观看历史");
        assertEquals(WatchHistoryActivity.class, app.top().getClass());
        assertTrue(app.shown().containsAll(List.of("湖南卫视", "编辑")));
        taps("湖南卫视");
        assertOpensChannel201();
        // Edit mode, then a tick on the row, then 删除 empties the history.
        taps("back", "编辑", "湖南卫视", "删除");
        assertTrue(app.shown().contains("暂无观看历史"));
        // the play from the list is in the history anew
        taps("back", "观看历史");
        // Exactly one 湖南卫视 row: the single play from the list added one entry.
        assertEquals(1, app.shown().stream().filter("湖南卫视"::equals).count());

        taps("back", "我的收藏", "湖南卫视");
        assertOpensChannel201();
        // 已收藏 unstars the channel, and Back shows ShouCangActivity with no favourites left.
        taps("已收藏", "back");
        assertEquals(ShouCangActivity.class, app.top().getClass());
        assertTrue(app.shown().contains("暂无收藏"));
    }

    @Test
    public void afterARowIsTickedAndUntickedSelectAllLetsTheHistoryAndReservationsDelete() {
        // Both tables get the same two rows, CCTV-1 and CCTV-5, dated now and using the same
        // drawable, so both lists start with 2 rows.
        for (String channel : new String[]{"CCTV-1", "CCTV-5"}) {
            WatchHistory history = new WatchHistory();
            YuYueDB reservation = new YuYueDB();
            history.setName(channel);
            reservation.setName(channel);
            history.setDate(String.valueOf(System.currentTimeMillis()));
            reservation.setDate(String.valueOf(System.currentTimeMillis()));
            history.setDrawableIndex(R.drawable.small_cctv1_b);
            reservation.setDrawableIndex(R.drawable.small_cctv1_b);
            WatchHistory_DB.getInstance().insert(history);
            YuYue_DB.getInstance().insert(reservation);
        }
        // The same steps run on both list activities, and the failing one is named in the message.
        for (Class<?> list : List.of(WatchHistoryActivity.class, YuyueActivity.class)) {
            app.open(new Intent(RuntimeEnvironment.getApplication(), list));
            app.run(1000);
            // Ticking CCTV-1 and then unticking it leaves nothing selected, so the delete button
            // is disabled.
            taps("编辑", "CCTV-1", "CCTV-1");
            View delete = app.top().findViewById(R.id.ll_delete);
            assertFalse(delete.isEnabled());
            taps("全选");
            // 全选 ticks both rows, so the label counts 2 and the button is enabled again.
            assertTrue(app.shown().contains("删除(2)"));
            assertTrue(list.getSimpleName(), delete.isEnabled());
        }
    }

    @After
    public void forgetDatabase() throws Exception {
        new DbHelpersTest().forgetDatabase();
    }

    private void assertOpensChannel201() {
        assertEquals(ScheduleDetailActivity.class, app.top().getClass());
        // The detail screen is opened for channel 201 through its "id" extra.
        assertEquals("201", app.top().getIntent().getStringExtra("id"));
    }

    private void taps(String... texts) {
        for (String text : texts) {
            // "back" presses Back, and any other text is tapped.
            if (text.equals("back")) app.back(); else app.tap(text);
            app.run(1000);
        }
    }
}
