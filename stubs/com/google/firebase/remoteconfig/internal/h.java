// Stand-in for Firebase Remote Config's ConfigFetchHandler (shrunk name
// com.google.firebase.remoteconfig.internal.h, not served): h is the fetch metadata it records
// each fetch's status and time in.
package com.google.firebase.remoteconfig.internal;

public class h {
    public final j h;

    public h(j metadata) {
        this.h = metadata;
    }
}
