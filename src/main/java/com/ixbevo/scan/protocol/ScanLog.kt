package com.ixbevo.scan.protocol

/**
 * Where the scanner writes its log lines; the host gives one (or none, and nothing is logged).
 */
interface ScanLog {
    fun log(tag: String, message: String)
}
