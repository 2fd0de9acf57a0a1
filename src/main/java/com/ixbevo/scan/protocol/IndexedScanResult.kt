/*
 * Pairs a scan mode number with one WritableResult; as a data class, equality and hashing use
 * both.
 */
package com.ixbevo.scan.protocol

import com.dalveren.react.sdkv2.view.protocol.WritableResult

data class IndexedScanResult<T : WritableResult>(val mode: Int, val result: T) {
    override fun toString(): String {
        return "ScanResult73(mode=$mode, result=$result)"
    }
}
