/*
 * Adapts a React context into a function that runs each Runnable on React's JS queue thread.
 */
package com.dalveren.luban.module.rnblock.business

import com.facebook.react.bridge.ReactContext

class JsQueueRunner(private val context: ReactContext) : (Runnable) -> Unit {
	override fun invoke(job: Runnable) {
		context.runOnJSQueueThread(job)
	}
}
