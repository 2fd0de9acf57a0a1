/*
 * Pairs a scan mode with an sdk WritableResult; data class equality uses both.
 */
package com.ixbevo.scan.protocol

import com.dalveren.react.sdk.view.protocol.WritableResult

data class ScanResult2<T : WritableResult>(val mode: Int, val result: T)
