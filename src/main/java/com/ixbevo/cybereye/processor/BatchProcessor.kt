/*
 * Collects records in a shared buffer and passes them to every exporter in batches. A batch is
 * sent when it reaches the configured maximum size, or when a timer started by the batch's first
 * record runs out. Each call runs in its own IO coroutine, with the mutex guarding the buffer.
 * reportImmediately cancels the timer and flushes at once.
 */
package com.ixbevo.cybereye.processor

import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.szconfigurationcenter.ConfigUtils
import com.ixbevo.cybereye.exporter.LogExporter
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BatchProcessor(private val exporters: List<LogExporter>) : ResultProcessor {

  internal val buffer = arrayListOf<Any>()
  private val mutex = Mutex()
  private val exportTask = ExportTask()

  override fun process(record: Any) {
    GlobalScope.launch(Dispatchers.IO) {
      // Size is read inside the lock so the threshold check counts this record.
      val size = mutex.withLock {
        buffer.add(record)
        buffer.size
      }
      when {
        // With a maximum of 10, the tenth record cancels the pending timer and flushes all ten.
        size >= ConfigUtils.cyberEyeInstance.exportMaxBatchRecords -> {
          exportTask.stopTimer()
          onExport()
        }
        // First record of a new batch: schedule a delayed export
        size == 1 -> {
          exportTask.startTimer {
            onExport()
          }
        }
      }
    }
  }

  fun reportImmediately() {
    GlobalScope.launch(Dispatchers.IO) {
      exportTask.stopTimer()
      onExport()
    }
  }

  private suspend fun onExport() {
    // Taking the contents out under the lock lets exporters run without holding it.
    val data = mutex.withLock {
      val list = arrayListOf<Any>()
      list.addAll(buffer)
      buffer.clear()
      list
    }
    if (data.isEmpty()) return
    LoggerHolder.logger?.d(ExportTask.TAG, "onExport: $data")
    exporters.forEach {
      it.export(data)
    }
  }

  internal class ExportTask : CoroutineScope {

    companion object {
      const val TAG = "Cybereye-BatchProcessor"
    }

    private val scope = CoroutineScope(Dispatchers.IO)
    private var job: Job? = null

    override val coroutineContext: CoroutineContext
      get() = scope.coroutineContext

    fun stopTimer() {
      job?.cancel()
      job = null
    }

    fun startTimer(completionHandler: suspend () -> Unit) {
      LoggerHolder.logger?.d(TAG, "ExportTask start.")
      // Cancels any earlier job so only the latest timer fires.
      stopTimer()
      job = launch {
        try {
          // Interval is in seconds, so 5 becomes 5000 ms.
          delay(ConfigUtils.cyberEyeInstance.exportTimeInterval * 1000L)
          completionHandler.invoke()
        } catch (e: CancellationException) {
          LoggerHolder.logger?.e(TAG, "Task is cancelled.", null)
        }
      }
    }
  }
}
