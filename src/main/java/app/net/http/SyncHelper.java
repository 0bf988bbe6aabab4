/*
 * Holds a zero default and an IP lookup returning null, so execute never rewrites the host.
 */
package app.net.http;

import java.util.HashMap;

public class SyncHelper {

    public static final int defaultValue;

    static {
        defaultValue = 0;
        new HashMap<>();
    }

    public static synchronized String getIP() {
        return null;
    }
}
