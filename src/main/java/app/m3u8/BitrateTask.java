/*
 * Runnable that, for one requested rate level, logs its bitrate, fetches that level's index
 * playlist and then parses it into the shared metadata in Global. Any exception from either step
 * is caught and logged as a warning, so the running thread never receives it.
 */
package app.m3u8;

import app.playlist.RateLevel;

import com.jaldelio.playProxy.Global;

import java.util.Locale;

public class BitrateTask implements Runnable {
    public final RateLevel request;

    public BitrateTask(RateLevel request) {
        this.request = request;
    }
    @Override
    public void run() {
        try {
            M3u8Util.logDebug("m3u8", String.format(Locale.US, "request bitrate:%d",
                    request.bitrate));
            M3u8Manager.fetchIndexM3u8(request);
            M3u8Manager.parseIndexM3u8(Global.m3u8Metadata, request);
        } catch (Exception e) {
            M3u8Util.logWarn("m3u8", "m3u8OnDemand thread failed: " + e.toString());
        }
    }

}
