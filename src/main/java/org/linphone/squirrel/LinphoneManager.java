/*
 * Lazily created helper that wraps the squirrelCallImpl engine and the device audio for calls. The
 * account methods read server, port, account and password from the default MMKV store, fall back
 * to built-in defaults, and call the engine only when squirrelCallImpl.isReady() is true;
 * otherwise they do nothing. Ringer, vibrator and saved volume are instance fields, so
 * startRinging and stopRinging, and OpenSpeaker and CloseSpeaker, work as pairs on the same
 * instance.
 */
package org.linphone.squirrel;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Chronometer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.soldalio.dtmb.testbluy.app.Squ;
import com.soldalio.dtmb.testbluy.app.SquLogger;
import com.bramenia.cloudtv_5g.R;
import com.tencent.mmkv.MMKV;

import java.util.Timer;
import java.util.TimerTask;

public class LinphoneManager {
    private static final String TAG = "LinphoneManager";

    /**
     * Static, so each constructor call overwrites the context seen by every instance.
     */
    private static Context context;
    public static Long openDoorTime = 0L;
    private Timer timer;
    private TimerTask task;
    /**
     * Created when the class loads, so it binds to that thread's looper; the no-argument Handler
     * constructor throws if that thread has none.
     */
    public static final Handler jumpPageHandler = new Handler();
    public boolean isRinging;
    public static LinphoneManager instance;
    private MediaPlayer mRingerPlayer;
    private Vibrator mVibrator;
    private MediaPlayer mOpenGatePlayer;
    public static int open = 1;
    /**
     * Voice-call volume that OpenSpeaker saves and CloseSpeaker writes back; 0 until OpenSpeaker
     * saves one.
     */
    private int currVolume;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;


