/*
 * Drives a FilePreviewPresenter's view from network-bus download events, matching each event by
 * presenter.fileName rather than by URL. The progress handler passes the integer from a
 * StringIntPair to the view's progress indicator. The success handler records the downloaded path
 * as presenter.downloadedFile and then shows the file through the presenter's preview helper. The
 * error handler shows a network-error toast and closes the hosting activity. All three handlers
 * are fields, so unregister removes exactly the instances that register added.
 */
package com.dalveren.app.ui.filepreview

import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.domain.interactor.StringIntPair
import com.dalveren.app.domain.interactor.StringPair
import com.dalveren.app.domain.interactor.StringWrapper
import com.dalveren.app.manager.ToastManager
import java.io.File

class FileDownloadProgressRegistrar(
    private val presenter: FilePreviewPresenter,
) : IEventHandler {
    private val progressHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val stringIntPair = event.data as StringIntPair
            // For example, ("report.pdf", 40) with fileName "report.pdf" sets the progress to 40.
            if (stringIntPair.first == presenter.fileName) {
                presenter.value.setProgress(stringIntPair.second)
            }
        }
    }


    private val successHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val stringPair = event.data as StringPair
            if (stringPair.first == presenter.fileName) {
                // downloadedFile is assigned before showFile is called, so the path is already
                // stored when the view displays the file.
                presenter.downloadedFile = File(stringPair.second)
                presenter.value.showFile(presenter.previewHelper, stringPair.second)
            }
        }
    }


    private val errorHandler = object : EventBusHandler {
        override fun onEvent(event: BusEvent) {
            val stringWrapper = event.data as StringWrapper
            // In Kotlin null == null is true. Without this check, a null fileName would match an
            // error event with a null value and close the screen.
            if (stringWrapper.value == presenter.fileName && stringWrapper.value != null) {
                val message = o0.t(R.string.sp_network_error)
                ToastManager.show(R.drawable.ic_notice_error, message)
                // Finishing the activity ends the preview after the error toast is shown.
                presenter.value.activity.finish()
            }
        }
    }


    override fun register() {
        EventBus.register(
            "FILE_DOWNLOAD_PROGRESS",
            progressHandler,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.register("FILE_DOWNLOAD_SUCCESS", successHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.register("FILE_DOWNLOAD_ERROR", errorHandler, EventBus.BusType.NETWORK_BUS)
    }

    override fun unregister() {
        EventBus.unregister(
            "FILE_DOWNLOAD_PROGRESS",
            progressHandler,
            EventBus.BusType.NETWORK_BUS
        )
        EventBus.unregister("FILE_DOWNLOAD_SUCCESS", successHandler, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("FILE_DOWNLOAD_ERROR", errorHandler, EventBus.BusType.NETWORK_BUS)
    }
}
