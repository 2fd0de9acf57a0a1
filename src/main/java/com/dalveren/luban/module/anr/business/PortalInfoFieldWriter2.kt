/*
 * Appends the PortalInfo captured at construction as json and flushes, so every call writes the
 * same object, including any changes made to it since.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.gson.SafeGson
import com.dalveren.luban.base.gson.toJsonSafely
import com.dalveren.luban.common.model.portal.PortalInfo
import java.io.BufferedWriter

class PortalInfoFieldWriter2(val portalInfo: PortalInfo) : (BufferedWriter) -> Unit {
  override fun invoke(writer: BufferedWriter) {
    writer.append(
      SafeGson.gson.toJsonSafely(portalInfo),
    )
    writer.flush()
  }

}
