package com.dalveren.leego.adapter.enginepool;

/**
 * Told when the engine pool gets its first engine, becomes empty, and when an engine is destroyed.
 */
public interface IEnginePoolCallback {

    void onHasAnEntry();

    void onEmpty();

    void onEngineDestory(String name, int version);
}
