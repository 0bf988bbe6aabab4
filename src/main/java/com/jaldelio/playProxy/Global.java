/*
 * Holds the proxy's settings and playback state in static fields, with a few helpers that derive
 * values from them. Because every member is static, all callers share one copy of this state, and
 * most fields are public and reassignable, so the initial values act only as defaults.
 * getSwitchedUrl rewrites a URL's first host label to the current entry of cdnNameList and can
 * advance that shared index around the list. getUserToken and setUserToken load two keys through
 * LocalKeyParser on first use, Base64-decode them and encrypt a token with one of them.
 * setMonitorAddress decodes the embedded page template and stores it in monitorHtml with a
 * WebSocket address filled in.
 */
package com.jaldelio.playProxy;

import app.m3u8.M3u8Util;
import app.net.http.HttpUtils;
import app.playlist.PlaylistBuffer;
import app.playlist.PlayerType;
import app.playlist.SegmentMarker;
import app.playlist.SegmentStats;

import android.content.Context;
import android.util.Base64;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static, so the class is used through its name rather than through instances.
 */
@SuppressWarnings("unused")
public class Global
{
	// Base64 of the monitor page; %%WEBSOCKET_URL%% is replaced in setMonitorAddress
	private static final String MonitorHtml = "PCFET0NUWVBFIEhUTUw+CjxodG1sPgogICAgPGhlYWQ+CiAgICAgICAgPHRpdGxlPmlUViBpT1MgTW9uaXRvcjwvdGl0bGU+CiAgICAgICAgPG1ldGEgaHR0cC1lcXVpdj0iQ29udGVudC1UeXBlIiBjb250ZW50PSJ0ZXh0L2h0bWw7IGNoYXJzZXQ9dXRmLTgiIC8+CiAgICA8L2hlYWQ+CiAgICA8Ym9keT4KICAgICAgICAKICAgICAgICA8ZGl2IGlkPSJsYmxNc2ciPjwvZGl2PgogICAgICAgIAogICAgICAgIDxkaXYgc3R5bGU9InBvc2l0aW9uOmZpeGVkOyByaWdodDoxMHB4OyBib3R0b206MTBweDsiPgoJCQk8ZGl2IHN0eWxlPSJmbG9hdDpyaWdodCI+CgkJCQk8bGFiZWwgZm9yPSJ0eHRVcmwiPnVybDogPC9sYWJlbD4KCQkJCTxpbnB1dCBpZD0idHh0VXJsIiB0eXBlPSJ0ZXh0IiBzdHlsZT0id2lkdGg6IDMwMHB4IiAvPgoJCQk8L2Rpdj4KCQkJPGJyIC8+CgkJCTxiciAvPgoJCQk8ZGl2IHN0eWxlPSJmbG9hdDpyaWdodCI+CgkJCQk8bGFiZWwgZm9yPSJ0eHRVc2VyVG9rZW4iPnVzZXJUb2tlbjogPC9sYWJlbD4KCQkJCTxpbnB1dCBpZD0idHh0VXNlclRva2VuIiB0eXBlPSJ0ZXh0IiBzdHlsZT0id2lkdGg6IDMwMHB4IiAvPgoJCQk8L2Rpdj4KCQkJPGJyIC8+CgkJCTxiciAvPgoJCQk8ZGl2IHN0eWxlPSJmbG9hdDpyaWdodCI+CgkJCQk8aW5wdXQgaWQ9ImJ0blN1Ym1pdCIgdHlwZT0iYnV0dG9uIiBzdHlsZT0id2lkdGg6IDEwMHB4IiB2YWx1ZT0i5pKt5pS+IiBvbmNsaWNrPSJidG5TdWJtaXRQcmVzc2VkKCk7IiAvPgoJCQk8L2Rpdj4KCQkJPGJyIC8+CgkJCTxiciAvPgoJCQk8ZGl2IHN0eWxlPSJmbG9hdDpyaWdodCI+CgkJCQk8aW5wdXQgaWQ9ImNoayIgdHlwZT0iY2hlY2tib3giIGNoZWNrZWQgb25jbGljaz0iY2hrUHJlc3NlZCgpOyAiLz4KCQkJCTxsYWJlbCBmb3I9ImNoayI+6Ieq5Yqo5rua5YqoPC9sYWJlbD4KCQkJPC9kaXY+CiAgICAgICAgPC9kaXY+CiAgICAgICAgCiAgICAgICAgPHNjcmlwdCB0eXBlPSJ0ZXh0L2phdmFzY3JpcHQiPgogICAgICAgICAgICAKCQkJdmFyIHdzID0gbnVsbDsKCQkJCiAgICAgICAgICAgIGNvbm5lY3QoKTsKICAgICAgICAgICAgZnVuY3Rpb24gY29ubmVjdCgpCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgIGlmICgiV2ViU29ja2V0IiBpbiB3aW5kb3cpCiAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgd3MgPSBuZXcgV2ViU29ja2V0KCIlJVdFQlNPQ0tFVF9VUkwlJSIpOwogICAgICAgICAgICAgICAgICAgIHdzLm9ub3BlbiA9IGZ1bmN0aW9uKCkKICAgICAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgICAgIHdyaXRlTGluZSgicy1XZWJTb2NrZXQg6L+e5o6l5LiK5LqGIik7CiAgICAgICAgICAgICAgICAgICAgfQogICAgICAgICAgICAgICAgICAgIHdzLm9ubWVzc2FnZSA9IGZ1bmN0aW9uKGV2dCkKICAgICAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgICAgIHdyaXRlTGluZShldnQuZGF0YSk7CiAgICAgICAgICAgICAgICAgICAgfQogICAgICAgICAgICAgICAgICAgIHdzLm9uY2xvc2UgPSBmdW5jdGlvbihldnQpCiAgICAgICAgICAgICAgICAgICAgewoJCQkJCQlpZiAoZXZ0LmNvZGUgPT0gMTAwMCkgLy8gMTAwMCDlrprkuYnlj4Lop4EgYW5kcm9pZCDnq68KCQkJCQkJewoJCQkJCQkJd3JpdGVMaW5lKCJzLVdlYlNvY2tldCDlhbPpl63kuoYsIGNvZGU6ICIgKyBldnQuY29kZSArICIsIHJlYXNvbjogIiArIGV2dC5yZWFzb24pOwoJCQkJCQkJd3JpdGVMaW5lKCJzLeiiq+i4ouS6hu+8jOS4jeS8muiHquWKqOmHjei/nu+8jOWmguaenOehruiupOimgemHjei/nu+8jOivt+WIt+aWsOa1j+iniOWZqCIpOwoJCQkJCQl9CgkJCQkJCWVsc2UKCQkJCQkJewoJCQkJCQkJd3JpdGVMaW5lKCJzLVdlYlNvY2tldCDlhbPpl63kuoYsIGNvZGU6ICIgKyBldnQuY29kZSArICIsIHJlYXNvbjogIiArIGV2dC5yZWFzb24pOwoJCQkJCQkJd3JpdGVMaW5lKCJzLTEg56eS5ZCO6YeN6L+eOiIpOwoJCQkJCQkJd2luZG93LnNldFRpbWVvdXQoY29ubmVjdCwgMTAwMCk7CgkJCQkJCX0KICAgICAgICAgICAgICAgICAgICB9CiAgICAgICAgICAgICAgICAgICAgd3Mub25lcnJvciA9IGZ1bmN0aW9uKGV2dCkKICAgICAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgICAgIHdyaXRlTGluZSgicy1XZWJTb2NrZXQg5Y+R55Sf6ZSZ6K+vLCBjb2RlOiAiICsgZXZ0LmNvZGUgKyAiLCByZWFzb246ICIgKyBldnQucmVhc29uKTsKICAgICAgICAgICAgICAgICAgICB9CiAgICAgICAgICAgICAgICB9CiAgICAgICAgICAgICAgICBlbHNlCiAgICAgICAgICAgICAgICB7CiAgICAgICAgICAgICAgICAgICAgYWxlcnQoInMt5rWP6KeI5Zmo5LiN5pSv5oyBIGh0bWw1IFdlYlNvY2tldCIpOwogICAgICAgICAgICAgICAgfQogICAgICAgICAgICB9CiAgICAgICAgCgkJCWZ1bmN0aW9uIGJ0blN1Ym1pdFByZXNzZWQoKQogICAgICAgICAgICB7CgkJCQlpZiAod3MpCgkJCQl7CgkJCQkJd3Muc2VuZChkb2N1bWVudC5nZXRFbGVtZW50QnlJZCgndHh0VXJsJykudmFsdWUrIiwiK2RvY3VtZW50LmdldEVsZW1lbnRCeUlkKCd0eHRVc2VyVG9rZW4nKS52YWx1ZSk7CgkJCQl9CgkJCX0KICAgICAgICAKICAgICAgICAgICAgZnVuY3Rpb24gd3JpdGVMaW5lKG1zZykKICAgICAgICAgICAgewoJCQkJbXNnID0gaHRtbEVuY29kZShtc2cpOwoKCQkJCS8vIG1zZyA9IG1zZy5yZXBsYWNlKC9cbi9nLCAiPGJyIC8+Iik7CiAgICAgICAgICAgICAgICBpZiAobXNnLmluZGV4T2YoJ2UtJykgPT0gMCkKICAgICAgICAgICAgICAgICAgICBtc2cgPSAiPHNwYW4gc3R5bGU9J2NvbG9yOiNkMjAwMDAnPiIrZ2V0SE1TKCkrIiAtICIrbXNnLnN1YnN0cigyKSsiPC9zcGFuPiI7CgkJCQllbHNlIGlmIChtc2cuaW5kZXhPZigndy0nKSA9PSAwKQogICAgICAgICAgICAgICAgICAgIG1zZyA9ICI8c3BhbiBzdHlsZT0nY29sb3I6I2Q5YTMwMCc+IitnZXRITVMoKSsiIC0gIittc2cuc3Vic3RyKDIpKyI8L3NwYW4+IjsKCQkJCWVsc2UgaWYgKG1zZy5pbmRleE9mKCdzLScpID09IDApCiAgICAgICAgICAgICAgICAgICAgbXNnID0gIjxzcGFuIHN0eWxlPSdjb2xvcjojMDBiODExJz4iK2dldEhNUygpKyIgLSAiK21zZy5zdWJzdHIoMikrIjwvc3Bhbj4iOwoJCQkJZWxzZQoJCQkJCW1zZyA9IGdldEhNUygpKyIgLSAiK21zZzsKCiAgICAgICAgICAgICAgICB2YXIgbGluZSA9IGRvY3VtZW50LmNyZWF0ZUVsZW1lbnQoInNwYW4iKTsKICAgICAgICAgICAgICAgIGxpbmUuaW5uZXJIVE1MID0gbXNnOwogICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICB2YXIgbGJsTXNnID0gZG9jdW1lbnQuZ2V0RWxlbWVudEJ5SWQoImxibE1zZyIpOwogICAgICAgICAgICAgICAgbGJsTXNnLmFwcGVuZENoaWxkKGxpbmUpOwogICAgICAgICAgICAgICAgbGJsTXNnLmFwcGVuZENoaWxkKGRvY3VtZW50LmNyZWF0ZUVsZW1lbnQoImJyIikpOwogICAgICAgICAgICAgICAgCiAgICAgICAgICAgICAgICBpZiAoZG9jdW1lbnQuZ2V0RWxlbWVudEJ5SWQoImNoayIpLmNoZWNrZWQpCiAgICAgICAgICAgICAgICAgICAgd2luZG93LnNjcm9sbFRvKDAsIGRvY3VtZW50LmJvZHkuc2Nyb2xsSGVpZ2h0KTsKICAgICAgICAgICAgfQogICAgICAgIAogICAgICAgICAgICBmdW5jdGlvbiBjaGtQcmVzc2VkKCkKICAgICAgICAgICAgewogICAgICAgICAgICAgICAgaWYgKGRvY3VtZW50LmdldEVsZW1lbnRCeUlkKCJjaGsiKS5jaGVja2VkKQogICAgICAgICAgICAgICAgICAgIHdpbmRvdy5zY3JvbGxUbygwLCBkb2N1bWVudC5ib2R5LnNjcm9sbEhlaWdodCk7CiAgICAgICAgICAgIH0KICAgICAgICAKICAgICAgICAgICAgZnVuY3Rpb24gaHRtbEVuY29kZShzdHIpCiAgICAgICAgICAgIHsKICAgICAgICAgICAgICAgIHZhciBzID0gIiI7CiAgICAgICAgICAgICAgICBpZiAoc3RyLmxlbmd0aCA9PSAwKSByZXR1cm4gIiI7CiAgICAgICAgICAgICAgICBzID0gc3RyLnJlcGxhY2UoLyYvZywgIiZhbXA7Iik7CiAgICAgICAgICAgICAgICBzID0gcy5yZXBsYWNlKC88L2csICImbHQ7Iik7CiAgICAgICAgICAgICAgICBzID0gcy5yZXBsYWNlKC8+L2csICImZ3Q7Iik7CiAgICAgICAgICAgICAgICBzID0gcy5yZXBsYWNlKC9cJy9nLCAiJiMzOTsiKTsKICAgICAgICAgICAgICAgIHMgPSBzLnJlcGxhY2UoL1wiL2csICImcXVvdDsiKTsKICAgICAgICAgICAgICAgIHJldHVybiBzOwogICAgICAgICAgICB9CgkJCQoJCQlmdW5jdGlvbiBnZXRITVMoKQoJCQl7CgkJCQl2YXIgY3VyckRhdGUgPSBuZXcgRGF0ZSgpOyAgCgkJCQlobXMgPSBjdXJyRGF0ZS5nZXRIb3VycygpICsgJzonICsgY3VyckRhdGUuZ2V0TWludXRlcygpICsgJzonICsgKGN1cnJEYXRlLmdldFNlY29uZHMoKSA8IDEwID8gJzAnK2N1cnJEYXRlLmdldFNlY29uZHMoKSA6IGN1cnJEYXRlLmdldFNlY29uZHMoKSk7CgkJCQlyZXR1cm4gaG1zOwoJCQl9CiAgICAgICAgCiAgICAgICAgPC9zY3JpcHQ+CiAgICAgICAgCiAgICA8L2JvZHk+CjwvaHRtbD4=";

