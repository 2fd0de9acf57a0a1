// Stands in for Google datatransport's record of dropped log events under its shrunk name
// (LogEventDropped, here `c`), which no registry serves: only its reasons (`a_2`) are used.
package com.google.android.datatransport.runtime.firebase.transport;

public final class c {

    private c() {
    }

    /** Why events were dropped. */
    public enum a_2 {
        REASON_UNKNOWN,
        MESSAGE_TOO_OLD,
        CACHE_FULL,
        PAYLOAD_TOO_BIG,
        MAX_RETRIES_REACHED,
        INVALID_PAYLOD,
        SERVER_ERROR
    }
}
