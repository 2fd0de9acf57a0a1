/*
 * A no-argument action that hands b_2(3) to ThreadManager2.runWhenIdle.
 */
package com.dalveren.app.ui.home.native_home.page

import com.renreren.common.thread.ThreadManager2
import com.facebook.appevents.iap.b_2

object FacebookEventsAction : () -> Unit {
  override fun invoke() {
    ThreadManager2.runWhenIdle(b_2(3))
  }
}
