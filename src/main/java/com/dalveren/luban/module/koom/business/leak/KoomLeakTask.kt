/*
 * Runs leak monitoring as a lifecycle-aware task. Activity creation attaches the fragment watcher,
 * and activity destruction queues the activity with LeakWatcher. run launches an IO coroutine that
 * checks the queued objects. Leaks it finds are sent to KoomLeakEventDispatcher as (key,
 * className, pageId) triples, and their class names are stored in MMKV. The tracked flag is set
 * once any leak has been reported.
 */
package com.dalveren.luban.module.koom.business.leak

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.koom.KoomLeakEventDispatcher
import com.dalveren.luban.common.lifecircle.LifeCycleCallback
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.module.koom.business.KoomDumpPrefs
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.SuspendTask
import com.dalveren.luban.threads.runOrRepeat
import com.dalveren.monitor.trace.Tracer
import java.util.UUID
import kotlinx.coroutines.launch

internal class KoomLeakTask constructor(
  property: TaskProperty
) : BaseTask(property), LifeCycleCallback {

  /**
   * The cast is deferred until first use, so a config of another type fails only inside the
   * launched coroutine that reads it.
   */
  private val configLazy = synchronizedLazy {
    property.config as CcmsApmConfig.KoomMonitor.Leak
  }

  private var tracked = false

  override fun onActivityStopped(activity: Activity) {
  }

  override fun onActivityStarted(activity: Activity) {
  }

  override fun onActivityResumed(activity: Activity) {
  }

  override fun onActivityPaused(activity: Activity) {
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    FragmentWatcher.register(activity)
  }

  override fun onActivityDestroyed(activity: Activity) {
    LLog.v("KOOM_ActivityWatcher", "thread name : ${Thread.currentThread().name}")
    // The key joins a random UUID with a millisecond timestamp, so two destroyed instances of one
    // class get distinct entries.
    LeakWatcher.watch(
      activity,
      (UUID.randomUUID().toString() + "_ACTIVITY_LEAK_" + System.currentTimeMillis())
    )
  }

  override fun run() {
    // Trace markers are only emitted when running on the main thread
    val isMainThread = Looper.getMainLooper() == Looper.myLooper()
    if (isMainThread) {
      Tracer.begin("run", "com/dalveren/luban/module/koom/business/leak/KoomLeakTask", "runnable")
    }
    LLog.v("KOOM_LeakTask", "KoomLeakTask run: $property")

    LubanScope.launch(AppDispatchers.ioDispatcher) {
      SuspendTask(
        {
          LLog.v("KOOM_LeakTask", "start to track the leak objs")
          // checkLeak returns null when nothing is watched, and that null skips the whole report
          // block below.
          val leakObjects = LeakWatcher.checkLeak(configLazy.value.maxDetectedCount)
          leakObjects?.map {
            Triple(it.key, it.className, it.pageId)
          }?.let {
            LLog.v("KOOM_LeakTask", "track , it.size = ${it.size}")
            val triple = it
            if (!triple.isNullOrEmpty()) {
              KoomLeakEventDispatcher.onFinished(ArrayList(triple))
              tracked = true
              triple.forEach { pair ->
                val className = pair.second
                // 将已捕获的泄露对象的类名写入mmkv，防止重复上报
                KoomDumpPrefs.getLeakObjectClassNames().toMutableSet().run {
                  add(className)
                  // The set read from KoomDumpPrefs, plus this class name, is re-encoded under the
                  // same key and replaces the stored set; nothing is written when mmkv is null.
                  MmkvManager.mmkv?.encode(KoomDumpPrefs.leakObjectClassNameKey, this)
                }
              }
            }
          }
        },
        !tracked,
        configLazy.value.sampleInterval
      ).run {
        runOrRepeat()
      }
    }
    // launch returns at once, so these trace markers time only the scheduling of the coroutine,
    // not the leak check itself.
    if (isMainThread) {
      Tracer.end("run", "com/dalveren/luban/module/koom/business/leak/KoomLeakTask", "runnable")
    }
  }
}
