/*
 * Static, stateless helpers used by the HTTP clients: hex and UTF-8 conversions, draining a stream
 * into bytes or lines, and string rewriting of URLs and their query parameters. readBytes and
 * readString close the stream they are given. readBytes, which the clients use to buffer whole
 * bodies, rethrows read errors, while several other helpers swallow failures and return null,
 * partial text or an empty string.
 */
package app.net.http;

import app.m3u8.M3u8Util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    /**
     * Uppercases, drops every "0X", then reads two digits per byte: "0x1A2f" becomes "1A2F" and
     * then bytes 0x1A, 0x2F. With odd length the last digit is ignored, so "ABC" gives one byte
     * 0xAB.
     */
    public static byte[] hexToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        String HEX = "0123456789ABCDEF";
        hexString = hexString.toUpperCase(Locale.ENGLISH).replace("0X", "");
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (HEX.indexOf(hexChars[pos]) << 4 | HEX
                    .indexOf(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Writes two lowercase digits per byte with zero padding: byte 10 gives "0a", and byte -1
     * masks to 255 and gives "ff". Empty input returns null, not "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    public static String bytesToUtf8(byte[] bytes) {
        String content = null;
        try {
            content = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return content;
    }

    /**
     * Copies in 64-byte chunks until a read returns 0 or -1. The stream is closed in every case,
     * and a read error is logged and rethrown.
     */
    public static byte[] readBytes(InputStream stream) throws IOException {
        byte[] bytes = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[64];
            for (int count = 0; (count = stream.read(buffer, 0, buffer.length)) > 0; ) {
                bos.write(buffer, 0, count);
            }
            bytes = bos.toByteArray();
        } catch (IOException ex) {
            M3u8Util.logDebug("m3u8", ex.toString());
            throw ex;
        } finally {
            try {
                stream.close();
            } catch (IOException ex) {
                M3u8Util.logDebug("m3u8", ex.toString());
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ex) {
                    M3u8Util.logDebug("m3u8", ex.toString());
                }
            }
        }
        return bytes;
    }

    /**
     * Appends "\n" after every line, so "a\r\nb" becomes "a\nb\n". An IOException is only logged,
     * and the text read so far is returned.
     */
    public static String readString(InputStream stream) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            for (String line = ""; (line = reader.readLine()) != null; ) {
                sb.append(line + "\n");
            }
        } catch (IOException ex) {
            M3u8Util.logDebug("m3u8", ex.toString());
        } finally {
            try {
                stream.close();
            } catch (IOException ex) {
                M3u8Util.logDebug("m3u8", ex.toString());
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    M3u8Util.logDebug("m3u8", ex.toString());
                }
            }
        }
        return sb.toString();
    }

    /**
     * Whitespace-only content also gives an empty array, so "  " encodes to 0 bytes.
     */
    public static byte[] toUtf8Bytes(String content) {
        byte[] bytes = null;
        try {
            if (content == null || content.trim().equals("")) {
                bytes = new byte[0];
            } else {
                bytes = content.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
        }
        return bytes;
    }

    public static String getBaseName(String str) {
        String arr[] = getLastPathSegment(str).split("\\.");
        if (arr.length > 0) {
            return arr[0];
        }
        return "";
    }

    public static String getLastPathSegment(String str) {
        try {
            URI uri = new URI(str);
            String[] li = uri.getPath().split("/");
            return li[li.length - 1];
        } catch (URISyntaxException e) {
        }
        return "";
    }

    /**
     * Only a dot after the last "/" or "\" counts, and newExt brings its own dot: ("clip.ts",
     * ".mp4") gives "clip.mp4", but ("/v.1/clip", ".mp4") gives "/v.1/clip.mp4".
     */
    public static String replaceExtension(String str, String newExt) {
        try {
            int iextstart = str.lastIndexOf(".");
            int iBackSlash = str.lastIndexOf("\\");
            int iSlash = str.lastIndexOf("/");
            if (iextstart > iBackSlash && iextstart > iSlash) {
                return str.substring(0, iextstart) + newExt;
            } else {
                return str + newExt;
            }
        } catch (Exception e) {
            return str;
        }
    }

    public static String replaceHost(String url, String host) {
        return url.replaceAll("(?i)(http://|https://)([^\\/]+)(.*)", (host.toLowerCase().startsWith("http://") || host.toLowerCase().startsWith("https://")) ? host + "$3" : "$1" + host + "$3");
    }

    /**
     * Matches case-insensitively, takes the first occurrence and returns the value undecoded:
     * "/a?Token=abc&x=1" with "token" gives "abc", "token=" gives "", and absence gives null.
     */
    public static String getQueryParam(String url, String name) {
        String regex = "[\\?\\&]" + name + "=([^\\&]*)(\\&?)";
        Pattern regPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = regPattern.matcher(url);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * A present parameter is rewritten with its separators kept: ("/a?x=1&y=2", "x", "9") gives
     * "/a?x=9&y=2". Otherwise it is appended with "&" when a "?" exists, else with "?", so "/a"
     * gives "/a?x=9".
     */
    public static String replaceQueryParam(String url, String name, String value) {
        if (isBlank(url)) {
            return url;
        }
        String regex = "([\\?\\&])" + name + "=([^\\&]*)(\\&?)";
        Pattern regPattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher matcher = regPattern.matcher(url);
        if (matcher.find()) {
            return matcher.replaceAll(matcher.group(1) + name + "=" + value + matcher.group(3));
        }
        if (url.contains("?")) {
            return url + "&" + name + "=" + value;
        }
        return url + "?" + name + "=" + value;
    }

    /**
     * The "null" check uses the untrimmed string, so "NULL" is blank but " null " is not.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }

    /**
     * Pairs follow the map's iteration order and are not URL-encoded; an empty map gives "".
     */
    public static String buildQueryString(Map<String, String> params) {
        StringBuilder qs = new StringBuilder();
        boolean first = true;
        for (String k : params.keySet()) {
            String prefix = "";
            if (first) {
                first = false;
            } else {
                prefix = "&";
            }
            qs.append(prefix + k + "=" + params.get(k));
        }
        return qs.toString();
    }


}
