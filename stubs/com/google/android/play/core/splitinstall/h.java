// Stand-in for Play Core's split-install context holder (shrunk name com.google.android.play.core.splitinstall.h):
// the application context the install component is built on.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class h {
    public final Context a;

    public h(Context context) {
        this.a = context;
    }
}
