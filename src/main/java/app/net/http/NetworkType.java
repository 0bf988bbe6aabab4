/*
 * Network kinds with integer codes from -1 for Unknown to 2 for Mobile.
 */
package app.net.http;

public enum NetworkType {
    Unknown(-1), Wired(0), Wifi(1), Mobile(2);

    public final int code;

    NetworkType(int code) {
        this.code = code;
    }
}
