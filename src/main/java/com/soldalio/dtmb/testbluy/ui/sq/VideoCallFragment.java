/*
 * Shows a call with a door station over the whole screen and closes the page when that call ends.
 * newInstance packs the call's id, name and flags into the Intent, and onCreate reads them back
 * and subscribes the page to EventBus. initView answers the call, hands the video surfaces to the
 * call service, and wires the mute, hang-up and open-door buttons. Hanging up never finishes the
 * page directly: the call-end SipCallStateEvent does that. An OpenDoorEvent2 ends the call 1.5 s
 * after its toast, and onDestroy undoes the subscription.
 */
package com.soldalio.dtmb.testbluy.ui.sq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalio.dtmb.testbluy.DoorUtils;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.event.OpenDoorEvent2;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.event.SipCallStateEvent;
import org.linphone.mediastream.video.AndroidVideoWindowImpl;
import org.linphone.squirrel.LinphoneManager;
import org.linphone.squirrel.squirrelCallImpl;
import org.linphone.utils.LinphoneConstants;

/**
 * The full-screen call with a door station (the in-call float's page): answers the call unless it was answered
 * already, shows the door's video and the camera's preview, counts the call's time, mutes, opens the door (then the
 * call ends) and hangs up. It closes when the call ends.
 */
public class VideoCallFragment extends BaseActivity {
    /**
     * -1 when the Intent carries no "callId". It picks this call's end event out of all
     * SipCallStateEvents and names the call to terminate.
     */
    private long callId;
    /**
     * Passed as is to DoorUtils.openDoor by the open-door button.
     */
    private String name;
    /**
     * Starts from the "micMuted" extra, is flipped by the mute button and is read by showMuted, so
     * the icon and label always follow it.
     */
    private boolean micMuted;
    /**
     * Its listener attaches the surfaces to the call service when they are ready and detaches them
     * with null when they are destroyed.
     */
    private AndroidVideoWindowImpl mVideoWindow;

    public static void newInstance(Context context, long callId, String name, String nickName, boolean answered, boolean micMuted) {
        Intent intent = new Intent(context, VideoCallFragment.class).putExtra("callId", callId).putExtra("name", name)
                .putExtra("nickName", nickName).putExtra("answered", answered).putExtra("micMuted", micMuted);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as a service or the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra, the id is -1, and only an event carrying -1 would then finish the page.
        callId = getIntent().getLongExtra("callId", -1);
        name = getIntent().getStringExtra("name");
        micMuted = getIntent().getBooleanExtra("micMuted", false);
        // Registered here and unregistered in onDestroy, so both @Subscribe methods run only while
        // the page exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.float_small_call3);
    }

    @Override
    protected void initView() {
        final squirrelCallImpl service = squirrelCallImpl.getstance();
        findViewById(R.id.iv_quanping).setVisibility(View.GONE);
        // The float's layout, over the whole screen.
        ViewGroup.LayoutParams page = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        page.width = page.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Passes -1 instead of callId when the "answered" extra is true. It also hands over the
        // callee_duration view, which shows the call's time.
        LinphoneManager.getInstance().answer(service, getIntent().getBooleanExtra("answered", false) ? -1 : callId, 1,
                findViewById(R.id.callee_duration));
        service.squirrelSetCamera(0);
        // video_surface carries the remote side: its ready callback gives the service the window
        // object. video_capture_surface carries the local preview: its callback gives the
        // SurfaceView itself.
        mVideoWindow = new AndroidVideoWindowImpl(findViewById(R.id.video_surface),
                findViewById(R.id.video_capture_surface), new AndroidVideoWindowImpl.VideoWindowListener() {
            public void onVideoRenderingSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                service.squirrelSetRemoteVideoWindow(vw);
            }

            public void onVideoRenderingSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                // The null clears the service's reference, so it no longer holds a destroyed
                // surface.
                service.squirrelSetRemoteVideoWindow(null);
            }

            public void onVideoPreviewSurfaceReady(AndroidVideoWindowImpl vw, SurfaceView surface) {
                service.squirrelSetLocalVideoWindow(surface);
            }

            public void onVideoPreviewSurfaceDestroyed(AndroidVideoWindowImpl vw) {
                service.squirrelSetLocalVideoWindow(null);
            }
        });
        final ImageView silence = findViewById(R.id.image_silence);
        final TextView tvSilence = findViewById(R.id.tv_silence);
        // Shows the state passed in by newInstance before the first click.
        showMuted(silence, tvSilence);
        silence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first, so the manager and showMuted both see the new value.
                micMuted = !micMuted;
                LinphoneManager.getInstance().setMicMuted(service, micMuted);
                showMuted(silence, tvSilence);
            }
        });
        // Shared by incallHang and iv_guanbi. It only asks for termination, and the page closes
        // when the resulting call-end event arrives in onSipCallState.
        View.OnClickListener hangUp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service.squirrelTerminate(callId);
            }
        };
        findViewById(R.id.incallHang).setOnClickListener(hangUp);
        findViewById(R.id.iv_guanbi).setOnClickListener(hangUp);
        findViewById(R.id.layoutopen1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is not ended here. handleOpenDoorEvent2 ends it when an OpenDoorEvent2
                // tagged "VideoCallFragment" arrives.
                DoorUtils.openDoor(name);
            }
        });
    }

    /**
     * Picks the mute-on icon and the first label when muted, and the speaker icon and the second
     * label otherwise.
     */
    private void showMuted(ImageView silence, TextView tvSilence) {
        silence.setImageResource(micMuted ? R.drawable.voip_ic_mute_on : R.drawable.voip_ic_speaker_on);
        tvSilence.setText(micMuted ? "已静音" : "静音");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipCallState(SipCallStateEvent event) {
        // Events for other calls, and any state of this call other than squirrelCallEnd, are
        // ignored.
        if (event.callId == callId && event.state == LinphoneConstants.squirrelCallEnd) {
            finish();
        }
    }

    /** The door has opened: tell the user, then end the call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpenDoorEvent2(OpenDoorEvent2 event) {
        // Only events tagged with this page's class name count, so an open-door event for another
        // screen does not end this call.
        if (event.activity.equals("VideoCallFragment")) {
            Toasty.warning(this, "已开锁", Toast.LENGTH_SHORT, true).show();
            // Runs on the main thread, so the Handler posts to the main looper. The 1500 ms delay
            // gives the toast time to show before the call ends and the end event finishes the
            // page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    squirrelCallImpl.getstance().squirrelTerminate(callId);
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
