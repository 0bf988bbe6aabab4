package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.ui.FullScreenActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import standin.StandInServer;

/**
 * The full app's replay tab against the stand-in server: the catalogue by programme (querySchedulelist), by channel
 * and day (ChannelSchedule) and the hot list each play a past programme full screen through the local HLS proxy with
 * its start and end; Back returns to the tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class HuiKanFragment2Test {
    private final AppDriver app = new AppDriver() {
        /** Draws the screen after each step, as a phone does each frame, which moves a pager's scroll on. */
        @Override
        protected void step(long t) {
            View decor = top().getWindow().getDecorView();
            // Bitmap.createBitmap throws for a width or height of 0, which the decor has before
            // its first layout. Math.max(1, ...) keeps the first draws from failing.
            decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        }
    };

    @Test
    public void eachCataloguePlaysAPastProgrammeFullScreenAndBackReturns() {
        StandInServer.start();
        // With splash and normal stored false, the launcher opens the full main screen directly.
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        app.hostPlayers().launch().run(3000);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        String day = yesterday.format(DateTimeFormatter.ofPattern("MM-dd"));
        // This is the start in epoch seconds in the phone's zone. 22:00 plus 5400 s is 23:30, and
        // 23:30 plus 1800 s is 24:00, hence at2200 + 7200.
        long at2200 = yesterday.atTime(22, 0).atZone(ZoneId.systemDefault()).toEpochSecond();

        // past the mobile-network warning (once for every player); by programme: 综艺, its names, then each showing
        // of the one picked, by channel and time
        taps("继续播放", "回看", "快乐大本营", "湖南高清 " + day + " 22:00");
        assertPlaysFullScreenAndBackReturns(at2200, at2200 + 5400);
        // by channel and day: the ended programmes of 湖南卫视 yesterday
        taps("频道", "卫视", "湖南卫视", "昨天", "22:00 快乐大本营");
        assertPlaysFullScreenAndBackReturns(at2200, at2200 + 5400);
        // the hot list
        taps("热门回看", "热播榜单", "湖南高清 " + day + " 23:30");
        assertPlaysFullScreenAndBackReturns(at2200 + 5400, at2200 + 7200);
    }

    @Test
    public void theCatalogueComesBackOnItsFirstCategoryAndItsNamesListTheirShowings() {
        StandInServer.start();
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        app.launch().run(3000);
        String day = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MM-dd"));
        // a category other than the first, then the hot list, whose page takes the catalogue's view down, and back
        taps("回看", "电视剧", "热门回看", "栏目回看", "锵锵三人行");
        assertTrue(app.shown().toString(), app.shown().contains("凤凰中文 " + day + " 20:00"));
    }

    /**
     * Each tap gets 1 s of app time for loading and paging.
     */
    private void taps(String... texts) {
        for (String text : texts) {
            app.tap(text);
            app.run(1000);
        }
    }

    private void assertPlaysFullScreenAndBackReturns(long start, long end) {
        assertEquals(FullScreenActivity.class, app.top().getClass());
        // Waits up to 400 × 50 ms = 20 s for an address carrying this end.
        for (int i = 0; i < 400 && !String.valueOf(app.played).contains("%26end%3D" + end); i++) app.run(50);
        String played = app.played.get(app.played.size() - 1);
        // start and end are URL-encoded inside m3u8Url. There is one segment per 10 s, so 5400 s
        // gives 540 segments.
        assertTrue(played, played.contains("%26start%3D" + start + "%26end%3D" + end + "&")
                && played.endsWith(" -> " + (end - start) / 10 + " segments, first 2256 bytes"));
        app.back();
        app.run(500);
        assertEquals(MainActivity2.class, app.top().getClass());
    }
}
