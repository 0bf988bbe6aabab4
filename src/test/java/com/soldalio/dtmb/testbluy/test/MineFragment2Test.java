package com.soldalio.dtmb.testbluy.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.ui.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import standin.StandInServer;

/**
 * The full app's mine tab: logged out it offers login; the login screen answers an empty field and an unreachable
 * portal with the app's own messages, and once logged in against the stand-in server the tab shows the user, also
 * after the app is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MineFragment2Test {
    private final AppDriver app = new AppDriver();

    @Test
    public void offersLoginWhileLoggedOutAndShowsTheUserOnceLoggedInAlsoAfterARestart() throws Exception {
        StandInServer.start();
        // Both flags are stored before launch; normal=false leads to the full main screen,
        // MainActivity2.
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        app.launch().run(3000);
        tap("我的");
        tap("未登录");
        assertEquals(LoginActivity.class, app.top().getClass());
        // Both fields empty.
        assertEquals("请输入手机号和密码", tap("登录"));
        ((EditText) app.top().findViewById(R.id.et_phone)).setText("13800000001");
        // Phone filled but password still empty: the same message.
        assertEquals("请输入手机号和密码", tap("登录"));
        ((EditText) app.top().findViewById(R.id.et_password)).setText("123456");
        // the portal unreachable (a port that nothing listens on)
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        assertEquals("登录失败，请检查网络", tap("登录"));
        // Started again so the next attempt reaches the portal.
        StandInServer.start();
        // A failed login stays on the login screen.
        assertEquals(LoginActivity.class, app.top().getClass());

        assertEquals("登录成功", tap("登录"));
        assertEquals(MainActivity2.class, app.top().getClass());
        assertTrue(app.shown().contains("13800000001"));
        assertFalse(app.shown().contains("未登录"));
        // The login must hold over a restart of the app.
        app.restart();
        app.run(3000);
        tap("我的");
        assertTrue(app.shown().contains("13800000001"));
        // logged in, the name opens nothing
        tap("13800000001");
        assertEquals(MainActivity2.class, app.top().getClass());
    }

    /** Taps the text and runs the app until a toast shows (at most 3 s); returns the toast's text, or null. */
    private String tap(String text) {
        // Cleared so a toast from an earlier step is not returned.
        ShadowToast.reset();
        app.tap(text);
        // Up to 60 × 50 ms = 3 s for the toast.
        for (int i = 0; i < 60 && ShadowToast.shownToastCount() == 0; i++) app.run(50);
        // A further 300 ms for any screen change that follows the toast.
        app.run(300);
        return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast();
    }
}
