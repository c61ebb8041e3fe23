/*
 * Builds TLS contexts for HTTPS clients and returns each with the trust manager it was initialized
 * with in an SslBean, or null when setup throws. One path loads X.509 certificates from files and
 * accepts a server only when the first certificate of its chain equals one of them, rejecting it
 * otherwise with the text from getUnsafeConnectionMessage. The other path logs the chain, shows
 * any certificate date error as a toast without failing, and leaves the real trust decision to the
 * platform's default trust manager.
 */
package com.lantavo.intlapp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lantavo.intlapp.utils.language.LanguageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;


public class SslUtils {
    /**
     * Returns null when files is null or empty, or when creating the factory or context throws. A
     * file that is null, missing or unparsable is skipped after printing its error, so the
     * certificate list can be shorter than files, or even empty.
     */
    public static SslBean buildSslFromCertificates(String url, File... files) {
        if (files != null && files.length > 0) {
            CertificateFactory certificateFactory;
            try {
                certificateFactory = CertificateFactory.getInstance("X.509");
                List<Certificate> certificates = new ArrayList<>();
                for (File file : files) {
                    InputStream is = null;
                    try {
                        if (file != null && file.exists()) {
                            is = new FileInputStream(file);
                            certificates.add(certificateFactory.generateCertificate(is));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closing in finally releases each stream whether parsing succeeded or
                        // threw.
                        CloseUtils.closeQuietly(is);
                    }
                }
                SSLContext sslContext = SSLContext.getInstance("TLS");
                // url is kept only for debug logging and copied into the bean; it plays no part in
                // matching.
                CertificateTrustManager trustManager = new CertificateTrustManager(certificates, url);
                TrustManager[] trustManagers = new TrustManager[]{trustManager};
                // A null key manager array means no client certificate is offered; the pinning
                // trust manager alone decides on server chains.
                sslContext.init(null, trustManagers, new SecureRandom());
                SslBean sslBean = new SslBean();
                sslBean.trustManager = trustManager;
                sslBean.sslContext = sslContext;
                sslBean.url = url;
                return sslBean;
            } catch (Exception e) {
                LogUtils.logError(e.getMessage());
            }
        }
        return null;
    }

    /**
     * Wraps the platform's default trust manager. Certificate date problems are only logged and
     * toasted, while the actual trust decision still comes from systemTrustManager, whose
     * CertificateException propagates to the handshake.
     */
    public static SslBean createSslWithValidation(final Context context, final String url) {

        try {
            TrustManager[] trustManagers;
            SSLContext sslContext;
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            // The first manager is cast to X509TrustManager; if the cast fails, the catch below
            // turns it into a null result.
            final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            X509TrustManager x509TrustManager = new X509TrustManager() {

                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    if (chain != null && chain.length > 0) {
                        LogUtils.logDebug(String.format("checkServerTrusted： url=%s\nchain:%s\nauthType:%s\nlocal certificate:%s",
                                url, chain.length, authType, chain[0]));
                        try {
                            // checkValidity throws for an expired or not-yet-valid certificate, so
                            // the loop stops at the first one. That error is shown but never
                            // rethrown.
                            for (X509Certificate certificate : chain) {
                                certificate.checkValidity();
                            }
                        } catch (Exception e) {
                            TaggedLogger.logForObject(this, e.getMessage());
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                ToastUtils.show(e.getMessage());
                            }
                        }
                        // Let the platform trust store verify the chain
                        systemTrustManager.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[]{};
                }

            };
            trustManagers = new TrustManager[]{x509TrustManager};
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            SslBean sslBean = new SslBean();
            sslBean.trustManager = x509TrustManager;
            sslBean.sslContext = sslContext;
            return sslBean;
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }
        return null;
    }

    /**
     * Looks the text up by key and falls back to the built-in English sentence when the lookup
     * gives null or an empty string.
     */
    public static String getUnsafeConnectionMessage() {
        String tip = LanguageUtils.getString("Security_current_connection_to_server_not_safe");
        if (TextUtils.isEmpty(tip)) {
            return "The current connection to server is not safe. For your account security, " +
                    "please change to another wireless connection before using the App.";
        } else {
            return tip;
        }
    }

    /**
     * Carries what a caller needs to set up a client: the initialized context and the very trust
     * manager instance passed to it. url is filled in only by buildSslFromCertificates.
     */
    public static class SslBean {
        public String url;
        public SSLContext sslContext;
        public X509TrustManager trustManager;

        @Override
        public String toString() {
            return "SSLBean{" +
                    "mSSLContext=" + sslContext +
                    ", mX509TrustManager=" + trustManager +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * Pins by exact certificate rather than by issuer. A chain passes only when its leaf,
     * chain[0], is found in the loaded list; intermediate certificates are never examined.
     */
    static class CertificateTrustManager implements X509TrustManager {
        private List<Certificate> certificates;
        private String url;

        public CertificateTrustManager(List<Certificate> certificates, String url) {
            this.certificates = certificates;
            this.url = url;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        }

        /**
         * For a non-empty chain, the result is whatever CollectionUtils.indexOf reports for
         * chain[0] within certificates, so matching depends on that helper's equality test. A null
         * or empty chain gives -1.
         */
        private int findMatchingCertificate(X509Certificate[] chain) {
            if (chain != null && chain.length > 0) {
                return CollectionUtils.indexOf(certificates, chain[0]);
            }
            return -1;
        }

        /**
         * Trusts the peer only if the first certificate of its chain is one of the local certificates.
         *
         * @param chain    the peer certificate chain.
         * @param authType the key exchange algorithm used.
         * @throws CertificateException if the first certificate is not a local certificate.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // Logging a length of 0 for a null chain keeps this line from throwing before the
            // match check.
            LogUtils.logDebug(String.format("checkServerTrusted： url=%s\nchain:%s\nauthType:%s\nlocal certificates:%s",
                    url, chain == null ? 0 : chain.length, authType, certificates));
            // Example: with two loaded certificates and a chain whose leaf equals the second one,
            // the index is 1 and the check passes. Any unmatched leaf gives -1, and the handshake
            // is rejected with the localized message.
            boolean isValid = findMatchingCertificate(chain) != -1;
            if (!isValid) {
                throw new CertificateException(getUnsafeConnectionMessage());
            }
        }

        /**
         * Return an array of certificate authority certificates
         * which are trusted for authenticating peers.
         *
         * @return a non-null (possibly empty) array of acceptable
         * CA issuer certificates.
         */
        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[]{};
        }
    }
}
