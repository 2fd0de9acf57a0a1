/*
 * Holds the scan view settings: torch, preferred rotation, whether results include the scanned
 * image, and an optional bitmap capture config. Equality and hashing compare all four.
 */
package com.ixbevo.scan.protocol

import android.view.Surface

class ScanConfig {
    /**
     * flash is nullable, and a null flash hashes to 0 through Kotlin's nullable hashCode.
     */
    var flash: Boolean? = false
    var preferDeviceOrientation: Int = Surface.ROTATION_0
    var responseHasScannedImage: Boolean = false
    var bitmapCapturingConfig: BitmapCapturingConfig? = null

    override fun toString(): String {
        return "Config(" +
            "flash=$flash, " +
            "preferDeviceOrientation=$preferDeviceOrientation, " +
            "responseHasScannedImage=$responseHasScannedImage, " +
            "bitmapCapturingConfig=$bitmapCapturingConfig" +
            ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanConfig) return false
        if (flash != other.flash) return false
        if (preferDeviceOrientation != other.preferDeviceOrientation) return false
        if (responseHasScannedImage != other.responseHasScannedImage) return false
        if (bitmapCapturingConfig != other.bitmapCapturingConfig) return false
        return true
    }

    override fun hashCode(): Int {
        // The default settings hash to 36851467. false gives 1237, then each step multiplies by 31
        // and adds 0 for ROTATION_0, false and a null capture config.
        var result = flash.hashCode()
        result = 31 * result + preferDeviceOrientation
        result = 31 * result + (if (responseHasScannedImage) 1 else 0)
        result = 31 * result + (bitmapCapturingConfig?.hashCode() ?: 0)
        return result
    }
}
