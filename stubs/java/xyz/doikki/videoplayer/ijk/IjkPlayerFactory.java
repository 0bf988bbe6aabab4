// Stand-in for DKPlayer's IjkPlayerFactory (the IJK player is not served): hands on to dkplayer-java's
// Android MediaPlayer player.
package xyz.doikki.videoplayer.ijk;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

/**
 * Unlike DKPlayer's IjkPlayerFactory, which makes an ijkplayer-based player, this one makes the
 * Android MediaPlayer player of its parent factory.
 */
public class IjkPlayerFactory extends AndroidMediaPlayerFactory {
    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }
}
