/*
 * Starts ringing in onCreate and stops it on every exit: answer, the two decline buttons,
 * FinishInComing, the delayed end after its own OpenDoorEvent2, and finally onDestroy. Answering
 * only stops the ringing and hands callId, name and nickName to VideoCallFragment; the call is not
 * terminated here. Declining also terminates the call by callId. name identifies the door for
 * DoorUtils.openDoor, and nickName is only displayed. The screen stays registered with EventBus
 * from onCreate to onDestroy.
 */
package com.soldalio.dtmb.testbluy.ui.sq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalio.dtmb.testbluy.DoorUtils;
import com.soldalio.dtmb.testbluy.R;
import com.soldalio.dtmb.testbluy.base.BaseActivity;
import com.soldalio.dtmb.testbluy.event.FinishInComing;
import com.soldalio.dtmb.testbluy.event.OpenDoorEvent2;

import es.dmoral.toasty.Toasty;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.squirrel.LinphoneManager;
import org.linphone.squirrel.squirrelCallImpl;

/**
 * The full-screen incoming call from a door station (the incoming float's page): it rings while it shows; answer
 * hands the call to VideoCallFragment, hang up and close end it, open door unlocks (then the call ends). It closes
 * when the call ends elsewhere (FinishInComing).
 */
public class IncomingCallFragment extends BaseActivity {
    private long callId;
    private String name;
    private String nickName;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added when the context is not an activity, such as a service or
     * the application. Android requires it for startActivity from such a context.
     */
    public static void newInstance(Context context, long callId, String name, String nickName, int onlyAudio) {
        Intent intent = new Intent(context, IncomingCallFragment.class)
                .putExtra("callId", callId).putExtra("name", name).putExtra("nickName", nickName).putExtra("onlyAudio", onlyAudio);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves callId at -1, and that value is what decline would then
        // terminate.
        callId = getIntent().getLongExtra("callId", -1);
        name = getIntent().getStringExtra("name");
        nickName = getIntent().getStringExtra("nickName");
        EventBus.getDefault().register(this);
        setContentView(R.layout.float_small_call2);
        LinphoneManager.getInstance().startRinging();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.incoming_text)).setText("有来自 " + nickName + " 的呼叫");
        // The full-screen control from the float's layout is hidden on this page.
        findViewById(R.id.iv_quanping).setVisibility(View.GONE);
        // The float's layout, over the whole screen.
        ViewGroup.LayoutParams page = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getLayoutParams();
        page.width = page.height = ViewGroup.LayoutParams.MATCH_PARENT;
        View.OnClickListener decline = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decline();
            }
        };
        // The close and hang-up buttons share one listener, so both stop the ringing, terminate
        // the call and close the screen.
        findViewById(R.id.iv_guanbi).setOnClickListener(decline);
        findViewById(R.id.iv_hand_up).setOnClickListener(decline);
        findViewById(R.id.iv_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ringing is stopped before the call screen opens, and this page closes without
                // terminating the call.
                LinphoneManager.getInstance().stopRinging();
                VideoCallFragment.newInstance(context, callId, name, nickName, false, false);
                finish();
            }
        });
        findViewById(R.id.layoutopen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the door does not end the call here. The call ends when the matching
                // OpenDoorEvent2 arrives.
                DoorUtils.openDoor(name);
            }
        });
    }

    private void decline() {
        LinphoneManager.getInstance().stopRinging();
        squirrelCallImpl.getstance().squirrelTerminate(callId);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFinishInComing(FinishInComing event) {
        // The call already ended elsewhere, so only the ringing is stopped, with no terminate
        // call.
        LinphoneManager.getInstance().stopRinging();
        finish();
    }

    /** The door has opened: tell the user, then end the call. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpenDoorEvent2(OpenDoorEvent2 event) {
        // Only events tagged with this screen's name act; open-door events meant for other call
        // screens are ignored.
        if (event.activity.equals("IncomingCallFragment")) {
            Toasty.warning(this, "已开锁", Toast.LENGTH_SHORT, true).show();
            // The 1500 ms delay lets the unlocked toast show before decline terminates the call
            // and closes the screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    decline();
                }
            }, 1500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ringing again for exits that skip the handlers above, such as the back key.
        LinphoneManager.getInstance().stopRinging();
        EventBus.getDefault().unregister(this);
    }
}
