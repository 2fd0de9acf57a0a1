/*
 * Runs every queued task in the manager's pending queue on assetConfigHandler when the delayed
 * startup module executes. Nothing runs while that handler is null.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.optlaunch.DelayModuleManager

class DREAssetManagerStartUp : DelayModuleManager.DelayModule {

  override fun execute() {
    DREAssetManager.assetConfigHandler?.post {
      runPendingTasks()
    }
  }

  companion object {
    private fun runPendingTasks() {
      while (DREAssetManager.assetManagerPendingTask.isNotEmpty()) {
        DREAssetManager.assetManagerPendingTask.poll()?.run()
      }
    }
  }
}
