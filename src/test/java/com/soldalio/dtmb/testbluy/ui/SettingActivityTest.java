/*
 * Drives the settings and account screens under Robolectric, with a StandInServer answering the
 * portal requests. Each test stores splash and normal as false in MMKV so the launch skips the
 * privacy dialog, and stores mobile1 as the logged-in number. taps() runs the app one second after
 * each tap or Back. The tests then check the texts shown, the top activity, the latest toast and
 * the lines the server answered.
 */
package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/**
 * The mine tab's settings: logging out and cancelling the account each ask to confirm; a logout keeps the account,
 * a cancellation has the portal (the stand-in server) remove it; both leave the mine tab logged out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SettingActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void logsOutOrCancelsTheAccountOnlyOnceConfirmed() {
        StandInServer server = StandInServer.start();
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        // With mobile1 stored, the app starts logged in as 13800000003.
        MMKV.defaultMMKV().putString("mobile1", "13800000003");
        app.launch().run(3000);
        // Answering 取消 to the logout prompt leaves SettingActivity on top, still logged in.
        taps("我的", "设置", "退出登录", "取消");
        assertEquals(SettingActivity.class, app.top().getClass());
        taps("退出登录", "确定");
        assertEquals(MainActivity2.class, app.top().getClass());
        assertTrue(app.shown().contains("未登录"));
        // logged out, the settings offer no logout and the account no cancellation
        taps("设置");
        assertFalse(app.shown().contains("退出登录"));
        taps("账号信息");
        // Logged out, the account screen lists exactly these four texts, in this order.
        assertEquals(List.of("返回", "账号信息", "手机号", "未登录"), app.shown());

        taps("back", "back", "未登录");
        ((EditText) app.top().findViewById(R.id.et_phone)).setText("13800000003");
        ((EditText) app.top().findViewById(R.id.et_password)).setText("888888");
        // Logs in again through the form, then cancels the first cancellation prompt, which leaves
        // AccountDetailActivity on top.
        taps("登录", "设置", "账号信息", "注销账号", "取消");
        assertEquals(AccountDetailActivity.class, app.top().getClass());
        // Counting first limits the check to the requests made after the confirmed cancellation.
        int requests = server.answered.size();
        ShadowToast.reset();
        taps("注销账号", "确定");
        assertTrue(server.answered.subList(requests, server.answered.size()).toString().contains("cancelUser -> 200, cancelled 13800000003"));
        assertEquals("注销成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity2.class, app.top().getClass());
        assertTrue(app.shown().contains("未登录"));
    }

    @Test
    public void aCancellationThatFailsOrThePortalRefusesSaysSoAndKeepsTheLogin() {
        StandInServer server = StandInServer.start();
        MMKV.defaultMMKV().putBoolean("splash", false);
        MMKV.defaultMMKV().putBoolean("normal", false);
        // a login whose account the portal no longer has
        MMKV.defaultMMKV().putString("mobile1", "13900000009");
        app.launch().run(3000);
        taps("我的", "设置", "账号信息");
        // While offline is set the request fails, so the network message is toasted. The finally
        // clears the flag even if a tap throws.
        server.offline = true;
        try {
            taps("注销账号", "确定");
        } finally {
            server.offline = false;
        }
        assertEquals("注销失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountDetailActivity.class, app.top().getClass());
        // The second try reaches the portal, which refuses because it has no account 13900000009,
        // and that refusal is toasted.
        taps("注销账号", "确定");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(AccountDetailActivity.class, app.top().getClass());
        // Neither failure clears the stored login.
        assertEquals("13900000009", MMKV.defaultMMKV().getString("mobile1", ""));
    }

    private void taps(String... texts) {
        for (String text : texts) {
            // "back" presses Back, and any other text is tapped.
            if (text.equals("back")) app.back(); else app.tap(text);
            app.run(1000);
        }
    }
}
