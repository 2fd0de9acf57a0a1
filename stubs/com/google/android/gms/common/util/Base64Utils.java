// Stand-in for Play services base (com.google.android.gms.common.util.Base64Utils).
package com.google.android.gms.common.util;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static String encodeUrlSafe(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        return encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT);
    }

    public static byte[] decodeUrlSafe(String encoded) {
        return encoded == null ? null : Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
