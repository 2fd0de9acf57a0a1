// Stand-in for GaiaX's short-named expression value class `a_2` (com.alibaba.gaiax.analyze, native
// in the real library): an array value (GaiaX GXArray); a holds the array object as it was given.
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class a_2 extends j {

    public final Object a;

    public a_2(Object a) {
        this.a = a;
    }

    @Override
    public Object d() {
        return a;
    }

    @Override
    public String toString() {
        return "a_2(" + a + ")";
    }
}
