/*
 * MediaPlayer subclass whose only addition is a DEFAULT_MODE constant of zero.
 */
package app.m3u8;

import android.media.MediaPlayer;

public class ProxyMediaPlayer extends MediaPlayer {
    public static final int DEFAULT_MODE;

    static {
        DEFAULT_MODE = 0;
    }
}
