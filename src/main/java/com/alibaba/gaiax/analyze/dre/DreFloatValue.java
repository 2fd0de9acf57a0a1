/*
 * Wraps a float, boxed once in the constructor, and returns it unchanged from c().
 */
package com.alibaba.gaiax.analyze.dre;

import androidx.transition.q;

public final class DreFloatValue extends q {
    public Float value;

    public DreFloatValue(float value) {
        this.value = Float.valueOf(value);
    }

    @Override
    public final Object c() {
        return this.value;
    }
}
