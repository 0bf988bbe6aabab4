/*
 * Launches the app into the settings tab after placing files in the app cache and in an external
 * video-cache folder, so the cache size is above zero before it is cleared. One test opens each
 * agreement page and then clears the cache. The other two tap the version text with timed gaps and
 * check whether "normal" is stored false and whether a toast appears.
 */
package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.ui.WebActivity;
import com.soldalio.dtmb.testbluy.util.DataCleanManager;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings tab of the default main screen: agreement pages, clearing the cache, the hidden unlock. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private final AppDriver app = new AppDriver();
    private File videoCache;

    @Before
    public void openTheSettingsTab() throws Exception {
        MMKV.defaultMMKV().putBoolean("splash", false);
        // The unlock counts taps by uptime; a phone has been up longer than the 3 s it looks back.
        app.launch().run(3000);
        // 2048 bytes here plus 4096 bytes in video-cache give a total that is reported in KB,
        // which the test asserts before clearing.
        Files.write(new File(app.top().getCacheDir(), "page.html").toPath(), new byte[2048]);
        videoCache = new File(app.top().getExternalCacheDir(), "video-cache");
        videoCache.mkdirs();
        Files.write(new File(videoCache, "1.ts").toPath(), new byte[4096]);
        app.tap("设置");
        app.run(300);
    }

    @Test
    public void agreementPagesOpenAndClearCacheShowsTheSizeBeforeAndAfter() throws Exception {
        for (String page : new String[]{"用户协议", "隐私政策", "第三方信息共享清单"}) {
            app.tap(page);
            app.run(300);
            assertEquals(page, ((WebActivity) app.top()).title);
            app.tap("返回");
            app.run(300);
        }
        String before = DataCleanManager.getTotalCacheSize(app.top());
        assertTrue(before, before.endsWith("KB"));
        assertTrue(app.shown().contains(before));
        app.tap("清除缓存");
        app.run(300);
        assertTrue(app.shown().contains("0.00B"));
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, app.top().getCacheDir().list().length);
        // Clearing removes the video-cache folder itself, not only the file inside it.
        assertFalse(videoCache.exists());
    }

    @Test
    public void sixTapsOnTheVersionWithinThreeSecondsStoreNormalFalse() {
        for (int i = 0; i < 6; i++) {
            app.tap("版本 1.0");
            // Six taps 400 ms apart span 2000 ms from the first to the sixth, within the 3 s
            // look-back, so the sixth tap unlocks.
            app.run(400);
        }
        assertFalse(MMKV.defaultMMKV().getBoolean("normal", true));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void fiveTapsOrSixTapsOverMoreThanThreeSecondsUnlockNothing() {
        // Five quick taps are one short of the six needed, and the 3000 ms wait afterwards moves
        // them out of the window.
        for (int i = 0; i < 5; i++) {
            app.tap("版本 1.0");
            app.run(100);
        }
        app.run(3000);
        for (int i = 0; i < 6; i++) {
            app.tap("版本 1.0");
            // Six taps 650 ms apart span 5 × 650 = 3250 ms, so the first tap has already left the
            // 3 s window when the sixth arrives.
            app.run(650);
        }
        assertTrue(MMKV.defaultMMKV().getBoolean("normal", true));
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
