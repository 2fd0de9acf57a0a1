// Stand-in for the Facebook SDK (com.facebook.appevents.codeless.CodelessMatcher): only the shrunk
// body the app names, a(matcher), which matches the current screen's views against the codeless
// event bindings fetched from Facebook. There is no Facebook server here, so there are no bindings
// and nothing is matched.
package com.facebook.appevents.codeless;

import android.util.Log;

public final class CodelessMatcher {

    public static void a(CodelessMatcher matcher) {
        Log.d("CodelessMatcher", "no codeless event bindings to match");
    }
}
