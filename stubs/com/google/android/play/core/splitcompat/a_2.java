// Stand-in for Play Core's SplitCompat (shrunk name com.google.android.play.core.splitcompat.a_2):
// makes installed split modules' code and resources reachable from a context. Here every module's
// code is on the class path already, so there is nothing to add; the calls report that the
// context is ready.
package com.google.android.play.core.splitcompat;

import android.app.Activity;
import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** installActivity */
    public static boolean a(Activity activity) {
        return activity != null;
    }

    /** install(context, alsoInstallOnDevice) */
    public static boolean d(Context context, boolean alsoInstallOnDevice) {
        return context != null;
    }
}
