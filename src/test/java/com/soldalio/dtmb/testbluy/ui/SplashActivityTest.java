/*
 * Launches the app fresh through AppDriver to test the two start screens. SplashActivity shows the
 * privacy dialog until the value false is stored under MMKV's splash key. SplashActivity2 sets up
 * the libraries and then, after about a second, opens MainActivity3, or MainActivity2 when normal
 * is stored false. Tests choose the path by seeding MMKV and MyApplication.normal before launch.
 * They then read the activity stack, the stored values and the started intents.
 */
package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.soldalio.dtmb.testbluy.test.MainActivity3;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: privacy consent at the first launch (SplashActivity), then set-up and the main screen (SplashActivity2). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void firstLaunchShowsThePrivacyDialogWhoseLinksOpenTheAgreements() {
        // MyApplication.normal is static and outlives a test, so it is set before launch; the last
        // test puts it back to true.
        MyApplication.normal = true;
        app.launch().run(500);
        assertTrue(app.shown().contains("同意并继续"));
        String[][] links = {{"用户协议", "http://www.provider.example/serviceAgreement.html"},
                {"隐私政策", "http://www.provider.example/privacyAgrement.html"}};
        for (String[] link : links) {
            // Each link's text is wrapped in 《》, and tapping it opens WebActivity on that
            // agreement.
            app.tap("《" + link[0] + "》");
            app.run(300);
            WebActivity page = (WebActivity) app.top();
            assertTrue(app.shown().contains(link[0]));
            // The web view loads nothing under Robolectric, so the check reads the last URL it was
            // asked to load.
            assertEquals(link[1], shadowOf(page.wvWebview).getLastLoadedUrl());
            app.tap("返回");
            app.run(300);
            // Going back from the agreement lands on SplashActivity again, so the next link can be
            // tapped.
            assertEquals(SplashActivity.class, app.top().getClass());
        }
    }

    @Test
    public void acceptStoresTheChoiceAndGoesOnAndTheNextLaunchSkipsTheDialog() {
        app.launch().run(500);
        app.tap("同意并继续");
        app.run(300);
        // The read defaults to true, so false here can only come from a stored choice.
        assertFalse(MMKV.defaultMMKV().getBoolean("splash", true));
        assertEquals(SplashActivity2.class, app.top().getClass());
        // One activity on the stack shows that SplashActivity finished when it opened
        // SplashActivity2.
        assertEquals(1, app.stack.size());

        // A second AppDriver stands for the next launch; with the choice stored, it goes straight
        // to SplashActivity2 and the dialog never opens.
        AppDriver next = new AppDriver().launch();
        next.run(300);
        assertEquals(SplashActivity2.class, next.top().getClass());
        assertEquals(1, next.stack.size());
    }

    @Test
    public void exitClosesTheAppAndLeavesTheDialogForTheNextLaunch() {
        app.launch().run(500);
        app.tap("不同意并退出");
        app.run(300);
        assertTrue(app.stack.isEmpty());
        // Refusing stores nothing, so the read still returns its default of true.
        assertTrue(MMKV.defaultMMKV().getBoolean("splash", true));
    }

    @Test
    public void splash2SetsUpTheLibrariesThenOpensMainActivity3AfterOneSecond() {
        MMKV.defaultMMKV().putBoolean("splash", false);
        app.launch().run(250);
        assertEquals(SplashActivity2.class, app.top().getClass());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(Utils.getApp());
        assertNotNull(MyApplication.sHandler);
        app.run(900);
        // At 1150 ms SplashActivity2 is still on top, and by 1350 ms MainActivity3 is, so the
        // switch happens between those two times.
        assertEquals(SplashActivity2.class, app.top().getClass());
        app.run(200);
        assertEquals(MainActivity3.class, app.top().getClass());
        assertEquals(1, app.stack.size());
        assertTrue(MyApplication.normal);
    }

    @Test
    public void splash2OpensMainActivity2OnceNormalIsStoredFalse() {
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        app.launch().run(250);
        // Idling the main looper a second fires the delayed start; the check reads the started
        // intent, not the activity on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity2.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.normal);
        // Puts the static back to true so the tests after this one launch the normal way.
        MyApplication.normal = true;
    }
}
