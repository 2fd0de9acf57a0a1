package com.dalveren.leego.js.core.engine;

import com.dalveren.leego.js.core.engine.base.ICallback;

/**
 * A JS function held by native code; call runs it with the given arguments.
 */
public interface JSCallback extends JSValue, ICallback {

    @Override
    Object call(Object... args);
}
