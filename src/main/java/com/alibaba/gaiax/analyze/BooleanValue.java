/*
 * Wraps a boolean, boxed once in the constructor, and returns it unchanged from d().
 */
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class BooleanValue extends j {
    public Boolean value;

    public BooleanValue(boolean value) {
        this.value = Boolean.valueOf(value);
    }

    @Override
    public final Object d() {
        return this.value;
    }
}
