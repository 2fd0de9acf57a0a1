// The app's own text helper in androidx.browser's package (no part of AndroidX Browser), used by the
// PIN encoding of ForgetPasswordApi. encodeBytes: a digest as lower-case hex (a data format).
// encode: the project decodes none of its hidden strings: this returns its argument unchanged.
package androidx.browser;

public final class EncodeUtils {

    private EncodeUtils() {
    }

    /** A digest as lower-case hex, two characters a byte. */
    public static String encodeBytes(byte[] digest) {
        return a_2.C(digest);
    }

    /** The project decodes none of its hidden strings: this returns its argument unchanged. */
    public static String encode(String text) {
        return text;
    }
}
