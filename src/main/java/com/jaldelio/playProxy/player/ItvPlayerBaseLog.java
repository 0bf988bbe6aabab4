/*
 * Adds play-event reporting to the base player. setDataSource builds a user token, and playStart,
 * playHeartbeat and playEnd each send a report for their action. bilogPlayActionHttp gathers the
 * base player's timing, buffering, loss, speed and network figures into an ordered map,
 * Base64-encodes the resulting query string and appends it to a playaction request under
 * _bilogHttpUrl. Requests run on one static single-thread executor shared by all instances, so
 * reports go out one at a time in submission order without blocking the caller. Heartbeat reports
 * fire only after playStart and stop at playEnd, which zeroes the interval mark.
 */
package com.jaldelio.playProxy.player;

import app.m3u8.M3u8Util;
import app.net.http.HttpUtils;
import app.net.http.NetworkType;
import app.net.http.SimpleHttpClient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import com.jaldelio.playProxy.Global;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ItvPlayerBaseLog extends ItvPlayerBase {
	/**
	 * Ordinals are sent as the action code (start 0, playing 1, stop 2, and so on), so reordering
	 * the constants changes the reported values.
	 */
	public enum ActionType {start, playing, stop, buffer_start, buffer_end, seek, pause, resume, lost_package}
	
	/**
	 * Static, so one random suffix is made on the first setDataSource and then reused by every
	 * instance for the rest of the process.
	 */
	private static String _userTokenRandom = "";
	private static ExecutorService _logPool =Executors.newSingleThreadExecutor();
	
	public ItvPlayerBaseLog(Context context) {
		super(context);
	}
	
	/**
	 * Elapsed-realtime mark of the last start or playing report; 0 disables heartbeat reports.
	 */
	private long _bilogIntervalStartTimestamp = 0;
	/**
	 * Seconds between playing reports; the MAX_VALUE default times 1000L stays within long range,
	 * so heartbeats effectively never fire until this is set.
	 */
	public int _bilogInterval = Integer.MAX_VALUE;
	
	public String _bilogHttpUrl = "";
	
	public String _contentId = "";
	public String _userId = "";
	public String _operatorId = "";
	public String _userToken = "";
	
	
	/**
	 * Negative values and values above 1400000000 are reported as 0 rather than as huge or
	 * negative numbers.
	 */
	private static long adjustDuration(long duration) {		
		if (duration > 1400000000 || duration < 0) {
			duration = 0;
		}
		
		return duration;
	}
	
	/**
	 * Returns at once; the fetch runs on the shared pool with 5000 as its timeout argument, and
	 * any exception is only logged under logKey.
	 */
	private void httpReport(final String url, final String logKey) {				
		_logPool.execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					new SimpleHttpClient().fetch(url, 5000);
				} catch (Exception e) {
					M3u8Util.logDebug("m3u8", logKey + " failed: " + e.toString());
				}
			}
		});
	}
	
	private void bilogPlayActionHttp(ActionType actionType) {
		try {
			int fccFlag = 0;
			// The US locale keeps '.' as the decimal point and the pattern fixes six decimals,
			// e.g. 0.05 becomes "0.050000".
			DecimalFormat df = (DecimalFormat)DecimalFormat.getInstance(Locale.US);
			df.applyPattern("0.000000");

			Random random = new Random();
			LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();

			M3u8Util.logDebug("m3u8", "bilogPlayAction start, actionType: " + String.valueOf(actionType.ordinal()));

			long currentTimestamp= SystemClock.elapsedRealtime();
			long duration = 0;

			if(currentTimestamp > 0 && _timestampStart > 0){
				duration= currentTimestamp - _timestampStart;
			}

			// If any loss rate is positive but no loss was counted, at least 1 is reported so the
			// count agrees with the rates.
			if (_lostCount == 0 && (_currentLostRate > 0 || _avgLostRate > 0 || _maxLostRate > 0)) {
				_lostCount = 1;
			}
			// 2 marks that there is no FCC URL; otherwise the current _fccEnabled value is sent.
			if (!_hasFccUrl) {
				fccFlag = 2;
			} else {
				fccFlag = _fccEnabled;
			}

			// Stays Unknown when there is no active network or its type is not one of those
			// listed.
			NetworkType ntType = NetworkType.Unknown;
			NetworkInfo activeNetwork = M3u8Util.getActiveNetwork(_context);
			if(null != activeNetwork){
				int type = activeNetwork.getType();
				switch (type) {
					case ConnectivityManager.TYPE_ETHERNET:
						ntType = NetworkType.Wired;
						break;
					case ConnectivityManager.TYPE_MOBILE:
					case ConnectivityManager.TYPE_MOBILE_MMS:
					case ConnectivityManager.TYPE_MOBILE_SUPL:
					case ConnectivityManager.TYPE_MOBILE_DUN:
					case ConnectivityManager.TYPE_MOBILE_HIPRI:
						ntType = NetworkType.Mobile;
						break;
					case ConnectivityManager.TYPE_WIFI:	
						ntType = NetworkType.Wifi;
						break;
					default:
						ntType = NetworkType.Unknown;
						break;
				}	
			}		

			int socketType = 0;

			if (_isUdp) {
				socketType = 1;
			}

			int actionIdentifier;
			// A stop after an error sends the positive error code instead of the stop ordinal 2.
			if (actionType == ActionType.stop && _lastErrorCode > 0) {
				M3u8Util.logDebug("m3u8", "bilogPlayAction actionType 2 -> " + String.valueOf(_lastErrorCode));
				actionIdentifier = _lastErrorCode;
			}
			else {
				actionIdentifier = actionType.ordinal();
			}
			
			props.put("at", String.valueOf(actionIdentifier));
			props.put("u", _userToken);	

			props.put("pt", "1");

			props.put("dt", "6");
			props.put("id", _contentId);
			// duration is in milliseconds, so 95,500 ms becomes d=95.
			props.put("d", String.valueOf(adjustDuration(duration / 1000)));
			props.put("fb", String.valueOf(adjustDuration(_bufferTimeFirst)));
			props.put("tb", String.valueOf(adjustDuration(_bufferTimeTotal)));

			props.put("bt", String.valueOf(_bufferCount));
			
			props.put("nt", String.valueOf(ntType.code));

			props.put("st", String.valueOf(socketType));
			
			props.put("lr", df.format(_currentLostRate));
			props.put("avglr", df.format(_avgLostRate));
			props.put("maxlr", df.format(_maxLostRate));
			
			props.put("dmult", String.valueOf(_mcDelayTime));

			props.put("pid", _uuid);

			props.put("rate", String.valueOf(_multiModel.getIndex()));

			props.put("dm", Uri.encode(Build.MODEL)); 
			
			props.put("pos", "0");
			
			props.put("et", "10");
			
			// first label of the original url's host
			Matcher hostMatcher = Pattern.compile("(?i)(http:\\/\\/|https:\\/\\/)([^\\.]+)(\\..+)", Pattern.CASE_INSENSITIVE).matcher(_originalUrl);
			props.put("dp", hostMatcher.find() ? hostMatcher.group(2) : "");		
			
			props.put("version", Global.proxyVersion);
			
			props.put("isout", "1");
			
			props.put("oid", _operatorId);
			
			// Integer division, e.g. 5000 becomes 4.
			props.put("us", String.valueOf(_downloadSpeedAvgLast8Seconds/1024));
			
			props.put("maxs", String.valueOf(_maxDownloadSpeed/1024));
			
			props.put("mins", String.valueOf(_minDownloadSpeed/1024));

			props.put("tbms", String.valueOf(adjustDuration(_bufferTimeTotal)));
			
			props.put("plt", String.valueOf(_lostCount));
			
			props.put("vdtime", String.valueOf(adjustDuration(_bufferTimeFirst)));
			
			props.put("fcc", String.valueOf(fccFlag));
			
			props.put("mac", M3u8Util.getMacAddress());
			
			props.put("random", String.valueOf(random.nextInt()));
			
			String queryStr = HttpUtils.buildQueryString(props);

			
			// The query is converted to UTF-8, Base64-encoded without line breaks, then
			// URL-encoded because Base64 output can contain '+', '/' and '='.
			String enQueryStr = URLEncoder.encode(new String(Base64.encode(HttpUtils.toUtf8Bytes(queryStr), Base64.NO_WRAP)));
			
			// checkkey is "0x" followed by the current time as 14 digits.
			String checkKey = "0x" + M3u8Util.formatDate(new Date(), "yyyyMMddHHmmss");

			// _bilogHttpUrl is prefixed unchanged, so it needs its trailing separator before
			// "playaction".
			String playActionUrl = String.format(Locale.US, "%splayaction?checkkey=%s&data=%s", _bilogHttpUrl, checkKey, enQueryStr);

			httpReport(playActionUrl, "bilogPlayAction");
		} catch (Exception e) {
			M3u8Util.logDebug("m3u8", "bilogPlayAction failed: " + e.toString());
		}		
	}
	
	@Override
	public void setDataSource(String url, String contentId, String userId, String operationId) {
		_contentId = contentId;
		_userId = userId;
		_operatorId = operationId;
		
		if (HttpUtils.isBlank(_userTokenRandom)) {
			_userTokenRandom = UUID.randomUUID().toString() + "_" + M3u8Util.formatDate(new Date(), "yyyyMMdd");
		}
		
		// The token combines the operator id, the user id and the process-wide random suffix.
		_userToken = String.format(Locale.US, "n_%s_p_1_%s_1_%s", _operatorId, _userId, _userTokenRandom);
		M3u8Util.logDebug("m3u8", String.format(Locale.US, "setDataSource, url:%s, channelId:%s, userId:%s, areaId:%s, ut:%s", url, contentId, userId, operationId, _userToken));
				
		super.setDataSource(url);
	}
	
    @Override
    public void playStart() {
		_bilogIntervalStartTimestamp = SystemClock.elapsedRealtime();
		bilogPlayActionHttp(ActionType.start);
    }
    
    @Override
    public void playHeartbeat() {
		// Example: with _bilogInterval at 60, a playing report goes out on the first heartbeat
		// more than 60000 ms after the last start or playing report.
		if (_bilogIntervalStartTimestamp > 0 && (SystemClock.elapsedRealtime() - _bilogIntervalStartTimestamp) > _bilogInterval * 1000L) {
			bilogPlayActionHttp(ActionType.playing);
			// The interval restarts and the loss rates and min/max speeds reset, so each playing
			// report covers only its own interval.
			_bilogIntervalStartTimestamp = SystemClock.elapsedRealtime();
			
			clearLostRate();
			_minDownloadSpeed = 0;
			_maxDownloadSpeed = 0;
		}
    }
    
    @Override
    public void playEnd() {
		// Zeroed before the stop report so that no later heartbeat sends a playing report.
		_bilogIntervalStartTimestamp = 0;
		bilogPlayActionHttp(ActionType.stop);
    }	
}
