package com.dalveren.leego.js.core.engine.base;

/**
 * Takes back the native handles of released JS values; a context is given one through setRecycler.
 */
public interface IRecycler {
}
