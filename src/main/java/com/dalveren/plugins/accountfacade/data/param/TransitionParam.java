package com.dalveren.plugins.accountfacade.data.param;

import androidx.transition.j;

/**
 * Adds nothing to its superclass; all behaviour is inherited unchanged.
 */
public final class TransitionParam extends j {
    /** An empty parameter: it holds no value. */
    @Override
    public Object d() {
        return null;
    }
}
