/*
 * Wraps BottomTabRunnable(1) as a no-argument action and hands it to ThreadManager2.runWhenIdle.
 */
package com.dalveren.app.ui.home.native_home.page

import com.renreren.common.thread.ThreadManager2
import com.dalveren.app.spp.bottomtab.BottomTabRunnable

object BottomTabRefreshAction : Function0<Unit> {
    override fun invoke() {
        ThreadManager2.runWhenIdle(BottomTabRunnable(1))
    }
}
