package app.playlist;

/**
 * Bitrate choice of a play: the ordinal travels in the proxy URL, Bitrate0 to Bitrate9 (values 100 to 109) pick the
 * variant of that index in the master playlist.
 */
public enum BitrateLevel {
    /**
     * Keep the constant order, because the ordinal, not value, travels in the proxy URL.
     */
    Unavailable(-1), Level2Low(0), Level2High(1), RAWithLow(2), RAWithHigh(3),
    Bitrate0(100), Bitrate1(101), Bitrate2(102), Bitrate3(103), Bitrate4(104),
    Bitrate5(105), Bitrate6(106), Bitrate7(107), Bitrate8(108), Bitrate9(109);

    public final int value;

    BitrateLevel(int value) {
        this.value = value;
    }
}
