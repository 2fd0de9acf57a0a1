/*
 * A value whose d() always returns null, with no state of its own.
 */
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class NullValue extends j {
    @Override
    public final Object d() {
        return null;
    }
}
