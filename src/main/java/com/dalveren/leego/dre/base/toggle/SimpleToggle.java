/*
 * Holds one process-wide ISimpleToggle behind the INSTANCE singleton; get returns null until set
 * has been called.
 */
package com.dalveren.leego.dre.base.toggle;

import org.jetbrains.annotations.NotNull;

public final class SimpleToggle {

    /**
     * Static and volatile, so a value passed to set on one thread is seen by get on any other
     * thread.
     */
    private volatile static ISimpleToggle simpleToggle = null;

    private SimpleToggle() {

    }

    public final ISimpleToggle get() {
        return simpleToggle;
    }

    public final void set(ISimpleToggle value) {
        simpleToggle = value;
    }

    @NotNull
    public static final SimpleToggle INSTANCE = new SimpleToggle();

}
