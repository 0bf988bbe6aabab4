/*
 * Holds the segments of one playlist across several bitrate variants and picks which variant
 * serves each requested sequence number. addSegment fills per-variant sparse arrays and a shared
 * map from sequence number to duration. getSegment chooses a segment by measured throughput or by
 * a cycling test index, then drops older entries. countSegmentsAfter reports how many sequence
 * numbers lie beyond the last one handed out. getSegment, addSegment and clear synchronize on the
 * instance.
 */
package app.playlist;

import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseIntArray;

import app.m3u8.Logger;
import app.net.http.HttpUtils;

import com.jaldelio.playProxy.Global;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class PlaylistBuffer {
    public int vodDuration = 0;
    public boolean completed = false;
    public boolean keepPrevious;    // 保留请求的segment之前的数据
    public String playlistUrl;
    public int failCode = 0;
    public boolean redirected = false;
    /**
     * Sequence number from the most recent getSegment call, or -1 before the first; addSegment
     * ignores numbers at or below it.
     */
    public int lastSeqId = -1;
    /**
     * Sorted by ascending bitrate, with at most one entry per bitrate.
     */
    public ArrayList<RateLevel> rateLevels = new ArrayList<>();
    /**
     * Maps each sequence number to its duration, across all variants, with one entry per sequence
     * number.
     */
    public SparseIntArray segmentDurations = new SparseIntArray();
    public int retryCount = 0;
    public int switchCount = 0;
    public long lastRequestTime;
    public long lastUpdateTime;
    public long createdTime = SystemClock.elapsedRealtime();
    public BitrateLevel bitrateLevel;
    /**
     * At -1 or below, selection follows throughput; at 0 and above, each getSegment call takes the
     * next variant in rateLevels.
     */
    public int testIndex = -1;

    public class BitrateComparator implements Comparator<RateLevel> {
        @Override
        public int compare(RateLevel rateLevel1, RateLevel rateLevel2) {
            // Ascending bitrate; equal bitrates compare as 0.
            return rateLevel1.bitrate > rateLevel2.bitrate ? 1 : (rateLevel1.bitrate < rateLevel2.bitrate ? -1 : 0);
        }

    }

    // 比码率小的排在前面
    public void addRateLevel(int bitrate, long totalSize, String url){
        // A bitrate already present is ignored, so the first URL and size registered for it are
        // kept; otherwise the list is re-sorted after each insert.
        boolean contains = false;
        for(RateLevel rateLevel : rateLevels){
            if(rateLevel.bitrate == bitrate){
                contains = true;
                break;
            }
        }
        if(!contains){
            rateLevels.add(new RateLevel(bitrate, totalSize, url));
            Collections.sort(rateLevels, new BitrateComparator());
        }
    }

    public PlaylistBuffer(String url, BitrateLevel bitrateLevel) {
        // A non-blank delay query parameter causes newdelay=1 to be set in the URL before it is
        // stored.
        if(!HttpUtils.isBlank(HttpUtils.getQueryParam(url, "delay"))){
            url = HttpUtils.replaceQueryParam(url, "newdelay", "1");
        }
        playlistUrl = url;
        this.bitrateLevel = bitrateLevel;
    }

    public Segment getSegment(int seqId, int bytesPerSecond) {
        synchronized (this) {
            // For as many calls as Global.lowTsCount allows, counted in the shared
            // Global.lowTsNumber, throughput is forced to zero; with positive bitrates the loop
            // below then never breaks and falls back to the lowest variant that has the segment.
            if(Global.lowTsNumber < Global.lowTsCount){
                Logger.logDebug("m3u8", String.format(Locale.US, "lowTsNumber:%d, lowTsCount:%d", Global.lowTsNumber, Global.lowTsCount));
                ++Global.lowTsNumber;
                bytesPerSecond = 0;
            }

            Segment result = null;

            Segment segment;

            int rateCount = rateLevels.size();
            if(testIndex <= -1){
                // Walks from the highest to the lowest bitrate, overwriting result with each
                // variant that has seqId; it stops at the first variant that fits the throughput
                // once result is set, so the segment comes from that variant or, if it lacks
                // seqId, from the nearest higher one.
                for (int i = rateCount - 1; i > -1; i--) {
                    RateLevel rateLevel = rateLevels.get(i);
                    segment = rateLevel.segments.get(seqId, null);
                    if (segment != null) {
                        result = segment;
                    }
                    // Example: 250000 bytes per second gives 2000000 bits; with bitrateOffsetRate
                    // 1.2, a 1500000 variant needs more than 1800000, so it qualifies if it does
                    // not exceed raMaxBitrate.
                    int bitrate = bytesPerSecond * 8;
                    if (bitrate > rateLevel.bitrate * Global.bitrateOffsetRate && rateLevel.bitrate <= Global.raMaxBitrate) {
                        if(result != null) {
                            Logger.logDebug("m3u8", String.format(Locale.US, "ra bitrate:%d, raMaxBitrate:%d", rateLevel.bitrate, Global.raMaxBitrate));
                            break;
                        }else {
                            Logger.logDebug("m3u8", String.format(Locale.US, "ra bitrate:%d(no data)", rateLevel.bitrate));
                        }
                    }
                }
            }else{
                // testIndex is advanced after each use and reset here once it passes the last
                // variant, so successive calls step through the bitrates in ascending order.
                if(testIndex > rateCount - 1){
                    testIndex = 0;
                }
                RateLevel rateLevel = rateLevels.get(testIndex);
                segment = rateLevel.segments.get(seqId, null);
                if (segment != null) {
                    result = segment;
                }
                Logger.logDebug("m3u8", String.format(Locale.US, "ra(test) bitrate:%d", rateLevel.bitrate));
                testIndex = testIndex + 1;
            }

            // Recorded even when no segment was found, so addSegment afterwards rejects this and
            // older sequence numbers.
            lastSeqId = seqId;
            // indexOfKey returns the count of smaller keys when seqId is present and a negative
            // value otherwise, so only a present seqId triggers removal. Example: keys 5, 6, 7
            // with seqId 7 give index 2, two removeAt(0) calls, and only 7 left.
            if (!keepPrevious) {
                for (int i = 0; i < rateCount; i++) {
                    RateLevel rateLevel = rateLevels.get(i);

                    // 释放被选中切片之前无用的切片
                    SparseArray<Segment> segments = rateLevel.segments;
                    int index = segments.indexOfKey(seqId);
                    for (int j = 0; j < index; j++) {
                        segments.removeAt(0);
                    }
                }

                SparseIntArray ts = segmentDurations;
                int index = ts.indexOfKey(seqId);
                for(int i = 0; i < index; i++){
                    ts.removeAt(0);
                }
            }
            if (result == null) {
                Logger.logWarn("m3u8", "can't find the ts with the seqId");
            }
            return result;
        }
    }

    /**
     * Leaves lastSeqId as it is, so addSegment still refuses sequence numbers at or below it.
     */
    public void clear() {
        synchronized (this) {
            rateLevels.clear();
            segmentDurations.clear();
        }
    }

    public void addSegment(RateLevel rateLevel, int seqId, int duration, int timestamp, String url, byte[] key, byte[] iv) {
        synchronized (this) {
            // Refuses sequence numbers already handed out, or skipped past, by getSegment.
            if (seqId <= lastSeqId) {
                return;
            }

            SparseArray<Segment> segments = rateLevel.segments;
            int index = segments.indexOfKey(seqId);
            // Duplicates are ignored, so totalDuration grows once per distinct sequence number in
            // each variant.
            if (index < 0) {
                Segment segment = new Segment(seqId, duration, timestamp, url, rateLevel.bitrate, key, iv);
                segments.put(seqId, segment);
                rateLevel.totalDuration += duration;
            }

            // Keeps the duration from whichever variant reports seqId first.
            index = segmentDurations.indexOfKey(seqId);
            if (index < 0) {
                segmentDurations.put(seqId, duration);
            }
        }
    }

    /**
     * Example: keys 3, 4, 5 with lastSeqId 4 give 1; with lastSeqId -1, before any getSegment
     * call, all 3 count.
     */
    public int countSegmentsAfter() {
        // 计算未取走的切片
        int result = 0;
        if(lastSeqId == -1){
            result = segmentDurations.size();
        }else{
            int segmentCount = segmentDurations.size();
            for (int i = 0; i < segmentCount; i++) {
                if (segmentDurations.keyAt(i) > lastSeqId) {
                    result++;
                }
            }
        }
        return result;
    }
}
