/*
 * Runs the background work that turns a play address into a buffered list of media segments for a
 * local player. For online playback, a worker thread resolves media or channel identifiers through
 * the EPG play API into a playlist address. It then repeatedly fetches the master playlist,
 * chooses bitrate levels, fetches each index playlist (unwrapping encrypted bodies with keys XORed
 * against two masks loaded at class init) and parses the segments into the shared PlaylistBuffer
 * in Global.m3u8Metadata. Live streams loop on a refresh interval, VOD ends after one pass, and
 * the offline path builds the same buffer once from a stored local playlist. The static state,
 * including the managerThreadId that tells stale workers to exit, is reset by stopManager, which
 * both start methods call before creating a new thread.
 */
package app.m3u8;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.util.SparseIntArray;

import com.jaldelio.playProxy.Global;
import com.jaldelio.playProxy.LocalKeyParser;
import com.jaldelio.playProxy.OfflineTask;
import com.jaldelio.playProxy.PlayApi;

import app.error.StatusException;
import app.net.http.HttpUtils;
import app.net.http.M3u8HttpClient;
import app.m3u8.ssl.SslHttpClient;
import app.playlist.BitrateLevel;
import app.playlist.HttpResponse;
import app.playlist.PlayerType;
import app.playlist.PlaylistBuffer;
import app.playlist.RateLevel;
import app.playlist.SegmentStats;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so all callers share one worker thread, one master cache and one set
 * of key masks.
 */
public class M3u8Manager {

    /*
     * IV 与 Key 是分为两部分传输的
     */

    public static byte[] keyHttp;
    /**
     * XOR mask paired with keyHttp; both are filled by the static initializer below. If loading
     * fails they stay null, and the XOR loops in fetchIndexM3u8 then throw, which the online
     * worker reports as failure 1004.
     */
    public static byte[] keyHttps;

    /**
     * 从 so 中获取密钥
     */
    static {
        // Any failure while reading or Base64-decoding the masks is logged and swallowed, so the
        // class still loads.
        try {
            LocalKeyParser parser = new LocalKeyParser();
            keyHttp = Base64.decode(parser.getKeyHttp(), Base64.DEFAULT);
            keyHttps = Base64.decode(parser.getKeyHttps(), Base64.DEFAULT);

        } catch (Exception e) {
            M3u8Util.logError("m3u8", "load key failed from so: " + e.toString());
        }
    }

    /**
     * Current worker thread; stopManager interrupts it and sets it back to null.
     */
    public static Thread managerThread;
    /**
     * ID of the only worker allowed to keep running. Each worker compares its own thread ID with
     * this value at its loop head and after long steps, so setting it to -1 or to a newer thread's
     * ID makes an old worker return at its next check.
     */
    public static long managerThreadId = -1;
    /**
     * Empty means the next parseMasterM3u8 call fetches the master again; the live loop clears it
     * every 30 s unless Global.newDelay is 1.
     */
    public static String masterContent = "";    // 内存主文件缓存
    /**
     * Set only when the master turns out to be an index playlist, so fetchIndexM3u8 can reuse that
     * text instead of requesting it again.
     */
    public static String indexContent = "";     // 主文件即索引文件时的内容
    /**
     * Counts master fetches since the last stopManager; rate levels from variant entries are added
     * only while it is 1, so later refreshes do not add the same levels again.
     */
    public static int masterRequestCount;

    /**
     * Maps a channel ID to its resolved playlist URL. Entries are stored before delay or start/end
     * parameters are appended, so those parameters are added fresh on every call; nothing in this
     * class removes entries.
     */
    public static HashMap<String, String> urlCache = new HashMap<>();

    public static String requestPlayUrl(String mediaId) throws Exception {
        // 构建参数
        String content = String.format(Locale.US, "id=%s&ec=1&tz=-480&dt=4&pk=1&u=%s&pt=1&cc=0&version=%s&mc=1&lg=chinese&hs=2&oid=%s",
                mediaId, Global.itvContent.GUID, Global.proxyVersion, Global.itvContent.TEs);

        // 进行 Base64 编码
        String data = Uri.encode(Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));

        // 组装 Url
        String url = String.format(Locale.US, "%s/api/Play?checkkey=%s&data=%s", Global.itvContent.EPGDomain, null, data);

        // 请求 EPG 获取播放信息
        String result = M3u8HttpClient.getText(url, Global.m3u8Timeout, 0);
        // The raw reply is logged before decoding so a reply that fails to decode can still be
        // inspected.
        M3u8Util.logDebug("m3u8", "epg play result(base64): " + result);

        // 进行 Base64 解码
        result = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
        M3u8Util.logDebug("m3u8", "epg play result: " + result);

        // 解析返回结果
        JSONObject json = new JSONObject(result);

        // JSONObject.getString and getInt throw JSONException when a key is missing. That is not a
        // StatusException, so the worker reports it as failure 1004.
        String mainDomain = json.getString("MainDomain");
        String path = json.getString("Path");
        int code = json.getInt("ResultCode");
        String msg = json.getString("ResultDesc");

        // 组装 m3u8 Url
        url = String.format(Locale.US, "http://%s/%s", mainDomain, path);

        // 出错，如果有返回异常，则中止播放任务
        if (code != 0) {
            // Maps the server code into separate ranges: ResultCode 5 becomes 300005 and
            // ResultCode -5 becomes 310005.
            throw new StatusException(code > 0 ? 300000 + code : (code < 0 ? 310000 + (-code) : code), msg);
        }

        M3u8Util.logDebug("m3u8", "m3u8 url: " + url);

