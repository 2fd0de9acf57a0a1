/*
 * Lets a sender hand over a batch of cached events. submitBatch removes their rows from the cache,
 * tracks the ids still pending on the sender, and then queues work on the data executor.
 */
package com.dalveren.luban.trackerinternal.base.eventHandler.sender

import androidx.camera.camera2.internal.s
import com.google.firebase.heartbeatinfo.d
import com.dalveren.luban.trackerinternal.Tracker
import com.dalveren.luban.trackerinternal.base.eventHandler.EventDbConfig
import com.dalveren.luban.trackerinternal.base.eventHandler.cache.CacheModel2
import com.dalveren.luban.trackerinternal.base.manager.ExecutorServices
import com.dalveren.react.sdk.LoggerHolder
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.TimeUnit

interface EventSender<T> {

  object BatchSubmitter {
    @JvmStatic
    fun <T> submitBatch(sender: EventSender<T>, list: List<CacheModel2>) {
      val ids = HashSet<Long>()
      list.forEach { cacheModel ->
        ids.add(cacheModel.id)
      }
      ids.toString()
      LoggerHolder.logLevel
      val batchSender = sender as EventBatchSender
      // Ids left pending by earlier batches are retried with this one. For example, batch {1,2}
      // plus pending {3} gives {1,2,3}.
      ids.addAll(batchSender.ids)
      ids.toString()
      // The wait below lasts at most three seconds. A timeout or task exception is not caught here
      // and reaches the caller.
      if (ids.isNotEmpty()) {
        // Makes sure the cache configuration is initialised.
        EventDbConfig.columns
        // Removes the cached rows with these ids.
        val deletedCount = (ExecutorServices
            .repositoryService
            .submit(d(ids, 1)).get(3L, TimeUnit.SECONDS) as Number).toInt()
        ids.size
        // A count of zero keeps every id pending on the sender. Any other count removes every id
        // in the set.
        if (deletedCount == 0) {
          batchSender.ids.addAll(ids)
        } else {
          batchSender.ids.removeAll(ids)
        }
      }
      Objects.toString(batchSender.ids)
      val tracker = Tracker.getInstance()
      tracker.sink?.log("endpoint: ${batchSender.endpoint()}")
      ExecutorServices.dataService.submit(s(sender, 12))
    }
  }
}
