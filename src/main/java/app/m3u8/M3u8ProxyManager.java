/*
 * Turns a source address into a local proxy URL and keeps the shared playback speed statistics.
 * The address can be an http playlist or segment, a udp or multi stream, an offline task id, a
 * media or channel id, or a local or file path. buildProxyUrl always calls stopProxy first, which
 * resets the counters, the Global speed fields and the handler's position. It then reuses,
 * restarts or re-creates the proxy server and starts the native socket or an online or offline
 * manager. nativeMode, set by loadNativeLibs, decides whether NativeSocket.drm is reset and
 * stopped.
 */
package app.m3u8;

import android.util.SparseArray;

import com.jaldelio.playProxy.Global;
import com.jaldelio.playProxy.OfflineTask;
import com.jaldelio.playProxy.ProxyApi;
import com.jaldelio.playProxy.utils.NativeSocket;

import app.net.http.HttpUtils;
import app.playlist.BitrateLevel;

import java.io.IOException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance is reached through InstanceHolder.INSTANCE and holds the running proxy handler plus
 * the speed counters that stopProxy clears.
 */
public class M3u8ProxyManager {
    public M3u8ProxyHandler proxyServer;
    public boolean enabled;
    public boolean soLoaded;
    /**
     * Starts at -1 until loadNativeLibs runs. Only the value 0 makes buildProxyUrl reset the
     * NativeSocket.drm statistics and makes stopProxy call NativeSocket.drm.stop().
     */
    public int nativeMode;

    /**
     * Samples averaged by getAverageSpeed; cleared by stopProxy.
     */
    public List<Integer> speedSamples;
    public int bufferCount;
    /**
     * Number of speeds folded into the running mean Global.downloadSpeedAvg by
     * recordDownloadSpeed.
     */
    public int avgSampleCount;
    /**
     * Ring of at most 8 recent speeds, with recentIndex as the next slot to write.
     */
    public List<Integer> recentSpeeds;
    public int recentIndex;
    public long lastTimestamp;
    public long lastUpdateTime;

    public M3u8ProxyManager() {
        this.enabled = false;
        this.soLoaded = false;
        this.nativeMode = -1;
        this.speedSamples = new ArrayList<Integer>();
        this.bufferCount = 0;
        this.avgSampleCount = 0;
        this.recentSpeeds = new ArrayList<Integer>();
        this.recentIndex = 0;
        this.lastTimestamp = 0L;
        this.lastUpdateTime = 0L;
    }

    /**
     * Holder idiom: the JVM initializes this class on the first access to INSTANCE, so the manager
     * is built once and lazily under the class-initialization lock.
     */
    public static class InstanceHolder {
        public static final M3u8ProxyManager INSTANCE;

        static {
            INSTANCE = new M3u8ProxyManager();
        }
    }

    /**
     * Runs only until one load succeeds. Mode 0 is kept, and any other mode becomes 1 before
     * loading; once loaded, the native socket is there and the mode is 0. A load failure leaves
     * soLoaded false, so a later call tries again.
     */
    public void loadNativeLibs() {
        if (!soLoaded) {
            Logger.info("m3u8", "proxy version: " + Global.proxyVersion);

            boolean isDrm = nativeMode == 0;

            if (!isDrm) {
                nativeMode = 1;
            }

            try {
                Logger.info("m3u8", "loading so(only hls)");

                System.loadLibrary("uitvenc");
                System.loadLibrary("uitvsock");

                Logger.info("m3u8", "loaded so(only hls)");

                soLoaded = true;
                nativeMode = 0;
            } catch (UnsatisfiedLinkError | Exception e) {
                Logger.error("m3u8", "load so failed(only hls): " + e.toString());
            }
        }
    }

    /**
     * Integer mean of speedSamples, truncated: samples 100 and 101 give 100. With no samples it
     * falls back to Global.downloadSpeedLastTs.
     */
    public int getAverageSpeed() {
        int size = speedSamples.size();
        if (size > 0) {
            int sum = 0;
            for (int i = 0; i < size; i++) {
                sum += speedSamples.get(i);
            }
            return sum / size;
        } else {
            return Global.downloadSpeedLastTs;
        }
    }

