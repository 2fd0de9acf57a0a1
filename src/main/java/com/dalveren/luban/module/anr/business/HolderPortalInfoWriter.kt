/*
 * Appends the holder's portalInfo as json, read at each call, and flushes the writer so the text
 * reaches the stream at once.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import java.io.BufferedWriter

class HolderPortalInfoWriter(val holder: BaseAnrTask) : (BufferedWriter) -> Unit {
  override fun invoke(writer: BufferedWriter) {
    writer.append(
      SafeGson.gson.toJsonSafely(
        holder.portalInfo,
      ),
    )
    writer.flush()
  }
}
