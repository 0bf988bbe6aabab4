/*
 * Pulls stream data from a native multicast receiver every 40 ms and copies it into the shared
 * ring of 640 buffers in NativeSocket.bufferPool. It also watches the receiver's JSON statistics
 * for faults and switches once to a backup address. The public start stores the primary, backup
 * and FCC addresses and calls the private start. That start first calls stop, resets the
 * statistics, launches the timer and then configures the native layer and calls MCPlay. Each timer
 * tick fetches samples and info, checks for free ring space, hands data to received and runs the
 * stall, no-data, buffer-full and lost-rate checks. Those checks call startBackup or log an error
 * code.
 */
package com.jaldelio.playProxy.utils;

import app.m3u8.M3u8ProxyManager;
import app.m3u8.proxy.Logger;
import app.net.http.HttpUtils;

import android.os.SystemClock;

import com.jaldelio.playProxy.Global;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * One instance owns the ring position (_currentBufferIndex, _currentBufferLength) and advances
 * NativeSocket.readOffset. It only reads NativeSocket.writeOffset, apart from resetting it in
 * stop.
 */
public class NativeSocketDrm {

    // argument for bufferIsNotEnough: reset the counter
    private static final int STATUS_OK = 1;

    // current buffer length
    private int _currentBufferLength = 0;

    // current buffer index
    private int _currentBufferIndex = 0;

    // whether received first package
    private boolean _isReceivedFirst = false;

    // whether record udp timeout info
    private boolean _isRaisedInfoUdpTimeout   = false;

    // whether record udp timeout for buffer info
    private boolean _isRaisedInfoUdpTimeoutForBuffer   = false;

    // start time of the current download speed window
    private long _speedStartTime = 0;

    // count for buffer is not enough
    private long _bufferIsNotEnoughNum = 0;

    // received bytes
    public long receivedBytes = 0;

    // multicast info reported by the native layer, as JSON
    public String mcInfo             = "";

    // download speed
    public int    downloadSpeed      = 0;

    // current lost rate
    public float  currentLostRate    = 0;

    // max lost rate
    public float  maxLostRate        = 0;

    // average lost rate
    public float  avgLostRate        = 0;

    // multicast delay time
    public int    mcDelayTime        = -1;

    // multicast server's time
    public int    liveServerTime     = 0;

    // error type
    public int    errorType          = 0;

    // error no
    public int    errorNo            = 0;

    /**
     * -1 means not yet known; the timer sets it once, from the first tick that has data and an
     * FCCEnabled key, and start resets it to -1.
     */
    public int fccEnabled = -1;

    // PAT Changed flag, 1 means PAT Changed
    public int patChanged = 0;
    /**
     * Like patChanged, it keeps its last reported value until the key appears again or start
     * resets it; while either is 1, every tick logs error 5010.
     */
    public int pmtChanged = 0;

    // if it has fcc url
    public boolean hasFccUrl = false;

    // if it is backup udp
    public boolean isBackup = false;

    /**
     * Passed to the native layer only when not blank.
     */
    public String mcMultiNetworkDevice = "";

    /**
     * This and the next four values are passed to the native layer on every start, even when
     * empty.
     */
    public String mcKeyUrl = "";
    public String mcUserAgent = "";
    public String mcUrlFragment = "";
    public String mcUserCertFilePath = "";
    public String mcUserKeyFilePath = "";

    // udp ip
    private String _ip = "";
    // udp port
    private int _port = 0;

    // backup udp ip
    private String _bakip = "";
    // backup udp port
    private int _bakport = 0;

    // if need to throw exception
    private boolean _needThrowException = true;