	/* 基础参数，全局变量 */
	public static String proxyVersion = "410.20201212.01b";
	
	public static String userAgent = "uitv android play proxy";
	/**
	 * These three defaults stay in place until setUserToken overwrites all of them together: the
	 * plain token, then its encryptions under the HTTP and HTTPS keys.
	 */
	public static String userToken = "play proxy userToken";
	public static String userTokenHttp = "play proxy userToken http encrypted";
	public static String userTokenHttps = "play proxy userToken https encrypted";
	/**
	 * Decoded key bytes, filled lazily by getUserToken or setUserToken; both methods decide
	 * whether to load by testing only this field for null.
	 */
	private static byte[] _keyHttp;
	private static byte[] _keyHttps;
	
	public static Map<String, byte[]> versionKeys = new HashMap<>();
	public static Context context;
	public static int m3u8Timeout = 5000;
	public static int m3u8RetryTimes = 2;
	public static int tsTimeout = 5000; // TS 片下载超时时间（默认 5 秒）
	public static int tsRetryTimes = 2; // TS 片段下载失败重试次数
	public static int startPlayBuffer = 1024 * 1024; // 开播时缓存起来的数据量（默认 1M）
	public static int startPlayBufferUdp = 200 * 1024; // UDP 开播数据量（默认 200K）
	public static boolean raisedStartPlayBuffer = false;
	/**
	 * Names that getSwitchedUrl puts in place of a URL's first host label; while the list is
	 * empty, URLs pass through unchanged.
	 */
	public static List<String> cdnNameList = new ArrayList<>();
	/**
	 * Shared position in cdnNameList; getSwitchedUrl advances it and wraps it back to 0 after the
	 * last entry.
	 */
	public static int cdnNameIndex = 0;
	public static int m3u8MaxDuration = Integer.MAX_VALUE;
	public static int udpErrorTimeout = 5000; // UDP 推流过程中没有发现过数据的 Timeout（默认 5 秒）
	public static int udpInfoTimeout = Integer.MAX_VALUE; // UDP 推流中断 Timeout（默认禁用）
	public static int udpInfoTimeoutForBuffer = 1000; // UDP 推流 Buffer 模式中断 Timeout（默认 1 秒）
	public static float udpErrorLostRatePerSample = 1.0f; // UDP 错误采样工具，每 Sample 内丢包率超过多少限制（默认丢包率超过 1.0 报错）
	public static int udpErrorStraightLostSampleNum = 1000 * 1000; // UDP 错误采样工具，连续丢包 Sample 超过多少算错误（默认为 1M 个）
	public static long totalLostPacket; // UDP 丢包总量
	public static long totalReceivedPacket; // UDP 收到包总量
	public static String localIp = "0.0.0.0";
	public static int liveRefreshInterval = 5000; // TS 文件直播列表刷新时间
	public static int downloadSpeedLastSecond;
	public static int downloadSpeedAvg;
	public static int downloadSpeedLastTs;
	public static boolean vodM3u8OnDemand = false;
	public static boolean notifiedTsDomain = false;
	public static int lowTsCount = 0;
	public static int lowTsNumber = 0;
	public static PlaylistBuffer m3u8Metadata = null;
	public static float bitrateOffsetRate = 1.3f;
	public static String epgM3u8Domain = "";
	public static SparseIntArray durationBitrates = new SparseIntArray(); // duration 对应的码率
	public static boolean isPaused = false;
	public static boolean isRetry = false;
	public static PlayerType playerType = PlayerType.MediaPlayer;
	public static int exoPlayerWrapAroundSecond = 1; // 秒
	public static int exoPlayerJumpSecond = 1; // 秒
	public static int exoPlayerPtsPerFrame = 3600; // 2 * 90000 / 50
	public static int exoBufferForPlaybackMs = -1;
	public static int exoBufferForPlaybackAfterRebufferMs = -1;
	public static int maxSeqIdMemory = 0;
	public static int maxSeqIdRequested = 0;
	public static boolean enableMCC = true;
	public static int bakMultiRole = 0;

