/*
 * Declares a bodiless class that takes an interactor, event bus, scope and dispatcher, keeping
 * only the scope as a property.
 */
package com.dalveren.chat.sdk.data.mapper

import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton
import com.dalveren.chat.sdk.domain.interactor.FetchSpxPayInAdvanceDataInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

class SpxPayInAdvanceCoordinator(
    fetchSpxPayInAdvanceDataInteractor: FetchSpxPayInAdvanceDataInteractor,
    dataEventBus: EventBusSingleton,
    val coroutineScope: CoroutineScope,
    ioDispatcher: CoroutineDispatcher
)
