/*
 * A value whose c() always returns null, with no state of its own.
 */
package com.alibaba.gaiax.analyze.dre;

import androidx.transition.q;

public final class DreNullValue extends q {
    @Override
    public final Object c() {
        return null;
    }
}
