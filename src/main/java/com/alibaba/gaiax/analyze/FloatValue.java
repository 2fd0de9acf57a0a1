/*
 * Wraps a float, boxed once in the constructor, and returns it unchanged from d().
 */
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class FloatValue extends j {
    public Float value;

    public FloatValue(float value) {
        this.value = Float.valueOf(value);
    }

    @Override
    public final Object d() {
        return this.value;
    }
}
