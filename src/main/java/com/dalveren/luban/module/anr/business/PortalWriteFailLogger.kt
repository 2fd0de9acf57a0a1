/*
 * Logs a fixed warning under the "ANR_Task" tag; the throwable itself is ignored.
 */
package com.dalveren.luban.module.anr.business

import com.dalveren.luban.base.logger.LLog

object PortalWriteFailLogger : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    LLog.warn("ANR_Task", "write portal json file fail!")
  }
}
