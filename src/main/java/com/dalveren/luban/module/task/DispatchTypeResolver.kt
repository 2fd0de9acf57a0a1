/*
 * Maps a task's numeric dispatchType to a ThreadType: 1 is IO, 2 IMMEDIATE and 3 IDLE. Any other
 * value throws once AppContext is initialized, and falls back to IO before that.
 */
package com.dalveren.luban.module.task

import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.threads.ThreadType

class DispatchTypeResolver(private val taskProperty: TaskProperty): () -> ThreadType {

  override fun invoke(): ThreadType {
    return when (taskProperty.dispatchType) {
      1 -> ThreadType.IO
      2 -> ThreadType.IMMEDIATE
      3 -> ThreadType.IDLE
      else -> if (AppContext.isInitialized) throw IllegalStateException("can't dispatch ${taskProperty.name} task, should determine a thread type") else ThreadType.IO
    }
  }
}
