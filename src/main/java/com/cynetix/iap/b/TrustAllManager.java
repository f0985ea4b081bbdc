/*
 * Validates certificate chains by handing each check to the platform's default X509 trust manager,
 * so client and server chains pass only where the default algorithm and the default trust store
 * accept them.
 */
package com.cynetix.iap.b;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** <pre>플랫폼 기본 인증서 검증을 사용하는 Trust Manager</pre> */
public final class TrustAllManager implements X509TrustManager {
  /**
   * Builds a fresh TrustManagerFactory on every call, initialised with a null KeyStore so that it
   * loads the system default trust store, and returns its first X509TrustManager.
   */
  private static X509TrustManager platformManager() throws CertificateException {
    try {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore) null);
      for (TrustManager tm : factory.getTrustManagers()) {
        if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
      }
    } catch (GeneralSecurityException e) {
      // A failure while setting up the factory is rethrown as a CertificateException, so the check
      // fails instead of passing.
      throw new CertificateException(e);
    }
    throw new CertificateException("No X509TrustManager available");
  }
  /** @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], String) */
  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    platformManager().checkClientTrusted(chain, authType);
  }

  /** @see X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], String) */
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
    platformManager().checkServerTrusted(chain, authType);
  }

  /** @see javax.net.ssl.X509TrustManager#getAcceptedIssuers() */
  @Override
  public final X509Certificate[] getAcceptedIssuers() {
    try {
      return platformManager().getAcceptedIssuers();
    } catch (CertificateException e) {
      // If no platform manager can be obtained, no issuers are advertised instead of throwing.
      return new X509Certificate[0];
    }
  } 
}
