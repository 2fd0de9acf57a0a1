/*
 * Writes ExtraInfoTracker.importantInfo as JSON via SafeGson into the stub file's writer.
 */
package com.dalveren.luban.common.utils.extra

import com.dalveren.luban.base.gson.SafeGson
import java.io.BufferedWriter

internal object InfoWriter : Writer {
    override fun invoke(writer: BufferedWriter) {
        writer.write(SafeGson.toJsonSafely(ExtraInfoTracker.importantInfo))
    }
}
