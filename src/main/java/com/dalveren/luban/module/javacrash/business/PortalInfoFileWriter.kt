/*
 * Turns the PortalInfo held in a shared object reference into JSON through SafeGson and writes it
 * to the given BufferedWriter. The element is read when invoked, so later assignments are seen.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.common.model.portal.PortalInfo
import java.io.BufferedWriter
import kotlin.jvm.internal.Ref

internal class PortalInfoFileWriter(private val portalInfo: Ref.ObjectRef<PortalInfo?>) : (BufferedWriter) -> Unit {

    override fun invoke(writer: BufferedWriter) {
        writer.apply {
            append(
                SafeGson.gson.toJsonSafely(portalInfo.element)
            )
            flush()
        }
    }
}
