package com.dalveren.leego.js.core.engine.base;

/**
 * A function that native code can call with any arguments, giving back its result.
 */
public interface ICallback {

    Object call(Object... params);
}
