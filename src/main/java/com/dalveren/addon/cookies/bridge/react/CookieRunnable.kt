/*
 * Wraps a deferred call as a Runnable with four untyped slots. Kind 0 sets a cookie through
 * RNCookieModule.invokeSetCookie, which is the kind RNCookieModule.setCookie queues. Any other
 * kind runs JSCContextManager.runNeedReleaseCallback. The slots are cast only inside run, so wrong
 * types for a kind throw ClassCastException on the executing thread.
 */
package com.dalveren.addon.cookies.bridge.react

import com.dalveren.addon.cookies.proto.Cookie2
import com.dalveren.leego.js.core.engine.jsc.JSCContext
import com.dalveren.leego.js.core.engine.jsc.JSCContextManager
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import java.io.Serializable
import com.dalveren.leego.js.core.instantmodule.EngineGlobalIMManager
import kotlin.jvm.internal.Ref

class CookieRunnable(
        private val target: Any?,
        private val key: Serializable?,
        private val value: Any?,
        private val callback: Any?,
        private val kind: Int,

    ) : Runnable {

    // Runs one of several grouped tasks, picked by kind
    override fun run() {
        when (kind) {
            0 -> RNCookieModule.invokeSetCookie(target as RNCookieModule, key as String, value as Cookie2, callback as PromiseResolver2<Any>)
            else -> JSCContextManager.runNeedReleaseCallback(target as Function0<*>, key as Ref.BooleanRef, value as Ref.ObjectRef<EngineGlobalIMManager?>, callback as JSCContext )
        }
    }
}
