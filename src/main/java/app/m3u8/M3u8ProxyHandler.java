/*
 * Local HTTP handler that a media player talks to. Each request is routed, by the query parameter
 * or path it carries and checked in a fixed order, to one kind of response. Playlist requests are
 * answered by buildRaM3u8 from the shared Global.m3u8Metadata. The segment URLs it writes point
 * back to this proxy with a seqId, so the player's next request lands in the seqId branch, which
 * picks a segment using the measured download speed and hands it to proxyTs. UDP and multi streams
 * wait on NativeSocket's receive counters before answering, and loadBigTsM3u8 wraps such a stream
 * in a one-entry playlist whose URL re-enters the udp or multi branch.
 */
package app.m3u8;

import android.content.res.AssetManager;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.jaldelio.playProxy.Global;
import com.jaldelio.playProxy.PlayApi;
import com.jaldelio.playProxy.utils.NativeSocket;

import app.m3u8.M3u8ProxyManager;
import app.net.http.HttpUtils;
import app.net.http.ProxyServer;
import app.playlist.BitrateLevel;
import app.playlist.RateLevel;
import app.playlist.Segment;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;

public class M3u8ProxyHandler extends ProxyServer {
    /**
     * Static, so one value is shared by all handlers; buildRaM3u8 overwrites it on each playlist
     * request, and the seqId branch reads it to choose a fallback speed.
     */
    public static BitrateLevel raProxyType = BitrateLevel.RAWithLow;
    /**
     * Incremented once per request and stamped on the request, in log lines and on UDP and multi
     * responses; it starts at 0, so the first request gets 1.
     */
    public int sessionId = 0;
    /**
     * Last segment id served through the seqId branch; it is -1 until then, so the first segment
     * always counts toward durationOffset.
     */
    public int lastSeqId = -1;
    /**
     * Running sum of the durations of distinct segments served, used to key
     * Global.durationBitrates by each segment's start offset.
     */
    public int durationOffset = 0;
    /**
     * Last non-empty playlist built by buildRaM3u8, returned instead when the current buffer
     * yields no entries.
     */
    public String lastM3u8 = "";
    /**
     * Start of the current one-second request window (0 until the first request), paired with the
     * count of requests seen inside it.
     */
    public long lastRequestTime = 0;
    public int frequentRequestCount = 0;
    public String fileUrl = ""; // the file that the app gave to play, the only one served by fileUrl

    public M3u8ProxyHandler(int port) {
        super(port);
    }

    @Override
    public Response handleRequest(Request session) {

        // The window restarts only when more than 1000 ms have passed since it began. Otherwise
        // each request adds one, so the twelfth request in the same second (count 11) and every
        // later one logs a warning. The request is still served either way.
        long now = System.currentTimeMillis();
        if (lastRequestTime != 0) {
            if (now - lastRequestTime > 1000) {
                frequentRequestCount = 0;
                lastRequestTime = now;
            } else if (++frequentRequestCount > 10) {
                M3u8Util.logWarn("m3u8", "mediaPlayer request data is too frequently");
            }
        } else {
            lastRequestTime = now;
        }

        sessionId++;
        HttpRequest httpRequest = (HttpRequest) session;
        httpRequest.requestId = sessionId;

        // Integer.MIN_VALUE on both bounds means no usable Range header; only the fileUrl branch
        // reads these bounds.
        int rangeStart = Integer.MIN_VALUE;
        int rangeEnd = Integer.MIN_VALUE;
        Response.Status status = Response.Status.OK;

        // "bytes=100-" gives 100 and Integer.MAX_VALUE (an open end, resolved later);
        // "bytes=0-499" gives 0 and 499. A suffix form such as "bytes=-500" matches neither test
        // and leaves both at MIN_VALUE. A non-numeric bound throws NumberFormatException out of
        // this method.
        if (httpRequest.headers.containsKey("range")) {
            String rangeHeader = httpRequest.headers.get("range").toLowerCase();
            rangeHeader = rangeHeader.replace("bytes=", "");

            if (rangeHeader.endsWith("-")) {
                rangeStart = Integer.parseInt(rangeHeader.replace("-", ""), 10);
                rangeEnd = Integer.MAX_VALUE;
            } else if (!rangeHeader.startsWith("-") && rangeHeader.contains("-")) {
                rangeStart = Integer.parseInt(rangeHeader.split("-")[0], 10);
                rangeEnd = Integer.parseInt(rangeHeader.split("-")[1], 10);
            }
        }

        String uri = httpRequest.path;
        Map<String, String> params = httpRequest.params;

        BitrateLevel proxyType = BitrateLevel.Level2Low;
        String localIp = "127.0.0.1";
        if (params.containsKey("localIp")) {
            localIp = URLDecoder.decode(params.get("localIp"));
        }
        int tsProxyType = 1;
        if (params.containsKey("tsProxyType")) {
            tsProxyType = Integer.parseInt(URLDecoder.decode(params.get("tsProxyType")), 10);
        }

        // A request tagged with a playerSessionId other than ProxyMediaPlayer.DEFAULT_MODE gets an
        // empty 500 before any branch runs.
        if (params.containsKey("playerSessionId")) {
            int requestedPlayerSessionId = Integer.parseInt(params.get("playerSessionId"), 10);
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "m3u8HttpServer playerSessionId: %d", requestedPlayerSessionId));
            int currentPlayerSessionId = ProxyMediaPlayer.DEFAULT_MODE;