    // periodic timer
    private Timer     mTimer = null;
    /**
     * Periodic task that start builds fresh, and that stopTimer cancels and clears.
     */
    private TimerTask mTimerTask = null;
    /**
     * False while a tick runs, so stopTimer can wait for a running tick to finish.
     */
    private boolean   mTimerTaskCompleted = true;
    /**
     * Both the timer period in milliseconds and the amount each stalled or empty tick adds to the
     * duration counters below.
     */
    private int       mTimerInterval = 40;
    /**
     * Three no-data counters in milliseconds; they grow only on empty ticks after the first buffer
     * has filled, and any tick with data clears them.
     */
    private int       mNoDataDurationError = 0;
    private int       mNoDataDurationInfo = 0;
    private int       mNoDataDurationInfoForBuffer = 0;
    /**
     * Milliseconds during which writeOffset has not moved while filled buffers were waiting.
     */
    private int       mCannotPushDataDuration = 0;
    /**
     * writeOffset seen on the previous tick, used to detect that it has not moved.
     */
    private long      mLastPushedBufferCount = 0;

    // receive buffer for samples fetched from the native layer
    private byte[] samples = new byte[8388608];

    /**
     * Copies whole 188-byte packets from buffer into the ring and ignores any tail shorter than a
     * packet. For example, a length of 1000 gives 5 packets, and the last 60 bytes are dropped.
     * Each filled buffer advances readOffset, and about once a second it records the speed and
     * checks the lost rate.
     */
    public void received(byte[] buffer, int length) {

        // Any native error other than errorType 1 with errorNo 2 discards the whole sample and
        // tries the backup with code 2102.
        if (this.errorNo != 0) { // error occurs
            if (errorType != 1 || errorNo != 2) { // errorType 1 with errorNo 2 is tolerated

                Logger.logError("m3u8_err_udp", String.format(Locale.US, "errorType: %d, errorNo: %d", errorType, errorNo));
                if (!startBackup("2102")) {
                    Logger.logError("m3u8_err_throw", "2102");
                }

                return;
            }
        }

        long currentTime = System.currentTimeMillis();

        // Integer division, so a length below 188 copies nothing.
        int count = length / 188;
        // Logged once per start, on the first call after the native layer reports a delay of 0 or
        // more.
        if (!_isReceivedFirst && mcDelayTime > -1) {
            _isReceivedFirst = true;
            Logger.logDebug("m3u8", String.format(Locale.US, "received first package: %d ms", mcDelayTime));
            Logger.logInfo("m3u8_info_throw_MultiDelay", String.valueOf(mcDelayTime));
        }
        for (int i=0; i<count; i++) {

            // stopTimer clears mTimer, so a stop that runs during this loop ends the copying
            // partway through the sample.
            if (mTimer != null) { // timer still running

                // copy one 188-byte TS packet into the current buffer
                System.arraycopy(buffer, i * 188, NativeSocket.bufferPool.get(_currentBufferIndex), _currentBufferLength, 188);

                _currentBufferLength += 188;
                // The equality test needs bufferSize to be a multiple of 188; the buffer then
                // counts as full, and the index moves on and wraps from 639 back to 0.
                if (_currentBufferLength == NativeSocket.bufferSize) {
                    ++_currentBufferIndex;
                    if (_currentBufferIndex > 640 - 1) {
                        _currentBufferIndex = 0;
                    }
                    _currentBufferLength = 0;

                    ++NativeSocket.readOffset;

                    // The first full buffer only opens the window; later full buffers act only
                    // once more than 1000 ms have passed since the window opened.
                    if (_speedStartTime == 0) {
                        _speedStartTime = currentTime;
                    } else if (currentTime - _speedStartTime > 1000) {
                        // Records downloadSpeed, the last value parsed from the native info,
                        // divided by 8.
                        M3u8ProxyManager.InstanceHolder.INSTANCE.recordDownloadSpeed(downloadSpeed / 8);

                        // start a new speed window
                         _speedStartTime = currentTime;

                        Logger.logVerbose("m3u8", String.format(Locale.US, "received: %.2f MB", this.receivedBytes / 1024.0f / 1024));
                        Logger.logVerbose("m3u8", String.format(Locale.US, "current MCInfo: %s", this.mcInfo));

                        // The lost rate is only compared once per speed window, so a high rate can
                        // take up to a window to trigger backup code 2103.
                        if (this.currentLostRate >= Global.udpErrorLostRatePerSample) {
                            if (!startBackup("2103")) {
                                Logger.logError("m3u8_err_throw", "2103");
                            }
                        }
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * Builds the tick body and schedules it on a daemon Timer, first after 40 ms and then every 40
     * ms.
     */
    private void startTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                mTimerTaskCompleted = false;

                try {
                    // A result of zero or less means no data this tick; it still goes through the
                    // info, space and timeout checks.
                    int size = getMCSamples(samples);

                    // Global.firstSampleTimestamp is set only once, by the first data seen while
                    // it is still 0.
                    if (size > 0 && Global.firstSampleTimestamp == 0) {
                        Global.firstSampleTimestamp = SystemClock.elapsedRealtime();

                        Logger.logDebug("m3u8", String.format(Locale.US, "start play timestamp: %d, first sample timestamp: %d, offset: %d",
                                Global.startPlayTimestamp, Global.firstSampleTimestamp, Global.firstSampleTimestamp - Global.startPlayTimestamp));
                    }

                    receivedBytes += size;

                    Logger.logVerbose("m3u8", String.format(Locale.US, "getMCSamples: %d", size));

                    mcInfo = getMCInfo();

                    Logger.logVerbose("m3u8", String.format(Locale.US, "getMCInfo: %s", mcInfo));

                    // A malformed string, or any of the getInt or getDouble keys missing, throws.
                    // The catch below then skips the rest of this tick.
                    JSONObject mcInfoObj = new JSONObject(mcInfo);

                    downloadSpeed = mcInfoObj.getInt("DownloadSpeed");
                    currentLostRate = (float) mcInfoObj.getDouble("CurrentLostRate");
                    maxLostRate = (float) mcInfoObj.getDouble("MaxLostRate");
                    avgLostRate = (float) mcInfoObj.getDouble("AvgLostRate");
                    mcDelayTime = mcInfoObj.getInt("MCDelayTime");
                    liveServerTime = mcInfoObj.getInt("LiveServerTime");
                    errorType = mcInfoObj.getInt("ErrorType");
                    errorNo = mcInfoObj.getInt("ErrorNo");
                    // FCCEnabled is read only once per start, and only from a tick that carried
                    // data.
                    if (size > 0 && fccEnabled == -1 && mcInfoObj.has("FCCEnabled")) {
                            fccEnabled = mcInfoObj.getInt("FCCEnabled");
                    }

                    if (mcInfoObj.has("PATChanged")) {
                        patChanged = mcInfoObj.getInt("PATChanged");
                    }

                    if (mcInfoObj.has("PMTChanged")) {
                        pmtChanged = mcInfoObj.getInt("PMTChanged");
                    }

                    // readOffset - writeOffset is the number of filled buffers not yet taken. The
                    // free space is the rest of the 640 buffers times bufferSize. For example,
                    // with 600 filled, 40 × bufferSize bytes remain.
                    long leftBufferLength = (640 - (NativeSocket.readOffset - NativeSocket.writeOffset)) * NativeSocket.bufferSize;
                    // If the sample does not fit, it is dropped whole and counted as a miss; if it
                    // fits, the miss counter is reset.
                    if (leftBufferLength == 0 || leftBufferLength < size) {

                        bufferIsNotEnough(0);

                        Logger.logVerbose("m3u8", String.format(Locale.US, "buffer is not enough(discard the data), %d, %d, %d", leftBufferLength, size, _bufferIsNotEnoughNum));

                    } else {

                        bufferIsNotEnough(STATUS_OK);

                        received(samples, size);
                    }

                    // Counts a stall only when the consumer has started, buffers are waiting and
                    // writeOffset is the same as last tick. For example, 10 stalled ticks add up
                    // to 400 ms before the comparison with udpCannotPushDataMaxMS.
                    if (NativeSocket.writeOffset != 0
                            && NativeSocket.writeOffset != NativeSocket.readOffset
                            && NativeSocket.writeOffset == mLastPushedBufferCount) {
                        mCannotPushDataDuration += mTimerInterval;
                    } else {
                        mCannotPushDataDuration = 0;
                    }
                    mLastPushedBufferCount = NativeSocket.writeOffset;
                    if (mCannotPushDataDuration > Global.udpCannotPushDataMaxMS) {

                        if (!startBackup("2105")) {
                            Logger.logError("m3u8_err_throw", "2105");
                        }
                    }

                    // Checked through the shared NativeSocket.drm instance; the counter is reset
                    // before switching, so one run of misses triggers code 2104 only once.
                    if (NativeSocket.drm.bufferIsNotEnough(-1)) {

                        // reset the counter
                        NativeSocket.drm.bufferIsNotEnough(STATUS_OK);

                        if (!startBackup("2104")) {
                            Logger.logError("m3u8_err_throw", "2104");
                        }
                    }

                    // readOffset of 0 means no buffer has filled since the last stop, so silence
                    // before the first data does not count toward the timeouts.
                    if (size <= 0 && NativeSocket.readOffset != 0) {

                        mNoDataDurationError += mTimerInterval;

                        mNoDataDurationInfo += mTimerInterval;

                        mNoDataDurationInfoForBuffer += mTimerInterval;
                    } else {
                        mNoDataDurationError = 0;

                        mNoDataDurationInfo = 0;

                        mNoDataDurationInfoForBuffer = 0;
                    }

                    if (mNoDataDurationError > Global.udpErrorTimeout) { // need to switch to backup udp

                        if (!startBackup("2101")) {
                            Logger.logError("m3u8_err_throw", "2101");
                        }
                    }

                    // Each timeout info is logged once; the matching Ok message is logged on the
                    // next tick that has data.
                    if (!_isRaisedInfoUdpTimeout && mNoDataDurationInfo > Global.udpInfoTimeout) {
                        Logger.logInfo("m3u8_info_throw_UdpTimeout", "0");
                        mNoDataDurationInfo = 0;

                        _isRaisedInfoUdpTimeout = true;
                    }
                    if (_isRaisedInfoUdpTimeout && size > 0) {
                        Logger.logInfo("m3u8_info_throw_UdpTimeoutOk", "0");
                        _isRaisedInfoUdpTimeout = false;
                    }
                    if (!_isRaisedInfoUdpTimeoutForBuffer && mNoDataDurationInfoForBuffer > Global.udpInfoTimeoutForBuffer) {
                        Logger.logInfo("m3u8_info_throw_UdpTimeoutForBuffer", "0");
                        mNoDataDurationInfoForBuffer = 0;

                        _isRaisedInfoUdpTimeoutForBuffer = true;
                    }
                    if (_isRaisedInfoUdpTimeoutForBuffer && size > 0) {
                        Logger.logInfo("m3u8_info_throw_UdpTimeoutForBufferOk", "0");
                        _isRaisedInfoUdpTimeoutForBuffer = false;
                    }

                    if (patChanged == 1 || pmtChanged == 1) {
                        Logger.logWarn("m3u8", String.format(Locale.US, "patChanged:%d, pmtChanged:%d", patChanged, pmtChanged));
                        Logger.logError("m3u8_err_throw", String.valueOf(5010));
                    }

                } catch (Exception e) {
                    // Any failure is only logged, and the completion flag below is still set, so
                    // the timer keeps running.
                    Logger.logWarn("m3u8", "get so data failed: " + e.toString());
                }

                mTimerTaskCompleted = true;
            }
        };

        mTimer = new Timer(true);
        mTimer.schedule(mTimerTask, mTimerInterval, mTimerInterval);
    }

    /**
     * Clears the no-data counters, cancels the task and timer, and polls mTimerTaskCompleted up to
     * 50 times at 10 ms, so it waits at most about 500 ms. When called from inside a tick, the
     * flag stays false and the full wait elapses.
     */
    private void stopTimer() {

        mNoDataDurationError = 0;

        mNoDataDurationInfo = 0;

        mNoDataDurationInfoForBuffer = 0;

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer=null;
        }

        Logger.logDebug("m3u8", "stop timer start");

        // wait for timer task complete
        int count = 0;
        while (!mTimerTaskCompleted && count++ < 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        Logger.logDebug("m3u8", "stop timer end");
    }

    /**
     * Calling stop first clears the ring state and the native session before the statistics are
     * reset. The timer starts before MCPlay, so early ticks may see no data.
     */
    private void start(String ip, int port, String fccIp, int fccPort) {
        stop();

        downloadSpeed      = 0;
        currentLostRate    = 0;
        maxLostRate        = 0;
        avgLostRate        = 0;
        mcDelayTime        = -1;
        liveServerTime     = 0;
        errorType          = 0;
        errorNo            = 0;
        fccEnabled         = -1;
        patChanged         = 0;
        pmtChanged         = 0;

        bufferIsNotEnough(STATUS_OK);

        startTimer();

        String mcUrl = String.format(Locale.US, "udp://%s:%d", ip, port);
        // With bakMultiRole 1 or 2 the stream URL always uses the stored backup address, whatever
        // ip and port are passed.
        if (Global.bakMultiRole == 1 || Global.bakMultiRole == 2) {
            mcUrl = String.format(Locale.US, "udp://%s:%d", this._bakip, this._bakport);
        }
        Logger.logDebug("m3u8", String.format(Locale.US, "udp url: %s", mcUrl));
        setMCUrl(mcUrl);

        // FCC is used only for a non-backup start with a non-blank FCC host and a positive port.
        if (!HttpUtils.isBlank(fccIp) && fccPort > 0 && !isBackup) {
            this.hasFccUrl = true;
        } else {
            this.hasFccUrl = false;
        }

        if (this.hasFccUrl && Global.enableMCC) {
            String fccUrl = String.format(Locale.US, "%s:%d", fccIp, fccPort);
            // Role 1 appends the primary address and role 2 the backup address after a '#'; for
            // example, with role 1, "host:port" becomes "host:port#ip:port".
            if (Global.bakMultiRole == 1) {
                fccUrl = String.format(Locale.US, "%s#%s:%d", fccUrl, this._ip, this._port);
            } else if (Global.bakMultiRole == 2) {
                fccUrl = String.format(Locale.US, "%s#%s:%d", fccUrl, this._bakip, this._bakport);
            }
            Logger.logDebug("m3u8", String.format(Locale.US, "fcc url: %s", fccUrl));
            setMCFCCUrl(fccUrl);
        }

        if (!HttpUtils.isBlank(mcMultiNetworkDevice)) {
            setMCNetworkDevice(mcMultiNetworkDevice);
        }

        setMCKeyUrl(mcKeyUrl);
        setMCUserAgent(mcUserAgent);
        setMCUrlFragment(mcUrlFragment);
        setMCUserCertFilePath(mcUserCertFilePath);
        setMCUserKeyFilePath(mcUserKeyFilePath);

        Logger.logDebug("m3u8", "MCPlay start");
        boolean result = MCPlay();
        Logger.logDebug("m3u8", String.format(Locale.US, "MCPlay end: %b", result));
    }

    /**
     * Entry point for a new stream. It stores both addresses and the FCC address for reuse by
     * startBackup, and then starts on the primary address.
     */
    public void start(String ip, int port, String fccIp, int fccPort, String bakip, int bakport) {
        this._ip = ip;
        this._port = port;

        this._bakip = bakip;
        this._bakport = bakport;

        // Kept so the backup switch in startBackup can reuse the same FCC address.
        this._mCacheIp = fccIp;
        this._mCachePort = fccPort;

        // Without a usable backup address, bakMultiRole is forced to 0.
        if (HttpUtils.isBlank(bakip) || this._bakport == 0) {
            Logger.logDebug("m3u8", "no bakip or bakport, so bakMultiRole adjust to 0");
            Global.bakMultiRole = 0;
        }

        // Backup switching stays armed (false) only when a valid backup exists and bakMultiRole is
        // 0; otherwise startBackup always returns false.
        if (HttpUtils.isBlank(bakip)  || bakport <= 0 || Global.bakMultiRole != 0) {
            this._needThrowException = true;
        } else {
            this._needThrowException = false;
        }

        Logger.logDebug("m3u8", String.format(Locale.US, "udp params, ip:%s, port:%d, mIp:%s, mPort:%d, bakip:%s, bakport:%d", ip, port, fccIp, fccPort, bakip, bakport));

        isBackup = false;
        start(ip, port, fccIp, fccPort);

    }

    /**
     * Switches to the backup stream on any error code, and only once. Setting _needThrowException
     * back to true makes any later call return false, so callers log the code.
     */
    public boolean startBackup(final String errornumber) {

        // When called from a timer tick, the restart below runs on the timer thread and replaces
        // the timer.
        if (!this._needThrowException) {

            this._needThrowException = true;

            isBackup = true;
            Logger.logWarn("m3u8", "error: " + errornumber + ", ready to play backup udp");
            start(this._bakip, this._bakport, this._mCacheIp, this._mCachePort);

            return true;
        }

        return false;
    }

    // 0 counts a miss, 1 resets the counter, any other value asks whether the limit is exceeded
    public boolean bufferIsNotEnough(int action) {
        boolean result = false;
        synchronized (this) {

            if (action == 0) {
                ++_bufferIsNotEnoughNum;

                result = false;
            } else if (action == 1) {
                _bufferIsNotEnoughNum = 0;

                result = false;
            } else {
                if (_bufferIsNotEnoughNum > Global.udpBufferIsFullMaxMS / mTimerInterval) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * Stops the timer before MCStop so no tick calls the native layer during shutdown. It then
     * resets the ring position, both shared offsets and the once-only flags.
     */
    public void stop() {
        ++ NativeSocket.bufferIndex;

        stopTimer();

        Logger.logDebug("m3u8", "MCStop start");
        MCStop();
        Logger.logDebug("m3u8", "MCStop end");

        _currentBufferLength = 0;
        _currentBufferIndex = 0;
        NativeSocket.readOffset = 0;
        NativeSocket.writeOffset = 0;
        _speedStartTime = 0;
        _isReceivedFirst = false;
        _isRaisedInfoUdpTimeout   = false;
        _isRaisedInfoUdpTimeoutForBuffer   = false;

        receivedBytes = 0;
    }

    private String _mCacheIp = "";
    private int _mCachePort = 0;

    public native void setMCUrl(String url);

    public native void setMCFCCUrl(String fccUrl);

    public native boolean MCPlay();

    /**
     * Fills buffer and returns the byte count; the timer treats 0 or less as no data.
     */
    public native int getMCSamples(byte[] buffer);

    /**
     * Returns the JSON statistics string whose keys the timer parses on each tick.
     */
    public native String getMCInfo();

    public native void MCStop();

    public native void setMCAudioIdentifier(int audioIdentifier);

    public native void setMCNetworkDevice(String mcMultiNetworkDevice);

    public native void itvMCClearLostRate();

    public native void setMCKeyUrl(String url);

    public native void setMCUserAgent(String userAgent);

    public native void setMCUrlFragment(String fragment);

    public native void setMCUserCertFilePath(String userCertFilePath);

    public native void setMCUserKeyFilePath(String userKeyFilePath);
}