        // 返回播放地址
        return url;
    }

    /**
     * Fetches and then parses each rate level in list order. vodDuration is reset first so that
     * parseIndexM3u8 can keep the longest level total across this pass.
     */
    public static void parseAllIndexes(PlaylistBuffer buffer) throws Exception {
        buffer.vodDuration = 0;
        for (RateLevel r : buffer.rateLevels) {
            fetchIndexM3u8(r);
            parseIndexM3u8(buffer, r);
            // With on-demand VOD playlists, only the first level is fetched and parsed here.
            if (Global.vodM3u8OnDemand) {
                break;
            }
        }
        // Reached only if no level threw, so completed stays unset after a failed pass.
        buffer.completed = true;
    }

    /**
     * Resolves a live channel to a playlist URL, using urlCache before the network. On a miss it
     * sends a checkkey made of "0x" plus the current local time, retries up to three times and
     * rewrites pt=1 to pt=4 in the returned path. Every failure, including a non-zero ResultCode,
     * leaves this method as a StatusException with code 1008 and the original exception text.
     * openId is accepted but not used in the request.
     */
    public static String requestEpgUrl(String channelId, String openId, int delay, int start, int end) throws StatusException {
        try {
            String url;
            // A cache hit skips the EPG request entirely, so the same channel is resolved over the
            // network once per process.
            if (urlCache.containsKey(channelId)) {
                url = urlCache.get(channelId);
                M3u8Util.logDebug("m3u8", "loaded url from memory: " + url);
            } else {
                // 构建参数
                String content = String.format(Locale.US, "id=%s&ec=1&tz=-480&dt=4&pk=1&u=%s&pt=1&cc=0&version=%s&mc=0&lg=chinese&hs=2&oid=%s",
                        channelId, Global.itvContent.GUID, Global.proxyVersion, Global.itvContent.TEs);

                // 进行 Base64 编码
                String data = Uri.encode(Base64.encodeToString(content.getBytes(), Base64.NO_WRAP));

                // 组装 Url
                url = String.format(Locale.US, "%s/api/Play?checkkey=%s&data=%s", Global.itvContent.EPGDomain, "0x" + M3u8Util.formatDate(new Date(), "yyyyMMddHHmmss"), data);

                // 请求 EPG 获取播放信息
                String result = M3u8HttpClient.getText(url, Global.m3u8Timeout, 3);

                M3u8Util.logDebug("m3u8", "epg play result(base64): " + result);

                // 进行 Base64 解码
                result = new String(Base64.decode(result.getBytes(), Base64.DEFAULT));
                M3u8Util.logDebug("m3u8", "epg play result: " + result);

                // 解析返回结果
                JSONObject json = new JSONObject(result);

                String mainDomain = json.getString("MainDomain");
                String path = json.getString("Path");
                int code = json.getInt("ResultCode");
                String msg = json.getString("ResultDesc");

                // 组装 m3u8 Url
                path = path.replace("pt=1", "pt=4");
                url = String.format(Locale.US, "http://%s/%s", mainDomain, path);

                // 出错，如果有返回异常，则中止播放任务
                if (code != 0) {
                    throw new StatusException(code > 0 ? 300000 + code : (code < 0 ? 310000 + (-code) : code), msg);
                }

                // Stored only after a zero ResultCode and before any delay or start/end parameters
                // are appended.
                urlCache.put(channelId, url);
            }

            // Delay takes priority: delay=30 gives url + "&delay=30". A start/end range is used
            // only when delay is not positive and both bounds are positive, for example start=100,
            // end=200 gives "&start=100&end=200".
            if (delay > 0) {
                url = url + "&delay=" + delay;
            } else if (start > 0 && end > 0) {
                url = url + "&start=" + start + "&end=" + end;
            }

            // The host override is applied on every call after caching, so the cached URL keeps
            // the host that the EPG returned.
            if (!HttpUtils.isBlank(Global.epgM3u8Domain)) {
                url = HttpUtils.replaceHost(url, Global.epgM3u8Domain);
            }

            M3u8Util.logDebug("m3u8", "m3u8 url: " + url);

            return url;

        } catch (Exception ex) {
            M3u8Util.logDebug("m3u8", "request epg play error: " + ex.toString());
            throw new StatusException(1008, ex.toString());
        }
    }

    /**
     * Does nothing more while masterContent is cached. Otherwise it fetches the master and either
     * treats it as an index playlist or collects its variant entries into rate levels.
     * indexContent is cleared on every call, even a cached one, so after the first pass an
     * index-only stream is fetched again by fetchIndexM3u8 through level.url.
     */
    public static void parseMasterM3u8(PlaylistBuffer buffer) throws Exception {
        indexContent = "";
        if (HttpUtils.isBlank(masterContent)) {
            HttpResponse response = M3u8HttpClient.getResponse(buffer.playlistUrl, Global.m3u8Timeout, Global.m3u8RetryTimes);
            masterContent = response.text;
            masterRequestCount += 1;
            M3u8Util.logVerbose("m3u8", "request master m3u8 result: " + masterContent);
            // Adds the response's character count to the shared received-bytes statistic.
            ProxyStats.Holder.INSTANCE.receivedBytes += response.text.length();
            boolean redirected = response.redirected;

            // 可能是索引文件
            if (!masterContent.contains("#EXT-X-STREAM-INF")) {
                buffer.addRateLevel(0, 0, buffer.playlistUrl);
                indexContent = masterContent;
                Global.m3u8Level2Url = buffer.playlistUrl;
                M3u8Util.logDebug("m3u8", "m3u8 is index m3u8");

            } else {
                BitrateLevel masterLevel = buffer.bitrateLevel;

                String lineSeparator;
                // Uses CRLF if it appears anywhere in the text, otherwise LF.
                if (masterContent.contains("\r\n")) {
                    lineSeparator = "\r\n";
                } else {
                    lineSeparator = "\n";
                }

                ArrayList<RateLevel> m3u8Items = new ArrayList<>();
                ArrayList<Integer> brs = new ArrayList<>();

                String[] lines = masterContent.split(lineSeparator);
                for (int i = 0; i < lines.length; i++) {
                    String line = lines[i];
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        // Drops the 18-character "#EXT-X-STREAM-INF:" prefix, leaving the
                        // attribute list.
                        String params = line.substring(18);
                        // The line after the tag is taken as the variant URI; if the tag is the
                        // last line, this indexing throws and the pass fails.
                        String index2Url = "" + lines[i + 1];
                        // Splits on commas and keeps only pieces with exactly one "=", so pieces
                        // without one are skipped. "BANDWIDTH=800000,TOTALSIZE=123" gives
                        // bandwidth 800000 and totalSize 123; missing attributes stay 0.
                        String[] pairs = params.split(",");
                        int bandwidth = 0;
                        long totalSize = 0;
                        for (String pair : pairs) {
                            String[] keyValue = pair.trim().split("=");
                            if (keyValue.length == 2) {
                                if (keyValue[0].equalsIgnoreCase("BANDWIDTH")) {
                                    // A non-numeric value throws NumberFormatException and aborts
                                    // the whole master parse.
                                    bandwidth = Integer.parseInt(keyValue[1], 10);
                                } else if (keyValue[0].equalsIgnoreCase("TOTALSIZE")) {
                                    totalSize = Long.parseLong(keyValue[1], 10);
                                }
                            }
                        }

                        M3u8Util.logDebug("m3u8", String.format(Locale.US, "bitrate:%d, totalSize:%d", bandwidth, totalSize));

                        if (!index2Url.toLowerCase().startsWith("http")) {
                            index2Url = buffer.playlistUrl.substring(0, buffer.playlistUrl.lastIndexOf("/") + 1) + lines[i + 1];
                        }

                        // Overwritten for each entry, so it ends up holding the last variant
                        // listed.
                        Global.m3u8Level2Url = index2Url;

                        m3u8Items.add(new RateLevel(bandwidth, totalSize, index2Url));
                    }
                }

                // 仅首次请求且有二级串时添加码率
                if (masterRequestCount == 1 && m3u8Items.size() > 0) {

                    // 强制 SD 和 HD 时，分别映射为最低和最高码率
                    if (masterLevel == BitrateLevel.Level2Low) {
                        // Forced SD or HD maps to Bitrate0 or Bitrate9, meaning the first listed
                        // variant or, after clamping, the last one.
                        masterLevel = BitrateLevel.Bitrate0;
                    } else if (masterLevel == BitrateLevel.Level2High) {
                        masterLevel = BitrateLevel.Bitrate9;
                    }

                    // A level within the Bitrate0..Bitrate9 range means manual selection of one
                    // variant by position; any other level adds every variant.
                    if (masterLevel.value >= BitrateLevel.Bitrate0.value && masterLevel.value <= BitrateLevel.Bitrate9.value) {
                        // 手动码率下，使用指定的码率索引
                        M3u8Util.logDebug("m3u8", "m3u8Items size: " + m3u8Items.size());
                        // The position is the level's offset from Bitrate0, clamped to the last
                        // entry. With three variants, an offset of 5 becomes index 2.
                        int manualRangeIndex = masterLevel.value - BitrateLevel.Bitrate0.value;
                        if (manualRangeIndex > m3u8Items.size() - 1) {
                            manualRangeIndex = m3u8Items.size() - 1;
                        }
                        M3u8Util.logDebug("m3u8", "manual bitrate index: " + manualRangeIndex);

                        RateLevel m3u8Item = m3u8Items.get(manualRangeIndex);
                        buffer.addRateLevel(m3u8Item.bitrate, m3u8Item.totalSize, m3u8Item.url);

                        brs.add(m3u8Item.bitrate);
                    } else {
                        // Automatic mode keeps all variants, in the order they are listed.
                        for (RateLevel m3u8Item : m3u8Items) {
                            buffer.addRateLevel(m3u8Item.bitrate, m3u8Item.totalSize, m3u8Item.url);

                            brs.add(m3u8Item.bitrate);
                        }
                    }
                }

                // On later master fetches the adding block is skipped and brs stays empty, so an
                // empty list is reported.
                M3u8Util.notifyInfo(PlayApi.INFO_CODE_ALL_BITRATES, brs);

                // Logs every variant from this fetch, including those not chosen, as a JSON array
                // of bitrate and totalSize.
                JSONArray infoList = new JSONArray();
                for (RateLevel level : m3u8Items) {
                    JSONObject info = new JSONObject();
                    info.put("bitrate", level.bitrate);
                    info.put("totalSize", level.totalSize);
                    infoList.put(info);
                }
                M3u8Util.logInfo("m3u8_info_throw_M3u8Master", infoList.toString());

                // Recorded only when the master had variants. startOnlineManager compares it
                // between passes and ends playback if it changes.
                buffer.redirected = redirected;
            }
        }
    }

    /**
     * Parses level.playlist into segments on the buffer. Per-bitrate SegmentStats in Global.brSeq
     * carry an offset so that segment numbers keep rising after the server's media sequence
     * restarts lower. Segments are added only until their summed duration would exceed
     * Global.m3u8MaxDuration. The method also sets keepPrevious (false for playlists with
     * LASTTIMESTAMP, true for ones with ENDLIST, unchanged otherwise), the live refresh interval
     * and the level's lastTimestamp.
     */
    public static void parseIndexM3u8(PlaylistBuffer buffer, RateLevel level) throws Exception {
        // An empty playlist leaves the stats and the buffer untouched.
        if (HttpUtils.isBlank(level.playlist)) {
            return;
        }

        M3u8Util.logDebug("m3u8", "parse m3u8 begin");

        // Created once per bitrate with -1 sentinels. A first parse therefore never detects a wrap
        // against firstSeqId, because no non-negative sequence is below -11.
        if (Global.brSeq.indexOfKey(level.bitrate) < 0) {
            SegmentStats stats = new SegmentStats();
            stats.previousOffset = 0;
            stats.offset = 0;
            stats.cycleLastSeqId = -1;
            stats.oldFirstSeqId = -1;
            stats.firstSeqId = -1;
            stats.lastSeqId = -1;
            Global.brSeq.put(level.bitrate, stats);
        }
        SegmentStats bitrateSeq = Global.brSeq.get(level.bitrate);

        String lineSeparator;
        if (level.playlist.contains("\r\n")) {
            lineSeparator = "\r\n";
        } else {
            lineSeparator = "\n";
        }

        String[] lines = level.playlist.split(lineSeparator);
        int count = lines.length;

        // if EXT-X-LASTTIMESTAMP exist, is live
        if (level.playlist.contains("#EXT-X-LASTTIMESTAMP")) {
            buffer.keepPrevious = false;
        } else if (level.playlist.contains("#EXT-X-ENDLIST")) {
            buffer.keepPrevious = true;
        }

        // 重置新延迟标记
        Global.newDelay = 0;

        // Milliseconds of segments accepted in this parse.
        int totalLength = 0;
        // True selects the offset that applied before the latest wrap (previousOffset); false
        // selects the current offset.
        boolean sequenceSync = false;
        int mediaSequenceId = -1;
        int lastSequenceId = -1;
        int previousSequenceId = -1;
        int firstSequenceId = -1;

        String keyUrl = "";
        String keyIV = "";
        byte[] keyBytes = null;
        byte[] ivBytes = null;

        // the playlist's target duration, where it has one, replaces this refresh interval
        Global.liveRefreshInterval = 2000;
        // The tag values below are found by prefix, so a tag such as #EXT-X-MEDIA-SEQUENCE must
        // come before the segments it numbers.
        for (int i = 0; i < count; i++) {
            String line = lines[i];
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                // Drops the 22-character "#EXT-X-MEDIA-SEQUENCE:" prefix.
                int sequence = Integer.parseInt(line.substring(22), 10);
                // Sequences at or above the first ID seen before the last wrap still use the
                // pre-wrap numbering. With the initial -1, any non-negative value selects
                // previousOffset, which equals offset (0) at that point.
                if (sequence < bitrateSeq.oldFirstSeqId){
                    sequenceSync = false;
                }else {
                    sequenceSync = true;
                }
                // First sequence tag of this parse: it is compared with the first ID stored by the
                // previous parse, and a drop of more than 10 counts as a wrap.
                if (previousSequenceId == -1) {
                    firstSequenceId = sequence;
                    // find cycle
                    if (sequence < bitrateSeq.firstSeqId - 10) {
                        if (bitrateSeq.cycleLastSeqId != bitrateSeq.firstSeqId) {
                            // Example: previous parse first=1000, last=1005, new sequence=3 with
                            // offset 0. The offset becomes 0 + (1005 + 1 - 3) = 1003, so segment 3
                            // is numbered 1006, right after 1005. The shift happens only when
                            // cycleLastSeqId differs from the stored first ID.
                            bitrateSeq.previousOffset = bitrateSeq.offset;
                            bitrateSeq.offset = bitrateSeq.previousOffset + (bitrateSeq.lastSeqId + 1 - sequence);
                            bitrateSeq.cycleLastSeqId = bitrateSeq.lastSeqId;
                            bitrateSeq.oldFirstSeqId = bitrateSeq.firstSeqId;

                            Log.d("m3u8", String.format(Locale.US, "sequence cycle: %d, %d, %d, %d, %d",
                                    bitrateSeq.lastSeqId, sequence, bitrateSeq.previousOffset, bitrateSeq.offset, bitrateSeq.oldFirstSeqId));
                            sequenceSync = false;
                        }
                    }
                } else if (sequence < previousSequenceId - 10) {
                    // find cycle
                    if (bitrateSeq.cycleLastSeqId != previousSequenceId - 1) {
                        // A later sequence tag in the same playlist, compared with the next
                        // expected number. Example: expected 500, tag 2, old offset 40 gives
                        // offset 40 + 498 = 538, so segment 2 is numbered 540, the same as the
                        // expected 500 plus the old offset 40.
                        bitrateSeq.previousOffset = bitrateSeq.offset;
                        bitrateSeq.offset = bitrateSeq.previousOffset + (previousSequenceId - sequence);
                        bitrateSeq.cycleLastSeqId = previousSequenceId - 1;
                        bitrateSeq.oldFirstSeqId = firstSequenceId;

                        Log.d("m3u8", String.format(Locale.US, "sequence cycle: %d, %d, %d, %d, %d",
                                bitrateSeq.cycleLastSeqId, sequence, bitrateSeq.previousOffset, bitrateSeq.offset, bitrateSeq.oldFirstSeqId));
                        sequenceSync = false;
                    }

                }
                // From here previousSequenceId holds the number of the next segment in server
                // numbering.
                previousSequenceId = sequence;
            } else if (line.startsWith("#EXTINF:")) {
                //EXTINF:10,       EXTINF:9.965000,
                if (line.contains(",")) {
                    // Keeps only the duration part, so "#EXTINF:9.965000,title" becomes
                    // "#EXTINF:9.965000", which later gives 9965 ms.
                    line = line.split(",")[0];
                }

                //  "#EXTINF:10,";
                int segmentDuration = (int) (Float.parseFloat(line.substring(8)) * 1000);
                // Stops the whole parse, not just this segment: with 10 s segments and a 60000 ms
                // limit, six segments are kept.
                if (totalLength + segmentDuration > Global.m3u8MaxDuration) {
                    break;
                }

                // The line after #EXTINF is taken as the segment URI, with no check that such a
                // line exists.
                String url = lines[i + 1];
                if (!HttpUtils.isBlank(Global.tsDomain)) {
                    url = HttpUtils.replaceHost(url, Global.tsDomain);
                }

                // Only the host of the first segment is reported, once per process, because of the
                // global flag.
                String ip = Uri.parse(url).getHost();
                if (!Global.notifiedTsDomain) {
                    M3u8Util.notifyInfo(PlayApi.INFO_CODE_TS_DOMAIN, ip);
                    Global.notifiedTsDomain = true;
                }

                // 直播时取 ts 文件名中的 10 位时间戳
                int tsTimestamp = 0;
                // Only for live playlists: a name such as "/7_1234567890_3_1.ts" gives tsTimestamp
                // 1234567890; names that do not match leave 0.
                if (!buffer.keepPrevious) {
                    Pattern pattern = Pattern.compile("/\\d{1,}_(\\d{10})_\\d{1,}_\\d{1,}\\.ts", Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find()) {
                        tsTimestamp = Integer.parseInt(matcher.group(1), 10);
                    }
                }

                // At this point keyUrl holds the key as hex, not an address (see the #EXT-X-KEY
                // branch). Each segment gets the key and IV from the most recent key tag, or none
                // after METHOD=NONE.
                if (!HttpUtils.isBlank(keyUrl)) {
                    keyBytes = HttpUtils.hexToBytes(keyUrl);
                }

                if (!HttpUtils.isBlank(keyIV)) {
                    ivBytes = HttpUtils.hexToBytes(keyIV);
                }
                // The server number plus the chosen offset gives the buffer's continuous segment
                // number.
                if(sequenceSync){
                    mediaSequenceId = previousSequenceId + bitrateSeq.previousOffset;
                }else{
                    mediaSequenceId = previousSequenceId + bitrateSeq.offset;
                }
                // Advances the expected number by one for the next segment, so segments after a
                // single sequence tag are numbered consecutively.
                lastSequenceId = previousSequenceId;

                buffer.addSegment(level, mediaSequenceId, segmentDuration, tsTimestamp, url, keyBytes, ivBytes);
                // Keeps a process-wide maximum of assigned segment numbers.
                if (Global.maxSeqIdMemory < mediaSequenceId) {
                    Global.maxSeqIdMemory = mediaSequenceId;
                }
                previousSequenceId = lastSequenceId + 1;

                totalLength += segmentDuration;
            } else if (line.startsWith("#EXT-X-KEY:")) {
                // METHOD=NONE clears the key, so later segments are added without key or IV.
                if (line.startsWith("#EXT-X-KEY:METHOD=NONE")) {
                    keyUrl = "";
                    keyIV = "";
                    keyBytes = null;
                    ivBytes = null;
                } else {
                    keyUrl = line.substring(line.indexOf("URI=") + 4).replaceAll("\"([^\"]*)\".*", "$1");//获取key的地址
                    // Takes the 34 characters after "IV=", which fits "0x" plus 32 hex digits; a
                    // shorter line makes substring throw.
                    keyIV = line.substring(line.indexOf("IV=") + 3, line.indexOf("IV=") + 37);

                    if (!HttpUtils.isBlank(Global.keyDomain)) {
                        keyUrl = HttpUtils.replaceHost(keyUrl, Global.keyDomain);
                    }

                    // Keys are cached by the URL's version parameter in the map shared with
                    // fetchIndexM3u8, so each version is fetched once. keyUrl is then replaced
                    // with the key's hex form for the segment step above.
                    String version = HttpUtils.getQueryParam(keyUrl, "version");
                    if (Global.versionKeys.containsKey(version)) {
                        keyUrl = HttpUtils.bytesToHex(Global.versionKeys.get(version));
                    } else {
                        byte[] keyData;
                        try {
                            // HTTPS key URLs go through SslHttpClient with the HTTPS token; all
                            // others use the plain client with the HTTP token.
                            if (keyUrl.toLowerCase(Locale.ENGLISH).startsWith("https")) {
                                keyData = SslHttpClient.post(keyUrl,
                                        Global.userTokenHttps, Global.m3u8Timeout, Global.m3u8RetryTimes);
                            } else {
                                keyData = M3u8HttpClient.postBytes(keyUrl,
                                        Global.userTokenHttp, Global.m3u8Timeout, Global.m3u8RetryTimes);
                            }
                        } catch (Exception ex) {
                            // Logs code 1101 and rethrows, so the worker still ends the task with
                            // its own fail code.
                            M3u8Util.logError("m3u8_err_throw", String.valueOf(1101));
                            throw ex;
                        }

                        Global.versionKeys.put(version, keyData);
                        keyUrl = HttpUtils.bytesToHex(keyData);
                    }
                }
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                // 已在解析前处理
            } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                // Drops the 22-character "#EXT-X-TARGETDURATION:" prefix; a value of 6 gives a
                // 6000 ms refresh. A fractional value such as 6.5 makes parseInt throw.
                Global.liveRefreshInterval = Integer.parseInt(line.substring(22), 10) * 1000;
            } else if (line.startsWith("#EXT-X-LASTTIMESTAMP:")) {
                // Drops the 21-character prefix. The value becomes the start parameter of the next
                // index request, and newDelay=1 stops the 30 s master refresh and enables the
                // buffer-ahead wait in the worker.
                level.lastTimestamp = Integer.parseInt(line.substring(21), 10);
                Global.newDelay = 1;
            }
        }
        // Saved for the next parse's wrap test; a playlist without segments leaves lastSeqId at
        // -1.
        bitrateSeq.firstSeqId = firstSequenceId;
        bitrateSeq.lastSeqId = lastSequenceId;

        // For VOD, keeps the longest total across levels, since parseAllIndexes reset it to 0
        // first.
        if (buffer.keepPrevious && totalLength > buffer.vodDuration) {
            buffer.vodDuration = totalLength;
        }

        // Logs the last server sequence, the last assigned number, the segment count and the
        // playlist length.
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "parse m3u8 end(%d; %d; %d; %,d)", previousSequenceId - 1, mediaSequenceId, level.segments.size(), level.playlist.length()));
    }

    /**
     * Gets index text from indexContent or the network and stores the usable playlist in
     * level.playlist. Text starting "#KEYURI=" is decrypted with a key fetched by URL and XORed
     * with a mask. Text starting "#BODY=" is decrypted with the XOR of both masks. Anything else
     * is used as it is.
     */
    public static void fetchIndexM3u8(RateLevel level) throws Exception {
        String content = indexContent;
        if (HttpUtils.isBlank(content)) {
            String url = level.url;
            // Once a LASTTIMESTAMP has been seen, the next request asks for segments from that
            // point through the start parameter.
            if (level.lastTimestamp > -1) {
                url = HttpUtils.replaceQueryParam(url, "start", String.valueOf(level.lastTimestamp));
            }
            content = M3u8HttpClient.getText(url, Global.m3u8Timeout, Global.m3u8RetryTimes);
            // Only network text is counted; reused indexContent is not counted again.
            ProxyStats.Holder.INSTANCE.receivedBytes += content.length();
        }

        // 解密 M3u8 文本内容
        if (content.startsWith("#KEYURI=")) {
            String lineSeparator;
            if (content.contains("\r\n")) {
                lineSeparator = "\r\n";
            } else {
                lineSeparator = "\n";
            }

            String[] lines = content.split(lineSeparator);
            // Drops the eight-character "#KEYURI=" prefix.
            String keyUrl = lines[0].substring(8);
            // The second line minus its first six characters is what gets passed to decryptDes
            // below.
            String keyIV = lines[1].substring(6);

            byte[] key = null;

            // The version parameter is the cache key in Global.versionKeys, the same map that
            // parseIndexM3u8 uses.
            String version = HttpUtils.getQueryParam(keyUrl, "version");
            if (keyUrl.toLowerCase(Locale.ENGLISH).startsWith("https")) {
                byte[] secKey;
                if (Global.versionKeys.containsKey(version)) {
                    secKey = Global.versionKeys.get(version);
                } else {
                    try {
                        // 获取安全密钥
                        secKey = SslHttpClient.post(keyUrl,
                                Global.userTokenHttps, Global.m3u8Timeout, Global.m3u8RetryTimes);
                        ProxyStats.Holder.INSTANCE.receivedBytes += secKey.length;

                    } catch (Exception ex) {
                        M3u8Util.logError("m3u8_err_throw", String.valueOf(1101));
                        throw ex;
                    }

                    Global.versionKeys.put(version, secKey);
                }
                // 从 key 数据里面复原
                key = new byte[24];
                byte[] mask = keyHttps;
                for (int i = 0; i < 24; i++) {
                    key[i] = (byte) (secKey[i] ^ mask[i]);
                }
            } else {
                byte[] secKey;
                if (Global.versionKeys.containsKey(version)) {
                    secKey = Global.versionKeys.get(version);
                } else {
                    try {
                        secKey = M3u8HttpClient.postBytes(keyUrl,
                                Global.userTokenHttp, Global.m3u8Timeout, Global.m3u8RetryTimes);
                        ProxyStats.Holder.INSTANCE.receivedBytes += secKey.length;

                    } catch (Exception ex) {
                        M3u8Util.logError("m3u8_err_throw", String.valueOf(1101));
                        throw ex;
                    }

                    Global.versionKeys.put(version, secKey);
                }
                key = new byte[24];
                // Same 24-byte XOR as the HTTPS branch, but with the HTTP mask.
                byte[] mask = keyHttp;
                for (int i = 0; i < 24; i++) {
                    key[i] = (byte) (secKey[i] ^ mask[i]);
                }
            }

            M3u8Util.logDebug("m3u8", "m3u8 decrypting");
            level.playlist = M3u8Util.decryptDes(keyIV, key);
            M3u8Util.logDebug("m3u8", "m3u8 decrypted");
        } else if (content.startsWith("#BODY=")) {
            content = content.substring(6);
            M3u8Util.logDebug("m3u8", "m3u8 decrypting.");

            byte[] secKey = new byte[24];
            for (int i = 0; i < 24; i++) {
                secKey[i] = (byte) (keyHttp[i] ^ keyHttps[i]);
            }

            level.playlist = M3u8Util.decryptDes(content, secKey);
            M3u8Util.logDebug("m3u8", "m3u8 decrypted.");
        } else {
            // Plain text is stored unchanged, which is how a cached indexContent reaches the
            // parser.
            level.playlist = content;
        }

        M3u8Util.logVerbose("m3u8", String.format(Locale.US, "request index m3u8 result: %s", level.playlist));
    }

    /**
     * Starts the online worker. Each pass runs the idle checks, drops the cached master every 30 s
     * unless newDelay is set, waits while the buffer is well ahead, resolves the URL on the first
     * pass, then parses the master and all indexes. Live streams then sleep for the refresh
     * interval, while VOD stops. The worker ends on a stale ID, interruption, a state change or
     * any error, reporting a code through logError and the buffer's failCode.
     */
    public static void startOnlineManager(final String playUrl, final BitrateLevel level) {
        M3u8Util.logDebug("m3u8", String.format(Locale.US, "start online m3u8 manager: %d", level.value));

        stopManager();

        managerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long lastRequestTime = 0;
                int lastResult = -1;
                while (Thread.currentThread().getId() == managerThreadId) {
                    // 如果已经超过一定时间未收到播放器 M3u8 或 TS 请求，则终止 M3u8 请求
                    if (Global.playerType == PlayerType.MediaPlayer && Global.m3u8Metadata != null) {
                        // Only for live buffers with MediaPlayer, and only after a first request:
                        // 30 s without a playlist request ends the task with code 1005.
                        if (!Global.m3u8Metadata.keepPrevious && Global.m3u8Metadata.lastRequestTime > 0) {
                            if (SystemClock.elapsedRealtime() - Global.m3u8Metadata.lastRequestTime > 30000) { // 30s
                                M3u8Util.logDebug("m3u8",
                                        String.format(Locale.US, "mediaplayer was no longer requested m3u8: %d > %d",
                                                SystemClock.elapsedRealtime() - Global.m3u8Metadata.lastRequestTime, 30000));
                                M3u8Util.logError("m3u8_err_throw", String.valueOf(1005));
                                return;
                            }
                        }

                        // Likewise, 60 s since the buffer's last update ends the task with code
                        // 1009.
                        if (!Global.m3u8Metadata.keepPrevious && Global.m3u8Metadata.lastUpdateTime > 0) {
                            if (SystemClock.elapsedRealtime() - Global.m3u8Metadata.lastUpdateTime > 60000) { // 60s
                                M3u8Util.logDebug("m3u8",
                                        String.format(Locale.US, "mediaplayer was no longer requested ts: %d > %d",
                                                SystemClock.elapsedRealtime() - Global.m3u8Metadata.lastUpdateTime, 60000));
                                M3u8Util.logError("m3u8_err_throw", String.valueOf(1009));
                                return;
                            }
                        }
                    }

                    // Wall-clock time, used for the 30 s master refresh and for timing the pass.
                    long now = System.currentTimeMillis();
                    // When the last index had LASTTIMESTAMP, the master is not cleared, so the
                    // cached copy is reused.
                    if (Global.newDelay == 0) {
                        // 每 30s 重新获取一级串文件
                        if (now - lastRequestTime > 30 * 1000) {
                            masterContent = "";
                            lastRequestTime = now;
                        }
                    }

                    try {
                        if (Global.m3u8Metadata != null) {
                            // 缓冲时长超过已播时长 5s 以上时暂缓刷新
                            long nowTime = SystemClock.elapsedRealtime();
                            // Example: buffer created 20 s ago holding 30000 ms of segments: 30000
                            // > 25000, so the thread sleeps 1 s and skips this refresh. This
                            // applies only when newDelay is 1.
                            long playTime = nowTime - Global.m3u8Metadata.createdTime;

                            long bufferTime = 0;
                            for (RateLevel r : Global.m3u8Metadata.rateLevels) {
                                if (r.totalDuration > bufferTime) {
                                    bufferTime = r.totalDuration;
                                }
                            }
                            if (bufferTime > playTime + 5000 && Global.newDelay == 1) {
                                Log.d("M3u8",
                                        String.format(Locale.US, "m3u8 buffer total duration: %d, play total duraion: %d",
                                                bufferTime, playTime));
                                Thread.sleep(1000);
                                continue;
                            }
                        } else {
                            String m3u8Url;
                            if (playUrl.toLowerCase().startsWith("mediaid://")) {
                                // 点播播放串流程
                                m3u8Url = requestPlayUrl(playUrl.substring(10));
                            } else if (playUrl.toLowerCase().startsWith("channelid://")) {
                                // EPG 直播链接
                                String params = playUrl.substring(12);
                                String channelId = HttpUtils.getQueryParam(params, "channelId");
                                String openId = HttpUtils.getQueryParam(params, "openId");

                                String delayParam = HttpUtils.getQueryParam(params, "delay");
                                int delayTime = 0;
                                try {
                                    // A missing or non-numeric delay leaves 0.
                                    delayTime = Integer.parseInt(delayParam);
                                } catch (Exception e) {
                                }

                                String startParam = HttpUtils.getQueryParam(params, "start");
                                String endParam = HttpUtils.getQueryParam(params, "end");
                                int startTime = 0;
                                int endTime = 0;
                                // Both values are parsed in one try, so if end fails, startTime
                                // may keep its value while endTime stays 0. requestEpgUrl then
                                // ignores the range because end is not positive.
                                try {
                                    startTime = Integer.parseInt(startParam);
                                    endTime = Integer.parseInt(endParam);
                                } catch (Exception e) {
                                }

                                m3u8Url = requestEpgUrl(channelId, openId, delayTime, startTime, endTime);
                            } else {
                                m3u8Url = playUrl;
                            }

                            // Created only on the first pass; later passes reuse this buffer and
                            // its rate levels.
                            Global.m3u8Metadata = new PlaylistBuffer(m3u8Url, level);
                        }

                        parseMasterM3u8(Global.m3u8Metadata);
                        // Checked again after the network step, because stopManager or a new start
                        // may have replaced this worker while it was waiting.
                        if (Thread.currentThread().getId() != managerThreadId) {
                            // 丢弃任务
                            return;
                        }

                        // 主文件状态发生变化时终止任务
                        if (lastResult == -1) {
                            // The first pass only records whether the master was redirected.
                            lastResult = Global.m3u8Metadata.redirected ? 1 : 0;
                        } else if (lastResult != (Global.m3u8Metadata.redirected ? 1 : 0)) {
                            // A change in the redirect state between passes resets the duration
                            // map, clears the buffer and ends the task with code 1003. The flag
                            // changes only when the master is actually fetched again.
                            Global.durationBitrates = new SparseIntArray();
                            Global.m3u8Metadata.clear();
                            M3u8Util.logError("m3u8_err_throw", String.valueOf(1003));
                            return;
                        }

                        // Remembers this pass's redirect state for the next comparison.
                        lastResult = Global.m3u8Metadata.redirected ? 1 : 0;

                        // Fetches and parses every level's index playlist for this pass.
                        parseAllIndexes(Global.m3u8Metadata);
                        if (Thread.currentThread().getId() != managerThreadId) {
                            // 丢弃任务
                            return;
                        }

                        // Live buffers keep looping; VOD buffers fall through to the break below.
                        if (!Global.m3u8Metadata.keepPrevious) {
                            if (Thread.currentThread().getId() != managerThreadId) {
                                // 丢弃任务
                                return;
                            }

                            SparseIntArray segmentDurations;
                            //获取当前段码率数量
                            synchronized (Global.m3u8Metadata) {
                                segmentDurations = Global.m3u8Metadata.segmentDurations;
                            }
                            int segLength = segmentDurations.size();

                            // More buffered segment entries than the configured maximum ends the
                            // task with code 1006.
                            if (segLength > Global.m3u8BufferMaxLength) {
                                // 缓冲超出上限
                                M3u8Util.logError("m3u8_err_throw", String.valueOf(1006));
                                return;
                            }

                            // 按刷新间隔等待下次请求，已超出间隔时等待 1s
                            int timeSpan = (int) (System.currentTimeMillis() - now);
                            // Sleeps for the rest of the interval: with 6000 ms and a 1500 ms pass
                            // it sleeps 4500 ms. A pass longer than the interval sleeps 1000 ms,
                            // and a negative span (the clock moved back) sleeps the full interval.
                            if (timeSpan < 0) {
                                Thread.sleep(Global.liveRefreshInterval);
                            } else if (Global.liveRefreshInterval > timeSpan) {
                                Thread.sleep(Global.liveRefreshInterval - timeSpan);
                            } else {
                                Thread.sleep(1000);
                            }

                        } else {
                            // VOD needs one successful pass only.
                            break;
                        }
                    } catch (InterruptedException ie) {
                        // stopManager interrupts the worker, which usually lands in one of these
                        // sleeps.
                        return;
                    } catch (Exception ex) {
                        // Any other failure ends the task after logging it.
                        M3u8Util.logError("m3u8", "backgroud m3u8 task stopped request: " + ex.toString());

                        // Server and EPG errors keep their own code as the buffer's failCode.
                        if (ex instanceof StatusException) {
                            int code = ((StatusException) ex).code;
                            if (Global.m3u8Metadata != null) {
                                Global.m3u8Metadata.failCode = code;
                            }

                            M3u8Util.logError("m3u8_err_throw", String.valueOf(code));
                            return;
                        }

                        if (Global.m3u8Metadata != null) {
                            // All other failures are reported as 1004.
                            Global.m3u8Metadata.failCode = 1004;
                        }
                        M3u8Util.logError("m3u8_err_throw", "1004");
                        return;
                    }
                }
            }
        });
        // Set before start(), so the new thread's first loop check passes and any older worker's
        // checks fail.
        managerThreadId = managerThread.getId();
        // A daemon thread does not keep the process alive on its own.
        managerThread.setDaemon(true);
        managerThread.setName("online m3u8 manager");
        managerThread.start();
    }

    /**
     * Resets everything the workers share, even when no thread exists. HTTP clients are released
     * and SSL requests cancelled before the interrupt. managerThreadId is set to -1 last, so a
     * still-running worker fails its next ID check.
     */
    public static void stopManager() {
        if (managerThread != null) {
            try {
                M3u8HttpClient.releaseAll();
                SslHttpClient.cancelAll();
                managerThread.interrupt();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The reference is dropped even if releasing or interrupting throws.
                managerThread = null;
            }
        }
        masterContent = "";
        indexContent = "";
        masterRequestCount = 0;
        Global.m3u8Metadata = null;
        Global.m3u8Level2Url = "";
        Global.durationBitrates = new SparseIntArray();

        managerThreadId = -1;
    }

    /**
     * Builds the buffer once from a downloaded task's stored playlist, with no master or network
     * step. Segment keys come from #EXT-X-KEY-OFFLINE lines whose KEY value is decrypted with the
     * HTTP mask.
     */
    public static void startOfflineManager(final OfflineTask task) {
        M3u8Util.logDebug("m3u8", "start offline m3u8 manager");

        stopManager();

        managerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (Thread.currentThread().getId() == managerThreadId) {
                    try {
                        // 不需要请求 0 号 M3u8 主文件
                        Global.m3u8Metadata = new PlaylistBuffer("i am offline vod", BitrateLevel.Unavailable);
                        Global.m3u8Metadata.keepPrevious = true;
                        // One level with bitrate 0 holds every offline segment.
                        Global.m3u8Metadata.addRateLevel(0, 0, "");

                        // 只需要唯一一级串
                        RateLevel rl = Global.m3u8Metadata.rateLevels.get(0);
                        String taskDir = OfflineTaskStore.getTaskDir(task);
                        // The stored encrypted text is loaded from the task directory and turned
                        // into a playable playlist by makePlaybackM3u8.
                        rl.playlist = M3u8Util.makePlaybackM3u8(taskDir, OfflineTaskStore.loadEncryptedString(taskDir + "/offline"));

                        String lineSeparator;
                        if (rl.playlist.contains("\r\n")) {
                            lineSeparator = "\r\n";
                        } else {
                            lineSeparator = "\n";
                        }

                        String[] lines = rl.playlist.split(lineSeparator);
                        int count = lines.length;

                        // Numbering starts at 0, or at the MEDIA-SEQUENCE value, and rises by one
                        // per segment, with no wrap handling.
                        int mediaSequenceId = 0;
                        String keyUrl = "";
                        String keyIV = "";
                        byte[] keyBytes = null;
                        byte[] ivBytes = null;

                        for (int i = 0; i < count; i++) {
                            String line = lines[i];
                            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                                mediaSequenceId = Integer.parseInt(line.substring(22), 10);
                            } else if (line.startsWith("#EXTINF:")) {
                                //EXTINF:10,       EXTINF:9.965000,
                                if (line.contains(",")) {
                                    line = line.split(",")[0];
                                }

                                //  "#EXTINF:10,";
                                int segmentDuration = (int) (Float.parseFloat(line.substring(8)) * 1000);
                                // Unlike the online parser, there is no total-duration limit and
                                // no host replacement here.
                                String url = lines[i + 1];

                                if (!HttpUtils.isBlank(keyUrl)) {
                                    keyBytes = HttpUtils.hexToBytes(keyUrl);
                                }

                                if (!HttpUtils.isBlank(keyIV)) {
                                    ivBytes = HttpUtils.hexToBytes(keyIV);
                                }

                                // Offline segments carry no timestamp.
                                int tsTimestamp = 0;

                                Global.m3u8Metadata.addSegment(rl, mediaSequenceId++, segmentDuration, tsTimestamp, url, keyBytes, ivBytes);
                            } else if (line.startsWith("#EXT-X-KEY-OFFLINE:")) {
                                // Takes the 34 characters after "IV=", as the online parser does.
                                keyIV = line.substring(line.indexOf("IV=") + 3, line.indexOf("IV=") + 37);

                                // 对密文进行解密
                                String secKey = line.substring(line.indexOf("KEY=") + 4);
                                LocalKeyParser parser = new LocalKeyParser();
                                // The HTTP mask is decoded again from LocalKeyParser rather than
                                // read from keyHttp. The decrypted text is hex, which hexToBytes
                                // turns into the key for each later segment.
                                keyUrl = M3u8Util.decryptDes(secKey, Base64.decode(parser.getKeyHttp(), Base64.DEFAULT));
                            }
                        }

                        // Marks the buffer complete so readers know no more segments follow.
                        Global.m3u8Metadata.completed = true;

                        // Unless keepPrevious changed after being set above, this takes the break
                        // and the thread ends after one pass.
                        if (!Global.m3u8Metadata.keepPrevious) {
                            continue;
                        } else {
                            // 点播只需要请求一次
                            break;
                        }
                    } catch (Exception ex) {
                        // Any error, including a missing or unreadable offline file, ends the task
                        // with failure 1004.
                        M3u8Util.logError("m3u8", "backgroud m3u8 task stopped request: " + ex.toString());
                        if (Global.m3u8Metadata != null) {
                            Global.m3u8Metadata.failCode = 1004;
                        }
                        M3u8Util.logError("m3u8_err_throw", "1004");
                        break;
                    }
                }
            }
        });
        // Same ID-before-start order as the online manager, so this worker passes its first loop
        // check.
        managerThreadId = managerThread.getId();
        managerThread.setDaemon(true);
        managerThread.setName("offline m3u8 manager");
        managerThread.start();
    }
}
