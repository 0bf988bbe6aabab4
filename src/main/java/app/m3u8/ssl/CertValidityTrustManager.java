/*
 * Checks server certificates in two steps: the leaf certificate must be within its validity
 * period, and the chain is accepted if either a trust manager built from a supplied key store or
 * the platform default trust manager accepts it. The supplied store is consulted first, and the
 * default manager only when the supplied store rejects the chain.
 */
package app.m3u8.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CertValidityTrustManager implements X509TrustManager {
    private final X509TrustManager certTrustManager;
    private final X509TrustManager defaultTrustManager;

    /**
     * Both delegates are the first trust manager of an X509 factory; initializing with a null key
     * store selects the platform's default trusted roots.
     */
    public CertValidityTrustManager(KeyStore certKeyStore)
            throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init((KeyStore) null);
        defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];

        TrustManagerFactory certTmf = TrustManagerFactory.getInstance("X509");
        certTmf.init(certKeyStore);
        certTrustManager = (X509TrustManager) certTmf.getTrustManagers()[0];
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        //verify certificate
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("parameter is not used");
        }
        if (authType == null || authType.length() == 0) {
            throw new IllegalArgumentException("parameter is not used");
        }

        // Only the leaf, chain[0], is checked for expiry or not-yet-valid dates; any failure is
        // rethrown as a CertificateException.
        try {
            chain[0].checkValidity();
        } catch (Exception e) {
            throw new CertificateException("Certificate not valid or trusted: " + e.toString());
        }

        // If the supplied store rejects the chain, the default manager decides, and its
        // CertificateException reaches the caller.
        try {
            certTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            defaultTrustManager.checkServerTrusted(chain, authType);
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[]{};
    }
}