	public static long firstSampleTimestamp = 0;
	public static long firstBufferTimestamp = 0;
	public static long startPlayTimestamp = 0;

	public static boolean is701AndNoTs = false;
	
	/**
	 * Keeps this placeholder text until setMonitorAddress builds the page.
	 */
	public static String monitorHtml = "unavailable";
	
	/**
	 * UDP 数据堵塞超时(Buffer 写满）
	 */
	public static int udpBufferIsFullMaxMS = 2000; // 超过 2 秒一直是推满状态，则认为 UDP 掉线
	
	/**
	 * UDP 数据堵塞超时（无法塞数据)
	 */
	public static int udpCannotPushDataMaxMS = 2000; // 超过 2 秒一直无法塞数据，则认为 UDP 掉线
	
	/**
	 * m3u8 Buffer 长度
	 */
	public static int m3u8BufferMaxLength = Integer.MAX_VALUE; // 不计上限
	
	/**
	 * m3u8 Level 2 Url
	 */
	public static String m3u8Level2Url = "";
	
	public static SegmentMarker itvContent = null;

	public static SparseArray<SegmentStats> brSeq = new SparseArray<>();
	public static int newDelay = 0;
	public static int ijkSessionId = 0;
	public static boolean enableLog = true;
	public static boolean enableHttpsVerify = true;
	public static int raMaxBitrate = Integer.MAX_VALUE;

