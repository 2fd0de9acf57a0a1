/*
 * Adapts a task and a React context into the watchdog's suspend callback, passing uptime, elapsed
 * time and thread on to dumpJsFrameGraph. The tag argument is not used.
 */
package com.dalveren.luban.module.rnblock.business

import com.facebook.react.bridge.ReactContext

class WatchDogCoroutine(private val task: RNBlockTask, private val reactContext: ReactContext) :
	suspend (Long, Long, Thread, String) -> Unit {
	override suspend fun invoke(
		uptimeMillis: Long,
		elapsedMillis: Long,
		thread: Thread,
		tag: String,
	) =
		task.dumpJsFrameGraph(uptimeMillis, elapsedMillis, reactContext, thread)

}
