/*
 * Answers the app's HTTP and HTTPS calls from a loopback proxy. start() builds the single instance
 * and points the JVM's proxy and trust-store properties at it. The accept thread hands each
 * connection to serve(), which reads request lines and headers, unwraps CONNECT into TLS and
 * passes each request to answer(). answer() picks a builder by path and computes the reply from
 * the shared data object and the clock; being synchronized, it runs handlers one at a time against
 * data, which cancelUser and tests may change.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the servers that the app calls and that can't be had here: the EPG (LiveChannelList,
 * ChannelSchedule), the programme guide (querySchedulelist, searchSchedulelist), the portal (login, cancelUser,
 * appOpenDoor), the agreement pages and the HLS streams. Every answer is computed from the request and the data in
 * standin/data.json (channels, day patterns of programmes laid on the days around today, devices, users, doors,
 * pages), with the encodings that the app's callers decode. It is an HTTP proxy on 127.0.0.1: start() points the
 * JVM's proxy settings at it (https by CONNECT, answered with the certificate that the build makes in target/standin,
 * which start() has the JVM trust), so the app's URLs stay as written and no host they name is ever called. It
 * prints one line per request it answers.
 */
public final class StandInServer {
    private static final String PASSWORD = "standin";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter HHMM = DateTimeFormatter.ofPattern("HHmm");
    private static StandInServer running;

