package com.soldalio.dtmb.testbluy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.soldalio.dtmb.testbluy.test.MainActivity2;
import com.soldalio.dtmb.testbluy.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import xyz.doikki.videoplayer.player.VideoViewManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app in Robolectric as Android does: starts the manifest's launcher activity, runs the main looper in
 * steps of clock and real time, opens each activity that gets started and closes each that finishes, starts each
 * service that gets started, keeps the task's top activity for ActivityManager, taps what a user sees (another
 * app's screen, started by an intent without a component, isn't followed), reopens the app, and plays the players'
 * host. The user allows what the app asks for: its permissions in the system's dialog, drawing over other apps in the
 * system's settings. Used by the tests and StartApp.
 */
public class AppDriver {
    /**
     * Bottom first, with the top activity last, as in Android's back stack.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each address that the app handed a player, with what reading it as a player gave. */
    public final List<String> played = new ArrayList<>();
    public final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Robolectric keeps returning the last request, so the one already answered is remembered to
     * grant each request only once.
     */
    private ShadowActivity.PermissionsRequest answered;

    /**
     * A new process of the app, where this JVM's statics outlive a test (the tab shown, the player's settings and its
     * mobile-network consent, whether a main screen casts); the phone plays the sounds and streams it is given, and has the settings page that lets
     * an app draw over others.
     */
    public AppDriver() {
        // One JVM runs every test, so these statics are reset as a new process would have them.
        MyApplication.currentIndex = 0;
        MainActivity2.isTouPing = MainActivity.isTouPing = false;
        try {
            // The player library's singletons are cleared so a new VideoViewManager and config are
            // built. A renamed field throws here.
            for (String name : new String[]{"sInstance", "sConfig"}) {
                Field field = VideoViewManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Every source is an hour long (3_600_000 ms), so a player does not end at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Lets the overlay-permission settings intent resolve to an activity, as on a phone.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.Settings$AppDrawOverlaySettingsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + app.getPackageName())), settings);
    }

    /** Starts the activity that the manifest declares for MAIN/LAUNCHER. */
    public AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first launcher match is used. A manifest with none throws IndexOutOfBoundsException.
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
            // Only the top activity is resumed, so only it is paused.
            if (i == stack.size() - 1) stack.get(i).pause();
            stack.remove(i).stop().destroy();
        }
        // Drains activity starts queued before the restart, so run() does not open them over the
        // new launch.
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
            // A non-http source, such as a sound, is not fetched and plays for an hour.
            if (!address.startsWith("http")) return new ShadowMediaPlayer.MediaInfo(3_600_000, 0);
            int duration = Integer.MAX_VALUE; // a live stream has no end
            String read;
            try {
                String playlist = new String(fetch(address), "UTF-8");
                List<String> segments = new ArrayList<>();
                double seconds = 0;
                for (String line : playlist.split("\n")) {
                    // The duration lies between the colon and the comma: "#EXTINF:6.0," gives 6.0.
                    // A line without a comma throws and is recorded as failed.
                    if (line.startsWith("#EXTINF:")) seconds += Double.parseDouble(line.substring(8, line.indexOf(',')));
                    else if (!line.isEmpty() && !line.startsWith("#")) segments.add(line.trim());
                }
                // Only a playlist with ENDLIST has an end. For example, three 6.0 s segments give
                // 18000 ms, while a live playlist keeps Integer.MAX_VALUE.
                if (playlist.contains("#EXT-X-ENDLIST")) duration = (int) (seconds * 1000);
                read = segments.size() + " segments" + (segments.isEmpty() ? ""
                        : ", first " + fetch(new URL(new URL(address), segments.get(0)).toString()).length + " bytes");
            } catch (IOException | RuntimeException e) {
                // A failed read is recorded rather than thrown, so the player still gets its media
                // info.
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
            // The old top is paused before the new activity is created and resumed.
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(Robolectric.buildActivity(type, intent).setup());
            // ActivityManager then reports the new top.
            task();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ActivityManager's running task, with the activity on top. */
    private void task() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top().getComponentName();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(List.of(task));
    }

    /** Creates the service once, then gives it each start. */
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        // Created once per class. Later starts only deliver another onStartCommand.
        if (!services.containsKey(type)) services.put(type, Robolectric.buildService(type, intent).create());
        services.get(type).withIntent(intent).startCommand(0, services.size());
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the app for ms in 50 ms steps of clock and real time (the app reads both), opening and closing activities as it asks. */
    public void run(long ms) {
        Application app = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        // Stops early once every activity has finished.
        for (long t = 0; t < ms && !stack.isEmpty(); t += 50) {
            try {
                // Sleeps to a fixed schedule of start + t + 50, so lateness is not carried into
                // later steps. A step that is already late does not sleep.
                Thread.sleep(Math.max(0, start + t + 50 - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // The main looper's clock moves 50 ms with the 50 ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // An intent without a component is another app's screen and is not followed.
                // Overlay settings is the exception: the user is taken to allow it and the
                // activity gets RESULT_OK.
                if (next.getComponent() != null) {
                    open(next);
                } else if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                    ShadowSettings.setCanDrawOverlays(true);
                    shadowOf(top()).receiveResult(next, Activity.RESULT_OK, null);
                }
            }
            try {
                while ((next = shadowOf(app).getNextStartedService()) != null) start(next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Only the top activity's request is answered.
            if (!stack.isEmpty()) allow(top());
            // Walks top down, so remove(i) does not shift entries not yet visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    boolean wasTop = i == stack.size() - 1;
                    stack.remove(i).pause().stop().destroy();
                    if (wasTop && !stack.isEmpty()) {
                        // The activity uncovered by the finished top restarts and resumes, and
                        // ActivityManager is told.
                        stack.get(stack.size() - 1).restart().resume();
                        task();
                    }
                }
            }
            if (!stack.isEmpty()) {
                draw(top());
                step(t);
            }
        }
    }

    /** The activity's windows drawn bottom first, as the screen draws each frame (a pager's scroll moves on as it draws). */
    protected static Bitmap draw(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, as a window not yet laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots(activity)) root.draw(canvas);
        return bitmap;
    }


    /** Allows the permissions that the activity asks for, as the user would in the system's dialog. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request object means it has already been answered.
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int[] is all zeros, which is PERMISSION_GRANTED for each permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Called after each step while the app runs. */
    protected void step(long t) {
    }

    /** Presses Back: the popup on top takes it, as the focused window does, else the activity. */
    public void back() {
        List<View> roots = roots(top());
        // With only the activity's window, the activity takes Back. Otherwise, the topmost popup
        // gets the key down and up.
        if (roots.size() == 1) top().onBackPressed();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            if (roots.size() > 1) roots.get(roots.size() - 1).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
    }

    /** Taps the shown view whose text is text (else the first that contains it), the button it labels, or the link in a
     * text. */
    public void tap(String text) {
        List<View> roots = roots(top());
        for (int i = roots.size() - 1; i >= 0; i--) {
            TextView view = find(roots.get(i), text);
            if (view == null) continue;
            // For styled text that only contains the text, a link over the match is tapped first.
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
            // With no clickable ancestor, a clickable sibling is tapped, else the label itself.
            if (!target.isClickable()) target = labelled(view);
            target.performClick();
            return;
        }
        throw new AssertionError("no view shows \"" + text + "\" on " + top().getClass().getSimpleName());
    }

    /** The button that a label names: a clickable view beside it (an icon with its word under it), else the label. */
    private static View labelled(TextView label) {
        // Assumes the label sits in a ViewGroup. A label that is a window's root throws
        // ClassCastException.
        ViewGroup parent = (ViewGroup) label.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).isClickable()) return parent.getChildAt(i);
        }
        return label;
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
        if (view.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) view.getParent();
            // Only the page in view has a left edge equal to the pager's scroll.
            if (view.getLeft() != pager.getScrollX()) return; // only the page in view
        }
        // A nonzero width means laid out. An unattached view, such as a toast's, counts without
        // one.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && (view.getWidth() > 0 || !view.isAttachedToWindow())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int from = 0;
            // a later child laid opaque over all of the group (a player gone full screen, a page over a page) hides those under it
            for (int i = 1; i < group.getChildCount() && !(group instanceof ViewPager); i++) {
                View child = group.getChildAt(i);
                if (child.isShown() && child.getBackground() != null && child.getBackground().getOpacity() == PixelFormat.OPAQUE && child.getLeft() == 0
                        && child.getTop() == 0 && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) from = i;
            }
            for (int i = from; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The activity's window and the windows (dialogs, popups) over it, bottom first. */
    public static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        try {
            // Reads every window the process has added, from WindowManagerGlobal's hidden mViews
            // list. Its absence throws IllegalStateException.
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field views = global.getClass().getDeclaredField("mViews");
            views.setAccessible(true);
            // Iterates a copy, since windows can be added or removed while views are read.
            for (View view : new ArrayList<>((List<View>) views.get(global))) {
                Context context = view.getContext();
                // Unwraps ContextWrappers, as a dialog's themed context, down to the activity they
                // belong to.
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                // Skips hidden windows, and the decor view already added first.
                if (context == activity && view.isShown() && !roots.contains(view)) roots.add(view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return roots;
    }

    /** Seconds of the phone's clock that have passed beyond the real time (wait steps); alarms fall due by it. */
    public long waited;

    /**
     * The clock moves on by seconds with the app left alone: the main looper runs through them, and each alarm that
     * falls due fires as Android fires it (the app sets them on the wall clock, which the JVM keeps, so they fall due
     * by the real time plus what was waited). Returns what fired.
     */
    public List<String> later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        waited += seconds;
        List<String> fired = new ArrayList<>();
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Due when its trigger is no later than now plus what was waited. With waited = 120,
            // an alarm 90 s from real now fires.
            if (alarm.getTriggerAtMs() > System.currentTimeMillis() + waited * 1000) continue;
            fired.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
            alarms.fireAlarm(alarm);
        }
        // Runs what the fired alarms posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Android refuses a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE from an app that targets S (31) or later
        for (Notification notification : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Checked after the alarms, so notifications they post are checked too.
            if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= 31
                    && (shadowOf(notification.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) == 0) {
                throw new IllegalArgumentException("Targeting S+ (version 31 and above) requires that one of FLAG_IMMUTABLE or FLAG_MUTABLE be specified when creating a PendingIntent.");
            }
        }
        return fired;
    }

    /** The notifications shown in the status bar, each as its title and text. */
    public List<String> notifications() {
        List<String> out = new ArrayList<>();
        for (Notification notification : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            out.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return out;
    }

    /** Taps the notification that shows text in the notification shade: its content intent is sent; auto-cancel removes it. */
    public void tapNotification(String text) {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (android.service.notification.StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            if (!(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + notification.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)) continue;
            try {
                notification.contentIntent.send();
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            // Removes the notification as the system does on a tap when it is set to auto-cancel.
            if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(posted.getTag(), posted.getId());
            return;
        }
        throw new AssertionError("no notification shows \"" + text + "\"");
    }

    /** Taps the view with that resource id with a finger, for a view that shows no text (a player's picture). */
    public void touch(String id) {
        View view = top().findViewById(top().getResources().getIdentifier(id, "id", top().getPackageName()));
        if (view == null) throw new AssertionError("no view @" + id + " on " + top().getClass().getSimpleName());
        int[] at = centre(view);
        View root = view.getRootView();
        // Up comes 50 ms after down, so the gesture is a tap and not a long press.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
    }

    /** Presses the view that shows from, holds it (a long press), moves it onto the view that shows to and lets go. */
    public void drag(String from, String to) {
        List<View> roots = roots(top());
        View root = roots.get(roots.size() - 1);
        int[] a = centre(find(root, from)), b = centre(find(root, to));
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, a[0], a[1], 0));
        // An 800 ms hold, longer than Android's default long-press timeout, so the drag starts as
        // a long press.
        run(800);
        // Ten moves, 50 ms apart, at 10 % … 100 % of the way from the start to the target.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    a[0] + (b[0] - a[0]) * i / 10f, a[1] + (b[1] - a[1]) * i / 10f, 0));
            run(50);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, b[0], b[1], 0));
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a view at (100, 200) sized 80 × 40 gives (140, 220).
        return new int[]{at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Taps the icon described as desc (its content description) on the item that shows text, such as a tile's add button. */
    public void tapIcon(String desc, String text) {
        List<View> roots = roots(top());
        View item = find(roots.get(roots.size() - 1), text);
        // Searches the item and then its ancestors, so the icon nearest the text wins.
        for (View at = item; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            View icon = described(at, desc);
            if (icon != null) {
                icon.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + desc + "\" on \"" + text + "\" on " + top().getClass().getSimpleName());
    }

    private static View described(View view, String desc) {
        if (!view.isShown()) return null;
        if (desc.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), desc);
            if (found != null) return found;
        }
        return null;
    }
}
