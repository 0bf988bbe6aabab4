// Stand-in for the Lelink casting SDK, with no receiver or network here: it records what it is
// asked to cast, stop and set in its public fields, so a run can see it.
package com.hpplay.sdk.source.api;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    /** The last play request; null before any. */
    public LelinkPlayerInfo playerInfo;
    /** True from a play request until stopPlay. */
    public boolean playing;
    /** Volume steps asked for: one up per addVolume, one down per subVolume. */
    public int volume;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void startPlayMedia(LelinkPlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
        playing = true;
    }

    public void stopPlay() {
        playing = false;
    }

    public void addVolume() {
        volume++;
    }

    public void subVolume() {
        volume--;
    }
}
