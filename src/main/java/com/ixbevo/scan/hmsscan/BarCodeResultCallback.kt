/*
 * Builds bar code mode results: it ignores the QR list and wraps the bar codes and image URIs with
 * mode 1, matching request mode 1.
 */
package com.ixbevo.scan.hmsscan

import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.protocol.ScanResult2

object BarCodeResultCallback : Function3<List<String>, List<String>, List<String>, ScanResult2<WritableResult>> {
    override fun invoke(qrCode: List<String>, barCode: List<String>, imageURI: List<String>): ScanResult2<WritableResult> {
        return ScanResult2(1, com.ixbevo.scan.protocol.LegacyBarCodeImageResult(barCode, imageURI))
    }
}
