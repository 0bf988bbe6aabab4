/*
 * Holds the state of one offline download task. The fields that are not transient are what
 * Serializable writes, and the transient fields hold runtime-only data such as the playlists, the
 * segment list and the live download speed. The speed comes with a timestamp so that a reading
 * older than one second shows as zero, and setting any status other than running resets the speed.
 */
package com.jaldelio.playProxy;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class OfflineTask implements Serializable {
    private static final long serialVersionUID = 1L;
    private String _taskId;
    private String _m3u8MasterUrl;
    private String _m3u8IndexUrl;
    private String _resourceId;
    private int _bitrateIndex;
    private int _bitrate;
    private Date _createdDate;
    private Date _finishedDate;
    private int _tsTotalNum;
    private int _tsDownloadedNum;
    private OfflineTaskStatus _status;
    private String _saveDir;
    private ProxyError _proxyError;

    /**
     * Transient fields are not written by serialization, so they come back as zero or null after
     * loading.
     */
    private transient int _downloadSpeed;
    private transient String _onlineM3u8;
    private transient String _offlineM3u8;
    private transient List<String> _tsTasks;

    /**
     * The elapsedRealtime value from the last setDownloadSpeed call; zero means the speed was
     * never set.
     */
    private transient long _lastSetDownloadSpeedTimestamp = 0;

    public int getBitrate() {
        return _bitrate;
    }

    public int getBitrateIndex() {
        return _bitrateIndex;
    }

    public Date getCreatedDate() {
        return _createdDate;
    }

    /**
     * A speed more than 1000 ms old counts as stale. For example, a speed set at 5000 ms and read
     * at 6200 ms returns 0.
     */
    public int getDownloadSpeed() {
        if (_lastSetDownloadSpeedTimestamp != 0 && SystemClock.elapsedRealtime() - _lastSetDownloadSpeedTimestamp > 1000) {
            return 0;
        }
        return _downloadSpeed;
    }

    public Date getFinishedDate() {
        return _finishedDate;
    }

    public String getM3u8IndexUrl() {
        return _m3u8IndexUrl;
    }

    public String getM3u8MasterUrl() {
        return _m3u8MasterUrl;
    }

    public String getOfflineM3u8() {
        return _offlineM3u8;
    }

    public String getOnlineM3u8() {
        return _onlineM3u8;
    }

    /**
     * The ratio is computed in float and widened to double. For example, 3 of 12 segments gives
     * 0.25, and a total below 1 gives 0 rather than dividing by zero.
     */
    public double getProgress() {
        return getTsTotalNum() < 1 ? 0 : 1.0f * getTsDownloadedNum() / getTsTotalNum();
    }

    public ProxyError getProxyError() {
        return _proxyError;
    }

    public String getResourceId() {
        return _resourceId;
    }

    public String getSaveDir() {
        return _saveDir;
    }

    public OfflineTaskStatus getStatus() {
        return _status;
    }

    public String getTaskId() {
        return _taskId;
    }

    public int getTsDownloadedNum() {
        return _tsDownloadedNum;
    }

    public List<String> getTsTasks() {
        return _tsTasks;
    }

    public int getTsTotalNum() {
        return _tsTotalNum;
    }

    public void setBitrate(int bitrate) {
        _bitrate = bitrate;
    }

    public void setBitrateIndex(int bitrateIndex) {
        _bitrateIndex = bitrateIndex;
    }

    public void setCreatedDate(Date createdDate) {
        _createdDate = createdDate;
    }

    /**
     * Also records the time, which getDownloadSpeed uses to expire the value.
     */
    public void setDownloadSpeed(int downloadSpeed) {
        _lastSetDownloadSpeedTimestamp = SystemClock.elapsedRealtime();
        _downloadSpeed = downloadSpeed;
    }

    public void setFinishedDate(Date finishedDate) {
        _finishedDate = finishedDate;
    }

    public void setM3u8IndexUrl(String indexUrl) {
        _m3u8IndexUrl = indexUrl;
    }

    public void setM3u8MasterUrl(String m3u8Url) {
        _m3u8MasterUrl = m3u8Url;
    }

    public void setOfflineM3u8(String offlineM3u8) {
        _offlineM3u8 = offlineM3u8;
    }

    public void setOnlineM3u8(String onlineM3u8) {
        _onlineM3u8 = onlineM3u8;
    }

    public void setProxyError(ProxyError proxyError) {
        _proxyError = proxyError;
    }

    public void setResourceId(String resourceId) {
        _resourceId = resourceId;
    }

    public void setSaveDir(String saveDir) {
        _saveDir = saveDir;
    }

    /**
     * Every status other than running zeroes the speed, so paused or finished tasks report 0 at
     * once.
     */
    public void setStatus(OfflineTaskStatus status) {
        if (status != OfflineTaskStatus.running) {
            setDownloadSpeed(0);
        }
        _status = status;
    }

    public void setTaskId(String taskId) {
        _taskId = taskId;
    }

    public void setTsDownloadedNum(int tsDownloadedNum) {
        _tsDownloadedNum = tsDownloadedNum;
    }

    public void setTsTasks(List<String> tsTasks) {
        _tsTasks = tsTasks;
    }

    public void setTsTotalNum(int tsTotalNum) {
        _tsTotalNum = tsTotalNum;
    }

}
