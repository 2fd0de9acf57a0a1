/*
 * Hands control to FocusWindowManager.launchAppAndFinish when the activity is created and again on
 * every resume. It reports stop and destroy to onActivityStarted.
 */
package com.dalveren.luban.module.focuswindow.server

import android.app.Activity
import android.os.Bundle

class MoveTaskToBackActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FocusWindowLogger.append { "MoveTaskToBackActivity onCreate $this isTaskRoot:$isTaskRoot" }
        FocusWindowManager.launchAppAndFinish(this)
    }

    override fun onDestroy() {
        FocusWindowManager.onActivityStarted(this)
        super.onDestroy()
    }

    override fun onStop() {
        FocusWindowManager.onActivityStarted(this)
        super.onStop()
    }

    /**
     * On first start this runs right after onCreate, so launchAppAndFinish can be called twice for
     * one launch.
     */
    override fun onResume() {
        super.onResume()
        FocusWindowLogger.append { "MoveTaskToBackActivity onResume $this isTaskRoot:$isTaskRoot" }
        FocusWindowManager.launchAppAndFinish(this)
    }
}
