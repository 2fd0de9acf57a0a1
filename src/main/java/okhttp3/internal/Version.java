package okhttp3.internal;

import okhttp3.OkHttp;

/**
 * The User-Agent that OkHttp sends by default, as OkHttp 3.x gave it ("okhttp/" and the library
 * version); OkHttp 4 dropped this class.
 */
public final class Version {

    private Version() {
    }

    public static String userAgent() {
        return "okhttp/" + OkHttp.VERSION;
    }
}
