/*
 * Opens MainActivity directly with a SIP account stored in MMKV, then drives calls through the
 * squirrelCallImpl singleton. incomingCall and hangUp play the door station, while that object's
 * fields and LinphoneManager.instance.isRinging record what the app did. Posting
 * VideoNormalEvent(false) first keeps a call on MainActivity as floating views instead of opening
 * IncomingCallFragment. The portal tests go through StandInServer and DoorUtils.httpOpenDoor and
 * read the outcome from the latest toast; the RestClient test serves one answer per path from a
 * local HttpServer.
 */
package com.soldalio.dtmb.testbluy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.soldalio.dtmb.testbluy.AppDriver;
import com.soldalio.dtmb.testbluy.DoorUtils;
import com.soldalio.dtmb.testbluy.app.RestClient;
import com.soldalio.dtmb.testbluy.app.SquPreference;
import com.soldalio.dtmb.testbluy.app.SquPreferenceKey;
import com.soldalio.dtmb.testbluy.app.net.IRequest;
import com.soldalio.dtmb.testbluy.app.net.RestCreator;
import com.soldalio.dtmb.testbluy.event.VideoNormalEvent;
import com.soldalio.dtmb.testbluy.ui.sq.IncomingCallFragment;
import com.soldalio.dtmb.testbluy.ui.sq.VideoCallFragment;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.event.SipCallStateEvent;
import org.linphone.squirrel.LinphoneManager;
import org.linphone.squirrel.squirrelCallImpl;
import org.linphone.utils.LinphoneConstants;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * The intercom of the main screen as its intent opens it, on a phone that holds a SIP account on this machine: calls
 * from a door station on the SIP stand-in, the door opened over SIP, and the door opened over the portal (REST), the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityIntercomTest {
    private final AppDriver app = new AppDriver();
    private squirrelCallImpl sip;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        MMKV.defaultMMKV().putString("accountID", "1001");
        MMKV.defaultMMKV().putString("password", "secret");
        MMKV.defaultMMKV().putString("Server", "127.0.0.1");
        MMKV.defaultMMKV().putInt("Port", 7065);
        app.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        app.run(1000);
        sip = squirrelCallImpl.getstance();
        assertEquals("1001", sip.account);
    }

    @Test
    public void aCallShowsTheIncomingPageThatRingsAndAnswersWithVideo() {
        // With no full-screen event posted, the call opens IncomingCallFragment as the top screen,
        // which rings until it is answered.
        sip.incomingCall("D1", "1号门口机", false);
        app.run(500);
        assertEquals(IncomingCallFragment.class, app.top().getClass());
        assertTrue(app.shown().contains("有来自 1号门口机 的呼叫"));
        assertTrue(LinphoneManager.instance.isRinging);
        app.tap("接听");
        app.run(500);
        assertEquals(VideoCallFragment.class, app.top().getClass());
        assertTrue(sip.answered);
        assertFalse(LinphoneManager.instance.isRinging);
        assertNotNull(sip.remoteVideoWindow);
        assertNotNull(sip.localVideoWindow);
    }

    @Test
    public void whileThePlayerIsFullScreenACallShowsAsFloatsThatAnswerMuteAndGoFullScreen() {
        EventBus.getDefault().post(new VideoNormalEvent(false));
        // The empty display name makes the float show the caller id instead, which is why the
        // tapped text reads 有来自 D1 的呼叫.
        sip.incomingCall("D1", "", true);
        app.run(300);
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(LinphoneManager.instance.isRinging);
        app.tap("有来自 D1 的呼叫");
        app.run(300);
        app.tap("接听");
        app.run(300);
        assertTrue(sip.answered);
        assertFalse(LinphoneManager.instance.isRinging);
        app.tap("静音");
        // micMuted is an int: it is 1 after the mute tap and back to 0 once the 已静音 label is
        // tapped.
        assertEquals(1, sip.micMuted);
        assertTrue(app.shown().contains("已静音"));
        app.tapIcon("全屏", "已静音");
        app.run(300);
        assertEquals(VideoCallFragment.class, app.top().getClass());
        // The mute label still shows after going full screen, so the mute state carries over into
        // VideoCallFragment.
        assertTrue(app.shown().contains("已静音"));
        app.tap("已静音");
        assertEquals(0, sip.micMuted);
    }

    @Test
    public void aSecondCallWhileTheFirstRingsInAFloatLeavesNoFloatOnceTheFirstEnds() {
        EventBus.getDefault().post(new VideoNormalEvent(false));
        sip.incomingCall("D1", "1号门口机", true);
        app.run(300);
        // another door station calls too, as the SIP stack tells it
        EventBus.getDefault().post(new SipCallStateEvent(LinphoneConstants.squirrelCallIncomingReceived, 99, "D2", "2号门口机", 1));
        app.run(300);
        sip.hangUp();
        app.run(300);
        assertFalse(app.shown().toString(), app.shown().contains("有来自 1号门口机 的呼叫"));
        assertFalse(LinphoneManager.instance.isRinging);
    }

    @Test
    public void openingTheDoorSendsTheUnlockThenEndsTheCall() {
        sip.incomingCall("D1", "1号门口机", false);
        app.run(300);
        app.tap("接听");
        app.run(300);
        app.tap("开门");
        app.run(1000);
        // The unlock is sent as a SIP message to the caller's address, built from caller id D1
        // plus the stored Server and Port, with a JSON body naming the stored account 1001.
        assertEquals("D1@127.0.0.1:7065 {\"cmd\":\"onekeyunlock\",\"params\":{\"type\": 1,\"sipNo\":\"1001\"}}", sip.messages.get(0));
        // This toast uses a custom view, so its text is read from that TextView rather than with
        // getTextOfLatestToast.
        assertEquals("已开锁", ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        app.run(1500);
        // The further 1500 ms lets the call end after the unlock; a currentCallId of -1 means no
        // call remains.
        assertEquals(-1, sip.currentCallId);
        assertEquals(MainActivity.class, app.top().getClass());
    }

    @Test
    public void theDoorStationHangingUpClosesTheIncomingPage() {
        sip.incomingCall("D1", "1号门口机", false);
        app.run(300);
        sip.hangUp();
        app.run(300);
        assertEquals(MainActivity.class, app.top().getClass());
        assertFalse(LinphoneManager.instance.isRinging);
    }

    @Test
    public void decliningEndsTheCall() {
        sip.incomingCall("D1", "1号门口机", false);
        app.run(300);
        app.tap("挂断");
        app.run(300);
        assertEquals(-1, sip.currentCallId);
        assertEquals(MainActivity.class, app.top().getClass());
    }

    @Test
    public void theDoorOpensOverThePortalWithATokenRenewedByLoggingInAgainAndEachAnswerIsTold() throws Exception {
        StandInServer server = StandInServer.start();
        server.offline = true;
        // With the server offline, the door request fails before any portal answer arrives and is
        // told as 网络访问失败.
        assertEquals("网络访问失败", openDoorOverThePortal("SQ0001A1"));
        server.offline = false;
        // a stored login whose token the portal no longer knows: 10008, a new login, the door again with its token
        SquPreference.addCustomAppProfile(SquPreferenceKey.token.name(), "old");
        SquPreference.addCustomAppProfile(SquPreferenceKey.phoneNumber.name(), "13800000001");
        SquPreference.addCustomAppProfile(SquPreferenceKey.pwdMD5.name(), "e10adc3949ba59abbe56e057f20f883e");
        assertEquals("开门成功", openDoorOverThePortal("SQ0001A1"));
        assertTrue(server.answered.contains("   server: POST https://api.service.example/face-app/api/v1/login -> 200, logged in 13800000001"));
        assertTrue(server.answered.contains("   server: POST https://api.service.example/face-app/api/v1/appOpenDoor -> 200, opened SQ0001A1 for 13800000001"));
        // The renewed token has replaced "old" in SquPreference, so later requests carry the new
        // one.
        assertNotEquals("old", SquPreference.getCustomAppProfile(SquPreferenceKey.token.name()));
        // With a valid token, an unknown serial number comes back as 设备不存在.
        assertEquals("设备不存在", openDoorOverThePortal("SQ9999Z9"));
        // the stored password no longer logs in: the token stays refused, another code than 100000
        SquPreference.addCustomAppProfile(SquPreferenceKey.token.name(), "old");
        SquPreference.addCustomAppProfile(SquPreferenceKey.pwdMD5.name(), "0");
        // When the new login fails, the request ends with 开门失败 rather than retrying again.
        assertEquals("开门失败", openDoorOverThePortal("SQ0001A1"));
    }

    /** The portal's answers as RestClient hands them on: each is told to its listener once, and each request ends. */
    @Test
    public void eachAnswerOfThePortalIsToldAndEndsTheRequest() throws Exception {
        // a JSON object without a code, no body, plain text, an array: /door/<n> answers the nth
        String[][] answers = {{"{\"data\":\"1\"}", "success {\"data\":\"1\"}"}, {"", "error "}, {"OK", "error "}, {"[1]", "error "}};
        // Port 0 lets the system choose a free port, which is read back below to build each URL.
        HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        portal.createContext("/door/", exchange -> {
            // substring(6) drops the six characters of "/door/", so /door/2 answers with the third
            // entry, "OK".
            byte[] body = answers[Integer.parseInt(exchange.getRequestURI().getPath().substring(6))][0].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, so the empty answer is a 200 with
            // no content.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        portal.start();
        for (int n = 0; n < answers.length; n++) {
            // The parameter map is shared through RestCreator and is cleared here, so each request
            // starts with no parameters.
            RestCreator.getParams().clear();
            List<String> told = new ArrayList<>();
            String url = "http://127.0.0.1:" + portal.getAddress().getPort() + "/door/" + n;
            // Only the success, failure and error listeners record anything; the expected "error "
            // ending with nothing after it means those three answers reach the error listener with
            // an empty code.
            new RestClient<>(url, RestCreator.getParams(), new IRequest() {
                @Override
                public void onRequestStart() {
                }

                @Override
                public void onRequestEnd() {
                    told.add("end");
                }
            }, null, null, null, null, response -> told.add("success " + response), () -> told.add("failure"),
                    (code, message) -> told.add("error " + code), null, null, app.top()).get();
            // Waits up to 20 s for onRequestEnd; the assertion then requires exactly one callback
            // followed by "end", so a missing or repeated callback fails.
            for (int i = 0; i < 400 && !told.contains("end"); i++) app.run(50);
            assertEquals(answers[n][0], Arrays.asList(answers[n][1], "end"), told);
        }
        portal.stop(0);
    }

    /**
     * Clears earlier toasts, starts the door request, and polls up to 400 × 50 ms = 20 s for a
     * toast before reading the latest text.
     */
    private String openDoorOverThePortal(String serialNo) {
        ShadowToast.reset();
        DoorUtils.httpOpenDoor(app.top(), serialNo);
        for (int i = 0; i < 400 && ShadowToast.shownToastCount() == 0; i++) app.run(50);
        return ShadowToast.getTextOfLatestToast();
    }
}
