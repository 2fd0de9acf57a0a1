package com.dalveren.libdeviceinfo.kernel

import android.system.Os
import org.json.JSONObject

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

    /** The four uname fields under their own names; a field that could not be read is left out. */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.putOpt("sysname", sysname)
        json.putOpt("release", release)
        json.putOpt("version", version)
        json.putOpt("machine", machine)
        return json
    }
}
