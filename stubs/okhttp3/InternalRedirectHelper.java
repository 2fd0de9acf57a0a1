package okhttp3;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the redirect bookkeeping of the app's patched OkHttp (not served; OkHttp 4.9.3 is
 * used): the patched follow-up step counts the redirects of each call under its request id, and the
 * network event listener reads and drops the count when the call ends. Plain OkHttp has no such
 * step, so nothing is counted here and reports carry no redirect count.
 */
public final class InternalRedirectHelper {
    private static final Map<String, Integer> REDIRECT_COUNTS = new ConcurrentHashMap<>();

    private InternalRedirectHelper() {
    }

    /** The redirect counts by request id (live view). */
    public static Map<String, Integer> getRedirectCountMap() {
        return REDIRECT_COUNTS;
    }

    /** Drops the count of a finished call; a null id is ignored. */
    public static void removeRedirectRecord(String requestId) {
        if (requestId != null) {
            REDIRECT_COUNTS.remove(requestId);
        }
    }
}