    private final JsonObject data;
    private final ServerSocket socket;
    private final SSLContext tls;
    /** The requests answered, one line each, as printed. */
    public final List<String> answered = new CopyOnWriteArrayList<>();
    /** While true the network is down: each connection is closed unanswered, as when the servers can't be reached. */
    public volatile boolean offline;
    /** Login tokens handed out, with the mobile of each. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /**
     * Starts the server once (later calls return it) and points this JVM at it: http(s).proxyHost/Port and
     * javax.net.ssl.trustStore. Called again, it sets them again (a test may have changed them).
     */
    public static synchronized StandInServer start() {
        try {
            // Built at most once per JVM; a failure to read data.json or server.p12 surfaces as
            // IllegalStateException, and since running stays null a later call tries again.
            if (running == null) running = new StandInServer();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: " + e, e);
        }
        String port = String.valueOf(running.port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", dir() + "/trust.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return running;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The data that the answers are computed from; a test may change it (take out a device, a door, a user). */
    public JsonObject data() {
        return data;
    }

    private static String dir() {
        return System.getProperty("standin.dir", "target/standin");
    }

    private StandInServer() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir() + "/server.p12")) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD.toCharArray());
        // the first provider's TLS: under Robolectric that is Conscrypt, before which the JDK's can't set itself up
        tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                try {
                    Socket client = socket.accept();
                    daemon(() -> serve(client, null));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "stand-in server");
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers the requests of one connection: proxy requests (absolute URLs), CONNECT, then those inside TLS. */
    private void serve(Socket client, String tlsHost) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line;
            // Several requests may share one kept-alive connection; an empty or missing request
            // line, or offline being set, ends the loop and closes the socket unanswered.
            while ((line = readLine(in)) != null && !line.isEmpty() && !offline) {
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String header; (header = readLine(in)) != null && !header.isEmpty(); ) {
                    int colon = header.indexOf(':');
                    headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
                }
                if (request[0].equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    // The open connection is wrapped in server mode and served again with the
                    // CONNECT host, so paths inside TLS are rebuilt as https URLs; the return
                    // keeps the outer loop from reading TLS bytes as text.
                    SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, "127.0.0.1", s.getPort(), true);
                    secure.setUseClientMode(false);
                    serve(secure, request[1].split(":")[0]);
                    return;
                }
                byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                String target = request[1].startsWith("/") ? (tlsHost != null ? "https://" : "http://") + headers.get("host") + request[1] : request[1];
                Reply reply;
                try {
                    reply = answer(request[0], URI.create(target), headers, new String(body, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    // Any handler exception, such as unparsable JSON or a channel with no
                    // category, becomes a 500 whose body is the exception text, and the connection
                    // stays open.
                    reply = new Reply(500, "text/plain", e.toString(), e.toString());
                }
                out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                        + "; charset=utf-8\r\nContent-Length: " + reply.body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                out.write(reply.body);
                out.flush();
                String url = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
                String printed = "   server: " + request[0] + " " + url + " -> " + reply.status + (reply.note.isEmpty() ? "" : ", " + reply.note);
                answered.add(printed);
                System.out.println(printed);
                if ("close".equalsIgnoreCase(headers.get("connection"))) return;
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final String note;

        Reply(int status, String type, byte[] body, String note) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.note = note;
        }

        Reply(int status, String type, String body, String note) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8), note);
        }
    }

    private synchronized Reply answer(String method, URI url, Map<String, String> headers, String body) throws Exception {
        String path = url.getRawPath();
        if (path.equals("/api/LiveChannelList")) return channelList(query(url, "data"));
        if (path.equals("/api/ChannelSchedule")) return schedule(query(url, "data"));
        if (path.endsWith("/gdProgramme/querySchedulelist")) return replayCatalogue(json(body));
        if (path.endsWith("/gdProgramme/searchSchedulelist")) return search(json(body));
        if (path.endsWith("/face-app/api/v1/login")) return login(json(body));
        if (path.endsWith("/face-app/api/v1/cancelUser")) return cancelUser(json(body));
        if (path.endsWith("/face-app/api/v1/appOpenDoor")) return openDoor(json(body), headers.get("authorization"));
        if (path.startsWith("/live/")) return hls(path.split("/"), url.getRawQuery());
        JsonArray page = data.getAsJsonObject("pages").getAsJsonArray(path);
        if (page != null) {
            String title = page.get(0).getAsString();
            return new Reply(200, "text/html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + page.get(1).getAsString() + "</p></body></html>", title);
        }
        return new Reply(404, "text/plain", "not found", "not found");
    }

    // ---- EPG: bodies are Base64 of the JSON, the request's data is Base64 of a query string ----

    private Reply channelList(String request) throws Exception {
        Map<String, String> params = params(request);
        JsonObject user = data.getAsJsonObject("devices").getAsJsonObject(params.getOrDefault("devid", ""));
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("ResultCode", 9999);
            answer.addProperty("ResultDesc", "设备未注册");
            return base64(answer, "device " + params.get("devid") + " unknown");
        }
        answer.addProperty("ResultCode", 0);
        answer.addProperty("ResultDesc", "success");
        answer.addProperty("ServerTime", String.valueOf(now()));
        answer.addProperty("UserToken", token(user.get("UserName").getAsString()));
        answer.add("UserInfo", user);
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("channels")) {
            JsonObject channel = element.getAsJsonObject(), item = new JsonObject();
            for (String key : new String[]{"ChannelId", "ChannelNumber", "Name", "CategoryName"}) item.add(key, channel.get(key));
            item.add("CategoryId", category(channel).get("CategoryId"));
            item.addProperty("LiveChannelType", 1);
            item.addProperty("HlsUrl", hlsUrl(channel));
            list.add(item);
        }
        answer.add("ChannelList", list);
        return base64(answer, list.size() + " channels for " + user.get("UserName").getAsString());
    }

    /** The channel's live address, 3DES (ECB, no padding) as util/AndroidDes3Util decodes it, in Base64. */
    private String hlsUrl(JsonObject channel) throws Exception {
        String plain = "http://" + data.get("hlsHost").getAsString() + "/live/" + channel.get("ChannelId").getAsString() + "/index.m3u8?pt=2&key=";
        // the key fills the address to whole 8-byte blocks, since the decoder keeps every byte
        plain += token(channel.get("ChannelId").getAsString()).substring(0, 8 + (8 - plain.length() % 8) % 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(data.get("des3Key").getAsString().getBytes(StandardCharsets.UTF_8), "DESede"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private Reply schedule(String request) throws Exception {
        Map<String, String> params = params(request);
        JsonObject channel = channel(params.get("id"));
        LocalDate date = params.containsKey("date") ? LocalDate.parse(params.get("date"), DAY) : LocalDate.now(zone());
        JsonArray list = new JsonArray();
        if (channel != null && Math.abs(date.toEpochDay() - LocalDate.now(zone()).toEpochDay()) <= days()) {
            for (Programme p : day(channel, date)) {
                JsonObject item = new JsonObject();
                item.addProperty("ScheduleID", p.channelId() + "-" + p.time().format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")));
                item.addProperty("Name", p.name);
                item.addProperty("StartDate", p.time().format(DAY));
                item.addProperty("StartTime", p.time().format(DateTimeFormatter.ofPattern("HHmmss")));
                long length = p.end - p.start;
                item.addProperty("Duration", String.format(Locale.US, "%02d%02d%02d", length / 3600, length / 60 % 60, length % 60));
                item.addProperty("StartTimestamp", p.start);
                item.addProperty("EndTimestamp", p.end);
                item.addProperty("ScheduleType", p.type);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("ResultCode", channel == null ? 9999 : 0);
        answer.addProperty("ResultDesc", channel == null ? "频道不存在" : "success");
        answer.addProperty("ServerTime", now());
        answer.addProperty("TotalCount", list.size());
        answer.addProperty("CurrentCount", list.size());
        answer.add("ScheduleList", list);
        return base64(answer, list.size() + " programmes of channel " + params.get("id") + " on " + date.format(DAY));
    }

    private static Reply base64(JsonObject answer, String note) {
        return new Reply(200, "text/plain", Base64.getEncoder().encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)), note);
    }

    // ---- programme guide: plain JSON, timestamps in seconds ----

    /** The replay catalogue: programmes of the past days that have ended; {"isLabel":"1"} keeps those with a type. */
    private Reply replayCatalogue(JsonObject request) {
        boolean labelled = "1".equals(string(request, "isLabel"));
        List<Programme> programmes = new ArrayList<>();
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            for (int d = -days(); d <= 0; d++) {
                for (Programme p : day(channel.getAsJsonObject(), LocalDate.now(zone()).plusDays(d))) {
                    // Only programmes that have already ended are kept, so today's part holds none
                    // still running; the list is then sorted newest start first.
                    if (p.end <= now() && (!labelled || p.type > 0)) programmes.add(p);
                }
            }
        }
        programmes.sort(Comparator.comparingLong((Programme p) -> p.start).reversed());
        JsonArray result = new JsonArray();
        for (Programme p : programmes) {
            JsonObject item = new JsonObject();
            item.addProperty("type", p.type);
            item.addProperty("name", p.name);
            item.addProperty("channelId", p.channelId());
            item.addProperty("startTimestamp", p.start);
            item.addProperty("endTimestamp", p.end);
            item.addProperty("remark", p.channel.get("Name").getAsString() + " " + p.time().format(DateTimeFormatter.ofPattern("MM-dd HH:mm")));
            result.add(item);
        }
        return result(result, result.size() + " replays");
    }

    /** Programmes of yesterday, today and tomorrow ("searchDays" either side) whose name holds the {"name":…} asked for. */
    private Reply search(JsonObject request) {
        String name = string(request, "name");
        int days = data.get("searchDays").getAsInt();
        JsonArray result = new JsonArray();
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            for (int d = -days; d <= days; d++) {
                for (Programme p : day(channel.getAsJsonObject(), LocalDate.now(zone()).plusDays(d))) {
                    if (name.isEmpty() || !p.name.contains(name)) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("channelId", p.channelId());
                    item.add("channelName", p.channel.get("Name"));
                    item.addProperty("name", p.name);
                    item.addProperty("realName", p.name + " " + p.time().format(DateTimeFormatter.ofPattern("MM月dd日")));
                    item.addProperty("startDate", p.time().format(DAY));
                    item.addProperty("startTime", p.time().format(HHMM));
                    item.addProperty("startTimestamp", p.start);
                    item.addProperty("endTimestamp", p.end);
                    result.add(item);
                }
            }
        }
        return result(result, result.size() + " programmes named like \"" + name + "\"");
    }

    private static Reply result(JsonArray result, String note) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("result", result);
        return new Reply(200, "application/json", answer.toString(), note);
    }

    /** One programme, from its channel's day pattern laid on a date. */
    private static final class Programme {
        final JsonObject channel;
        final String name;
        final int type;
        final long start, end;

        Programme(JsonObject channel, String name, int type, long start, long end) {
            this.channel = channel;
            this.name = name;
            this.type = type;
            this.start = start;
            this.end = end;
        }

        String channelId() {
            return channel.get("ChannelId").getAsString();
        }

        ZonedDateTime time() {
            return Instant.ofEpochSecond(start).atZone(zone());
        }
    }

    /**
     * The channel's programmes on a date: its category's day pattern (times, names, types 1 variety, 2 sports,
     * 3 film, 4 series, 5 hot, 6 children), the names moved on by the channel's place in its category.
     */
    private List<Programme> day(JsonObject channel, LocalDate date) {
        JsonArray pattern = category(channel).getAsJsonArray("schedule");
        int shift = 0;
        for (JsonElement other : data.getAsJsonArray("channels")) {
            // shift counts the channels of the same category listed before this one, found by
            // reference, so the second channel of a category takes names one slot on: with a
            // four-slot pattern, slot 3 carries the name of slot 0.
            if (other == channel) break;
            if (other.getAsJsonObject().get("CategoryName").equals(channel.get("CategoryName"))) shift++;
        }
        List<Programme> day = new ArrayList<>();
        for (int i = 0; i < pattern.size(); i++) {
            JsonArray slot = pattern.get(i).getAsJsonArray(), named = pattern.get((i + shift) % pattern.size()).getAsJsonArray();
            long start = at(date, slot.get(0).getAsString());
            long end = i + 1 < pattern.size() ? at(date, pattern.get(i + 1).getAsJsonArray().get(0).getAsString()) : at(date.plusDays(1), "0000");
            day.add(new Programme(channel, named.get(1).getAsString(), named.size() > 2 ? named.get(2).getAsInt() : 0, start, end));
        }
        return day;
    }

    private static long at(LocalDate date, String hhmm) {
        return date.atTime(LocalTime.parse(hhmm, HHMM)).atZone(zone()).toEpochSecond();
    }

    private JsonObject category(JsonObject channel) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("CategoryName").equals(channel.get("CategoryName"))) return category.getAsJsonObject();
        }
        throw new IllegalStateException("no category " + channel.get("CategoryName"));
    }

    private JsonObject channel(String id) {
        for (JsonElement channel : data.getAsJsonArray("channels")) {
            if (channel.getAsJsonObject().get("ChannelId").getAsString().equals(id)) return channel.getAsJsonObject();
        }
        return null;
    }

    // ---- portal: {"code":…,"message":…} as app/net/RequestCallbacks, LoginActivity and TokenInterceptor read it ----

    /** {"mobile","password" (MD5 hex)}: code "0" with data.token, 10007 for a wrong password, 10001 for an unknown mobile. */
    private Reply login(JsonObject request) throws Exception {
        JsonObject user = user(string(request, "mobile"));
        if (user == null) return portal("10001", "用户不存在", null, "unknown mobile");
        String md5 = String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(user.get("password").getAsString().getBytes(StandardCharsets.UTF_8))));
        if (!md5.equalsIgnoreCase(string(request, "password"))) return portal("10007", "登录密码错误", null, "wrong password");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("mobile").getAsString());
        JsonObject answer = new JsonObject();
        answer.addProperty("token", token);
        answer.add("mobile", user.get("mobile"));
        answer.add("name", user.get("name"));
        return portal("0", "登录成功", answer, "logged in " + user.get("mobile").getAsString());
    }

    /** {"mobile"}: the account is removed with its tokens. */
    private Reply cancelUser(JsonObject request) {
        JsonObject user = user(string(request, "mobile"));
        if (user == null) return portal("10001", "用户不存在", null, "unknown mobile");
        data.getAsJsonArray("users").remove(user);
        tokens.values().removeIf(user.get("mobile").getAsString()::equals);
        return portal("0", "注销成功", null, "cancelled " + user.get("mobile").getAsString());
    }

    /** {"serialNo"} with "Authorization: Bearer <token of a login>": 10008 for another token, 100000 for an unknown door. */
    private Reply openDoor(JsonObject request, String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        if (!tokens.containsKey(token)) return portal("10008", "token已经过期", null, "token expired");
        String serialNo = string(request, "serialNo");
        for (JsonElement door : data.getAsJsonArray("doors")) {
            if (door.getAsJsonObject().get("serialNo").getAsString().equals(serialNo)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("serialNo", serialNo);
                answer.add("name", door.getAsJsonObject().get("name"));
                answer.addProperty("openTime", now());
                return portal("0", "开门成功", answer, "opened " + serialNo + " for " + tokens.get(token));
            }
        }
        return portal("100000", "设备不存在", null, "no door " + serialNo);
    }

    private JsonObject user(String mobile) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile").getAsString().equals(mobile)) return user.getAsJsonObject();
        }
        return null;
    }

    private static Reply portal(String code, String message, JsonObject data, String note) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        if (data != null) answer.add("data", data);
        return new Reply(200, "application/json", answer.toString(), note);
    }

    // ---- HLS: /live/<channel>/index.m3u8 (live, or a past window with &start=&end= in seconds), /live/<channel>/<n>.ts,
    // /live/<channel>/master.m3u8 (the last minute as a recording, one level named by an id, as a download asks) ----

    private Reply hls(String[] path, String query) throws Exception {
        JsonObject channel = path.length == 4 ? channel(path[2]) : null;
        // Segments are numbered by epoch second divided by segmentSeconds; first is the oldest
        // segment inside the replay window of days() days.
        long seconds = data.get("segmentSeconds").getAsLong(), now = now(), first = (now - days() * 86400L) / seconds;
        if (channel == null) return new Reply(404, "text/plain", "no channel", "no channel");
        if (path[3].endsWith(".ts")) {
            long n = Long.parseLong(path[3].replace(".ts", ""));
            // A segment exists only once it is complete: with 10-second segments at now = 1005,
            // segment 99 (990 to 1000) is served, but 100 is not, since 101 * 10 > 1005.
            if (n < first || (n + 1) * seconds > now) return new Reply(404, "text/plain", "no segment", "segment " + n + " not there");
            return new Reply(200, "video/mp2t", segment(channel.get("Name").getAsString(), n), "segment " + n);
        }
        if (path[3].equals("master.m3u8")) {
            long end = now / seconds * seconds, start = end - 60;
            return new Reply(200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000\n"
                    + token(path[2] + "/" + start).substring(0, 32) + ".m3u8?bitrate=800000&start=" + start + "&end=" + end + "\n",
                    "recording of " + channel.get("Name").getAsString() + " from " + start + " to " + end);
        }
        String start = query(query, "start"), end = query(query, "end");
        long from = start == null ? now / seconds - 3 : Long.parseLong(start) / seconds;
        // Without start, the live list holds the last three complete segments; end is rounded up
        // to a whole segment and capped at now. With 10-second segments and now = 1005, from is 97
        // and to is 100, so segments 97, 98 and 99.
        long to = end == null ? now / seconds : Math.min(now / seconds, (Long.parseLong(end) + seconds - 1) / seconds);
        if (from < first || from >= to) return new Reply(404, "text/plain", "outside the replay window", "outside the replay window");
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXT-X-MEDIA-SEQUENCE:" + from + "\n");
        for (long n = from; n < to; n++) m3u8.append("#EXTINF:").append(seconds).append(".0,\n").append(n).append(".ts\n");
        // ENDLIST is added only once the requested end has passed, so a window reaching past now
        // plays as a live list that grows on each reload.
        boolean ended = end != null && Long.parseLong(end) <= now;
        if (ended) m3u8.append("#EXT-X-ENDLIST\n");
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.toString(), (start == null ? "live" : ended ? "replay" : "replay to now")
                + " of " + channel.get("Name").getAsString() + ", " + (to - from) + " segments from " + from);
    }

    /** A placeholder MPEG-TS segment: PAT, PMT (one private stream), then ten PES packets that name the segment. */
    private static byte[] segment(String channel, long n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(packet(0, 0, section(0x00, new byte[]{0, 1, (byte) 0xF0, 0})));
        out.writeBytes(packet(0x1000, 0, section(0x02, new byte[]{(byte) 0xE1, 0, (byte) 0xF0, 0, 0x06, (byte) 0xE1, 0, (byte) 0xF0, 0})));
        for (int i = 0; i < 10; i++) {
            byte[] pes = new byte[184];
            Arrays.fill(pes, (byte) 0xFF);
            byte[] text = (channel + " segment " + n + " second " + i).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(new byte[]{0, 0, 1, (byte) 0xBF, 0, (byte) 178}, 0, pes, 0, 6);
            System.arraycopy(text, 0, pes, 6, Math.min(text.length, 178));
            out.writeBytes(packet(0x100, i, pes));
        }
        return out.toByteArray();
    }

    private static byte[] packet(int pid, int counter, byte[] payload) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xFF);
        packet[0] = 0x47;
        packet[1] = (byte) (0x40 | pid >> 8);
        packet[2] = (byte) pid;
        packet[3] = (byte) (0x10 | counter & 0x0F);
        System.arraycopy(payload, 0, packet, 4, payload.length);
        return packet;
    }

    /** A PSI section with table id extension 1, after its pointer field, ending in its CRC-32/MPEG-2. */
    private static byte[] section(int table, byte[] body) {
        byte[] section = new byte[1 + 8 + body.length + 4];
        int length = 5 + body.length + 4;
        System.arraycopy(new byte[]{0, (byte) table, (byte) (0xB0 | length >> 8), (byte) length, 0, 1, (byte) 0xC1, 0, 0}, 0, section, 0, 9);
        System.arraycopy(body, 0, section, 9, body.length);
        int crc = 0xFFFFFFFF;
        // The CRC starts at the table id, after the pointer field at index 0, and covers header
        // and body most significant bit first with polynomial 0x04C11DB7 and no final XOR, as
        // MPEG-2 PSI sections require.
        for (int i = 1; i < 9 + body.length; i++) {
            crc ^= (section[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int k = 0; k < 4; k++) section[9 + body.length + k] = (byte) (crc >>> 24 - 8 * k);
        return section;
    }

    // ---- helpers ----

    private int days() {
        return data.get("days").getAsInt();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static ZoneId zone() {
        return ZoneId.systemDefault();
    }

    /** A stable token of a text, in hex. */
    private static String token(String text) throws Exception {
        return String.format("%040x", new java.math.BigInteger(1, MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static String query(URI url, String name) {
        return query(url.getRawQuery(), name);
    }

    /** A query parameter, percent-decoded (a '+' of Base64 stays). */
    private static String query(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) return URLDecoder.decode(pair.substring(name.length() + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** The parameters of the Base64 query string that the EPG requests carry as data. */
    private static Map<String, String> params(String data) {
        Map<String, String> params = new HashMap<>();
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet;
        // pairs without a key before '=' are dropped.
        String text = data == null ? "" : new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) params.put(pair.substring(0, at), pair.substring(at + 1));
        }
        return params;
    }

    private static JsonObject json(String body) {
        return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
