// Stand-in for Firebase Remote Config's ConfigMetadataClient (shrunk name
// com.google.firebase.remoteconfig.internal.j, not served): the fetch metadata in shared
// preferences (a), written under the lock b.
package com.google.firebase.remoteconfig.internal;

import android.content.SharedPreferences;

public class j {
    public final SharedPreferences a;
    public final Object b = new Object();

    public j(SharedPreferences preferences) {
        this.a = preferences;
    }
}
