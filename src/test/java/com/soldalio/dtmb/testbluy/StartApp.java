package com.soldalio.dtmb.testbluy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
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
import java.util.List;

/**
 * Starts the app as Android does (Robolectric boots the manifest's Application; AppDriver launches the launcher
 * activity and follows the activities it starts) and prints each screen that shows: the activity, the texts shown
 * on it and on the popups over it, and the toasts; each screen is saved as target/screens/NN-Activity.png.
 * -Dtaps=a,b,... then acts as a user, in order: a text taps the view showing it (or the link in a text), "text*N"
 * taps it N times quickly, "back" presses Back, "restart" closes every activity and opens the launcher again (stored
 * data kept). -Dstart=<activity class> opens that activity by its intent instead of the launcher, as "am start -n"
 * does, and prints what it logs while it opens. The servers that the app calls are the stand-in server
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

    @Test
    public void start() {
        screens.mkdirs();
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        StandInServer.start();
        hostPlayers();
        String start = System.getProperty("start", "");
        if (start.isEmpty()) {
            launch();
        } else {
            System.out.println("> start " + start);
            int logged = ShadowLog.getLogs().size();
            try {
                start(start);
            } catch (IllegalArgumentException e) {
                System.out.println("Error: " + e.getMessage());
                return;
            }
            // what the activity logged while it opened, as logcat shows it (info and up)
            for (ShadowLog.LogItem log : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
                if (log.type >= Log.INFO) System.out.println("   log: " + "??VDIWEA".charAt(log.type) + "/" + log.tag + ": " + log.msg);
            }
        }
        run(3000);
        show();
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
            if (stack.isEmpty()) break;
            System.out.println("> " + tap);
            String[] times = tap.split("\\*");
            for (int i = 0; i < (times.length > 1 ? Integer.parseInt(times[1]) : 1); i++) {
                if (times[0].equals("back")) back(); else if (times[0].equals("restart")) restart();
                else if (times[0].contains("=")) type(times[0].split("=", 2)); else tap(times[0]);
                run(200);
            }
            run(times[0].equals("restart") ? 3000 : 2000);
            show();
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
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) return found;
        }
        return null;
    }

    /** Draws each frame, as the screen would; prints a new activity once it has shown for 300 ms; tells toasts. */
    @Override
    protected void step(long t) {
        draw(top());
        if (top() != onTop) {
            onTop = top();
            since = t;
        } else if (t - since == 300) {
            show();
        }
        while (plays < played.size()) System.out.println("   player: " + played.get(plays++));
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            List<TextView> texts = toast.getView() == null ? List.of() : texts(toast.getView());
            System.out.println("   toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast() : texts.get(0).getText()));
        }
    }

    /** The activity's windows drawn bottom first. */
    private static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots(activity)) root.draw(canvas);
        return bitmap;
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
            screen.append(root == activity.getWindow().getDecorView() ? "\n   " : "\n   [popup] ");
            if (texts(root).isEmpty()) screen.append("(no text)");
            for (TextView view : texts(root)) {
                String text = view.getText().toString().replaceAll("\\s+", " ").trim();
                screen.append(text.length() > 60 ? text.substring(0, 60) + "…" : text).append(" | ");
            }
        }
        if (screen.toString().equals(lastScreen)) return;
        lastScreen = screen.toString();
        File png = new File(screens, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.out.println(screen + "\n   screenshot: " + png);
    }
}
