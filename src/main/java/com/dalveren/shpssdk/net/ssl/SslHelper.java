/*
 * Builds the SSL socket factories used by connections: a platform default wrapped in
 * TlsSocketFactory and shared across instances, or a per-instance factory whose server checks go
 * through PinningTrustManager. It also loads keystores from files and builds an SSLContext with
 * client keys and trusted certificates taken from one keystore file. getSocketFactory returns the
 * per-instance factory once init or setSocketFactory has set one, and the shared default
 * otherwise.
 */
package com.dalveren.shpssdk.net.ssl;

import android.text.TextUtils;

import com.dalveren.shpssdk.risk.CryptoUtils;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class SslHelper {
  public static final String LONG_TEXT = StringDecoder.decode("243E392632332A3E232326252925333F333423", "wvvvwvuvw");
  public static final String KEYSTORE_TYPE = StringDecoder.decode("3D3C25", "wwvvvvuwu");
  public static final String SSL_PROTOCOL = StringDecoder.decode("213B24", "uwwuwvvvv");
  public static final String SHORT_TEXT = StringDecoder.decode("2D5B42464E", "uuwvwuuvv");
  public static final String MEDIUM_TEXT = StringDecoder.decode("253E375A474240", "vvvwuwvww");

  /**
   * Static, so the wrapped default factory is built once and then shared by every SslHelper.
   */
  private static SSLSocketFactory cachedSocketFactory;

  private SSLSocketFactory customSocketFactory;

  public static KeyStore loadKeyStore(String filePath, String password)
      throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
    // The password must be non-null, and try-with-resources closes the stream even when load
    // fails.
    try (FileInputStream in = new FileInputStream(filePath)) {
      keyStore.load(in, password.toCharArray());
    }
    return keyStore;
  }

  private synchronized SSLSocketFactory getDefaultSocketFactory() {
    if (cachedSocketFactory == null) {
      SSLSocketFactory defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
      cachedSocketFactory = new TlsSocketFactory(defaultSocketFactory);
    }
    return cachedSocketFactory;
  }

  public static SSLContext createSslContext(String clientPassword, String certPath, String serverPassword)
      throws IOException,
      KeyManagementException,
      KeyStoreException,
      NoSuchAlgorithmException,
      UnrecoverableKeyException,
      CertificateException {
    KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.
        getDefaultAlgorithm());
    // The same file is loaded twice: with the client password for the key manager, which also uses
    // it as the key password, and with the server password for the trust manager.
    keyManagerFactory.init(loadKeyStore(certPath, clientPassword), clientPassword.toCharArray());
    TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(loadKeyStore(certPath, serverPassword));
    SSLContext contextIns = SSLContext.getInstance(SSL_PROTOCOL);
    // Passing null as the random source lets SSLContext use its default one.
    contextIns.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
    return contextIns;
  }

  public void init(HashMap<String, String> tlsPinning, KeyManager[] keyManagers) {
    try {
      SSLContext sslContext = SSLContext.getInstance(SSL_PROTOCOL);
      // Any given key managers serve client authentication, while server certificates are checked
      // by a PinningTrustManager built from tlsPinning.
      sslContext.init(
          keyManagers,
          new TrustManager[]{
              new PinningTrustManager(tlsPinning),
          },
          new SecureRandom());
      customSocketFactory = new TlsSocketFactory(sslContext.getSocketFactory());
    } catch (Throwable e) {
      // ignored; the previous socket factory stays in place
    }
  }

  public void setSocketFactory(SSLSocketFactory socketFactory) {
    customSocketFactory = socketFactory;
  }

  public SSLSocketFactory getSocketFactory() {
    return customSocketFactory == null ? getDefaultSocketFactory() : customSocketFactory;
  }

  public static class PinningTrustManager implements X509TrustManager {
    private List<PinnedCert> pinnedCerts = new ArrayList<PinnedCert>();

    /**
     * Each map entry becomes one pin, key as host fragment and value as fingerprint; a null or
     * empty map yields no pins, which leaves every check to the platform trust store.
     */
    public PinningTrustManager(HashMap<String, String> tlsPinning) {
      if (tlsPinning != null && tlsPinning.size() > 0) {
        for (Map.Entry<String, String> entry : tlsPinning.entrySet()) {
          PinnedCert cert = new PinnedCert();
          cert.host = entry.getKey();
          cert.fingerprint = entry.getValue();
          pinnedCerts.add(cert);
        }
      }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
        throws CertificateException {
      // isMismatch turns true as soon as any pin with a fingerprint is seen, even one for another
      // host, and is cleared only by a match; so once any fingerprint is pinned, a chain matching
      // none of them is rejected.
      boolean isMatched = false;
      boolean isMismatch = false;
      try {
        // Only the leaf certificate is checked: its subject DN must contain the pin's host and its
        // public key digest must equal the fingerprint, both ignoring case. For example, pin host
        // "api.test" with fingerprint "ab12" matches subject "CN=api.test" with digest "AB12". An
        // empty chain throws here and is caught with both flags false.
        String host = chain[0].getSubjectDN().getName();
        String publicHash = CryptoUtils.publicKeyDigest(chain[0]);
        for (PinnedCert pinnedCert : pinnedCerts) {
          if (TextUtils.isEmpty(pinnedCert.fingerprint)) {
            continue;
          }
          isMismatch = true;
          if (!TextUtils.isEmpty(host)
              && !TextUtils.isEmpty(pinnedCert.host)
              && host.toLowerCase().contains(pinnedCert.host.toLowerCase())
              && !TextUtils.isEmpty(publicHash)
              && !TextUtils.isEmpty(pinnedCert.fingerprint)
              && TextUtils.equals(publicHash.toLowerCase(), pinnedCert.fingerprint.toLowerCase())) {
            isMatched = true;
            isMismatch = false;
            break;
          }
        }
      } catch (Throwable e) {
        // ignored; the result follows from the flags set so far
      }
      // Reached when a pin was seen but none matched, this rejects the chain without consulting
      // the platform trust store.
      if (isMismatch && !isMatched) {
        throw new CertificateException(
            StringDecoder.decode("1E1801161A1C1155041207021205019AC9EC243E382733302A3D222326242824303F303523", "wvwwvuuuv"));
      }
      if (!isMatched) {
        // no pin vouched for this chain, so the platform trust store decides
        getDefaultTrustManager().checkServerTrusted(chain, authType);
      }
    }

    /**
     * Builds a fresh factory on each call; init with a null KeyStore selects the platform's
     * default trust store, and the first X509TrustManager it offers is used.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
      try {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
          if (trustManager instanceof X509TrustManager) {
            return (X509TrustManager) trustManager;
          }
        }
      } catch (NoSuchAlgorithmException | KeyStoreException e) {
        throw new CertificateException(e);
      }
      throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }

    /**
     * One pin: a host fragment matched against the certificate subject and a public key
     * fingerprint.
     */
    public class PinnedCert {

      public String host;
      public String fingerprint;

    }
  }
}