    public String buildProxyUrl(String url, BitrateLevel proxyType, boolean tsProxyOnDemand, int vodSeekTo, boolean needWait) {
        String newUrl = url;

        // A delay query value is rounded toward zero to a multiple of 5: 12 becomes 10, and 3 or
        // -4 become 0, which removes the parameter. A non-numeric value throws
        // NumberFormatException out of this method.
        if (!HttpUtils.isBlank(HttpUtils.getQueryParam(url, "delay"))) {
            int delay = (Integer.parseInt(HttpUtils.getQueryParam(url, "delay"), 10) / 5) * 5;
            if (delay == 0) {
                if (!HttpUtils.isBlank(url)) {
                    // Group 1 is the separator before delay and group 3 an optional '&' after its
                    // value. "?delay=0&a=1" becomes "?a=1", "x&delay=0&b=2" becomes "x&b=2", and a
                    // trailing "&delay=0" is dropped. The match is case-insensitive and replaceAll
                    // removes every delay occurrence.
                    String pattern = "([\\?\\&])" + "delay" + "=([^\\&]*)(\\&?)(\\&?)";

                    Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                    Matcher m = r.matcher(url);

                    if (m.find()) {
                        if (m.group(1).equalsIgnoreCase("?")) {
                            if (!m.group(3).equalsIgnoreCase("&")) {
                                newUrl = m.replaceAll("");
                            } else {
                                String replace = m.group(1);
                                newUrl = m.replaceAll(replace);
                            }
                        } else {
                            if (!m.group(3).equalsIgnoreCase("&")) {
                                newUrl = m.replaceAll("");
                            } else {
                                String replace = m.group(3);
                                newUrl = m.replaceAll(replace);
                            }
                        }
                    }
                }
            } else {
                newUrl = HttpUtils.replaceQueryParam(url, "delay", String.valueOf(delay));
            }
            Logger.info("m3u8", "m3u8 url(adjusted): " + newUrl);
        }

        // Clears the statistics and closes the previous server and client sockets before the
        // server is reused or started again.
        stopProxy();

        // A running handler is kept. A stopped one is restarted on its own port, and only if that
        // fails is a new handler searched for across the port range.
        boolean started = proxyServer != null && proxyServer.isRunning();
        if (!started && proxyServer != null) {
            try {
                proxyServer.start();
                started = true;
            } catch (IOException e) {
                started = false;
            }
        }
        if (started) {
            Logger.info("m3u8", "m3u8 proxy started, port: " + proxyServer.getPort());
        } else {
            // try to launch m3u8 proxy server, port: 57757~57999
            boolean launched = false;
            // Each port gets a new handler; an IOException from start() moves on to the next port,
            // 243 ports in all.
            for (int port = 57757; port < 58000; port++) {
                try {
                    proxyServer = new M3u8ProxyHandler(port);
                    proxyServer.start();
                    Logger.info("m3u8", "m3u8 proxy started, port: " + port);
                    launched = true;
                    break;
                } catch (IOException e) {
                    Logger.warn("m3u8", "launch m3u8 proxy failed，port: " + port);
                }
            }
            if (!launched) {
                Logger.error("m3u8", "retried many times, launch m3u8 proxy failed");
            }
        }

        // Clears the native receiver's statistics for the new stream only when the native
        // libraries are loaded.
        if (nativeMode == 0) {
            NativeSocket.drm.downloadSpeed = 0;
            NativeSocket.drm.currentLostRate = 0.0f;
            NativeSocket.drm.maxLostRate = 0.0f;
            NativeSocket.drm.avgLostRate = 0.0f;
            NativeSocket.drm.mcDelayTime = -1;
            NativeSocket.drm.liveServerTime = 0;
            NativeSocket.drm.errorType = 0;
            NativeSocket.drm.errorNo = 0;
            NativeSocket.drm.fccEnabled = -1;
        }

        String proxyUrl = "";

        if (newUrl.toLowerCase().startsWith("udp")) {
            try {
                String address = newUrl.substring(6);
                if (newUrl.toLowerCase().startsWith("udp://@")) {
                    address = newUrl.substring(7);
                }

                String ip, port;
                if (address.contains("]")) {
                    // For bracketed IPv6 such as "[ff02::1]:1234" the last colon separates the
                    // port, and the brackets stay in the ip.
                    if (address.contains("]:")) {
                        ip = address.substring(0, address.lastIndexOf(":"));
                        port = address.substring(address.lastIndexOf(":") + 1);
                    } else {
                        port = newUrl.substring(7);
                        ip = "";
                    }
                } else {
                    if (address.contains(":")) {
                        ip = address.split(":")[0];
                        port = address.split(":")[1];
                    } else {
                        port = address;
                        ip = "";
                    }
                }

                int iPort = Integer.valueOf(port, 10);

                Logger.info("m3u8", String.format(Locale.US, "udp address: %s", newUrl));

                if (HttpUtils.isBlank(ip)) {
                    NativeSocket.drm.start("127.0.0.1", iPort, "", 0, "", 0);
                } else {
                    NativeSocket.drm.start(ip, iPort, "", 0, "", 0);
                }
            } catch (Exception e) {
                Logger.info("m3u8", String.format(Locale.US, "init multi failed: %s", e.toString()));
            }
        } else if (newUrl.toLowerCase().startsWith("multi")) {
            String multiIp = "";
            int multiPort = 0;
            String mcIp = "";
            int mcPort = 0;
            String backupIp = "";
            int backupPort = 0;

            String[] params = newUrl.split("/");
            for (String param : params) {
                String[] values = param.toLowerCase().split(":");
                if (values.length > 1) {
                    if (values[0].equalsIgnoreCase("ip")) {
                        // The ip values are cut from the original-case segment past "ip:" (3),
                        // "mcache:" (7) and "bakip:" (6), so colons inside the value are kept.
                        // Ports come from the second colon field, and a non-numeric port throws
                        // out of this method.
                        multiIp = param.substring(3);
                    } else if (values[0].equalsIgnoreCase("port")) {
                        multiPort = Integer.parseInt(values[1], 10);
                    } else if (values[0].equalsIgnoreCase("mcache")) {
                        mcIp = param.substring(7);
                    } else if (values[0].equalsIgnoreCase("mcacheport")) {
                        mcPort = Integer.parseInt(values[1], 10);
                    } else if (values[0].equalsIgnoreCase("bakip")) {
                        backupIp = param.substring(6);
                    } else if (values[0].equalsIgnoreCase("bakport")) {
                        backupPort = Integer.parseInt(values[1], 10);
                    }
                }
            }

            // Both the main ip and a non-zero port are required before the native receiver starts;
            // the cache and backup pairs may stay empty or 0.
            if (!multiIp.equalsIgnoreCase("") && multiPort != 0) {
                Logger.info("m3u8", String.format(Locale.US, "udp multi address: %s, %d, %s, %d, %s, %d", multiIp, multiPort, mcIp, mcPort, backupIp, backupPort));

                if (HttpUtils.isBlank(multiIp)) {
                    NativeSocket.drm.start("127.0.0.1", multiPort, mcIp, mcPort, backupIp, backupPort);
                } else {
                    NativeSocket.drm.start(multiIp, multiPort, mcIp, mcPort, backupIp, backupPort);
                }
            } else {
                Logger.error("m3u8", "parse udp address failed: " + newUrl);
            }
        } else if (newUrl.toLowerCase().startsWith("http")) {
            // a direct .ts url is served by the proxy without a manager
            if (!newUrl.toLowerCase().endsWith(".ts")) {
                M3u8Manager.startOnlineManager(newUrl, proxyType);
            }
        } else if (newUrl.toLowerCase().startsWith("taskid")) {
            String address = newUrl.substring(9);
            if (address.contains("@")) {
                String taskId = address.substring(0, address.indexOf("@"));
                String saveDir = address.substring(address.indexOf("@") + 1);
                String businessId = taskId.split("\\|")[0];
                String bizStreamId = taskId.split("\\|")[1];
                OfflineTask task = new OfflineTask();
                task.setTaskId(taskId);
                task.setResourceId(businessId);
                try {
                    int iBizStreamId = Integer.parseInt(bizStreamId);
                    task.setBitrate(iBizStreamId);
                } catch (Exception e) {
                    task.setBitrate(0);
                }
                task.setSaveDir(saveDir);

                M3u8Manager.startOfflineManager(task);
            } else {
                // Without a save directory the task must already exist. Otherwise an empty string
                // is returned before any proxy URL is built, though the proxy was already
                // restarted.
                OfflineTask task = OfflineUtils.findOfflineTask(null, address);
                if (task == null) {
                    Logger.info("m3u8", "not found, taskId:" + address);
                    return proxyUrl;
                }
                M3u8Manager.startOfflineManager(task);
            }
        } else if (newUrl.toLowerCase().startsWith("mediaid") || newUrl.toLowerCase().startsWith("channelid")) {
            M3u8Manager.startOnlineManager(newUrl, proxyType);
        }

        // Second pass by scheme: the same lowercase prefixes pick the local URL form. The "http"
        // test also covers https. An address matching no prefix returns the empty string.
        if (newUrl.toLowerCase().startsWith("http")) {
            if (newUrl.toLowerCase().endsWith(".ts")) {
                proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/?tsUrl=%s", proxyServer.getPort(), URLEncoder.encode(newUrl));
            } else {
                // Playlist sources, including mediaid and channelid, pass the encoded source, the
                // proxyType ordinal and the playback flags to the proxy's /proxy.m3u8 path.
                proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/proxy.m3u8?m3u8Url=%s&proxyType=%d&tsProxyOnDemand=%b&needWait=%b&vodSeekTo=%d", proxyServer.getPort(), URLEncoder.encode(newUrl), proxyType.ordinal(), tsProxyOnDemand, needWait, vodSeekTo);
            }
        } else if (newUrl.toLowerCase().startsWith("local")) {
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/?localUrl=%s", proxyServer.getPort(), URLEncoder.encode(newUrl));
        } else if (newUrl.toLowerCase().startsWith("udp")) {
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/?udpUrl=%s&ism=0&needWait=%b", proxyServer.getPort(), URLEncoder.encode(newUrl), needWait);
        } else if (newUrl.toLowerCase().startsWith("multi")) {
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/?multiUrl=%s&ism=0&needWait=%b", proxyServer.getPort(), URLEncoder.encode(newUrl), needWait);
        } else if (newUrl.toLowerCase().startsWith("file")) {
            // The file path is also stored on the handler, and stopProxy clears it again.
            proxyServer.fileUrl = newUrl;
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/?fileUrl=%s", proxyServer.getPort(), URLEncoder.encode(newUrl));
        } else if (newUrl.toLowerCase().startsWith("taskid")) {
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/m3u8offline", proxyServer.getPort());
        } else if (newUrl.toLowerCase().startsWith("mediaid")) {
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/proxy.m3u8?m3u8Url=%s&proxyType=%d&tsProxyOnDemand=%b&needWait=%b&vodSeekTo=%d", proxyServer.getPort(), URLEncoder.encode(newUrl), proxyType.ordinal(), tsProxyOnDemand, needWait, vodSeekTo);
        } else if (newUrl.toLowerCase().startsWith("channelid")) {
            proxyUrl = String.format(Locale.US, "http://127.0.0.1:%d/proxy.m3u8?m3u8Url=%s&proxyType=%d&tsProxyOnDemand=%b&needWait=%b&vodSeekTo=%d", proxyServer.getPort(), URLEncoder.encode(newUrl), proxyType.ordinal(), tsProxyOnDemand, needWait, vodSeekTo);
        }

        Logger.info("m3u8", "m3u8Proxy url: " + proxyUrl);

        return proxyUrl;
    }

