package com.dalveren.luban.trackerinternal.base.eventHandler

import com.google.firebase.heartbeatinfo.d
import com.dalveren.luban.trackerinternal.base.eventHandler.sender.EventBatchSender
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.react.sdk.LoggerHolder

object SentEventFlusher {

  // The senders that fill their ids are EventDispatcher's: flushing a map of its own would find none.
  private val senders: Map<Int, EventBatchSender> = EventDispatcher.senders

  /**
   * Deletes the cached rows whose ids each sender still holds; ids are kept when nothing was
   * deleted, so a later flush retries them.
   */
  fun flush() {
    ExecutorServices.networkService
    senders.values.forEach {
      if (it.ids.isEmpty()) return@forEach
      try {
        // Makes sure the cache configuration is initialised.
        EventDbConfig.columns
        // Removes the cached rows with these ids.
        val deleteCount = ExecutorServices.repositoryService
            .submit(d(it.ids, 1)).get()
        // get() blocks this thread until the repository task ends.
        if ((deleteCount as Number).toInt() != 0) {
          it.ids.clear()
        }
      } catch (e: Exception) {
        e.toString()
        LoggerHolder.logLevel
      }
    }
  }
}
