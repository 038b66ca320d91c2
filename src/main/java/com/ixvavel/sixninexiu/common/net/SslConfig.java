/*
 * getTrustManager takes the platform's default X509 trust manager, getSslSocketFactory wraps it in
 * a new TLS context, and getHostnameVerifier returns the platform's default verifier. No state is
 * kept between calls, so each call to the first two builds its objects afresh.
 */
package com.ixvavel.sixninexiu.common.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS settings of the app's OkHttp clients: the system's trusted certificates and host name
 * check.
 */
public class SslConfig {

    private SslConfig() {
    }

    public static X509TrustManager getTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed CA certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Security failures are rethrown as the unchecked IllegalStateException, so callers
            // need no try block, and one also follows when no X509 trust manager exists.
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No system X509TrustManager");
    }

    public static SSLSocketFactory getSslSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // takes the default source; OkHttp's builder takes this factory together with the same
            // trust manager.
            context.init(null, new TrustManager[]{getTrustManager()}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
