/*
 * Holds any object in a public field and returns it from c() unchanged.
 */
package com.alibaba.gaiax.analyze.dre;

import androidx.transition.q;

public final class DreRawValue extends q {
    public Object value;

    @Override
    public final Object c() {
        return this.value;
    }
}
