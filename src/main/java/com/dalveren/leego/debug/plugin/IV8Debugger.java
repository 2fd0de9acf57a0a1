package com.dalveren.leego.debug.plugin;

/**
 * A debugger for pages run by the V8 JS engine, set once through DynamicRenderingEngineSDK.initV8Debugger.
 */
public interface IV8Debugger {
}
