// Stand-in for a short-named hidden-string helper that the shrinker put in Play Core's package
// (com.google.android.play.core.splitinstall.internal.r): its callers pass it a scrambled literal.
// The project decodes none of its hidden strings: this returns its argument unchanged.
package com.google.android.play.core.splitinstall.internal;

public final class r {
    private r() {
    }

    public static String a(String s) {
        return s;
    }
}
