// Stand-in for Google Analytics for Firebase's measurement service (gms measurement internal
// zzge, not served): zzay() is its logger.
package com.google.android.gms.measurement.internal;

public class zzge {
    private final zzeu logger = new zzeu();

    public zzeu zzay() {
        return logger;
    }
}
