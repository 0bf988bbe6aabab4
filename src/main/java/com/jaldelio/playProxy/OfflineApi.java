/*
 * Public entry point for offline downloads of HLS playlists. A static initializer loads native
 * libraries and hands decoded keys to the playlist utility. Each public call first runs resume,
 * which reloads the persisted task list and makes sure the downloader's poll thread is alive, and
 * then reads or changes the shared task list. Every change to that list happens inside the store's
 * lock and is followed by saveTasks. The Async variants run the blocking calls on an AsyncTask and
 * report back on the main thread.
 */
package com.jaldelio.playProxy;

import app.m3u8.AdjustExtensionTask;
import app.m3u8.M3u8ProxyManager;
import app.m3u8.M3u8Util;
import app.m3u8.OfflineTaskStore;
import app.m3u8.TsDownloader;
import app.error.StatusException;
import app.net.http.HttpUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OfflineApi {
    /**
     * Decoded key bytes; they stay null if the static initializer fails before assigning them.
     */
    static private byte[] _keyHttp;
    static private byte[] _keyHttps;

    static {
        // The steps run in order inside one try, so a failure in any step skips the later ones.
        // The error is only logged, and the class still loads.
        try {
            M3u8ProxyManager.InstanceHolder.INSTANCE.loadNativeLibs();
            Global.m3u8Timeout = 10000;

            LocalKeyParser lkp = new LocalKeyParser();
            String keyHttp = lkp.getKeyHttp();
            String keyHttps = lkp.getKeyHttps();
            _keyHttp = Base64.decode(keyHttp, Base64.DEFAULT);
            _keyHttps = Base64.decode(keyHttps, Base64.DEFAULT);

            M3u8Util.keyHttp = _keyHttp;
            M3u8Util.keyHttps = _keyHttps;
        } catch (Exception ex) {
            M3u8Util.logError("m3u8", "init failed: " + ex.toString());
        }
    }

    /**
     * Callback for addTaskAsync; it receives the task, which may carry a ProxyError instead of
     * being stored.
     */
    public interface AddTaskCompletion {
        void completionHandler(OfflineTask task);
    }

    public interface RemoveTaskCompletion {
        void completionHandler();
    }

    /**
     * Fetches the variant playlist for bitrateIndex, turns it into an offline copy, builds the
     * task from it, and stores the task only when no error was found. The task is always returned,
     * so callers must check getProxyError to tell success from failure.
     */
    public static OfflineTask addTask(Context context, String m3u8Url, int bitrateIndex, String userId, int platformId, int productId, int appId, String appVersion, int channelId, String citId) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "received addTask m3u8Url:%s, bitrateIndex:%d", m3u8Url, bitrateIndex));
        resume(context);
        String masterUrl = m3u8Url;
        int pos = m3u8Url.indexOf("?");
        if (pos > -1) {
            masterUrl = m3u8Url.substring(0, pos);
        }
        masterUrl += "?pt=2&dt=3&ra=1";
        if (masterUrl.toLowerCase().startsWith("https://")) {
            masterUrl += "&https=1";
        }
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "download m3u8Url:%s", masterUrl));
        // Note that channelId comes before appVersion in the token. For example, platform 1,
        // product 2, app 3, channel 4, version "5.0" and user "u" give "android_1_2_3_4_5.0_|u".
        String userToken = String.format("android_%s_%s_%s_%s_%s_|%s", platformId, productId, appId, channelId, appVersion, userId);
        PlayApi.setHuanxiUserAgent(userId);

        OfflineTask task = new OfflineTask();
        String url = "";
        String onlineM3u8 = "";
        String offlineM3u8 = "";
        // Any failure here leaves the later strings empty, which sends the task to the -8001 check
        // below. Only HTTP status 508 gets its own code, -8004.
        try {
            url = M3u8Util.getVariantUrl(masterUrl, bitrateIndex);
            onlineM3u8 = M3u8Util.fetchDecryptedM3u8(url, userToken);
            offlineM3u8 = M3u8Util.makeOfflineM3u8(onlineM3u8, userToken);
        } catch (StatusException ex) {
            if (ex.code == 508) {
                task.setProxyError(ProxyError.Create(-8004));
            }
            M3u8Util.logDebug("m3u8", "request m3u8 failed, http status code: " + Integer.toString(ex.code));
        } catch (Exception ex) {
            M3u8Util.logDebug("m3u8", "request m3u8 or parse m3u8 failed: " + ex.toString());
        }

        // 先检查下载地址
        if (HttpUtils.isBlank(url) || HttpUtils.isBlank(onlineM3u8) || HttpUtils.isBlank(offlineM3u8)
                || !String.valueOf(HttpUtils.getQueryParam(url, "bitrate")).matches("\\d+")) {
            // This keeps an earlier -8004 from being overwritten by the generic -8001.
            if (task.getProxyError() == null) {
                task.setProxyError(ProxyError.Create(-8001));
            }
        } else {
            // The check above gives -8001 to a variant URL without a numeric bitrate parameter.
            int bitrate = Integer.parseInt(HttpUtils.getQueryParam(url, "bitrate"));
            // Normalizes the playlist base name into a GUID-style id. Dashes and braces are
            // stripped and the result is lowercased. If exactly 32 characters remain, they are
            // regrouped 8-4-4-4-12, so "{0123456789ABCDEF0123456789ABCDEF}" becomes
            // "01234567-89ab-cdef-0123-456789abcdef". Any other length gives an empty id.
            String resourceId = HttpUtils.getBaseName(url);
            resourceId = resourceId.replace("-", "");
            resourceId = resourceId.replace("{", "");
            resourceId = resourceId.replace("}", "");
            resourceId = resourceId.toLowerCase();
            if (resourceId.length() != 32) {
                resourceId = "";
            } else {
                resourceId = String.format(Locale.US, "%s-%s-%s-%s-%s",
                        resourceId.substring(0, 8),
                        resourceId.substring(8, 12),
                        resourceId.substring(12, 16),
                        resourceId.substring(16, 20),
                        resourceId.substring(20, 32)
                );
            }
            List<String> urls = M3u8Util.parseSegmentUrls(onlineM3u8);

            // The task id is "resourceId|bitrate", for example
            // "01234567-89ab-cdef-0123-456789abcdef|800000". With an empty resource id it would be
            // "|800000".
            task.setTaskId(String.format(Locale.US, "%s|%d", resourceId, bitrate));
            task.setM3u8MasterUrl(masterUrl);
            task.setM3u8IndexUrl(url);
            task.setResourceId(resourceId);
            task.setBitrateIndex(bitrateIndex);
            task.setBitrate(bitrate);
            task.setCreatedDate(new Date());
            task.setFinishedDate(null);
            task.setTsTotalNum(urls.size());
            task.setTsDownloadedNum(0);
            task.setStatus(OfflineTaskStatus.ready);
            task.setSaveDir(citId);
            // The success path clears any error left by earlier steps.
            task.setProxyError(null);
            task.setTsTasks(null);
        }

        // Zero segments yields -8003. An id that is already in the store yields -8002.
        if (task.getProxyError() == null) {
            if (task.getTsTotalNum() == 0) {
                task.setProxyError(ProxyError.Create(-8003));
            } else if (OfflineTaskStore.hasTask(context, task.getTaskId())) {
                task.setProxyError(ProxyError.Create(-8002));
            }
        }

        // Both playlists are written under the task directory, as "online" and "offline", before
        // the task is added to the list.
        if (task.getProxyError() == null) {
            String dir = OfflineTaskStore.getTaskDir(task);
            OfflineTaskStore.saveEncryptedString(onlineM3u8, String.format(Locale.US, "%s/online", dir));
            OfflineTaskStore.saveEncryptedString(offlineM3u8, String.format(Locale.US, "%s/offline", dir));

            OfflineTaskStore.loadTasks(context);

            // The id is checked again under the lock so that concurrent adds of the same id store
            // it once. A task that loses this race is still returned, but it is not saved.
            synchronized (OfflineTaskStore.lock) {
                if (!OfflineTaskStore.hasTask(context, task.getTaskId())) {
                    M3u8Util.logDebug("m3u8", String.format(Locale.US, "add task: %s", task.getTaskId()));
                    OfflineTaskStore.tasks.add(task);
                    OfflineTaskStore.saveTasks(context);
                }
            }
        }
        return task;
    }

    /**
     * Returns the store's own list object rather than a snapshot, so later loads and edits show
     * through it.
     */
    public static List<OfflineTask> getAllTasks(Context context) {
        resume(context);
        OfflineTaskStore.loadTasks(context);
        return OfflineTaskStore.tasks;
    }

    /**
     * Tasks that are finished or failed are left unchanged. Any other status becomes paused, and
     * that task's download is cancelled before saving.
     */
    public static void pauseTask(Context context, String taskId) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "received pauseTask:%s", taskId));
        resume(context);
        OfflineTask task = OfflineTaskStore.findTask(context, taskId);
        OfflineTaskStore.loadTasks(context);
        if (task != null) {
            synchronized (OfflineTaskStore.lock) {
                if (task.getStatus() != OfflineTaskStatus.finished && task.getStatus() != OfflineTaskStatus.failed) {
                    M3u8Util.logDebug("m3u8", String.format(Locale.US, "pause task: %s", task.getTaskId()));
                    task.setStatus(OfflineTaskStatus.paused);
                    TsDownloader.Holder.INSTANCE.cancelDownload(task.getTaskId());
                    OfflineTaskStore.saveTasks(context);
                }
            }
        }
    }

    /**
     * Cancels downloads, deletes each task's directory, then empties the list and saves it. All of
     * this happens under one lock hold.
     */
    public static void removeAllTasks(Context context) {
        M3u8Util.logDebug("m3u8", "received removeAllTasks");
        resume(context);
        OfflineTaskStore.loadTasks(context);
        synchronized (OfflineTaskStore.lock) {
            M3u8Util.logDebug("m3u8", "remove all tasks");
            TsDownloader.Holder.INSTANCE.cancelDownload(null);
            for (int i = 0, size = OfflineTaskStore.tasks.size(); i < size; i++) {
                OfflineTaskStore.deleteFileOrFolder(OfflineTaskStore.getTaskDir(OfflineTaskStore.tasks.get(i)));
            }
            OfflineTaskStore.tasks.clear();
            OfflineTaskStore.saveTasks(context);
        }
    }

    /**
     * An unknown id does nothing. Otherwise the task is unlisted, its download is cancelled, and
     * its directory is deleted before saving.
     */
    public static void removeTask(Context context, String taskId) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "received removeTask:%s", taskId));
        resume(context);
        OfflineTask task = OfflineTaskStore.findTask(context, taskId);
        OfflineTaskStore.loadTasks(context);
        if (task != null) {
            synchronized (OfflineTaskStore.lock) {
                M3u8Util.logDebug("m3u8", String.format(Locale.US, "remove task: %s", task.getTaskId()));
                OfflineTaskStore.tasks.remove(task);
                TsDownloader.Holder.INSTANCE.cancelDownload(task.getTaskId());
                OfflineTaskStore.deleteFileOrFolder(OfflineTaskStore.getTaskDir(task));
                OfflineTaskStore.saveTasks(context);
            }
        }
    }

    /**
     * Called at the start of the other API methods, so any of them can restart downloading after
     * the poll thread has died.
     */
    public static void resume(Context context) {
        resume(context, null);
    }

    private static void resume(Context context, Bundle settings) {
        OfflineTaskStore.loadTasks(context);
        TsDownloader tsDownloader = TsDownloader.Holder.INSTANCE;
        tsDownloader.contextRef.set(context);
        // A new poll thread is created only when there is none or the old one has terminated, so
        // repeated calls never start a second live thread. The daemon flag keeps the thread from
        // holding the process open.
        if (tsDownloader.pollThread == null || tsDownloader.pollThread.getState() == Thread.State.TERMINATED) {
            tsDownloader.pollThread = null;
            tsDownloader.checkNetwork();
            tsDownloader.pollThread = tsDownloader.new PollThread("DownloadThread");
            tsDownloader.pollThread.setDaemon(true);
            tsDownloader.pollThread.start();
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "start download thread, allowsCellularAccess:%b, maxSpeed:%,d", tsDownloader.allowsCellularAccess.get(), tsDownloader.maxSpeed.get()));
        }
    }

    /**
     * Running and finished tasks are left unchanged. For any other status, the first task found
     * running is put back to ready, so at most one other task is demoted before this task is
     * marked running.
     */
    public static void resumeTask(Context context, String taskId) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "received resumeTask:%s", taskId));
        resume(context);
        OfflineTask task = OfflineTaskStore.findTask(context, taskId);
        OfflineTaskStore.loadTasks(context);
        if (task != null) {
            synchronized (OfflineTaskStore.lock) {
                if (task.getStatus() != OfflineTaskStatus.running && task.getStatus() != OfflineTaskStatus.finished) {
                    M3u8Util.logDebug("m3u8", String.format(Locale.US, "resume task: %s", task.getTaskId()));
                    for (OfflineTask t : OfflineTaskStore.tasks) {
                        if (t.getStatus() == OfflineTaskStatus.running) {
                            t.setStatus(OfflineTaskStatus.ready);
                            break;
                        }
                    }
                    task.setStatus(OfflineTaskStatus.running);
                    OfflineTaskStore.saveTasks(context);
                }
            }
        }
    }

    /**
     * A speed of zero or less means no limit. For example, 0 becomes Integer.MAX_VALUE
     * (2147483647).
     */
    public static void setSettings(Context context, boolean allowsCellularAccess, int maxDownloadSpeed) {
        if (maxDownloadSpeed <= 0) {
            maxDownloadSpeed = Integer.MAX_VALUE;
        }
        Bundle settings = new Bundle();
        settings.putBoolean("allowsCellularAccess", allowsCellularAccess);
        settings.putInt("maxSpeed", maxDownloadSpeed);
        TsDownloader tsDownloader = TsDownloader.Holder.INSTANCE;
        tsDownloader.allowsCellularAccess.set(allowsCellularAccess);
        tsDownloader.maxSpeed.set(maxDownloadSpeed);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "allowsCellularAccess:%b, maxSpeed:%,d", tsDownloader.allowsCellularAccess.get(), tsDownloader.maxSpeed.get()));
        resume(context, settings);
    }

    /**
     * Runs addTask off the main thread, then passes its result to completion on the main thread. A
     * null completion is skipped.
     */
    public static void addTaskAsync(
            final Context context,
            final String m3u8Url,
            final int bitrateIndex,
            final String userId,
            final int platformId,
            final int productId,
            final int appId,
            final String appVersion,
            final int channelId,
            final String citId,
            final AddTaskCompletion completion
    ) {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] os) {
                return OfflineApi.addTask(context, m3u8Url, bitrateIndex, userId, platformId, productId, appId, appVersion, channelId, citId);
            }

            @Override
            public void onPostExecute(Object o) {
                OfflineTask task = (OfflineTask) o;
                if (completion != null) {
                    completion.completionHandler(task);
                }
            }
        }.execute(new String[]{""});
    }

    @Deprecated
    public interface AdjustFileExtensionHandler {
        /**
         * 处理进度
         *
         * @param progress 进度
         */
        void progress(double progress);

        /**
         * 正常执行完成
         */
        void success();

        /**
         * 执行异常
         *
         * @param ex 异常对象
         */
        void error(Exception ex);
    }

    /**
     * Runs AdjustExtensionTask on its own daemon thread and polls the store's progress every 100
     * ms while that thread is alive. After the thread ends, the exception field is passed on: null
     * means success, and anything else goes to error.
     */
    @Deprecated
    private static void adjustFileExtensionAsync(final Context context, final AdjustFileExtensionHandler completion) {
        new AsyncTask() {

            // This field is returned from doInBackground as the result, and onPostExecute decides
            // between success and error by whether it is null.
            public Exception exception = null;

            @Override
            public Object doInBackground(Object[] os) {
                AdjustExtensionTask r = new AdjustExtensionTask(this);
                Thread t = new Thread(r);
                t.setDaemon(true);
                t.setName("adjust file extension manager");

                t.start();
                // An interrupted sleep is only printed, and the loop keeps going until the worker
                // thread ends.
                while (t.isAlive()) {
                    double progress = OfflineTaskStore.getProgress(context);
                    publishProgress(new Double[]{progress});
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                return exception;
            }

            @Override
            public void onPostExecute(Object o) {
                Exception ex = (Exception) o;
                if (completion != null) {
                    if (ex == null) {
                        completion.success();
                    } else {
                        completion.error(ex);
                    }
                }
            }

            @Override
            public void onProgressUpdate(Object[] os) {
                Double[] progress = (Double[]) os;
                if (completion != null) {
                    completion.progress(progress[0]);
                }
            }
        }.execute(new String[]{""});
    }

    /**
     * Reads the store's progress directly and does not call resume.
     */
    public static double getAdjustFileExtensionProgress(Context context) {
        return OfflineTaskStore.getProgress(context);
    }

    /**
     * Ensures the downloader is running, then looks up the task. A null result means no task has
     * that id.
     */
    public static OfflineTask getTask(Context context, String taskId) {
        resume(context);
        return OfflineTaskStore.findTask(context, taskId);
    }

    /**
     * The completion runs on the main thread after removeAllTasks returns; a null completion is
     * skipped.
     */
    public static void removeAllTasksAsync(final Context context, final RemoveTaskCompletion completion) {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] voids) {
                removeAllTasks(context);
                return null;
            }

            @Override
            public void onPostExecute(Object aVoid) {
                if (completion != null) {
                    completion.completionHandler();
                }
            }
        }.execute(new Void[0]);
    }

    /**
     * The completion runs after removeTask returns, even when the id was not found.
     */
    public static void removeTaskAsync(final Context context, final String taskId, final RemoveTaskCompletion completion) {
        new AsyncTask() {
            @Override
            public Object doInBackground(Object[] voids) {
                removeTask(context, taskId);
                return null;
            }

            @Override
            public void onPostExecute(Object aVoid) {
                if (completion != null) {
                    completion.completionHandler();
                }
            }
        }.execute(new Void[0]);
    }
}
