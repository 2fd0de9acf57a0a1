// Stand-in for Play services measurement's shrunk argument check (com.google.android.gms.internal.measurement.zzh):
// a command named name must be given exactly count arguments.
package com.google.android.gms.internal.measurement;

import java.util.List;

public final class zzh {
    private zzh() {
    }

    public static void zzh(String name, int count, List<?> args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(name + " operation requires " + count + " parameters found " + args.size());
        }
    }
}
