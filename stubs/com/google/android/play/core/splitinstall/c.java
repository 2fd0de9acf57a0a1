// Stand-in for Play Core's SplitInstallRequest (shrunk name com.google.android.play.core.splitinstall.c):
// the modules one install asks for, filled through its builder c.a_2.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;

public class c {
    public final List<String> a;

    public c(a_2 builder) {
        this.a = new ArrayList<>(builder.a);
    }

    /** Builder: the module names go into {@link #a}. */
    public static class a_2 {
        public final List<String> a = new ArrayList<>();
    }
}
