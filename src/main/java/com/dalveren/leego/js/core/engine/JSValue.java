package com.dalveren.leego.js.core.engine;

import com.dalveren.leego.js.core.engine.base.IObjectOperator;

/**
 * A value living in a JS context: its members can be read, written and called until it is released.
 */
public interface JSValue extends IObjectOperator {

    /** A number naming the native value, equal for two wrappers of the same value. */
    long getIdentify();

    /** The native handle of the context the value lives in. */
    long getJSContext();

    void release();
}
