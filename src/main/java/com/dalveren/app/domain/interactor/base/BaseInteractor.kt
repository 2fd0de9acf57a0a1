package com.dalveren.app.domain.interactor.base

import com.dalveren.app.util.EventBusHelper
import java.util.concurrent.ConcurrentHashMap

/**
 * Base of the interactors that run with a params object: the subclass does its work in execute.
 * The event bus is kept for subclasses that post their results.
 */
abstract class BaseInteractor(@JvmField val eventBusHelper: EventBusHelper) {

    abstract fun execute(params: BaseInteractorParams)

    /**
     * Names one run: the interactor's name (also its key in pendingTasks), the trace category, the
     * time it may take in milliseconds, and whether a run already pending for the key is kept.
     */
    open class BaseInteractorParams(
        @JvmField val name: String,
        @JvmField val traceCategory: String,
        @JvmField val timeoutMs: Int,
        @JvmField val keepPending: Boolean,
    ) {
        @JvmField
        val appContext: String = name
    }

    companion object {
        /** Runs scheduled and not yet started, by their params' key. */
        @JvmField
        val pendingTasks: MutableMap<String, Any> = ConcurrentHashMap()
    }
}