	public static String tsDomain = "";
	public static String keyDomain = "";
	
	/**
	 * Returns seedUrl with its first host label replaced by the current CDN name; with changeIndex
	 * true it first moves to the next name, so repeated calls after a failure cycle through every
	 * name in turn.
	 */
	public static String getSwitchedUrl(String seedUrl, boolean changeIndex)
	{
		String url = seedUrl;
		// With no CDN names the index is left alone, even when changeIndex is true, and seedUrl is
		// returned as given.
		if (Global.cdnNameList.size() > 0)
		{
			if (changeIndex)
			{
				Global.cdnNameIndex += 1;
				// Wrap-around example: with two names and the index at 1, the increment gives 2,
				// which is greater than 1, so the index goes back to 0.
				if (Global.cdnNameIndex > Global.cdnNameList.size() - 1)
					Global.cdnNameIndex = 0;
			}
			url = seedUrl.replaceAll("(?i)(http:\\/\\/|https:\\/\\/)([^\\.]+)(\\..+)", "$1" + Global.cdnNameList.get(Global.cdnNameIndex) + "$3");
		}
		
		return url;
	}
	
	/**
	 * Encrypts orgStr with the HTTPS key when isHttps is set and with the HTTP key otherwise,
	 * through M3u8Util.encryptDes. It loads the keys first if they have not been loaded yet.
	 */
	public static String getUserToken(String orgStr, boolean isHttps)
	{
		// Keys are decoded only on the first call that finds the HTTP key null, and after that
		// they are reused by this method and by setUserToken.
		if (_keyHttp == null)
		{
			try
			{
				LocalKeyParser lpp = new LocalKeyParser();
				_keyHttp = Base64.decode(lpp.getKeyHttp(), Base64.DEFAULT);
				_keyHttps = Base64.decode(lpp.getKeyHttps(), Base64.DEFAULT);
			}
			catch (Exception e)
			{
				// A failure while loading is only logged, and the method goes on to encrypt with
				// whatever key values are set at that point.
				M3u8Util.logError("m3u8", "load key failed from so: " + e.toString());
			}
		}

		// The caller picks the key by scheme, so a token meant for an HTTPS request must be built
		// with isHttps true.
		if (isHttps)
			return M3u8Util.encryptDes(orgStr, Global._keyHttps);
		else
			return M3u8Util.encryptDes(orgStr, Global._keyHttp);
	}
	
