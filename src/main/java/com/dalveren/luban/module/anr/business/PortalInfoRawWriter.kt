/*
 * Serializes AnrTask.portalInfo, read at call time, with write and no flush, so the caller must
 * flush or close.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import java.io.BufferedWriter

object PortalInfoRawWriter : (BufferedWriter) -> Unit {
  override fun invoke(writer: BufferedWriter) {
    writer.write(
      SafeGson.gson.toJsonSafely(
        AnrTask.portalInfo,
      ),
    )
  }

}
