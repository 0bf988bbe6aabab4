package app.net.http;

import com.jaldelio.playProxy.PlayApi;

/**
 * Installed by PlayApi for a play session: info codes of the proxy (401001 bitrates, 401002 current bitrate,
 * 401003 ts domain, 401004 download speed of the last segment in bytes per second) reach PlayApi's info listener.
 */
public interface InfoListener {
    /**
     * Implementations forward to PlayApi unless they override this.
     */
    default void onInfo(int code, Object extra) {
        PlayApi.performInfo(code, extra);
    }
}
