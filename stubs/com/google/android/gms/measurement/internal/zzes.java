// Stand-in for one level of the measurement service's logger (gms measurement internal, not
// served): zza(message) writes the message to the platform log.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzes {
    private final String tag;

    public zzes(String tag) {
        this.tag = tag;
    }

    public void zza(String message) {
        Log.i(tag, String.valueOf(message));
    }
}
