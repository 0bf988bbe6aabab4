/*
 * Logs in through LoginActivity's views against StandInServer. The login helper opens the screen
 * when AppDriver's stack is empty, fills both fields, clicks tv_login, and polls up to 400 × 50 ms
 * = 20 s for a toast whose text it returns. The single test runs its steps in a fixed order,
 * because each one leaves state the next relies on: a wrong password, the right one, the stored
 * login reused by DoorUtils.httpOpenDoor, then account cancellation.
 */
package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.hjq.toast.ToastUtils;
import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.DoorUtils;
import com.soldalio.dtmb.testbluy.MyApplication;
import com.soldalio.dtmb.testbluy.R;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Login against the portal (the stand-in server): a wrong password is refused, the right one logs in (and
 * its token opens a door), a cancelled account can't. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void logsInWithTheRightPasswordOnlyAndNotOnceTheAccountIsCancelled() {
        StandInServer server = StandInServer.start();
        EasyHttp.init(MyApplication.getApplication());
        ToastUtils.init(MyApplication.getApplication());
        assertEquals("登录密码错误", login("13800000002", "123456"));
        assertFalse(app.top().isFinishing());
        assertEquals("登录成功", login("13800000002", "abc12345"));
        assertEquals("13800000002", MMKV.defaultMMKV().getString("mobile1", ""));
        // A successful login finishes the login screen and empties the stack, so the next login
        // call reopens it.
        assertTrue(app.stack.isEmpty());
        // the portal's login is kept for the door client: its token opens a door with no new login
        app.open(new Intent(MyApplication.getApplication(), LoginActivity.class));
        ShadowToast.reset();
        DoorUtils.httpOpenDoor(app.top(), "SQ0001A1");
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == 0; i++) app.run(50);
        assertEquals("开门成功", ShadowToast.getTextOfLatestToast());
        // Only one login request reached the server, so the door was opened with the token stored
        // by the earlier login, not through a second login.
        assertEquals(1, server.answered.stream().filter(line -> line.contains("v1/login -> 200, logged in")).count());
        app.top().finish();
        app.run(100);

        app.open(new Intent(MyApplication.getApplication(), AccountDetailActivity.class));
        ((AccountDetailActivity) app.top()).cancelAccount();
        app.run(1000);
        assertEquals("注销成功!", ShadowToast.getTextOfLatestToast());
        // After cancelAccount, the same credentials that just succeeded are answered as an unknown
        // user.
        assertEquals("用户不存在", login("13800000002", "abc12345"));
    }

    private String login(String mobile, String password) {
        if (app.stack.isEmpty()) app.open(new Intent(MyApplication.getApplication(), LoginActivity.class));
        LoginActivity activity = (LoginActivity) app.top();
        activity.etPhone.setText(mobile);
        activity.etPassword.setText(password);
        ShadowToast.reset();
        activity.findViewById(R.id.tv_login).performClick();
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == 0; i++) app.run(50);
        app.run(100);
        return ShadowToast.getTextOfLatestToast();
    }
}
