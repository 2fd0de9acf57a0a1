/*
 * Holds decoded QR and barcode texts with a start time, -1 if unset.
 */
package com.ixbevo.scan.utils

data class ScanResponse(
    val qrCodes: List<String> = listOf(),
    val barCodes: List<String> = listOf(),
    val startTime: Long = -1
)
