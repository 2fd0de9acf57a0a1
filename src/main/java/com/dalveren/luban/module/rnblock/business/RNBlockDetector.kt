/*
 * Starts a background watchdog as soon as it is constructed, by launching a coroutine on the IO
 * dispatcher that calls runOrRepeat. Its compute step runs the thread block watchdog's loop.
 */
package com.dalveren.luban.module.rnblock.business

import com.dalveren.luban.common.block.ThreadBlockWatchDog
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ResultTask
import com.dalveren.luban.threads.ThreadState
import com.dalveren.luban.threads.runOrRepeat
import kotlinx.coroutines.launch

class RNBlockDetector(val watchDog: ThreadBlockWatchDog) : ResultTask, ThreadState {
	var running = true
	init {
		LubanScope.launch(AppDispatchers.ioDispatcher) {
			// Any exception from the loop is swallowed, and the coroutine then ends without a
			// report.
			runCatching {
				runOrRepeat()
			}
		}
	}
	override suspend fun compute() {
		watchDog.loop()
	}

	override fun getInterval(): Long = 0

	override fun isEnabled(): Boolean = false

	override fun isActive(): Boolean = running

}
