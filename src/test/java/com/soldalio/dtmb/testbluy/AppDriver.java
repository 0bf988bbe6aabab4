package com.soldalio.dtmb.testbluy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Runs the app in Robolectric as Android does: starts the manifest's launcher activity, runs the main looper in
 * steps of clock and real time, opens each activity that gets started and closes each that finishes, taps what
 * a user sees, reopens the app, and plays the players' host. Used by the tests and by StartApp.
 */
public class AppDriver {
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each address that the app handed a player, with what reading it as a player gave. */
    public final List<String> played = new ArrayList<>();

    /** Starts the activity that the manifest declares for MAIN/LAUNCHER. */
    public AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        open(main.setClassName(app, app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name));
        return this;
    }

    /** Starts the activity by its intent, as "am start -n" does: it must be declared in the manifest and in the build. */
    public AppDriver start(String activity) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalArgumentException("Activity class {" + intent.getComponent().flattenToShortString() + "} does not exist.");
        }
        try {
            Class.forName(activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(activity + " is declared in the manifest but its class is not in the build.");
        }
        open(intent);
        return this;
    }

    /** Closes every activity, top first, and starts the launcher again, as a user reopening the app; what the app stored stays. */
    public void restart() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i == stack.size() - 1) stack.get(i).pause();
            stack.remove(i).stop().destroy();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        launch();
    }

    /**
     * Plays the players' host: Robolectric's MediaPlayer fetches nothing, so each address that the app gives a player
     * (DKPlayer on Android's MediaPlayer) is read here as a player reads it, the playlist and then its first segment.
     */
    public AppDriver hostPlayers() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String address;
            try {
                Field field = DataSource.class.getDeclaredField("dataSource");
                field.setAccessible(true);
                address = (String) field.get(source);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            int duration = 86_400_000;
            String read;
            try {
                String playlist = new String(fetch(address), "UTF-8");
                List<String> segments = new ArrayList<>();
                double seconds = 0;
                for (String line : playlist.split("\n")) {
                    if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                    else if (!line.isEmpty() && !line.startsWith("#")) segments.add(line.trim());
                }
                if (playlist.contains("#EXT-X-ENDLIST")) duration = (int) (seconds * 1000);
                read = segments.size() + " segments" + (segments.isEmpty() ? ""
                        : ", first " + fetch(new URL(new URL(address), segments.get(0)).toString()).length + " bytes");
            } catch (IOException | RuntimeException e) {
                read = "failed: " + e;
            }
            played.add(address + " -> " + read);
            return new ShadowMediaPlayer.MediaInfo(duration, 0);
        });
        return this;
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    public void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the app for ms in 50 ms steps of clock and real time (the app reads both), opening and closing activities as it asks. */
    public void run(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
            try {
                Thread.sleep(Math.max(0, start + t + 50 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                open(next);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                }
            }
            if (!stack.isEmpty()) step(t);
        }
    }

    /** Called after each step while the app runs. */
    protected void step(long t) {
    }

    public void back() {
        top().onBackPressed();
    }

    /** Taps the shown view whose text is text (else the first that contains it), or the link in a text. */
    public void tap(String text) {
        List<View> roots = roots(top());
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView view = find(roots.get(i), text);
            if (view == null) continue;
            if (view.getText() instanceof Spanned && !view.getText().toString().equals(text)) {
                Spanned spanned = (Spanned) view.getText();
                int at = spanned.toString().indexOf(text);
                ClickableSpan[] links = spanned.getSpans(at, at + text.length(), ClickableSpan.class);
                if (links.length > 0) {
                    links[0].onClick(view);
                    return;
                }
            }
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
            target.performClick();
            return;
        }
        throw new AssertionError("no view shows \"" + text + "\" on " + top().getClass().getSimpleName());
    }

    /** The texts shown on the top activity and the popups over it. */
    public List<String> shown() {
        List<String> out = new ArrayList<>();
        for (View root : roots(top())) {
            for (TextView view : texts(root)) out.add(view.getText().toString());
        }
        return out;
    }

    private static TextView find(View root, String text) {
        List<TextView> all = texts(root);
        // what shows on the screen first, before the same text on a page beside it (a pager's neighbours)
        all.sort(Comparator.comparing(view -> view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect())));
        for (TextView view : all) if (view.getText().toString().equals(text)) return view;
        for (TextView view : all) if (view.getText().toString().contains(text)) return view;
        return null;
    }

    /** The TextViews with text that are shown (laid out, or in a view not attached, such as a toast's). */
    public static List<TextView> texts(View view) {
        List<TextView> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (view.getWidth() > 0 || !view.isAttachedToWindow())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The activity's window and the windows (dialogs, popups) over it, bottom first. */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            for (View view : new ArrayList<>((List<View>) views.get(global))) {
                Context context = view.getContext();
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (context == activity && view.isShown() && !roots.contains(view)) roots.add(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }
}
