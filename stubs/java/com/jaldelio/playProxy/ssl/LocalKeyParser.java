package com.jaldelio.playProxy.ssl;

/**
 * Stand-in for the vendor's native library, which hands out the https client certificate and can't be had.
 * The values come from settings, the system properties named below; none is built in, and an unset one reads
 * as empty.
 */
public class LocalKeyParser {
    /** Base64 of the X.509 certificate of the authority that the key server's certificate is checked against. */
    public String getCertificateCA() {
        return System.getProperty("playProxy.certificateCA", "");
    }

    /** Base64 of the PKCS#12 client certificate. */
    public String getCertificateP12() {
        return System.getProperty("playProxy.certificateP12", "");
    }

    /** Password of the PKCS#12 client certificate. */
    public String getKeyP12() {
        return System.getProperty("playProxy.keyP12", "");
    }
}
