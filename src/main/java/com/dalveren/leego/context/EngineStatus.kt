package com.dalveren.leego.context

/**
 * Where an engine stands: created, loading its bundle, ready to render, failed, or dirty (it has
 * rendered a page and should not be reused as a fresh one).
 */
enum class EngineStatus {
    EngineStateNone,
    EngineStateLoading,
    EngineStateReady,
    EngineStateError,
    EngineStateDirty
}
