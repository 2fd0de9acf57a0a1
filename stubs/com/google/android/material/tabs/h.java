// Stand-in for a shrunk type under the material tabs package (com.google.android.material.tabs.h;
// the served material library has no such class): the app's posted task camera2.internal.q0 is a
// b_2. The tree calls no member of it.
package com.google.android.material.tabs;

public final class h {
    private h() {
    }

    public interface b_2 {
    }
}
