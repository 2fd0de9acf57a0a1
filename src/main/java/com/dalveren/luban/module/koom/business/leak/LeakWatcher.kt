/*
 * Keeps a synchronized list of weakly referenced objects that should soon become unreachable. On
 * each checkLeak it forces a GC and counts which of them are still alive. An entry that survives
 * maxDetectedCount checks is returned as a leak and dropped from the list, while collected entries
 * are dropped silently. watch skips class names already stored in KoomDumpPrefs when AppContext is
 * not initialized.
 */
package com.dalveren.luban.module.koom.business.leak

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackable
import com.dalveren.luban.module.koom.business.KoomDumpPrefs
import java.lang.ref.WeakReference

internal object LeakWatcher {

  private val watchedObjects = mutableListOf<WatchedObject>()

  fun watch(obj: Any, key: String) {
    val className = obj.javaClass.name

    // 如果之前已经捕获到了此对象
    val isDuplicate =
      if (!AppContext.isInitialized)
        KoomDumpPrefs.getLeakObjectClassNames().let {
          LLog.v("KOOM_LeakInspector", "leakClassNameSet size = ${it.size}")
          return@let it.contains(className)
        }
      else {
        false
      }
    if (isDuplicate) {
      LLog.v("KOOM_LeakInspector", "duplicate obj, class name: ${obj.javaClass.name}, skip")
      return
    }

    // Resolves the page that owns obj: an attached fragment's activity or a view's Activity
    // context, otherwise obj itself. A PageTrackable owner yields its pageId, any other owner its
    // class name, and any thrown error falls back to obj's class name. For example, a detached
    // androidx Fragment is its own owner, so its class name is used.
    val pageId = runCatching {
      var objActivity: Any = if (obj is Fragment) {
        obj.activity ?: obj
      } else {
        obj
      }
      if (obj is android.app.Fragment) {
        obj.activity?.let {
          objActivity = it
        }
      }
      if (obj is View) {
        val context = obj.context
        if (context is Activity) {
          objActivity = context
        }
      }
      if (objActivity is PageTrackable) {
        (objActivity as PageTrackable).pageTracking.pageTrackingInfo.pageId
      } else {
        objActivity.javaClass.name
      }
    }.getOrDefault(obj.javaClass.name)

    LLog.v("KOOM_LeakInspector", "obj $obj is below page $pageId")
    synchronized(watchedObjects) {
      watchedObjects += WatchedObject(key, WeakReference(obj), obj.javaClass.name, pageId)
    }
  }

  fun checkLeak(maxDetectedCount: Int): List<WatchedObject>? {
    if (watchedObjects.isEmpty()) {
      return null
    }
    val leakObjects = mutableSetOf<WatchedObject>()

    LLog.v("KOOM_LeakInspector", "checkLeak: watchedObject size = ${watchedObjects.size}")

    GcTrigger.triggerGc()

    synchronized(watchedObjects) {
    // gc了的对象直接移除引用就好了
    watchedObjects.filter {
      it.weakObjectRef.get() == null
    }.forEach {
      watchedObjects -= it
    }

    // 还存活的对象，只记录它被检测到的次数
    val removeObjects = mutableSetOf<WatchedObject>()
    for (watchedObject in watchedObjects) {
      if (watchedObject.weakObjectRef.get() != null) {
        // With maxDetectedCount 3, an object still alive at three checks reaches 3 here and is
        // reported on the third check.
        watchedObject.detectCount += 1
        LLog.v("KOOM_LeakInspector", "current activity = ${watchedObject.className}, count = ${watchedObject.detectCount}" + "}, maxDetected count: $maxDetectedCount")
        if (watchedObject.detectCount >= maxDetectedCount) {
          LLog.v("KOOM_LeakInspector", "checkLeak: find a leak object, className = ${watchedObject.className}")
          leakObjects += watchedObject
          removeObjects += watchedObject
        }
      } else {
        // An object can be collected after the filter above has run, so this branch drops it as
        // well.
        removeObjects += watchedObject
      }
    }

    removeObjects.forEach { watchedObjects -= it }
    }

    LLog.v("KOOM_LeakInspector", "checkLeak, leakObjects size = ${leakObjects.size}")

    return leakObjects.toList()
  }
}
