/*
 * Schedules a background job on the task pool, but only on API levels from N_MR1 through R. A
 * disabled toggle clears the whole "dex2oat" preference file and stops. The method also stops if
 * the stored key is already true or if a listener was registered earlier in this process.
 * Otherwise it registers one lifecycle listener. That listener runs the job when the application
 * is created and, on destroy, posts the job again after ten seconds unless the key has become
 * true.
 */
package com.dalveren.app.ui.home.native_home.dex2oat

import android.app.Activity
import android.content.Context
import android.os.Build
import com.renreren.login.v2.ui.activity.CompositeCallbacks
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.thread.ThreadManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.TaskRequest
import com.ixbevo.merge_common.services.ActivityLifecycleHook

object Dex2OatUtils {
  /**
   * Set only after the listener is added, so later calls in this process return early; it is not
   * persisted.
   */
  var registered = false
  fun scheduleDex2Oat() {
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
      val toggleValue = FeatureToggle2.getToggleValue("dex2oat_toggle", true)
      AppLogger.log("Dex2OatUtils dex2oatToggle = $toggleValue")
      if (!toggleValue) {
        ShopeeApplication.getInstance().getSharedPreferences("dex2oat", Context.MODE_PRIVATE).edit()
            .clear().apply()
        return
      }
      if (ShopeeApplication.getInstance().getSharedPreferences(
              "dex2oat",
              Context.MODE_PRIVATE
          ).getBoolean("5.49.05", false)) {
        return
      }
      if (registered) {
        return
      }
      // Each invocation builds and submits a fresh request on the Cache pool type.
      val oat: () -> Unit = {
        val request = TaskRequest<Unit>()
        request.poolType = PoolType.Cache
        request.work = CompositeCallbacks()
        request.submit()
      }
      ShopeeApplication.getInstance().userComponent.activityLifecycleHub()
          .addListener(object : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
            override fun onApplicationCreated(app: ShopeeApplication, activity: Activity) {
              ThreadManager2.getInstance().execute(Runnable(oat))
            }

            override fun onApplicationDestroyed(app: ShopeeApplication, activity: Activity) {
              val sharedPreferences = ShopeeApplication.getInstance().getSharedPreferences("dex2oat", Context.MODE_PRIVATE)
              val has = sharedPreferences.getBoolean("5.49.05", false)
              if (has) {
                return
              } else {
                val threadManager = ThreadManager2.getInstance()
                threadManager.postDelayed(Runnable(oat), 10000)
              }
            }
          })
      registered = true

    }
  }
}