    public String getTaskProxyUrl(String taskId, String saveDir) {
        String newUrl = "taskid://" + taskId;
        // taskid时 proxyType没用
        String m3u8ProxyUrl = buildProxyUrl(newUrl, BitrateLevel.Unavailable, false, 0, false);
        if (!HttpUtils.isBlank(saveDir)) {
            newUrl = "taskid://" + taskId + "@" + saveDir;
            m3u8ProxyUrl = buildProxyUrl(newUrl, BitrateLevel.Unavailable, false, 0, false);
        }
        Logger.info("m3u8", "m3u8Url: " + m3u8ProxyUrl);

        return m3u8ProxyUrl;
    }

    public void stopProxy() {
        Logger.info("m3u8", "m3u8 proxy stopping");

        // Resets every per-stream counter so the next stream's averages start from zero; the
        // Global fields are shared with code outside this class.
        speedSamples.clear();
        this.bufferCount = 0;
        this.avgSampleCount = 0;
        this.lastTimestamp = 0L;
        this.recentIndex = 0;
        this.recentSpeeds.clear();

        Global.downloadSpeedLastTs = 0;
        Global.downloadSpeedAvg = 0;
        Global.downloadSpeedLastSecond = 0;
        Global.brSeq = new SparseArray<>();
        Global.newDelay = 0;
        Global.is701AndNoTs = false;
        Global.raisedStartPlayBuffer = false;

        // Rewinds the handler's read position so a reused handler does not resume from the
        // previous stream.
        if (proxyServer != null) {
            proxyServer.currentIndex = -1;
            proxyServer.currentOffset = 0;
            proxyServer.currentPath = "";
            proxyServer.fileUrl = "";

            try {
                // Closing the server socket first stops new connections; then each open client
                // socket is closed while holding the handler's monitor.
                if (proxyServer != null && proxyServer.serverSocket != null) {
                    try {
                        proxyServer.serverSocket.close();
                    } catch (IOException ignored) {
                    }
                }

                synchronized (proxyServer) {
                    for (Socket clientSocket : proxyServer.clientSockets) {
                        if (clientSocket != null) {
                            try {
                                clientSocket.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
                // Waits for the server thread to end, so the handler is idle before buildProxyUrl
                // restarts it. Any exception here is printed and the shutdown continues.
                if (proxyServer.serverThread != null) {
                    proxyServer.serverThread.join();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The native receiver is stopped only when the libraries loaded; the online or offline
        // manager and the multicast test are stopped every time.
        if (nativeMode == 0) {
            NativeSocket.drm.stop();
        }
        M3u8Manager.stopManager();
        ProxyApi.stopTestMulti();

        Logger.info("m3u8", "m3u8 proxy stopped");
    }

    /**
     * Running mean: avg_n = (speed + avg_{n-1}·(n-1)) / n, with the product in long to avoid int
     * overflow. With avg 100 after one sample, a speed of 200 gives (200 + 100) / 2 = 150. The
     * speed is returned unchanged.
     */
    public int recordDownloadSpeed(int speed) {
        this.avgSampleCount++;
        if (this.avgSampleCount < 2) {
            Global.downloadSpeedAvg = speed;
        } else {
            Global.downloadSpeedAvg = (int) ((speed + (long) Global.downloadSpeedAvg * (this.avgSampleCount - 1)) / this.avgSampleCount);
        }

        // The first 8 speeds are appended. The ninth call finds recentIndex 8, wraps it to 0 and
        // overwrites slot 0, so the list holds the last 8 speeds.
        if (recentIndex > 7) {
            recentIndex = 0;
        }
        if (recentSpeeds.size() >= 8) {
            recentSpeeds.set(recentIndex, speed);
        } else {
            recentSpeeds.add(speed);
        }
        recentIndex++;

        Global.downloadSpeedLastSecond = speed;

        return speed;
    }
}