            if (requestedPlayerSessionId != currentPlayerSessionId) {
                M3u8Util.logWarn("m3u8", String.format(Locale.US, "media player request the data was released, so return 500, currentPlayerSessionId: %d, requestedPlayerSessionId: %d", currentPlayerSessionId, requestedPlayerSessionId));
                return new Response(Response.Status.INTERNAL_ERROR, "text/html", "");
            }
        }

        // url for generate ra m3u8
        if (params.containsKey("m3u8Url")) {
            // The parameters are tested in this order, so a request carrying several of them is
            // handled by the first match. proxyType indexes BitrateLevel.values() directly, and
            // proxyType, needWait and vodSeekTo are decoded without a presence check, so each must
            // be sent.
            String m3u8Url = URLDecoder.decode(params.get("m3u8Url"));
            proxyType = BitrateLevel.values()[Integer.parseInt(URLDecoder.decode(params.get("proxyType")), 10)];
            boolean tsProxyOnDemand = Boolean.parseBoolean(URLDecoder.decode(params.get("tsProxyOnDemand")));
            boolean needWait = Boolean.parseBoolean(URLDecoder.decode(params.get("needWait")));
            int vodSeekTo = Integer.parseInt(URLDecoder.decode(params.get("vodSeekTo")), 10);
            if (proxyType == BitrateLevel.Level2Low || proxyType == BitrateLevel.Level2High) {
                return buildRaM3u8(m3u8Url, proxyType, needWait, vodSeekTo, localIp, tsProxyType);
            } else {
                return buildRaM3u8(m3u8Url, proxyType, needWait, vodSeekTo, localIp, tsProxyType);
            }

        } else if (params.containsKey("multiUrl")) {
            String multiUrl = URLDecoder.decode(params.get("multiUrl"));
            String ism = URLDecoder.decode(params.get("ism"));
            boolean needWait = Boolean.parseBoolean(URLDecoder.decode(params.get("needWait")));

            // An ism of "1" answers with a wrapper playlist instead of the stream response below;
            // that playlist's entry uses ism=0, so the follow-up request reaches the code below.
            if (ism.equalsIgnoreCase("1")) {
                return loadBigTsM3u8(multiUrl, needWait);
            }

            Socket socket = httpRequest.socket;

            Response response;
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received multi request: %s, sessionId: %d", multiUrl, sessionId));

            // Polls every 40 ms until the received amount, readOffset × bufferSize, reaches
            // Global.startPlayBufferUdp. After udpErrorTimeout / 40 + 1 polls (76 polls, about 3
            // s, for a timeout of 3000) it calls startBackup("2001"): true restarts the count and
            // false ends the wait. An interrupted sleep does not advance the count, and the wait
            // also ends once getState() returns false.
            if (needWait) {
                int i = 0;
                do {
                    if (NativeSocket.readOffset != 0 && NativeSocket.readOffset * NativeSocket.bufferSize >= Global.startPlayBufferUdp)
                        break;
                    if (i >= Global.udpErrorTimeout / 40 + 1) {
                        if (!NativeSocket.drm.startBackup("2001")) {
                            break;
                        }
                        // startBackup succeeded: count the wait again
                        i = 0;
                        continue;
                    }
                    try {
                        if (!getState()) {
                            M3u8Util.logDebug("m3u8", "proxy server is not alive");
                            break;
                        }
                        M3u8Util.logDebug("m3u8", String.format(Locale.US, "udp not ready(received:%dKB, desired:%dKB), wait 40 ms", NativeSocket.readOffset * NativeSocket.bufferSize / 1024, Global.startPlayBufferUdp / 1024));
                        Thread.sleep(40);
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (true);
            }

            // Whether or not the wait ran, nothing received yet (readOffset 0) gives a 404 and
            // logs error 2001.
            if (NativeSocket.readOffset == 0) {
                M3u8Util.logError("m3u8_err_throw", String.valueOf(2001));
                response = new Response(Response.Status.NOT_FOUND, "video/mp2t", "");
            } else {
                status = Response.Status.OK;

                String ip = "";
                int port = 0;
                String[] arr = multiUrl.split("/");
                for (String item : arr) {
                    item = item.toLowerCase();
                    String[] keyValue = item.split(":");
                    if (keyValue.length > 1) {
                        if (keyValue[0].equalsIgnoreCase("ip")) {
                            ip = item.substring(3);
                        } else if (keyValue[0].equalsIgnoreCase("port")) {
                            port = Integer.parseInt(keyValue[1], 10);
                        }
                    }
                }

                // Both an ip and a nonzero port must have been found; otherwise the answer is an
                // empty 500.
                if (ip.equalsIgnoreCase("") || port == 0) {
                    status = Response.Status.INTERNAL_ERROR;
                }

                if (status == Response.Status.INTERNAL_ERROR) {
                    response = new Response(status, "video/mp2t", "");
                } else {
                    response = new Response(status, "video/mp2t", ip, port, sessionId, socket);
                }
            }
            return response;

        } else if (params.containsKey("udpUrl")) {
            String udpUrl = URLDecoder.decode(params.get("udpUrl"));
            String ism = URLDecoder.decode(params.get("ism"));
            boolean needWait = Boolean.parseBoolean(URLDecoder.decode(params.get("needWait")));

            if (ism.equalsIgnoreCase("1")) {
                return loadBigTsM3u8(udpUrl, needWait);
            }

            Socket socket = httpRequest.socket;

            Response response;
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received udp request: %s, sessionId: %d", udpUrl, sessionId));

            // Same bounded wait, backup retry and error 2001 handling as the multiUrl branch.
            if (needWait) {
                int i = 0;
                do {
                    if (NativeSocket.readOffset != 0 && NativeSocket.readOffset * NativeSocket.bufferSize >= Global.startPlayBufferUdp)
                        break;
                    if (i >= Global.udpErrorTimeout / 40 + 1) {
                        if (!NativeSocket.drm.startBackup("2001")) {
                            break;
                        }
                        // startBackup succeeded: count the wait again
                        i = 0;
                        continue;
                    }
                    try {
                        if (!getState()) {
                            M3u8Util.logDebug("m3u8", "proxy server is not alive");
                            break;
                        }
                        M3u8Util.logDebug("m3u8", String.format(Locale.US, "udp not ready(received:%dKB, desired:%dKB), wait 40 ms", NativeSocket.readOffset * NativeSocket.bufferSize / 1024, Global.startPlayBufferUdp / 1024));
                        Thread.sleep(40);
                        i++;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (true);
            }

            if (NativeSocket.readOffset == 0) {
                M3u8Util.logError("m3u8_err_throw", String.valueOf(2001));
                response = new Response(Response.Status.NOT_FOUND, "video/mp2t", "");
            } else {
                Integer p = 0;
                String ip = "";
                try {
                    // "udp://xxx:xxx"
                    String s = udpUrl.substring(6);
                    if (udpUrl.toLowerCase().startsWith("udp://@")) {//if have '@', skip it
                        s = udpUrl.substring("udp://@".length());
                    }
                    if (s.contains("]")) {//ipv6
                        if (s.contains("]:")) {//[ip6]:port
                            ip = s.substring(0, s.lastIndexOf(":"));
                            String port = s.substring(s.lastIndexOf(":") + 1);
                            p = Integer.valueOf(port, 10);
                        } else {//[ipv6]
                            s = udpUrl.substring(7);
                            p = Integer.valueOf(s, 10);
                        }
                    } else if (s.contains(":")) {//ipv4
                        ip = s.split(":")[0];
                        p = Integer.valueOf(s.split(":")[1], 10);
                    } else {
                        p = Integer.valueOf(s, 10);
                    }
                } catch (Exception e) {
                    status = Response.Status.INTERNAL_ERROR;
                }

                if (status == Response.Status.INTERNAL_ERROR) {
                    response = new Response(status, "video/mp2t", "");
                } else {
                    response = new Response(status, "video/mp2t", ip, p, sessionId, socket);
                }
            }
            return response;

        } else if (params.containsKey("localUrl")) {
            Response response;
            String localUrl = URLDecoder.decode(params.get("localUrl"));
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received local request: %s, sessionId: %d", localUrl, sessionId));
            InputStream localStream = null;

            // Serves a file from the app's packaged assets: the first eight characters of localUrl
            // are dropped and the rest is the asset path. If opening fails, the status becomes 500
            // and the stream stays null.
            AssetManager manager = Global.context.getAssets();
            String filePath = localUrl.substring(8);
            try {
                localStream = manager.open(filePath);
            } catch (Exception e) {
                status = Response.Status.INTERNAL_ERROR;
                M3u8Util.logError("m3u8", "open local file failed: " + localUrl);
            }
            response = new Response(status, "video/mp2t", localStream);
            return response;

        } else if (params.containsKey("fileUrl")) {
            Response response;
            String rawUrl = URLDecoder.decode(params.get("fileUrl"));
            String contentType = params.get("contentType");

            M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received file request: %s, rangeStart: %d, rangeEnd: %d, sessionId: %d", rawUrl, rangeStart, rangeEnd, sessionId));
            InputStream fileStream = null;

            String filePath = rawUrl.substring("file://".length());
            try {
                // Only the exact string stored in fileUrl is served; any other decoded URL takes
                // the same catch path as a missing file and gives 500.
                if (!rawUrl.equals(fileUrl)) {
                    throw new FileNotFoundException(filePath);
                }
                fileStream = new FileInputStream(filePath);
                // An open-ended range takes its end from available() on the freshly opened stream,
                // so "bytes=200-" on a 1000-byte file becomes 200 to 999.
                if (rangeEnd == Integer.MAX_VALUE) {
                    rangeEnd = fileStream.available() - 1;
                    M3u8Util.logDebug("m3u8", String.format(Locale.US, "fixed range end: %d", rangeEnd));
                }
            } catch (Exception e) {
                status = Response.Status.INTERNAL_ERROR;
                M3u8Util.logError("m3u8", "open local file failed: " + rawUrl);
            }
            // Any parsed range selects the ranged response and upgrades OK to 206, but an error
            // status stays 500 even with a range. contentType is passed through undecoded and is
            // null when the parameter is absent.
            if (rangeStart != Integer.MIN_VALUE && rangeEnd != Integer.MIN_VALUE) {
                if (status == Response.Status.OK) {
                    status = Response.Status.PARTIAL_CONTENT;
                }
                response = new Response(status, contentType, fileStream, rangeStart, rangeEnd);
            } else {
                response = new Response(status, contentType, fileStream);
            }
            return response;

        } else if (params.containsKey("tsUrl")) {
            String tsUrl = URLDecoder.decode(params.get("tsUrl"));
            // Only URLs beginning with "http" in any case, which includes https, are proxied;
            // anything else gets a 404.
            if (!tsUrl.toLowerCase().startsWith("http")) {
                return new Response(Response.Status.NOT_FOUND, "video/mp2t", "");
            }
            // Key and IV arrive as hex strings and are decoded to bytes only when present and
            // non-blank; otherwise null is passed on.
            byte[] aesKey = null;
            if (params.containsKey("aesKey") && !HttpUtils.isBlank(params.get("aesKey"))) {
                aesKey = HttpUtils.hexToBytes(URLDecoder.decode(params.get("aesKey")));
            }
            byte[] aesIv = null;
            if (params.containsKey("aesIv") && !HttpUtils.isBlank(params.get("aesIv"))) {
                aesIv = HttpUtils.hexToBytes(URLDecoder.decode(params.get("aesIv")));
            }
            return proxyTs(tsUrl, aesKey, aesIv, 0, httpRequest.socket);

        } else if (uri.equalsIgnoreCase("/keyurl")) {
            Response response;
            // This path is checked before the seqId branch because the key URLs written by
            // buildRaM3u8 ("/keyUrl?seqId=…") also carry seqId, and equalsIgnoreCase lets
            // "/keyUrl" match. The key is looked up with Integer.MAX_VALUE as the speed argument.
            int seqId = Integer.parseInt(URLDecoder.decode(params.get("seqId")), 10);
            byte[] key = Global.m3u8Metadata.getSegment(seqId, Integer.MAX_VALUE).key;
            InputStream fileStream = new ByteArrayInputStream(key);
            response = new Response(status, "application/x-mpegURL", fileStream);
            return response;

            //generate ts url
        } else if (params.containsKey("seqId")) {

            // When no speed has been measured yet and the last playlist request asked for
            // RAWithHigh, a large value is used instead; times 8 in the check below it is
            // 1,717,986,912, still inside int range.
            int bytesPerSecond = M3u8ProxyManager.InstanceHolder.INSTANCE.getAverageSpeed();
            if (bytesPerSecond == 0 && raProxyType == BitrateLevel.RAWithHigh) {
                bytesPerSecond = 214748364;
            }

            int seqId = Integer.parseInt(URLDecoder.decode(params.get("seqId")), 10);
            // Without metadata there is nothing to pick from, so the player gets an empty 200.
            if (Global.m3u8Metadata == null) {
                return new Response(status, "video/mp2t", "");
            }

            // Walks rateLevels from the last index down and stops at the first level whose
            // bitrate, scaled by bitrateOffsetRate, is below bytesPerSecond × 8 and not above
            // raMaxBitrate. For example, at 250,000 bytes/s (2,000,000 bits) with an offset rate
            // of 2, a 1,500,000 level fails and an 800,000 level passes. If that level has no
            // segments yet, a BitrateTask for it starts on the first pass only, and the check
            // repeats every 50 ms for at most 20 sleeps; when no level passes, the loop ends at
            // once.
            if (Global.vodM3u8OnDemand) {
                int i = 0;
                do {
                    // no matching rate level counts as ready
                    boolean match = true;
                    synchronized (Global.m3u8Metadata) {
                        for (int index = Global.m3u8Metadata.rateLevels.size() - 1; index > -1; index--) {
                            RateLevel item = Global.m3u8Metadata.rateLevels.get(index);
                            if (bytesPerSecond * 8 > item.bitrate * Global.bitrateOffsetRate && item.bitrate <= Global.raMaxBitrate) {
                                if (item.segments.size() != 0) {
                                    match = true;
                                } else {
                                    match = false;
                                    if (i == 0) {
                                        new Thread(new BitrateTask(item)).start();
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if (match || i >= 20)
                        break;
                    i++;
                    try {
                        M3u8Util.logVerbose("m3u8", "wait m3u8");
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } while (true);
            }

            // The measured speed is passed on to getSegment; a null result gives an empty 200.
            Segment segment = Global.m3u8Metadata.getSegment(seqId, bytesPerSecond);

            if (segment == null) {
                return new Response(status, "video/mp2t", "");
            }

            M3u8Util.notifyInfo(PlayApi.INFO_CODE_CURRENT_BITRATE, segment.bitrate);

            // Repeated requests for the same seqId, such as a retry, add its duration only once.
            // With two segments of 4000 each, the first is recorded at offset 0 and the second at
            // 4000.
            if (lastSeqId != seqId) {
                lastSeqId = seqId;
                durationOffset += segment.duration;
            }

            if (segment.timestamp > 0) {
                M3u8Util.logInfo("m3u8_info_throw_TsTimestamp", String.valueOf(segment.timestamp));
            }
            // Keys the bitrate by this segment's start offset, which is durationOffset before this
            // segment's duration was added.
            Global.durationBitrates.put(durationOffset - segment.duration, segment.bitrate);

            String tsUrl = segment.url;
            if (!tsUrl.toLowerCase().startsWith("http")) {
                if (!HttpUtils.isBlank(Global.m3u8Level2Url)) {
                    tsUrl = Global.m3u8Level2Url.substring(0, Global.m3u8Level2Url.lastIndexOf("/") + 1) + tsUrl;
                }
            }
            return proxyTs(tsUrl, segment.key, segment.iv, segment.seqId, httpRequest.socket);

        } else if (uri.equalsIgnoreCase("/m3u8offline")) {
            // Builds from whatever metadata is held, with BitrateLevel.Unavailable, waiting
            // enabled and no seek offset.
            return buildRaM3u8("", BitrateLevel.Unavailable, true, 0, localIp, tsProxyType);

        } else if (uri.equalsIgnoreCase("/m")) {
            return new Response(status, "text/html", Global.monitorHtml);

        } else {
            return new Response(status, "text/html", "");
        }
    }

    public Response buildRaM3u8(String url, BitrateLevel proxyType, boolean needWait, int seek, String localIp, int tsProxyType) {
        // Stored statically, so later seqId requests see the level asked for here.
        raProxyType = proxyType;
        Response response;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received m3u8 ra request: %s, sessionId: %d", url, sessionId));

        // Waits in 40 ms steps for completed metadata, for at most m3u8Timeout × (m3u8RetryTimes +
        // 1) / 40 + 1 polls; with 5000 and 2 retries that is 376 polls, about 15 s. An interrupted
        // sleep does not count.
        if (needWait) {
            int i = 0;
            do {
                if ((Global.m3u8Metadata != null && Global.m3u8Metadata.completed) || i >= (Global.m3u8Timeout * (Global.m3u8RetryTimes + 1)) / 40 + 1)
                    break;

                try {
                    if (!getState()) {
                        M3u8Util.logDebug("m3u8", "proxy server is not alive");
                        break;
                    }
                    M3u8Util.logDebug("m3u8", "m3u8 not ready, wait 40 ms");
                    Thread.sleep(40);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (true);
        }

        int seque = 0, num = 0;
        StringBuilder sb = new StringBuilder();
        String m3u8Result = "";
        DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        df.applyPattern("0.000");

        // If the metadata is still missing or incomplete, m3u8Result stays empty, and the checks
        // below turn it into a 404 with error 1001 unless the server is already down.
        if (Global.m3u8Metadata != null && Global.m3u8Metadata.completed) {

            sb.append("#EXTM3U\n");
            sb.append("#EXT-X-VERSION:3\n");

            SparseIntArray segmentDurationsCopy;
            synchronized (Global.m3u8Metadata) {
                segmentDurationsCopy = Global.m3u8Metadata.segmentDurations;
            }
            // Without keepPrevious, only the first three buffered entries are listed, or just one
            // when is701AndNoTs is set and fewer than two segments are counted after. With
            // keepPrevious, every entry is listed and the playlist ends with ENDLIST.
            int size = segmentDurationsCopy.size();
            if (Global.is701AndNoTs && Global.m3u8Metadata.countSegmentsAfter() < 2 && !Global.m3u8Metadata.keepPrevious) {
                if (size > 0) {
                    size = 1;
                }
            } else if (size > 3 && !Global.m3u8Metadata.keepPrevious) {
                size = 3;
            }
            M3u8Util.logDebug("m3u8", "unrequested ts num(" + Global.m3u8Metadata.countSegmentsAfter() + ") in buffer");
            int maxDuration = 0;

            int totalDuration = 0;
            for (int i = 0; i < size; i++) {
                int seqId = segmentDurationsCopy.keyAt(i);
                int duration = segmentDurationsCopy.valueAt(i);
                totalDuration += duration; //for keepPrevious

                if (i == 0) {
                    seque = seqId;
                    sb.append("#EXT-X-MEDIA-SEQUENCE:");
                    sb.append(String.valueOf(seqId));
                    sb.append("\n");

                    // With tsProxyType 0 the player fetches segments directly, so the key is
                    // advertised through this proxy's /keyUrl together with the first segment's
                    // IV; other types route segments back here instead.
                    if (tsProxyType == 0) {
                        Segment segment = Global.m3u8Metadata.getSegment(seqId, Integer.MAX_VALUE);
                        if (segment.iv != null && segment.key != null) {
                            sb.append(String.format(Locale.US, "#EXT-X-KEY:METHOD=AES-128,IV=0X%s,URI=\"http://%s:%d/keyUrl?seqId=%d\"", HttpUtils.bytesToHex(segment.iv), localIp, getPort(), seqId));
                            sb.append("\n");
                        }
                    }

                } else if (seqId != segmentDurationsCopy.keyAt(i - 1) + 1 && !Global.m3u8Metadata.keepPrevious) {
                    // A jump in seqIds without keepPrevious discards everything written so far and
                    // restarts the playlist at the new id, so only a contiguous run is listed: ids
                    // 10, 11 and 13 leave only 13.
                    sb = new StringBuilder();

                    sb.append("#EXTM3U\n");
                    sb.append("#EXT-X-VERSION:3\n");
                    sb.append("#EXT-X-MEDIA-SEQUENCE:");
                    sb.append(String.valueOf(seqId));
                    sb.append("\n");
                }

                boolean added;
                // With keepPrevious, entries lying wholly before the seek point are dropped,
                // except the one just before the entry that contains it. With durations of 4000
                // and a seek of 10 (10000), the first entry is skipped because the next one ends
                // at 8000 ≤ 10000, while the second entry (4000 to 8000) and all later ones are
                // kept. A seek beyond the last entry's end skips that entry too.
                if (!Global.m3u8Metadata.keepPrevious) {
                    added = true;
                } else {
                    int offsetMs = seek * 1000;
                    added = !(offsetMs > totalDuration && (i == size - 1 || offsetMs >= totalDuration + segmentDurationsCopy.valueAt(i + 1)));
                }

                if (added) {
                    sb.append("#EXTINF:");
                    sb.append(df.format(duration / 1000f));
                    sb.append(",\n");

                    if (tsProxyType == 0) {
                        sb.append(Global.m3u8Metadata.getSegment(seqId, Integer.MAX_VALUE).url + "\n");
                    } else {
                        sb.append(String.format(Locale.US, "http://%s:%d/%d.ts?seqId=%d\n", localIp, getPort(), seqId, seqId));
                    }
                    num++;

                    // maxDuration counts only entries actually listed, and the target duration is
                    // maxDuration / 1000 + 1 (4000 gives 5, 3999 gives 4, and 0 gives 1 when
                    // nothing is listed). The insert offset of 25 is the 8 + 17 characters of the
                    // two header lines, which every restart also writes first.
                    if (duration > maxDuration)
                        maxDuration = duration;
                }
            }
            // right after the "#EXTM3U" and "#EXT-X-VERSION" lines
            sb.insert(25, "#EXT-X-TARGETDURATION:" + String.valueOf((maxDuration / 1000 + 1) + "\n"));

            if (Global.m3u8Metadata.keepPrevious) {
                sb.append("#EXT-X-ENDLIST\n");
            }

            m3u8Result = sb.toString();
            // An empty buffer (size 0) returns the previous playlist; otherwise this playlist
            // becomes the fallback for next time.
            if (size == 0) {
                M3u8Util.logWarn("m3u8", "buffer no m3u8 data, in order to not return empty, so returned the previous results");
                m3u8Result = lastM3u8;
            } else {
                lastM3u8 = m3u8Result;
            }

            // Stamps when a playlist was last served from this metadata.
            Global.m3u8Metadata.lastRequestTime = SystemClock.elapsedRealtime();
        }
        Response.Status status = Response.Status.OK;
        // Checks run in this order: server down, empty playlist (error 1001), then a metadata
        // failCode above zero (error 1002). Each yields a 404, and the playlist text is still sent
        // as the body.
        if (!getState()) {
            status = Response.Status.NOT_FOUND;
        } else if (HttpUtils.isBlank(m3u8Result)) {
            status = Response.Status.NOT_FOUND;
            int errorCode = 1001;
            M3u8Util.logError("m3u8_err_throw", String.valueOf(errorCode));
        } else if (Global.m3u8Metadata != null && Global.m3u8Metadata.failCode > 0) {
            status = Response.Status.NOT_FOUND;
            int errorCode = 1002;
            M3u8Util.logError("m3u8_err_throw", String.valueOf(errorCode));
        }
        response = new Response(status, "audio/x-mpegurl", m3u8Result);
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "m3u8 proxy response result(%d, %d, %d): %s", status.code, seque, num, m3u8Result));
        return response;
    }

    public Response loadBigTsM3u8(String url, boolean needWait) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received m3u8(big ts), sessionId: %d", sessionId));

        // Same bounded wait, backup retry and error 2001 handling as the udpUrl branch.
        if (needWait) {
            int i = 0;
            do {
                if (NativeSocket.readOffset != 0 && NativeSocket.readOffset * NativeSocket.bufferSize >= Global.startPlayBufferUdp)
                    break;
                if (i >= Global.udpErrorTimeout / 40 + 1) {
                    if (!NativeSocket.drm.startBackup("2001")) {
                        break;
                    }
                    // startBackup succeeded: count the wait again
                    i = 0;
                    continue;
                }
                try {
                    if (!getState()) {
                        M3u8Util.logDebug("m3u8", "proxy server is not alive");
                        break;
                    }
                    M3u8Util.logDebug("m3u8", String.format(Locale.US, "udp not ready(received:%dKB, desired:%dKB), wait 40 ms", NativeSocket.readOffset * NativeSocket.bufferSize / 1024, Global.startPlayBufferUdp / 1024));
                    Thread.sleep(40);
                    i++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (true);
        }

        Response result;
        if (NativeSocket.readOffset == 0) {
            M3u8Util.logError("m3u8_err_throw", String.valueOf(2001));
            result = new Response(Response.Status.NOT_FOUND, "video/mp2t", "");
        } else {
            // Lists a single entry whose target duration and length are Integer.MAX_VALUE seconds,
            // so the whole stream appears as one segment. Its URI re-enters this proxy with the
            // URL-encoded source and ism=0. A url starting with neither "udp" nor "multi" gets no
            // URI line.
            StringBuilder sb = new StringBuilder();
            DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
            df.applyPattern("0.000");
            sb.append("#EXTM3U\n");
            sb.append("#EXT-X-VERSION:3\n");

            sb.append("#EXT-X-TARGETDURATION:" + Integer.MAX_VALUE + "\n");
            sb.append("#EXT-X-MEDIA-SEQUENCE:0\n");
            sb.append("#EXTINF:");
            sb.append(df.format(Integer.MAX_VALUE));
            sb.append(",\n");

            if (url.toLowerCase().startsWith("udp")) {
                sb.append(String.format(Locale.US, "http://127.0.0.1:%d/?udpUrl=%s&ism=0", M3u8ProxyManager.InstanceHolder.INSTANCE.proxyServer.getPort(), URLEncoder.encode(url)));
            } else if (url.toLowerCase().startsWith("multi")) {
                sb.append(String.format(Locale.US, "http://127.0.0.1:%d/?multiUrl=%s&ism=0", M3u8ProxyManager.InstanceHolder.INSTANCE.proxyServer.getPort(), URLEncoder.encode(url)));
            }

            String m3u8Result = sb.toString();
            result = new Response(Response.Status.OK, "audio/x-mpegurl", m3u8Result);
            M3u8Util.logVerbose("m3u8", String.format(Locale.US, "m3u8 proxy response result(m3u8 with big ts): %s", m3u8Result));
        }
        return result;
    }

    public Response proxyTs(String url, byte[] key, byte[] iv, int seqId, Socket socket) {
        // Stores seqId as given, so tsUrl requests record 0. lastUpdateTime is refreshed on every
        // segment request while metadata exists.
        Global.maxSeqIdRequested = seqId;
        Response response;
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "proxy received ts request: %s, sessionId: %d, seqId: %d", url, sessionId, seqId));
        if (Global.m3u8Metadata != null) {
            Global.m3u8Metadata.lastUpdateTime = SystemClock.elapsedRealtime();
        }

        // The response carries the URL, key, IV and client socket; a null key or IV is passed on
        // as is.
        response = new Response(Response.Status.OK, "video/mp2t", url, key, iv, socket);

        return response;
    }

}
