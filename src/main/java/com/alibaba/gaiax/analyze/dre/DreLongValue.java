/*
 * Exposes a public Long field through c(); it stays null until assigned.
 */
package com.alibaba.gaiax.analyze.dre;

import androidx.transition.q;

public final class DreLongValue extends q {
    public Long value;

    @Override
    public final Object c() {
        return this.value;
    }
}
