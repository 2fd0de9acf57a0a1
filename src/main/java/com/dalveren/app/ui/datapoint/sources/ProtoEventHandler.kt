package com.dalveren.app.ui.datapoint.sources

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.dalveren.app.network.processors.data.ResponseDetailData
import com.dalveren.app.util.friends.ContactResultInfo
import com.dalveren.app.util.friends.UpdateContactsStartEvent2

/**
 * Reports the contact upload to the data point listener while registered: each uploaded batch is
 * a success with its size, the last batch of a started upload marking all contacts uploaded; an
 * upload error is passed on with its code and message.
 */
class ProtoEventHandler(private val holder: ProtoHolder) : IEventHandler {

    /**
     * The batch request ids of the current upload that have not answered yet.
     */
    private val pendingBatches = mutableSetOf<String>()

    private val startHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val start = event.data as UpdateContactsStartEvent2
            pendingBatches.clear()
            pendingBatches.addAll(start.subRequestIds)
        }
    }

    private val successHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val info = event.data as ContactResultInfo
            info.requestId?.let { pendingBatches.remove(it) }
            holder.proto.onSuccess(ContactDataPoint(info.batchSize, pendingBatches.isEmpty()))
        }
    }

    private val errorHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val response = event.data as ResponseDetailData<*>
            holder.proto.onError(response.errorCode, response.errorMessage)
        }
    }

    override fun register() {
        EventBus.register("UPDATE_CONTACTS_START", startHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.register("RESPONSE_CONTACT_SUCCESS", successHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.register("RESPONSE_CONTACT_ERROR", errorHandler, EventBus.BusType.NETWORK_BUS)
    }

    override fun unregister() {
        EventBus.unregister("UPDATE_CONTACTS_START", startHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("RESPONSE_CONTACT_SUCCESS", successHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("RESPONSE_CONTACT_ERROR", errorHandler, EventBus.BusType.NETWORK_BUS)
    }
}