    /**
     * Builds the manager from the application context on first use; later calls return the stored
     * object.
     */
    public static LinphoneManager getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new LinphoneManager(Squ.getApplication());
        return instance;
    }

    public LinphoneManager(Context context) {
        LinphoneManager.context = context;
    }


    /**
     * An empty account or server string, or a stored port of 0, skips the exit; the defaults apply
     * only when a key is absent.
     */
    public void unRegister() {
        if (squirrelCallImpl.isReady()) {
            String server = MMKV.defaultMMKV().getString("Server", "203.0.113.10");
            String accountID = MMKV.defaultMMKV().getString("accountID", "08000001");
            int port = MMKV.defaultMMKV().getInt("Port", 7065);
            if (!ObjectUtils.isEmpty(accountID) &&
                    !ObjectUtils.isEmpty(server) &&
                    port != 0) {
//                服务器注销
                squirrelCallImpl.getstance().squirrelAccountExit(server, port, accountID);
            }

        }
    }

    /**
     * The server exit is sent before the local service is stopped, and both steps are skipped when
     * the engine is not ready.
     */
    public void exitLinponeService() {
        if (squirrelCallImpl.isReady()) {
            unRegister();
//            本地服务注销
            Squ.getApplication().stopService(new Intent(context, squirrelCallImpl.class));

        }
    }

    /**
     * The port is fixed at 7065 here, ignoring the stored Port; the server is read and logged even
     * when the engine is not ready.
     */
    public void scanopendoor(String username, String command, int video) {
        SquLogger.d("@@@@@" + username + "!!!!!" + command);
        String server = MMKV.defaultMMKV().getString("Server", "203.0.113.10");
        LogUtils.e("proxy:" + server);
        if (squirrelCallImpl.isReady()) {
            int port = 7065;

            squirrelCallImpl.getstance().squirrelSendMessage(username, server, port, command, video);
        }
    }


    /**
     * The display name falls back to the account id when no nick is stored; the boxed port is
     * unboxed for the != 0 check.
     */
    public void register() {
        if (squirrelCallImpl.isReady()) {
            String server = MMKV.defaultMMKV().getString("Server", "203.0.113.10");
            Integer port = MMKV.defaultMMKV().getInt("Port", 7065);
            String accountID = MMKV.defaultMMKV().getString("accountID", "08000001");
            String password = MMKV.defaultMMKV().getString("password", "PASSWORD_PLACEHOLDER");
            String displayname = MMKV.defaultMMKV().getString("nick", accountID);
            if (!ObjectUtils.isEmpty(accountID) &&
                    !ObjectUtils.isEmpty(password) &&
                    !ObjectUtils.isEmpty(server) &&
                    port !=0) {

//                            服务器注册
                squirrelCallImpl.getstance().squirrelAccountLogin(server, port, 1, null, accountID, password, displayname, 1);
                SquLogger.d("," +
                        "proxy:" + server +
                        ",protocol:" + 1 +
                        ",username:" + accountID);
            }
        }

    }

    /**
     * Speaker and ringer are handled before the engine answers, and a callId of -1 skips the
     * answer; a null service skips all three. The chronometer is checked last, so a null one
     * throws only after the call may already be answered.
     */
    public void answer(squirrelCallImpl service, long callId, int onlyAudio, Chronometer chronometer) {
        if (service != null) {
            OpenSpeaker();
            if (isRinging) {
                stopRinging();
            }
            if (callId != -1) {
                service.squirrelAnswer(callId, onlyAudio);
            }
        }
        if (chronometer != null) {
            chronometer.setBase(SystemClock.elapsedRealtime());
            chronometer.start();
        } else {
            throw new IllegalArgumentException("no callee_duration view found");
        }
    }

    /**
     * Maps true to 1 and false to 0, the int form the engine takes; a null service does nothing.
     */
    public void setMicMuted(squirrelCallImpl service, boolean micMuted) {
        if (service != null) {
            if (micMuted) {
                service.squirrelSetMicMuted(1);
            } else {
                service.squirrelSetMicMuted(0);
            }
        }

    }


    /**
     * Releasing and nulling the player lets startRinging build a fresh one next time; the vibrator
     * is only cancelled.
     */
    public synchronized void stopRinging() {
        if (mRingerPlayer != null) {
            mRingerPlayer.stop();
            mRingerPlayer.release();
            mRingerPlayer = null;
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        isRinging = false;
    }


    /**
     * 打开扬声器
     */
    public boolean OpenSpeaker() {

        try {
            AudioManager audioManager = (AudioManager) Squ.getActivity().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_CALL);    //通话模式

            // Volume is saved and raised only when speaker was off, so a second call keeps the saved
            // volume.
            if (!audioManager.isSpeakerphoneOn()) {
                currVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);    //获取当前通话音量
                audioManager.setSpeakerphoneOn(true);
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                        audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                        0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true even when the audio setup threw and was only printed.
        return true;
    }

    /**
     * 关闭扬声器
     */
    public void CloseSpeaker() {
        try {
            AudioManager audioManager = (AudioManager) Squ.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Restores only when the speaker is on, mirroring OpenSpeaker, which saves only
                // when it was off.
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                            currVolume,
                            0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启响铃
     */
    public synchronized void startRinging() {
        // A non-null player means ringing is already on, so a repeat call only logs a warning.
        if (mRingerPlayer == null) {
            try {
                mRingerPlayer = MediaPlayer.create(Squ.getApplication().getBaseContext(), R.raw.a);
                mRingerPlayer.setLooping(true);
                mRingerPlayer.setVolume(1.0f, 1.0f);
                mRingerPlayer.prepare();
            } catch (Exception e) {

            }
            mRingerPlayer.start();

            mVibrator = (Vibrator) Squ.getApplication().
                    getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern {1000, 1000} waits 1000 ms then vibrates 1000 ms; repeat index 0 loops it
            // until stopRinging cancels it.
            mVibrator.vibrate(new long[]{1000, 1000}, 0);
        } else {
            Log.w(TAG, "already ringing");
        }

        isRinging = true;
    }


    /**
     * Unlike the account methods, dialing does not check isReady first.
     */
    public void startCalling(String proxy) {
        squirrelCallImpl.getstance().squirrelCall(proxy, 1);
    }





    /**
     * Also skips the isReady check before starting the engine's echo test.
     */
    public void startTestEcho() {
        squirrelCallImpl.getstance().squirrelStartEchoTest();
    }

}
