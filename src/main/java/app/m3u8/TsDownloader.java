/*
 * Background downloader that fetches offline tasks one media segment at a time. PollThread loops
 * forever: once per thread it adjusts stored file extensions, then asks OfflineTaskStore for the
 * next task, checks the network and calls downloadTs for a single segment, or sleeps a second when
 * idle. downloadTs writes the segment at index tsDownloadedNum into the task directory, caps
 * throughput at maxSpeed bytes per second, retries failures, and hands the outcome to
 * updateStatus, which advances the count and saves the tasks. currentTaskId is the shared
 * cancellation signal: it is set while a segment downloads, and cancelDownload blanks it to stop
 * the read loop.
 */
package app.m3u8;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import app.net.http.HttpUtils;
import app.net.http.M3u8HttpClient;
import app.playlist.HttpResponse;

import com.jaldelio.playProxy.Global;
import com.jaldelio.playProxy.OfflineTask;
import com.jaldelio.playProxy.OfflineTaskStatus;
import com.jaldelio.playProxy.ProxyError;

import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class TsDownloader {
    /**
     * Holder-class singleton: INSTANCE is created when Holder is first accessed.
     */
    public static class Holder {
        public static final TsDownloader INSTANCE = new TsDownloader();
    }

    /**
     * Read on every use rather than cached, so it can be set from another thread.
     */
    public AtomicReference<Context> contextRef = new AtomicReference<>();
    public PollThread pollThread = null;
    /**
     * Empty when idle; blanking it during a download is the cancellation that downloadTs polls
     * between chunks.
     */
    public AtomicReference<String> currentTaskId = new AtomicReference<>("");
    /**
     * When false, checkNetwork treats a mobile connection as unusable.
     */
    public AtomicBoolean allowsCellularAccess = new AtomicBoolean(false);
    /**
     * Byte-per-second cap; the default of Integer.MAX_VALUE leaves throughput effectively
     * unthrottled.
     */
    public AtomicInteger maxSpeed = new AtomicInteger(Integer.MAX_VALUE);
    public boolean networkOk = false;

    public class PollThread extends Thread {
        public PollThread(String threadName) {
            super(threadName);
        }
        @Override public void run() {
            // The flag is set before the call, so adjustFileExtensions runs at most once per
            // thread, even if it throws.
            boolean adjust = false;
            // Time of the last idle log; resetting it to 0 around each download stops the next
            // idle pass from waiting out the 60-second gap.
            long logged = 0;
            while (true) {
                try {
                    if (!adjust) {
                        adjust = true;
                        OfflineTaskStore.adjustFileExtensions(contextRef.get());
                    }
                    OfflineTask task = OfflineTaskStore.nextTaskToDownload(contextRef.get());
                    // Connectivity is queried only when there is work, so idle passes skip it.
                    if (task != null) checkNetwork();

                    if (networkOk && task != null) {
                        logged = 0;
                        // One segment per pass; the next pass fetches the task again and so picks
                        // up the next segment index.
                        TsDownloader.downloadTs(TsDownloader.this, task);
                        logged = 0;
                    } else {
                        long now = SystemClock.elapsedRealtime();
                        // Idle logs are limited to one per minute while polling continues every
                        // second.
                        if (now - logged > 60000) {
                            if (null == task) {
                                M3u8Util.logDebug("m3u8", "no task");
                            } else if (!networkOk) {
                                // These queries only feed the log line; they leave networkOk
                                // unchanged.
                                NetworkInfo net = M3u8Util.getActiveNetwork(contextRef.get());
                                boolean netAvailable = (net != null);
                                net = M3u8Util.getActiveNetwork(contextRef.get());
                                boolean netMobile = (net != null) && ((net.getType()
                                        == ConnectivityManager.TYPE_MOBILE)
                                        || (net.getType() == ConnectivityManager.TYPE_MOBILE_DUN)
                                        || (net.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI)
                                        || (net.getType() == ConnectivityManager.TYPE_MOBILE_MMS)
                                        || (net.getType() == ConnectivityManager.TYPE_MOBILE_SUPL));
                                net = M3u8Util.getActiveNetwork(contextRef.get());
                                boolean netWifi = (net != null) && (net.getType() == ConnectivityManager.TYPE_WIFI);
                                M3u8Util.logDebug("m3u8", String.format(Locale.US,
                                        "unavailable network, %b, %b, %b, %b",
                                        netAvailable, netMobile, netWifi, allowsCellularAccess.get()));
                            }
                            logged = now;
                        }
                        sleepMillis(1000);
                    }
                } catch (Exception e) {
                    // Any exception is logged and the loop resumes after a second, so the thread
                    // never exits.
                    M3u8Util.logError("m3u8", "polling task failed: " + e.toString());
                    sleepMillis(1000);
                }
            }
        }
    }

    /**
     * Sets networkOk to false when there is no active network, or when the network is mobile and
     * allowsCellularAccess is false.
     */
    public final void checkNetwork() {
        // networkOk is set true and only cleared by falling through to the end; e.g. a mobile
        // network with allowsCellularAccess false gives false.
        boolean available = (M3u8Util.getActiveNetwork(contextRef.get()) != null);
        if (available) {
            networkOk = true;
            boolean mobile = false;
            NetworkInfo net = M3u8Util.getActiveNetwork(contextRef.get());
            if (net != null) {
                mobile = net.getType() == ConnectivityManager.TYPE_MOBILE
                        || net.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                        || net.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                        || net.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                        || net.getType() == ConnectivityManager.TYPE_MOBILE_SUPL;
            }
            // stays usable unless on a mobile network while the flag is unset
            if (!mobile || allowsCellularAccess.get()) {
                return;
            }
        }
        networkOk = false;
    }

    public static void downloadTs(TsDownloader downloader, OfflineTask task) {
        // Publishing the id makes this download cancellable through cancelDownload.
        downloader.currentTaskId.set(task.getTaskId());
        task.setStatus(OfflineTaskStatus.running);
        String tsUrl;
        synchronized (OfflineTaskStore.lock) {
            // Segments download in order: with 3 already done, this fetches tsTasks[3].
            tsUrl = task.getTsTasks().get(task.getTsDownloadedNum());
        }
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "ready download, taskId:%s, tsUrl:%s",
                task.getTaskId(), tsUrl));
        // i counts failed attempts: failures at i = 0, 1 and 2 retry after a second, and the
        // fourth failure (i = 3) marks the task failed.
        for (int i = 0;  ; ) {
            Exception ex;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                // 1.download
                HttpResponse res = M3u8HttpClient.getStream(tsUrl, Global.tsTimeout, 0);
                in = res.stream;
                String filename = HttpUtils.getBaseName(tsUrl);
                // Named after the URL's base name; a retry opens the same path again with
                // FileOutputStream, which truncates it.
                String filepath = OfflineTaskStore.getTaskDir(task) + "/" + filename;
                long totalBytes = res.contentLength;
                out = new FileOutputStream(filepath);
                byte[] buf = new byte[32*1024];
                int len, readBytes = 0, trafficBytes = 0;
                // trafficMs starts the current one-second measuring window and trafficBytes counts
                // the bytes read in it.
                long trafficMs = System.currentTimeMillis(), nowMs = trafficMs;
                long delta = 0;
                // The loop also ends once currentTaskId is blanked, so cancellation takes effect
                // between 32 KB chunks.
                for (; (len = in.read(buf)) > 0 && !HttpUtils.isBlank(downloader.currentTaskId.get()); ) {
                    // 2.write
                    out.write(buf, 0, len);
                    readBytes += len;
                    trafficBytes += len;
                    nowMs = System.currentTimeMillis();
                    delta = nowMs - trafficMs;

                    // 3.speed limit
                    if (trafficBytes >= downloader.maxSpeed.get()) {
                        // Once the window's bytes reach maxSpeed, sleep out the rest of the
                        // second; e.g. maxSpeed 100000 reached after 300 ms sleeps 700 ms, making
                        // delta 1000 so the window closes.
                        int diff = 1000 - (int) delta;
                        if (diff > 0) {
                            downloader.sleepMillis(diff);
                            delta += diff;
                            nowMs += diff;
                        }
                    }
                    // 4.display progress
                    if (delta >= 1000 || readBytes == totalBytes) {
                        if (HttpUtils.isBlank(downloader.currentTaskId.get())) break;
                        // Long division happens first: 200000 bytes over 800 ms gives 250 * 1000 =
                        // 250000 bytes per second.
                        long speed = trafficBytes / Math.max(delta, 1) * 1000;
                        double progress = readBytes * 100.0 / totalBytes;
                        if (readBytes == totalBytes) {
                            // For the final short window, extra sleep stretches it to the cap;
                            // e.g. 60000 bytes in 200 ms is 300000 B/s against 100000, so (3 - 1)
                            // * 200 = 400 ms, delta 600 and speed 100000. A ratio below 2
                            // truncates to 0 and adds no sleep.
                            int diff = (int) ((int)(1.0 * speed / downloader.maxSpeed.get() - 1) * delta);
                            if (diff > 0) {
                                downloader.sleepMillis(diff);
                                nowMs += diff;
                                delta += diff;
                                speed = trafficBytes / delta * 1000;
                            }
                        }
                        task.setDownloadSpeed((int) speed);
                        M3u8Util.logVerbose("m3u8", String.format(Locale.US, "progress:%.2f%%, speed:%.3fMB/s",
                                progress, 1.0 * speed / 1024 / 1024));
                        // Starts the next measuring window.
                        trafficMs = nowMs;
                        trafficBytes = 0;
                    }
                }
                in.close();
                out.close();
                // 5.update progress
                if (!HttpUtils.isBlank(downloader.currentTaskId.get())) {
                    downloader.updateStatus(task, null);
                }
                // Success or cancellation both leave the retry loop here.
                break;
            } catch (Exception e) {
                ex = e;
                close(in);
                close(out);
            }
            // A cancellation that lands during a failure stops the loop without marking the task
            // failed.
            if (HttpUtils.isBlank(downloader.currentTaskId.get())) {
                break;
            } else if (i > 2) {
                downloader.updateStatus(task, ex);
                break;
            }

            i++;
            M3u8Util.logDebug("m3u8", "download ts failed(retry " + String.valueOf(i) + "): "
                    + ex.toString());
            downloader.sleepMillis(1000);
        }
        // Marks the downloader idle, which makes cancelDownload a no-op.
        downloader.currentTaskId.set("");
    }

    /**
     * IOException on close is dropped so cleanup after a failure cannot replace the exception
     * being handled.
     */
    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Negative durations are ignored; an interruption ends the sleep early and is only printed.
     */
    public final void sleepMillis(int milli) {
        if (milli < 0) return ;
        try {
            Thread.sleep(milli);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null ex means success and advances the segment count; a non-null ex records ProxyError
     * -8101 with the exception text and marks the task failed. Both outcomes are saved.
     */
    public final void updateStatus(OfflineTask task, Exception ex) {
        String log;
        if (ex == null) {
            // The guard keeps the count from passing the total; e.g. 9 of 10 becomes 10 of 10,
            // which then marks the task finished.
            if (task.getTsDownloadedNum() < task.getTsTotalNum())
                task.setTsDownloadedNum(task.getTsDownloadedNum() + 1);
            if (task.getTsDownloadedNum() == task.getTsTotalNum()) {
                task.setStatus(OfflineTaskStatus.finished);
                task.setFinishedDate(new Date());
            }
            log = String.format(Locale.US, "download ts successful(update status): %d/%d",
                    task.getTsDownloadedNum(), task.getTsTotalNum());
        } else {
            task.setProxyError(ProxyError.Create(-8101, ex.toString()));
            task.setStatus(OfflineTaskStatus.failed);
            task.setFinishedDate(new Date());
            log = "download ts failed(update status): " + ex.toString();
        }
        M3u8Util.logDebug("m3u8", log);
        // Persists the store after every segment outcome.
        OfflineTaskStore.saveTasks(contextRef.get());
    }

    /**
     * Does nothing when idle; a blank taskId cancels whatever is running, otherwise the ids must
     * match ignoring case. downloadTs notices the cleared id only at its next check, not at once.
     */
    public void cancelDownload(String taskId) {
        if (HttpUtils.isBlank(currentTaskId.get())) return ;
        if (HttpUtils.isBlank(taskId) || currentTaskId.get().equalsIgnoreCase(taskId)) {
            M3u8Util.logDebug("m3u8", "cancel download ts, taskId:" + currentTaskId);
            currentTaskId.set("");
        }
    }
}
