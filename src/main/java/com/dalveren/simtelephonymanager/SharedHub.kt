package com.dalveren.simtelephonymanager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Passes SIM change events from the manager to whoever collects [events]. notifyListeners
 * suspends until every current collector has taken the event.
 */
object SharedHub {

    private val flow = MutableSharedFlow<Event>()

    val events: SharedFlow<Event> = flow.asSharedFlow()

    suspend fun notifyListeners(event: Event) {
        flow.emit(event)
    }
}
