/*
 * Exposes a public Long field through d(); it stays null until assigned.
 */
package com.alibaba.gaiax.analyze;

import androidx.transition.j;

public final class LongValue extends j {
    public Long value;

    @Override
    public final Object d() {
        return this.value;
    }
}
