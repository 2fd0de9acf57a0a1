/*
 * Bridges network-bus download events to a LegacyFilePreviewPresenter's listener. Two handlers
 * listen for download success and download error events. Each one acts only when the URL in the
 * event equals presenter.url, so downloads for other URLs are ignored. The handlers are kept in
 * fields so that unregister removes the same instances that register added. Events must arrive
 * after register and before unregister to be delivered.
 */
package com.dalveren.app.ui.filepreview

import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.dalveren.app.domain.interactor.StringPair
import com.dalveren.app.domain.interactor.StringWrapper

class FileDownloadEventRegistrar(
    private val presenter: LegacyFilePreviewPresenter,
) : IEventHandler {
    private val successHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // Success data is expected to be a StringPair of URL and result. Any other type throws
            // here.
            val stringPair = event.data as StringPair
            if (stringPair.first == presenter.url) {
                // For example, ("u1", "/cache/a.pdf") with presenter.url "u1" calls
                // onSuccess("/cache/a.pdf").
                presenter.listener?.onSuccess(stringPair.second)
            }
        }
    }


    private val errorHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            // Error data carries only the URL.
            val stringWrapper = event.data as StringWrapper
            if (stringWrapper.value == presenter.url) {
                presenter.listener?.onError()
            }
        }
    }


    override fun register() {
        EventBus.register("FILE_DOWNLOAD_SUCCESS", successHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.register("FILE_DOWNLOAD_ERROR", errorHandler, EventBus.BusType.NETWORK_BUS)
    }

    override fun unregister() {
        EventBus.unregister("FILE_DOWNLOAD_SUCCESS", successHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("FILE_DOWNLOAD_ERROR", errorHandler, EventBus.BusType.NETWORK_BUS)
    }
}
