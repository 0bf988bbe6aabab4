/*
 * Builds a TLS context from a PKCS#12 client identity and a single CA certificate. The PKCS#12
 * bytes become key managers for client authentication, and the CA becomes a one-entry key store
 * wrapped in CertValidityTrustManager; both are passed to SSLContext.init. As a side effect, each
 * call replaces the process-wide default hostname verifier of HttpsURLConnection with one that
 * delegates to the verifier captured when the class loaded.
 */
package app.m3u8.ssl;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public class SslContextFactory {
    /**
     * Shared instance, created lazily by callers; the class keeps no per-instance state.
     */
    public static SslContextFactory instance;

    /**
     * Captured once at class load, before any wrapper is installed, so every installed wrapper
     * delegates to the original platform verifier rather than to an earlier wrapper.
     */
    private static final HostnameVerifier platformHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * The same password unlocks the PKCS#12 store and its private keys; a null password makes
     * toCharArray throw NullPointerException.
     */
    public SSLContext createSslContext(byte[] certPkcs, String certPkcsPassword, byte[] certAuthority)
            throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        InputStream certIn = null;
        try {
            certIn = new ByteArrayInputStream(certPkcs);
            KeyStore clientCert = KeyStore.getInstance("PKCS12");
            clientCert.load(certIn, certPkcsPassword.toCharArray());
            // The stream is closed and nulled at once so that the outer finally does not close it
            // again; close errors are ignored.
            try {
                certIn.close();
                certIn = null;
            } catch (IOException e) {
            }
            KeyManagerFactory keyFac = KeyManagerFactory.getInstance("X509");
            keyFac.init(clientCert, certPkcsPassword.toCharArray());
            KeyManager[] keyManagers = keyFac.getKeyManagers();

            KeyStore caKeyStore = null;
            try {
                certIn = new ByteArrayInputStream(certAuthority);
                CertificateFactory caFactory = CertificateFactory.getInstance("X.509");
                X509Certificate ca = (X509Certificate) caFactory.generateCertificate(certIn);
                // The CA's subject distinguished name serves as its alias in the trust store.
                String alias = ca.getSubjectX500Principal().getName();
                caKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                try {
                    // Loading with null initializes an empty store; an uninitialized KeyStore
                    // would reject setCertificateEntry.
                    caKeyStore.load(null);
                } catch (Throwable t) {
                    throw t;
                }
                caKeyStore.setCertificateEntry(alias, ca);
            } finally {
                if (certIn != null) {
                    try {
                        certIn.close();
                    } catch (IOException ignore) {
                        // 解析失败时，此处无法处理exception
                    }
                }
            }

            // If the CA bytes cannot be parsed, the exception leaves before this line, so
            // caKeyStore is not null here.
            TrustManager[] trustManagers = new TrustManager[]{new CertValidityTrustManager(caKeyStore)};
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return platformHostnameVerifier.verify(hostname, session);
                }
            });

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom lets the provider choose its default randomness source.
            sslContext.init(keyManagers, trustManagers, null);

            return sslContext;
        } finally {
            if (certIn != null) {
                try {
                    certIn.close();
                } catch (IOException ignore) {
                }
            }
        }
    }
}
