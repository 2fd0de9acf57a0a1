/*
 * On a drawn frame, opens the homepage first-frame tracker section, stores the current
 * elapsedRealtime in e.p and posts a FirstFrameRunnable, which reports the time from here until it
 * runs.
 */
package com.dalveren.app.application

import android.os.Handler
import android.os.SystemClock
import android.view.Choreographer
import androidx.appcompat.e
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.apm.launch.LaunchHelper

class HomepageFirstFrameCallback(val application: ShopeeApplication) :
  Choreographer.FrameCallback {
  override fun doFrame(frameTimeNanos: Long) {
    if (LaunchHelper.instance == null) {
      LaunchHelper.instance = LaunchHelper()
    }
    AspectTracker.markStarted(
        "Home_First_Frame_Runnable",
        "com/dalveren/app/apm/launch/HomepageLaunchInfo#onFirstFrameRunnableStart")
    // remember when the first frame was drawn; FirstFrameRunnable reports the duration
    e.p = SystemClock.elapsedRealtime()
    // The no-argument Handler binds to the looper of the thread running doFrame, so the runnable
    // runs on that same thread after this frame's work.
    val handler = Handler()
    handler.post(FirstFrameRunnable())
  }
}
