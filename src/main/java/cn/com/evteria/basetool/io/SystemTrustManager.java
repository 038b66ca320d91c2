/*
 * Checks certificate chains by handing each call to the platform's default X509 trust manager,
 * looked up afresh on every check. A lookup failure, or a factory with no X509 manager, surfaces
 * as CertificateException, so the check fails instead of passing unchecked.
 */
package cn.com.evteria.basetool.io;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
    final SslHelper.SecureSocketFactory delegate;

    SystemTrustManager(SslHelper.SecureSocketFactory delegate) {
        this.delegate = delegate;
    }

    // Looks up the platform's default trust manager so chains are checked against the system store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's list is used, and managers of other
            // kinds are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping the GeneralSecurityException keeps it within CertificateException, the only
            // checked exception the X509TrustManager methods may throw.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Each check repeats the factory lookup and init before checking the chain.
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
