/*
 * Keeps the offline task list in memory under one lock, loading it lazily from a serialized file
 * on first use and writing the whole list back on save. Most entry points call loadTasks first so
 * the files folder is known, then read or change the list while holding lock. Playlists are stored
 * per task folder as 3DES-encrypted Base64 text under M3u8Util.keyHttp, and nextTaskToDownload
 * rebuilds a task's segment url list from its stored online playlist. adjustFileExtensions walks a
 * snapshot of the tasks and publishes how far it has got through a volatile fraction that
 * getProgress returns.
 */
package app.m3u8;

import android.content.Context;

import com.jaldelio.playProxy.OfflineTask;
import com.jaldelio.playProxy.OfflineTaskStatus;

import app.net.http.HttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The offline download tasks, kept in the app's files folder (file "offline_tasks"), and each task's folder with
 * its playlists (encrypted) and segment files.
 */
public class OfflineTaskStore {
    /**
     * Monitor held by this class's methods whenever they read or change the task list and the load
     * state.
     */
    public static final Object lock = new Object();
    /**
     * Filled by loadTasks from the stored file; saveTasks writes a copy of it.
     */
    public static List<OfflineTask> tasks = new ArrayList<>();
    /**
     * Set from the first non-null Context; while it is null, loading and saving do nothing.
     */
    private static File storeDir;
    /**
     * True after the first load attempt, even if the file was missing or unreadable, so a failed
     * read is not retried.
     */
    private static boolean loaded;
    /**
     * Fraction from 0 to 1 of the tasks handled by adjustFileExtensions; it is 1 when no run is
     * going, and volatile because another thread polls it.
     */
    private static volatile double progress = 1;

    /**
     * Reads the stored tasks once, when the files folder is first known; later calls keep the tasks in memory.
     */
    public static void loadTasks(Context context) {
        synchronized (lock) {
            // Only the first non-null context fixes the folder; later contexts are ignored.
            if (storeDir == null && context != null) {
                storeDir = context.getFilesDir();
            }
            // Without a folder nothing is marked loaded, so a later call that passes a context can
            // still load.
            if (loaded || storeDir == null) {
                return;
            }
            // Marked before reading, so an absent or corrupt file is not read again and the list
            // stays as it is.
            loaded = true;
            File file = new File(storeDir, "offline_tasks");
            if (!file.exists()) {
                return;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                // Appends rather than replaces, so tasks already in the list are kept alongside
                // the stored ones.
                tasks.addAll((List<OfflineTask>) in.readObject());
            } catch (Exception e) {
                M3u8Util.logError("m3u8", "load tasks failed: " + e.toString());
            }
        }
    }

