// The app's own short-named hidden-string helper, placed by its shrinker in Play Core's package (no
// part of Play Core): the liveness checks' processors and size formatters call a(text) on their
// scrambled literals. The project decodes none of its hidden strings: this returns its argument unchanged.
package com.google.android.play.core.splitinstall.internal;

public final class r {
    private r() {
    }

    public static String a(String text) {
        return text;
    }
}
