package com.soldalio.dtmb.testbluy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The manifest's application: started before any screen, it sets up MMKV for them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    /** SplashActivity reads "splash" first thing; SettingFragment's unlock stores "normal" for SplashActivity2. */
    @Test
    public void mmkvIsReadyForTheFirstScreen() {
        // Robolectric creates the manifest's application before the test runs, so the app's static
        // getter must return that same instance.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getApplication());
        assertTrue(MMKV.defaultMMKV().getBoolean("splash", true));
        MMKV.defaultMMKV().putBoolean("normal", false);
        // Initializing again, as a second start would, must keep what was stored, so "normal"
        // still reads false.
        MMKV.initialize(MyApplication.getApplication());
        assertFalse(MMKV.defaultMMKV().getBoolean("normal", true));
    }
}
