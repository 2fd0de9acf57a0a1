/*
 * Wraps a boolean, boxed once in the constructor, and returns it unchanged from c().
 */
package com.alibaba.gaiax.analyze.dre;

import androidx.transition.q;

public final class DreBooleanValue extends q {
    public Boolean value;

    public DreBooleanValue(boolean value) {
        this.value = Boolean.valueOf(value);
    }

    @Override
    public final Object c() {
        return this.value;
    }
}
