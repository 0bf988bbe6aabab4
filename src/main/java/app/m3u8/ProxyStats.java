package app.m3u8;

/**
 * Bytes of playlists and keys received by the proxy.
 */
public class ProxyStats {
    /**
     * Class initialisation creates INSTANCE once, on first use of Holder, without explicit
     * locking.
     */
    public static class Holder {
        public static final ProxyStats INSTANCE = new ProxyStats();
    }

    public long receivedBytes;
}