    public static void saveTasks(Context context) {
        // Loading first keeps a save that comes before any load from overwriting the stored file
        // with an empty list.
        loadTasks(context);
        synchronized (lock) {
            if (storeDir == null) {
                return;
            }
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(storeDir, "offline_tasks")))) {
                out.writeObject(new ArrayList<>(tasks));
            } catch (Exception e) {
                M3u8Util.logError("m3u8", "save tasks failed: " + e.toString());
            }
        }
    }

    public static boolean hasTask(Context context, String taskId) {
        return findTask(context, taskId) != null;
    }

    public static OfflineTask findTask(Context context, String taskId) {
        loadTasks(context);
        synchronized (lock) {
            for (OfflineTask task : tasks) {
                // Tasks with a null id are skipped; with duplicate ids the first task in the list
                // wins.
                if (task.getTaskId() != null && task.getTaskId().equals(taskId)) {
                    return task;
                }
            }
        }
        return null;
    }

    /**
     * The running task, else the first ready one, that still has segments to download; its segment urls are read
     * from its saved online playlist.
     */
    public static OfflineTask nextTaskToDownload(Context context) throws Exception {
        loadTasks(context);
        synchronized (lock) {
            OfflineTask next = null;
            for (OfflineTask task : tasks) {
                // Finished tasks are skipped whatever their status, e.g. one with 10 of 10
                // segments done.
                if (task.getTsDownloadedNum() >= task.getTsTotalNum()) {
                    continue;
                }
                // A running task wins at once, even when a ready task came before it in the list.
                if (task.getStatus() == OfflineTaskStatus.running) {
                    next = task;
                    break;
                }
                // Among ready tasks only the first in list order is kept.
                if (task.getStatus() == OfflineTaskStatus.ready && next == null) {
                    next = task;
                }
            }
            // Segment urls are built once per task object and reused afterwards.
            if (next != null && next.getTsTasks() == null) {
                List<String> urls = new ArrayList<>();
                // Relative entries are resolved against the task's index url; reading or
                // decrypting the stored playlist can throw out of this method.
                for (String url : M3u8Util.parseSegmentUrls(loadEncryptedString(getTaskDir(next) + "/online"))) {
                    urls.add(M3u8Util.resolveUrl(next.getM3u8IndexUrl(), url));
                }
                next.setTsTasks(urls);
            }
            return next;
        }
    }

    /**
     * The task's folder, made if missing: its id under the task's save folder, or under the files folder.
     */
    public static String getTaskDir(OfflineTask task) {
        // A blank save folder falls back to the files folder found by loadTasks.
        String parent = HttpUtils.isBlank(task.getSaveDir()) ? String.valueOf(storeDir) : task.getSaveDir();
        // Each | in the id becomes _, e.g. id a|b gives folder a_b.
        File dir = new File(parent, task.getTaskId().replace("|", "_"));
        dir.mkdirs();
        return dir.getPath();
    }

    public static void saveEncryptedString(String content, String path) {
        String data = M3u8Util.encryptDes(content, M3u8Util.keyHttp);
        // Nothing is written when encryption fails, so an older file at the path stays.
        if (data == null) {
            return;
        }
        File file = new File(path);
        // Parent folders are made so a file inside a new task folder can be written.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        } catch (Exception e) {
            M3u8Util.logError("m3u8", "save file failed: " + e.toString());
        }
    }

    public static String loadEncryptedString(String path) throws Exception {
        // Reads the whole file as text and reverses saveEncryptedString with the same key; a
        // missing file or a wrong key throws.
        return M3u8Util.decryptDes(HttpUtils.readString(new FileInputStream(path)), M3u8Util.keyHttp);
    }

    public static void deleteFileOrFolder(String path) {
        File file = new File(path);
        // listFiles is null for plain files and missing paths, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileOrFolder(child.getPath());
            }
        }
        // Children go first because a folder is deleted only once empty; the result is not
        // checked.
        file.delete();
    }

    /**
     * Segment files are kept under their base name, as TsDownloader saves them: files of earlier downloads that
     * still end in .ts are renamed. getProgress tells the share of tasks done.
     */
    public static void adjustFileExtensions(Context context) {
        loadTasks(context);
        List<OfflineTask> list;
        synchronized (lock) {
            // A snapshot lets the renames below run without holding the lock.
            list = new ArrayList<>(tasks);
        }
        // With 4 tasks, progress goes 0, 0.25, 0.5, 0.75 and 1 as each folder is done.
        progress = 0;
        for (int i = 0; i < list.size(); i++) {
            // getTaskDir also makes a missing folder, so an empty one may be created here.
            File[] files = new File(getTaskDir(list.get(i))).listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".ts")) {
                    // The .ts extension is dropped; a failed rename leaves the file as it was.
                    file.renameTo(new File(HttpUtils.replaceExtension(file.getPath(), "")));
                }
            }
            progress = (i + 1.0) / list.size();
        }
        // Also reached with an empty list, where progress goes from 0 straight back to 1.
        progress = 1;
    }

    public static double getProgress(Context context) {
        // The context is not used; the value is whatever the last or current adjustFileExtensions
        // run set.
        return progress;
    }
}
