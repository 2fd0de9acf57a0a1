// The app's own helper class that its shrinker placed in androidx.biometric's package (it is no
// part of AndroidX Biometric): the null check of the generated dependency components, and MD5
// digests of files and strings (a downloaded file's check, a URL's file name, a signed header);
// and the first login version's tracking (the phone number's params and login errors), which
// goes the way androidx.appcompat.a_2 tracks the second version's; and the key and IV of
// OpenSSL's salted format (SecurePrefs).
package androidx.biometric;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class g0 {

    private g0() {
    }

    /** The value, when it is not null; otherwise a NullPointerException with the message. */
    public static <T> T c(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** MD5 of the file's content as lower-case hex; null when it can't be read. */
    public static String j(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = md5();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (IOException e) {
            return null;
        }
    }

    /** The file name kept for a URL: the MD5 of the URL ("" for none). */
    public static String k(String url) {
        return url == null ? "" : n(url);
    }

    /** MD5 of the text's UTF-8 bytes as lower-case hex. */
    public static String n(String text) {
        return hex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The login pages' tracking params for the phone number (as androidx.appcompat.a_2.f). */
    public static JsonObject g(String phoneNumber) {
        return androidx.appcompat.a_2.f(phoneNumber);
    }

    /** Tracks a failed login on the enter-phone-number page (as androidx.appcompat.a_2.q). */
    public static void l(int code, String phoneNumber, String message) {
        androidx.appcompat.a_2.q(code, phoneNumber, message);
    }

    /** Tracks a failed login on the OTP page (as androidx.appcompat.a_2.r). */
    public static void m(int code, String message, String phoneNumber) {
        androidx.appcompat.a_2.r(code, message, phoneNumber);
    }

    /**
     * OpenSSL's EVP_BytesToKey with one round, as its "Salted__" format derives a cipher's key and
     * IV from a password: digests of (previous digest, password, the first 8 salt bytes) are
     * chained until 48 bytes are made; [0] is the AES-256 key (32 bytes), [1] the IV (16 bytes).
     */
    public static byte[][] a(byte[] salt, byte[] password, MessageDigest digest) {
        byte[] generated = new byte[48];
        int have = 0;
        byte[] block = null;
        while (have < generated.length) {
            digest.reset();
            if (block != null) {
                digest.update(block);
            }
            digest.update(password);
            digest.update(salt, 0, 8);
            block = digest.digest();
            int n = Math.min(block.length, generated.length - have);
            System.arraycopy(block, 0, generated, have, n);
            have += n;
        }
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        System.arraycopy(generated, 0, key, 0, 32);
        System.arraycopy(generated, 32, iv, 0, 16);
        return new byte[][]{key, iv};
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
