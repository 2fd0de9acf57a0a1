/*
 * Wraps a queued request as a Runnable whose four untyped slots are cast back to concrete types
 * only when it runs, according to kind. Kind 0 decrypts through CipherHelper, kind 1 calls
 * setCookie on a DreCookieModule with a DREPromise, and any other kind calls showSlideBubble on a
 * FloatingNode. Each slot means something different per kind, so callers must fill it with what
 * that branch casts.
 */
package com.dalveren.addon.biometricauth.impl.store.cipher

import com.dalveren.app.dre.instantmodule.cookie.DreCookieModule
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.google.gson.JsonElement
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.render.FloatingNode
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView

// Runs one of several deferred tasks, chosen by kind.
class DispatchTask   constructor(
    private val helper: Any?,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val callback: Any?,
    private val kind: Int) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // A wrong type in any slot throws ClassCastException on the executor thread, not when the
        // task is built.
        when (kind) {
            0 -> { (helper as CipherHelper).runDecrypt(
                firstArg as String,
                secondArg as String,
                callback as (String?, String?) -> Unit
            ) }
            // For kind 1 the helper slot holds the promise and the callback slot holds the module.
            1 -> { (callback as DreCookieModule).setCookie(
                firstArg as String,
                secondArg as String,
                helper as DREPromise
            ) }
            else -> { (firstArg as FloatingNode).showSlideBubble(
                helper as DynamicFloatingView,
                secondArg as Map<String, JsonElement>,
                callback as ArgsBuilder
            ) }
        }
    }
}
