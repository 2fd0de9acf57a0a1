/*
 * Appends AnrTask.portalInfo as json, read anew on each call, and flushes the writer so the text
 * reaches the stream.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import java.io.BufferedWriter

object PortalInfoFlushWriter : (BufferedWriter) -> Unit {
  override fun invoke(writer: BufferedWriter) {
    writer.append(
      SafeGson.gson.toJsonSafely(
        AnrTask.portalInfo,
      ),
    )
    writer.flush()
  }
}
