package com.jaldelio.playProxy;

/**
 * Stand-in for the vendor's native library (libuitvenc), which hands out the proxy's keys and can't be had.
 * The keys (Base64 of 24 bytes each) come from settings, the system properties named below; none is built in,
 * and an unset key reads as empty.
 */
public class LocalKeyParser {
    public String getKeyHttp() {
        return System.getProperty("playProxy.keyHttp", "");
    }

    public String getKeyHttps() {
        return System.getProperty("playProxy.keyHttps", "");
    }
}
