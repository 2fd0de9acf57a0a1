/*
 * Builds HTTP POST calls to the service through one OkHttp client kept in a static field that
 * every post method rebuilds before making its call. When ClientConfig.isLive is set, the client
 * is pinned to the SHA-256 hash of the public key in the bundled certificate asset; otherwise a
 * client without pins is built. Every client uses a 10-second connect and write timeout and a
 * 30-second read timeout. Callers get back an unexecuted Call and choose how to run it. A live
 * call needs BniTapcashSDK.context to be set, because the asset is opened through it.
 */
package id.co.braviria.tapcashgo;

import android.content.Context;
import android.util.Base64;

import com.chinanetcenter.wcs.android.entity.ClientConfig;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.ByteString;

public final class ApiClient {
    /**
     * Host pattern that pinBniCertificate pins; OkHttp checks pins only for requests whose host
     * matches it, so it must match the host in the URLs passed to the post methods.
     */
    public static String apiHost = "api.braviria.co.id";
    /**
     * Replaced on every post call; a Call made earlier keeps using the client it was created from.
     */
    public static OkHttpClient httpClient;
    public static MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");

    static {
        // Default client, so httpClient is usable before any post method runs; its timeouts match
        // those set by the two rebuild methods.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.writeTimeout(10L, unit);
        builder.readTimeout(30L, unit);
        httpClient = builder.build();
    }

    /**
     * Creates, without sending, a form POST whose Authorization header carries
     * ClientConfig.clientId and clientSecret as HTTP Basic credentials.
     */
    public static Call postWithBasicAuth(String url, FormBody body) {
        if (ClientConfig.isLive) {
            pinBniCertificate(BniTapcashSDK.context);
        } else {
            useTrustAllClient();
        }

        // HTTP Basic credentials
        String credentials = ClientConfig.clientId + ":" + ClientConfig.clientSecret;
        Charset charset = StandardCharsets.ISO_8859_1;
        if (credentials == null) {
            throw new IllegalArgumentException("s == null");
        }
        if (charset == null) {
            throw new IllegalArgumentException("charset == null");
        }
        // Example: id "id" and secret "secret" give "id:secret", whose ISO-8859-1 bytes encode to
        // Base64 "aWQ6c2VjcmV0", so the header is "Basic aWQ6c2VjcmV0".
        String authorization = "Basic " + ByteString.of(credentials.getBytes(charset)).base64();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);
        requestBuilder.header("Authorization", authorization);
        Request request = requestBuilder.build();

        return httpClient.newCall(request);
    }

    /**
     * Creates, without sending, a JSON POST with no Authorization header; any token must already
     * be in the URL.
     */
    public static Call postJsonBody(String url, String jsonBody) {
        if (ClientConfig.isLive) {
            pinBniCertificate(BniTapcashSDK.context);
        } else {
            useTrustAllClient();
        }

        // Use the media type's charset; without one, UTF-8 is added to it
        MediaType mediaType = jsonMediaType;
        Charset charset = StandardCharsets.UTF_8;
        if (mediaType != null) {
            Charset mediaCharset = null;
            try {
                mediaCharset = mediaType.charset();
            } catch (IllegalArgumentException ignored) { }
            if (mediaCharset == null) {
                mediaType = MediaType.get(mediaType + "; charset=utf-8");
            } else {
                charset = mediaCharset;
            }
        }

        byte[] bytes = jsonBody.getBytes(charset);
        int length = bytes.length;
        long offset = 0;
        long byteCount = length;
        if ((offset | byteCount) < 0L || offset > bytes.length || bytes.length - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // The body is built from the encoded bytes, so its length is a byte count: "é" adds two
        // bytes in UTF-8.
        RequestBody body = RequestBody.create(bytes, mediaType);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);
        Request request = requestBuilder.build();

        return httpClient.newCall(request);
    }

    /**
     * Rebuilds the shared client with no certificate pinner, so the platform's default trust
     * applies; the timeouts are the same as in the other builders.
     */
    public static void useTrustAllClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.writeTimeout(10L, unit);
        builder.readTimeout(30L, unit);
        httpClient = builder.build();
    }

    /**
     * Computes the pin from the bundled "bni.cer" asset, then replaces the shared client with one
     * pinned to apiHost.
     */
    public static void pinBniCertificate(Context context) {
        InputStream certI = null;

        String bniTrustToken;
        try {
            certI = context.getAssets().open("bni.cer");
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(certI);
            byte[] publicKeyBytes = certificate.getPublicKey().getEncoded();
            // Pin format is "sha256/" followed by the Base64 of the SHA-256 digest of the key's
            // X.509 SubjectPublicKeyInfo encoding.
            byte[] trustBytes = Base64.encode(MessageDigest.getInstance("SHA-256").digest(publicKeyBytes), Base64.DEFAULT);
            bniTrustToken = "sha256/" + (new String(trustBytes));
        } catch (Exception ignored) {
            bniTrustToken = "";
        } finally {
            // Closes the asset stream whether or not parsing succeeded.
            if (certI != null) {
                try {
                    certI.close();
                } catch (IOException ignored) { }
            }
        }

        // Pin the API host to the hash of the bundled certificate's public key
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        CertificatePinner.Builder pins = new CertificatePinner.Builder();
        String host = apiHost;
        String[] hashes = {bniTrustToken};
        if (host == null) {
            throw new NullPointerException("pattern == null");
        }
        // One pin is added for apiHost; requests to other hosts are not checked against it.
        for (String hash : hashes) {
            pins.add(host, hash);
        }
        builder.certificatePinner(pins.build());
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.writeTimeout(10L, unit);
        builder.readTimeout(30L, unit);
        httpClient = builder.build();
    }
}
