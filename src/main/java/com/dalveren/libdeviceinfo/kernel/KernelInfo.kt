package com.dalveren.libdeviceinfo.kernel

import android.system.Os

/**
 * The running kernel as uname reports it, read once at construction; each field is null when
 * uname can't be read.
 */
class KernelInfo {
    val sysname: String?
    val release: String?
    val version: String?
    val machine: String?

    init {
        val uname = try {
            Os.uname()
        } catch (e: Throwable) {
            null
        }
        sysname = uname?.sysname
        release = uname?.release
        version = uname?.version
        machine = uname?.machine
    }
}
