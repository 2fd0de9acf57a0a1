// Stand-in for Play services measurement's shrunk command type (com.google.android.gms.internal.measurement.zzbl):
// the named commands whose argument counts zzh checks. Analytics runs no expressions here, so no command is defined.
package com.google.android.gms.internal.measurement;

public enum zzbl {
}
