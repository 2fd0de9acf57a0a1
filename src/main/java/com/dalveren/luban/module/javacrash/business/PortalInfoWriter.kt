/*
 * Writes the PortalInfo held in the shared reference as JSON to the given BufferedWriter, reading
 * the element only when invoked.
 */
package com.dalveren.luban.module.javacrash.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.common.model.portal.PortalInfo
import java.io.BufferedWriter
import kotlin.jvm.internal.Ref

internal class PortalInfoWriter(private val portalInfo: Ref.ObjectRef<PortalInfo?>) :
    (BufferedWriter) -> Unit {
    override fun invoke(writer: BufferedWriter) {
        writer.apply {
            append(
                SafeGson.gson.toJsonSafely(portalInfo.element)
            )
            // Flushing pushes the buffered JSON out, but closing the writer is left to the caller.
            flush()
        }
    }
}
