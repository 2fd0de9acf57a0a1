/*
 * Returns its public Object field from d(); it is null until something assigns it.
 */
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class ObjectValue extends j {
    public Object value;

    @Override
    public final Object d() {
        return this.value;
    }
}
