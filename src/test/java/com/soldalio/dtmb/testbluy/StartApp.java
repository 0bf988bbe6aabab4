package com.soldalio.dtmb.testbluy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;
import com.umeng.socialize.ShareAction;
import com.zhouyou.http.EasyHttp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.squirrel.squirrelCallImpl;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.droidupnp.controller.cling.ServiceController;
import org.droidupnp.model.upnp.RendererDevice;

/**
 * Starts the app as Android does (Robolectric boots the manifest's Application; AppDriver launches the launcher
 * activity and follows the activities it starts) and prints each screen that shows: the activity, the texts shown
 * on it and on the popups over it, and the toasts; each screen is saved as target/screens/NN-Activity.png.
 * -Dtaps=a,b,... then acts as a user, in order: a text taps the view showing it (or the link in a text), "text*N"
 * taps it N times quickly, "back" presses Back, "restart" closes every activity and opens the launcher again (stored
 * data kept); the SIP stand-in's far side: "call:NAME[:NICK[:audio]]" is an incoming call from the door station NAME,
 * "hangup" ends the call from there. -Dsip=ACCOUNT:PASSWORD[:NICK] is the SIP account stored on the phone before the
 * start (server: this machine). -Dstart=<activity class> opens that activity by its intent instead of the launcher, as
 * "am start -n" does, and prints what it logs while it opens. The servers that the app calls are the stand-in server
 * (stubs/server), started first; each address that the app gives a player is printed with what reading it as a
 * player gave. Not a test (surefire runs it only when named):
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dtaps=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp extends AppDriver {
    private final File screens = new File("target/screens");
    private String lastScreen = "";
    private int shots, toasts, plays;
    private Activity onTop;
    private long since;
    private int logs;
    private List<String> lastShade = List.of();
    /** The DLNA renderers on the network (-Drenderers), by name, with what each was last told to play. */
    private final Map<String, RendererDevice> renderers = new LinkedHashMap<>();
    private final Map<String, String> casting = new HashMap<>();
    private ShareAction shared;

    @Test
    public void start() {
        // The pictures are written into this folder, and FileOutputStream fails if the folder does
        // not exist.
        screens.mkdirs();
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        StandInServer.start();
        EasyHttp.init(RuntimeEnvironment.getApplication()); // its client, made with the application, trusts the stand-in as the phone does
        hostPlayers();
        // Splitting "" gives one empty name, which is skipped. A name listed twice maps to the
        // same device.
        for (String name : System.getProperty("renderers", "").split(",")) {
            if (!name.isEmpty()) ServiceController.getInstance().getRendererDiscovery().addDevice(renderers.computeIfAbsent(name, RendererDevice::new));
        }
        String start = System.getProperty("start", "");
        if (start.isEmpty()) {
            launch();
        } else {
            System.out.println("> start " + start);
            // Logs from before the start are counted so that only what the activity logs while it
            // opens is printed.
            int logged = ShadowLog.getLogs().size();
            try {
                start(start);
            } catch (IllegalArgumentException e) {
                System.out.println("Error: " + e.getMessage());
                return;
            }
            // what the activity logged while it opened, as logcat shows it (info and up)
            for (ShadowLog.LogItem log : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
                // Android's log priorities run from VERBOSE 2 to ASSERT 7, so a priority indexes
                // its letter here; for example, WARN (5) prints "W".
                if (log.type >= Log.INFO) System.out.println("   log: " + "??VDIWEA".charAt(log.type) + "/" + log.tag + ": " + log.msg);
            }
        }
        // From here, step() prints only the MicroMsg lines logged after the screen has opened.
        logs = ShadowLog.getLogs().size();
        run(3000);
        show();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            // Once every activity has closed there is nothing left to tap, so the remaining steps
            // are skipped.
            if (stack.isEmpty()) break;
            System.out.println("> " + tap);
            String[] times = tap.split("\\*");
            // "OK*3" acts three times, 200 ms apart. A count that is not a number throws
            // NumberFormatException.
            for (int i = 0; i < (times.length > 1 ? Integer.parseInt(times[1]) : 1); i++) {
                if (times[0].equals("back")) back(); else if (times[0].equals("restart")) restart();
                else if (times[0].contains("=")) type(times[0].split("=", 2)); else act(times[0]);
                run(200);
            }
            // A restart gets as long as the first launch to settle.
            run(times[0].equals("restart") ? 3000 : 2000);
            show();
        }
    }

    /** The SIP account as a provisioned phone stores it: MMKV accountID, password, nick, Server (this machine), Port. */
    @Before
    public void provisionSip() {
        String[] sip = System.getProperty("sip", "").split(":");
        // Fewer than two parts stores nothing. With no NICK given, the nick is the account ID.
        if (sip.length < 2) return;
        MMKV.defaultMMKV().putString("accountID", sip[0]);
        MMKV.defaultMMKV().putString("password", sip[1]);
        MMKV.defaultMMKV().putString("nick", sip.length > 2 ? sip[2] : sip[0]);
        MMKV.defaultMMKV().putString("Server", "127.0.0.1");
        MMKV.defaultMMKV().putInt("Port", 7065);
    }

    /** The far side of a call, played on the SIP stand-in; anything else is a tap. */
    @Override
    public void tap(String text) {
        if (text.startsWith("call:")) {
            String[] call = text.split(":");
            // The last argument is true only when the fourth part is exactly "audio". "call:NAME"
            // passes an empty nick.
            squirrelCallImpl.getstance().incomingCall(call[1], call.length > 2 ? call[2] : "", call.length > 3 && call[3].equals("audio"));
        } else if (text.equals("hangup")) {
            squirrelCallImpl.getstance().hangUp();
        } else {
            super.tap(text);
        }
    }

    /** "hint=text": types text into the field that shows that hint, as a user does. */
    private void type(String[] step) {
        for (View root : roots(top())) {
            EditText field = field(root, step[0]);
            if (field != null) {
                field.setText(step[1]);
                return;
            }
        }
        throw new AssertionError("no field shows the hint \"" + step[0] + "\" on " + top().getClass().getSimpleName());
    }

    private static EditText field(View view, String hint) {
        // Only a shown field matches. A field without a hint reads as "null" here.
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        // The search is depth first, and the first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    /** Prints a new activity once it has shown for 300 ms; tells toasts. */
    @Override
    protected void step(long t) {
        if (top() != onTop) {
            onTop = top();
            since = t;
        } else if (t - since == 300) {
            show();
        }
        while (plays < played.size()) System.out.println("   player: " + played.get(plays++));
        List<String> shade = notifications();
        // Only notes missing from the previous step's shade are printed, so a note that leaves and
        // comes back is printed again.
        for (String note : shade) if (!lastShade.contains(note)) System.out.println("   notification: " + note);
        lastShade = shade;
        for (RendererDevice renderer : renderers.values()) {
            String now = renderer.url == null ? null : (renderer.playing ? "playing " : "stopped ") + renderer.url;
            // put returns the previous state, so a renderer prints only when its state changes. A
            // renderer without a url is neither printed nor recorded.
            if (now != null && !now.equals(casting.put(renderer.getFriendlyName(), now))) {
                System.out.println("   renderer " + renderer.getFriendlyName() + ": " + now);
            }
        }
        // This compares references, so each new share object prints once, even if it equals the
        // last one.
        if (ShareAction.lastShare != shared) {
            shared = ShareAction.lastShare;
            System.out.println("   share: " + shared.getPlatform());
        }
        // what the WeChat SDK (tags MicroMsg.*) logs, as logcat shows it
        List<ShadowLog.LogItem> log = ShadowLog.getLogs();
        // The index carries over between steps, so each log line is printed once.
        for (; logs < log.size(); logs++) {
            if (log.get(logs).tag.startsWith("MicroMsg.") && log.get(logs).type >= Log.INFO) {
                System.out.println("   log: " + "??VDIWEA".charAt(log.get(logs).type) + "/" + log.get(logs).tag + ": " + log.get(logs).msg);
            }
        }
        // Counting toasts instead of comparing texts still prints a toast that repeats the last
        // one.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            // A toast with its own view prints its first TextView. Otherwise it prints the toast's
            // text.
            List<TextView> texts = toast.getView() == null ? List.of() : texts(toast.getView());
            System.out.println("   toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts.get(0).getText()));
        }
    }

    /** Prints the screen and saves its picture when it differs from the last one shown. */
    private void show() {
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
            return;
        }
        Activity activity = top();
        StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName());
        for (View root : roots(activity)) {
            // The decor view is the activity's own window, and every other root is a popup over
            // it.
            screen.append(root == activity.getWindow().getDecorView() ? "\n   " : "\n   [popup] ");
            if (texts(root).isEmpty()) screen.append("(no text)");
            for (TextView view : texts(root)) {
                String text = view.getText().toString().replaceAll("\\s+", " ").trim();
                // Texts longer than 60 characters are cut to 60 and marked with "…".
                screen.append(text.length() > 60 ? text.substring(0, 60) + "…" : text).append(" | ");
            }
        }
        // The picture is saved and the count advances only when the printed texts change.
        if (screen.toString().equals(lastScreen)) return;
        lastScreen = screen.toString();
        // For example, the third saved screen of SplashActivity becomes "03-SplashActivity.png".
        File png = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println(screen + "\n   screenshot: " + png);
    }

    /**
     * The steps besides back and restart: "wait:SECONDS" lets the clock move on (due alarms fire; the notifications
     * are printed, and a text that only a notification shows taps it in the shade), "offline"/"online" takes the
     * stand-in server off the network and back, "drag:A>B" long-presses what shows A and drags it onto what shows B,
     * "@id" taps with a finger the view of that id (a player's picture, which shows no text), "DESC@TEXT" taps the icon
     * described as DESC on the item that shows TEXT; else a text is tapped. -Drenderers=NAME,... puts DLNA renderers on
     * the network; what each is told to play is printed, as is each share given to the share service.
     */
    private void act(String step) {
        if (step.equals("offline") || step.equals("online")) {
            StandInServer.start().offline = step.equals("offline");
        } else if (step.startsWith("wait:")) {
            for (String fired : later(Integer.parseInt(step.substring(5)))) System.out.println("   alarm: " + fired);
        } else if (step.startsWith("drag:")) {
            // Without a ">" in the step, indexOf gives -1 and substring throws.
            drag(step.substring(5, step.indexOf('>')), step.substring(step.indexOf('>') + 1));
        } else if (step.startsWith("@")) {
            touch(step.substring(1));
        } else if (step.indexOf('@') > 0) {
            tapIcon(step.substring(0, step.indexOf('@')), step.substring(step.indexOf('@') + 1));
        } else if (!shown().stream().anyMatch(text -> text.contains(step)) && notifications().stream().anyMatch(text -> text.contains(step))) {
            tapNotification(step);
        } else {
            tap(step);
        }
    }
}