	/**
	 * Stores token and both of its encrypted forms, so later reads of userTokenHttp or
	 * userTokenHttps do not have to encrypt again.
	 */
	public static void setUserToken(String token)
	{
		// Same lazy key loading as getUserToken, so the keys are in place before the two
		// encryptions below.
		if (_keyHttp == null)
		{
			try
			{
				LocalKeyParser lpp = new LocalKeyParser();
				_keyHttp = Base64.decode(lpp.getKeyHttp(), Base64.DEFAULT);
				_keyHttps = Base64.decode(lpp.getKeyHttps(), Base64.DEFAULT);
			}
			catch (Exception e)
			{
				M3u8Util.logError("m3u8", "load key failed from so: " + e.toString());
			}
		}
		
		// All three fields are replaced on every call, so they always describe the same token once
		// the method returns.
		Global.userToken = token;
		Global.userTokenHttp = M3u8Util.encryptDes(token, Global._keyHttp);
		Global.userTokenHttps = M3u8Util.encryptDes(token, Global._keyHttps);
	}
	
	/**
	 * Builds the monitor page served to a browser, which opens a WebSocket to webSocketUrl.
	 */
	public static void setMonitorAddress(String webSocketUrl)
	{
		String base64 = MonitorHtml;
		// The template is decoded again on every call instead of being cached, so calling with a
		// new address builds the page from the clean template and does not build on an earlier
		// result.
		byte[] decode = Base64.decode(base64, Base64.DEFAULT);
		// Decoded bytes are read as UTF-8 text before the placeholder is replaced.
		String html = HttpUtils.bytesToUtf8(decode);
		// String.replace swaps every occurrence of the placeholder as literal text, not as a
		// regex, so characters in webSocketUrl need no escaping.
		monitorHtml = html.replace("%%WEBSOCKET_URL%%", webSocketUrl);
	}
}
