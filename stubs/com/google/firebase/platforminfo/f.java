// Stand-in for Firebase's LibraryVersionComponent (com.google.firebase.platforminfo, not served),
// under the shrunk names the app uses: a_2 is its VersionExtractor, whose a(context) gives a
// library's version read from the app's context.
package com.google.firebase.platforminfo;

import android.content.Context;

public final class f {
    private f() {
    }

    public interface a_2 {
        String a(Context context);
    }
}
