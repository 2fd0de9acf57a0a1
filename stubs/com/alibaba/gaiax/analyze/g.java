// Stand-in for GaiaX's short-named expression value class `g` (com.alibaba.gaiax.analyze, native
// in the real library): a text value (GaiaX GXString).
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class g extends j {

    public final String a;

    public g(String a) {
        this.a = a;
    }

    @Override
    public Object d() {
        return a;
    }

    @Override
    public String toString() {
        return "g(" + a + ")";
    }
}
