package com.dalveren.leego.debug.plugin;

/**
 * A debugger for pages run by the Hermes JS engine, set once through
 * DynamicRenderingEngineSDK.initHermesDebugger; while one is set the debugger build of the engine
 * library is loaded.
 */
public interface IHermesDebugger {
}
