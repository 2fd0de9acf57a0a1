// Stand-in for GaiaX's short-named expression value class `e` (com.alibaba.gaiax.analyze, native
// in the real library): a map value (GaiaX GXMap); a holds the map object as it was given.
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class e extends j {

    public final Object a;

    public e(Object a) {
        this.a = a;
    }

    @Override
    public Object d() {
        return a;
    }

    @Override
    public String toString() {
        return "e(" + a + ")";
    }
}
