/*
 * Supplies the TLS pieces for HTTPS connections: a hostname verifier, an SSLContext and its socket
 * factory. A Delegate, when one is set, is asked first. A null context from it falls back to one
 * process-wide TLS context initialised with getTrustManagers. BaseSecurityDelegate builds a
 * context that trusts a single X.509 certificate read from a subclass stream, and caches it. The
 * verifier and the shared context are static and shared by all instances, while each instance has
 * its own delegate.
 */
package com.talvivex.android.libtc.network.security;

import android.content.Context;

import com.talvivex.android.libtc.common.ErLog;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class NetworkSecurity {

    private static volatile HostnameVerifier hostnameVerifier;
    private static volatile SSLContext singleContext;

    private Context appContext;
    private Delegate delegate;

    public NetworkSecurity(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context should not be null!");
        }
        this.appContext = context;
    }

    public HostnameVerifier getHostnameVerifier() {
        if (hostnameVerifier == null) {
            // Built once and then reused by every instance. It keeps a reference to the instance
            // that built it, so that instance's delegate is the one consulted, read afresh on each
            // verify call.
            hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return delegate == null
                            ? HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                            : delegate.verify(hostname, session);
                }
            };
        }
        return hostnameVerifier;
    }

    /**
     * An exception from the delegate is logged and the shared context is used instead, the same as
     * for a null result.
     */
    public SSLContext getSSLContext() {
        SSLContext context = null;
        if (this.delegate != null) {
            try {
                context = this.delegate.sslContext();
            } catch (Exception err) {
                ErLog.exception(err);
            }
        }
        if (context == null) {
            context = getSingleSSLContext();
        }
        return context;
    }

    public SSLSocketFactory getSSLSocketFactory() throws Exception {
        SSLContext context = null;
        if (delegate != null) {
            // Unlike getSSLContext, an exception from the delegate reaches the caller here.
            context = delegate.sslContext();
        }
        if (context == null) {
            context = getSingleSSLContext();
        }
        return context.getSocketFactory();
    }

    public synchronized SSLContext getSingleSSLContext() {
        try {
            if (singleContext == null) {
                singleContext = SSLContext.getInstance("TLS");
            }
            // The context is re-initialised on every call with new trust managers, so an override
            // of getTrustManagers takes effect on the next call. On failure the error is logged
            // and the previous context, or null, is returned.
            singleContext.init(null, getTrustManagers(), null);
        } catch (Exception err) {
            ErLog.exception(err);
        }
        return singleContext;
    }

    public TrustManager[] getTrustManagers() throws Exception {
        return  new TrustManager[] { new DefaultTrustManager() };
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public abstract static class BaseSecurityDelegate implements Delegate {

        /**
         * Static, so once a context is built, every subclass instance returns it from then on
         * without reading keyInputStream again.
         */
        private static volatile SSLContext cachedContext;

        protected abstract InputStream keyInputStream();

        @Override
        public final synchronized SSLContext sslContext() throws Exception {

            SSLContext resultContext = null;

            if (cachedContext != null) {
                return cachedContext;
            }
            // A null stream gives a null result, which NetworkSecurity treats as a request for the
            // shared context. Nothing is cached in that case, so the stream is asked for again on
            // the next call.
            InputStream inputStream = keyInputStream();
            if (inputStream != null) {
                CertificateFactory certificateFac = CertificateFactory.getInstance("X.509");
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                Certificate certificate = certificateFac.generateCertificate(bufferedInputStream);
                bufferedInputStream.close();
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // The keystore starts empty and holds only this certificate, so the trust managers
                // accept only chains that lead to it.
                keyStore.load(null, null);
                keyStore.setCertificateEntry("ca", certificate);
                TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustFactory.init(keyStore);
                resultContext = SSLContext.getInstance("TLS");
                resultContext.init(null, trustFactory.getTrustManagers(), null);
                cachedContext = resultContext;
            }
            return resultContext;
        }
    }

    public interface Delegate {

        SSLContext sslContext() throws Exception;

        boolean verify(String hostname, SSLSession session);

    }

}
