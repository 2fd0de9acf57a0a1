package id.co.braviria.tapcashgo;

import app.text.e_2;
import text.b0;
import text.i0;
import text.j0;
import text.l0;
import text.o;

import android.content.Context;
import android.util.Base64;

import com.chinanetcenter.wcs.android.entity.c;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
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

public final class ApiClient {
    public static String apiHost = "api.braviria.co.id";
    public static j0 httpClient;
    public static i0 jsonMediaType = i0.a("application/json; charset=utf-8");

    static {
        j0.b_2 builder = new j0.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.u = e_2.d(10L, unit);
        builder.w = e_2.d(10L, unit);
        builder.v_2 = e_2.d(30L, unit);
        httpClient = new j0(builder);
    }

    public static l0 postWithBasicAuth(String url, b0 body) {
        if (c.k) {
            pinBniCertificate(BniTapcashSDK.context);
        } else {
            useTrustAllClient();
        }

        // HTTP Basic credentials
        String credentials = c.i + ":" + c.j;
        Charset charset = e_2.j;
        if (credentials == null) {
            throw new IllegalArgumentException("s == null");
        }
        if (charset == null) {
            throw new IllegalArgumentException("charset == null");
        }
        String authorization = "Basic " + new b.g(credentials.getBytes(charset)).l();

        a.c.a_2 requestBuilder = new a.c.a_2();
        requestBuilder.b(url);
        requestBuilder.c("POST", body);
        requestBuilder.d("Authorization", authorization);
        a.c request = requestBuilder.a();

        return l0.b(httpClient, request, false);
    }

    public static l0 postJsonBody(String url, String jsonBody) {
        if (c.k) {
            pinBniCertificate(BniTapcashSDK.context);
        } else {
            useTrustAllClient();
        }

        // Use the media type's charset; without one, UTF-8 is added to it
        i0 mediaType = jsonMediaType;
        Charset charset = e_2.i;
        if (mediaType != null) {
            Charset mediaCharset = null;
            try {
                String charsetName = mediaType.b;
                if (charsetName != null) {
                    mediaCharset = Charset.forName(charsetName);
                }
            } catch (IllegalArgumentException ignored) { }
            if (mediaCharset == null) {
                mediaType = i0.a(mediaType + "; charset=utf-8");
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
        a.d body = new a.d(length, mediaType, bytes);

        a.c.a_2 requestBuilder = new a.c.a_2();
        requestBuilder.b(url);
        requestBuilder.c("POST", body);
        a.c request = requestBuilder.a();

        return l0.b(httpClient, request, false);
    }

    public static void useTrustAllClient() {
        j0.b_2 builder = new j0.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.u = e_2.d(10L, unit);
        builder.w = e_2.d(10L, unit);
        builder.v_2 = e_2.d(30L, unit);
        httpClient = new j0(builder);
    }

    public static void pinBniCertificate(Context context) {
        InputStream certI = null;

        String bniTrustToken;
        try {
            certI = context.getAssets().open("bni.cer");
            X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X509").generateCertificate(certI);
            byte[] publicKeyBytes = certificate.getPublicKey().getEncoded();
            byte[] trustBytes = Base64.encode(MessageDigest.getInstance("SHA-256").digest(publicKeyBytes), Base64.DEFAULT);
            bniTrustToken = "sha256/" + (new String(trustBytes));
        } catch (Exception ignored) {
            bniTrustToken = "";
        } finally {
            if (certI != null) {
                try {
                    certI.close();
                } catch (IOException ignored) { }
            }
        }

        // Pin the API host to the hash of the bundled certificate's public key
        j0.b_2 builder = new j0.b_2();
        List<o.a_2> pins = new ArrayList<>();
        String host = apiHost;
        String[] hashes = {bniTrustToken};
        if (host == null) {
            throw new NullPointerException("pattern == null");
        }
        for (String hash : hashes) {
            pins.add(new o.a_2(host, hash));
        }
        builder.m = new o(new LinkedHashSet<>(pins), null);
        TimeUnit unit = TimeUnit.SECONDS;
        builder.u = e_2.d(10L, unit);
        builder.w = e_2.d(10L, unit);
        builder.v_2 = e_2.d(30L, unit);
        httpClient = new j0(builder);
    }
}
