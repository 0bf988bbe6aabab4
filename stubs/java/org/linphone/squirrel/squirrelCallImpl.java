// Stand-in for the SIP stack's service (org.linphone.squirrel.squirrelCallImpl, a native library that can't be had,
// talking to door stations that can't be had either). It keeps the account it is logged in with, the calls, and
// what it is asked to do (answer, terminate, mute, camera, video windows, messages), and answers with the states of
// LinphoneConstants through its stores, which post the Sip*Events: registration progress then ok (failed when the
// server isn't this machine), a call connected then streams running on answer, ended then released on terminate.
// A door station is a name that has called; a message to it is delivered, and the unlock command is answered with
// squirrelHasUnlock. The far side is played by incomingCall (a door station calls the account) and hangUp.
package org.linphone.squirrel;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.soldalio.dtmb.testbluy.event.OpenDoorEvent2;

import org.greenrobot.eventbus.EventBus;
import org.linphone.event.SipCallStateEvent;
import org.linphone.event.SipRegisterEvent;
import org.linphone.event.SipServerStartEvent;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;
import org.linphone.observer.CallBack;
import org.linphone.observer.customer.impl.CallStateCustomerImpl;
import org.linphone.observer.customer.impl.MessageStateCustomerImpl;
import org.linphone.observer.customer.impl.RegStateCustomerImpl;
import org.linphone.utils.LinphoneConstants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class squirrelCallImpl extends Service implements CallBack {
    private static squirrelCallImpl instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> doorStations = new HashSet<>();
    private CallStateCustomerImpl callCustomer;
    private RegStateCustomerImpl regCustomer;
    private MessageStateCustomerImpl messageCustomer;
    private long nextCallId;

    /** The call in progress (ringing or answered), -1 without one. */
    public long currentCallId = -1;
    public String callUserName, callNickName;
    public int callOnlyAudio;
    public boolean answered;
    /** The account logged in (null when none), and what the service was asked to do. */
    public String account, server, displayName;
    public int port;
    public int micMuted, camera, cameraRotation;
    public AndroidVideoWindowImpl remoteVideoWindow;
    public SurfaceView localVideoWindow;
    public final List<String> messages = new ArrayList<>();

    public static boolean isReady() {
        return instance != null;
    }

    public static squirrelCallImpl getstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LinphoneConstants.callStateStoreImpl.addCustomer(callCustomer = new CallStateCustomerImpl(this));
        LinphoneConstants.resStateStore.addCustomer(regCustomer = new RegStateCustomerImpl(this));
        LinphoneConstants.messageStateStoreImpl.addCustomer(messageCustomer = new MessageStateCustomerImpl(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventBus.getDefault().post(new SipServerStartEvent());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LinphoneConstants.callStateStoreImpl.removeCustomer(callCustomer);
        LinphoneConstants.resStateStore.removeCustomer(regCustomer);
        LinphoneConstants.messageStateStoreImpl.removeCustomer(messageCustomer);
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void squirrelAccountLogin(String server, int port, int protocol, String proxy, String account, String pwd, String display, int expires) {
        registration(server, account, LinphoneConstants.squirrelRegistrationProgress);
        boolean here;
        try {
            InetAddress address = InetAddress.getByName(server);
            here = address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
        } catch (IOException e) {
            here = false;
        }
        if (here) {
            this.server = server;
            this.port = port;
            this.account = account;
            this.displayName = display;
        }
        registration(server, account, here ? LinphoneConstants.squirrelRegistrationOk : LinphoneConstants.squirrelRegistrationFailed);
    }

    public void squirrelAccountExit(String server, int port, String account) {
        if (account.equals(this.account)) {
            this.account = null;
            registration(server, account, LinphoneConstants.squirrelRegistrationCleared);
        }
    }

    private void registration(final String server, final String account, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LinphoneConstants.resStateStore.setState(server, account, state);
                LinphoneConstants.resStateStore.notifyCustomer();
            }
        });
    }

    /** The far side: a door station calls the account logged in; returns the call's id. */
    public long incomingCall(String userName, String nickName, boolean onlyAudio) {
        if (account == null) throw new IllegalStateException("no account is logged in: nothing can call it");
        if (currentCallId != -1) throw new IllegalStateException("a call is in progress");
        doorStations.add(userName);
        currentCallId = ++nextCallId;
        callUserName = userName;
        callNickName = nickName;
        callOnlyAudio = onlyAudio ? 1 : 0;
        answered = false;
        callState(LinphoneConstants.squirrelCallIncomingReceived);
        return currentCallId;
    }

    /** The far side ends the call. */
    public void hangUp() {
        if (currentCallId == -1) throw new IllegalStateException("no call to end");
        squirrelTerminate(currentCallId);
    }

    public void squirrelCall(String userName, int video) {
        messages.add("call " + userName);
    }

    public void squirrelAnswer(long callId, int onlyAudio) {
        if (callId != currentCallId || answered) return;
        answered = true;
        callState(LinphoneConstants.squirrelCallConnected);
        callState(LinphoneConstants.squirrelCallStreamsRunning);
    }

    public void squirrelTerminate(long callId) {
        if (callId != currentCallId || callId == -1) return;
        callState(LinphoneConstants.squirrelCallEnd);
        callState(LinphoneConstants.squirrelCallReleased);
        currentCallId = -1;
        answered = false;
    }

    private void callState(int state) {
        LinphoneConstants.callState = state;
        LinphoneConstants.callStateStoreImpl.setState(state, currentCallId, callUserName, callNickName, callOnlyAudio);
        LinphoneConstants.callStateStoreImpl.notifyCustomer();
    }

    public void squirrelSetMicMuted(int muted) {
        micMuted = muted;
    }

    public void squirrelSetCamera(int camera) {
        this.camera = camera;
    }

    public void squirrelSetCameraRotation(int rotation) {
        cameraRotation = rotation;
    }

    public void squirrelSetRemoteVideoWindow(AndroidVideoWindowImpl window) {
        remoteVideoWindow = window;
    }

    public void squirrelSetLocalVideoWindow(SurfaceView surface) {
        localVideoWindow = surface;
    }

    public void squirrelStartEchoTest() {
        messages.add("echo test");
    }

    /** Sends body to userName; a door station answers after a moment, and opens on its unlock command. */
    public void squirrelSendMessage(final String userName, String server, int port, final String body, int video) {
        messages.add(userName + "@" + server + ":" + port + " " + body);
        final boolean door = account != null && doorStations.contains(userName);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                message(userName, body, door ? LinphoneConstants.squirrelMessageDelivered : LinphoneConstants.squirrelMessageNotDelivered);
                if (door && "onekeyunlock".equals(JSON.parseObject(body).getString("cmd"))) {
                    message(userName, "{\"cmd\":\"onekeyunlock\",\"result\":0}", LinphoneConstants.squirrelHasUnlock);
                }
            }
        }, 300);
    }

    private void message(String userName, String message, int state) {
        LinphoneConstants.messageStateStoreImpl.setState(userName, message, state, 0);
        LinphoneConstants.messageStateStoreImpl.notifyCustomer();
    }

    @Override
    public void regStateUpdate(String domain, String reson, int state) {
        EventBus.getDefault().post(new SipRegisterEvent(domain, reson, state));
    }

    @Override
    public void callStateUpdate(int state, long callId, String userName, String nickName, int onlyAudio) {
        EventBus.getDefault().post(new SipCallStateEvent(state, callId, userName, nickName, onlyAudio));
    }

    /** An unlock answered is told to the screen in front, by its name. */
    @Override
    public void messageStateUpdate(String userName, String info, int state, int callId) {
        if (state == LinphoneConstants.squirrelHasUnlock) {
            String top = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
            EventBus.getDefault().post(new OpenDoorEvent2(info, top.substring(top.lastIndexOf('.') + 1)));
        }
    }

    @Override
    public void receiveInfoStateUpdate(int content, String username) {
    }

    @Override
    public void echoValueCustomerUpdate(int speak, int mic) {
    }
}
