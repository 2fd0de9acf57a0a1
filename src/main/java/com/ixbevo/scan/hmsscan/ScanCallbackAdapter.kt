/*
 * Connects the scanner view's callbacks to React Native events. An error goes straight out as
 * BoundBoxErrorEvent. A result first passes through the mode's function, which builds the
 * ScanResult2, and then goes out as SdkResultEvent. Both read the manager's dispatcher at call
 * time, so after the last view is dropped and the dispatcher is cleared, events are skipped.
 */
package com.ixbevo.scan.hmsscan

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.event.BoundBoxErrorEvent
import com.ixbevo.scan.event.SdkResultEvent
import com.ixbevo.scan.protocol.ScanResult2

class ScanCallbackAdapter(
    private val resultFunction: Function3<List<String>, List<String>, List<String>, ScanResult2<WritableResult>>,
    private val manager: SPPCodeScannerViewManager
) : CodeScanView.ResultCallback {

    override fun onError(viewTag: Int, errorCode: Int) {
        manager.scanLog?.log(manager.tag, "onError error = $errorCode")
        manager.eventDispatcher?.dispatchEvent(BoundBoxErrorEvent(viewTag, errorCode))
    }

    override fun onResult(
        viewTag: Int,
        qrCode: ArrayList<String>,
        barCode: ArrayList<String>,
        imageURI: List<String>
    ) {
        // The result is built before logging, so an exception from the function stops both the log
        // line and the event.
        val result = resultFunction.invoke(qrCode, barCode, imageURI)

        manager.scanLog?.log(
            manager.tag,
            "onResult qrcode: $qrCode  barcode: $barCode  imageURI: $imageURI"
        )

        // The manager's log is passed along, so the event logs its payload again when it is
        // dispatched.
        manager.eventDispatcher?.dispatchEvent(
            SdkResultEvent(
                viewTag,
                result,
                manager.scanLog
            )
        )
    }
}
