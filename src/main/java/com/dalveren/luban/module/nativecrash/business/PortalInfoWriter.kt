/*
 * Writes the PortalInfo held in a Ref.ObjectRef to a BufferedWriter as JSON and flushes; the
 * element is read at call time, so its latest value is written.
 */
package com.dalveren.luban.module.nativecrash.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.common.model.portal.PortalInfo
import java.io.BufferedWriter
import kotlin.jvm.internal.Ref

internal class PortalInfoWriter(private val portalInfoRef: Ref.ObjectRef<PortalInfo>) : (BufferedWriter) -> Unit {
    override fun invoke(writer: BufferedWriter) {
        writer.append(SafeGson.toJsonSafely(portalInfoRef.element))
        writer.flush()
    }
}
