/*
 * Turns fragment teardown into leak-watch requests. register attaches lifecycle callbacks to an
 * activity's platform fragment manager on API 26 and above, and also to its support fragment
 * manager when the activity is an androidx FragmentActivity. Both callback objects behave the same
 * way: they hand each destroyed fragment's view, and then the fragment itself, to
 * LeakWatcher.watch under a fresh fragment leak id. The same two callback objects are shared by
 * every activity that is registered.
 */
package com.dalveren.luban.module.koom.business.leak

import android.app.Activity
import android.os.Build

@Suppress("DEPRECATION")
internal object FragmentWatcher {
  private val fragmentCallbacks: android.app.FragmentManager.FragmentLifecycleCallbacks =
    object : android.app.FragmentManager.FragmentLifecycleCallbacks() {
      override fun onFragmentViewDestroyed(m: android.app.FragmentManager, fragment: android.app.Fragment) {
        // A fragment without a view has nothing to watch at this point; the fragment itself is
        // still watched in onFragmentDestroyed.
        val view = fragment.view ?: return
        LeakWatcher.watch(view, LeakIdGenerator.generateFragmentLeakId())
      }

      override fun onFragmentDestroyed(fm: android.app.FragmentManager, fragment: android.app.Fragment) {
        LeakWatcher.watch(fragment, LeakIdGenerator.generateFragmentLeakId())
      }
    }

  private val supportFragmentCallbacks =
    object : androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
      override fun onFragmentViewDestroyed(fm: androidx.fragment.app.FragmentManager, fragment: androidx.fragment.app.Fragment) {
        val view = fragment.view ?: return
        LeakWatcher.watch(view, LeakIdGenerator.generateFragmentLeakId())
      }

      override fun onFragmentDestroyed(fm: androidx.fragment.app.FragmentManager, fragment: androidx.fragment.app.Fragment) {
        LeakWatcher.watch(fragment, LeakIdGenerator.generateFragmentLeakId())
      }
    }

  fun register(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Passing true also delivers these callbacks for nested child fragments.
      activity.fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }
    if (activity.isSupportFragment()) {
      (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager
        .registerFragmentLifecycleCallbacks(supportFragmentCallbacks, true)
    }
  }

  /**
   * Loadability is checked first, and the && short-circuits, so the androidx class reference is
   * only touched when those classes can be loaded.
   */
  private fun Activity.isSupportFragment(): Boolean =
    canLoadFragment() && androidx.fragment.app.FragmentActivity::class.java.isInstance(this)

  // Fails when the androidx fragment classes are not on the classpath
  private fun canLoadFragment(): Boolean =
    try {
      Class.forName("androidx.fragment.app.Fragment")
      androidx.fragment.app.FragmentActivity::class.java
      true
    } catch (e: ClassNotFoundException) {
      false
    }
}
