/*
 * Holds a NativeHomeView and, when invoked, hands q0(homeView, 6) to ThreadManager2.runWhenIdle.
 */
package com.dalveren.app.ui.home.native_home.page

import androidx.camera.core.q0
import com.renreren.common.thread.ThreadManager2

class ViewUpdateAction(val homeView: NativeHomeView) : Function0<Unit> {
    override fun invoke() {
        ThreadManager2.runWhenIdle(q0(homeView, 6))
    }
}
