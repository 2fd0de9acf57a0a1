// Stand-in for GaiaX's short-named expression value class `d` (com.alibaba.gaiax.analyze, native
// in the real library): a float value (GaiaX GXFloat).
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class d extends j {

    public final Float a;

    public d(Float a) {
        this.a = a;
    }

    @Override
    public Object d() {
        return a;
    }

    @Override
    public String toString() {
        return "d(" + a + ")";
    }
}
