// Stand-in for the measurement service's logger (gms measurement internal, not served): zzk() is
// its info level.
package com.google.android.gms.measurement.internal;

public class zzeu {
    private final zzes info = new zzes("FA");

    public zzes zzk() {
        return info;
    }
}
