package com.dalveren.leego.render.v3

import com.dalveren.leego.js.core.instantmodule.DREAnimationSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.v3.animation.DREAnimationManager

/**
 * The v3 render factory's animation module, behind the page's "DREAnimation" module: it tells the
 * page's JS, on the same "bindingx:statechange" event that the animation manager's cancel uses,
 * that the views of a binding token are in place, so that JS binds its animations again.
 */
class InnerAnimationModuleV3(context: InstantModuleContext?) : DREAnimationSpec(context) {

    override fun makeUpBindAnimation(token: String?) {
        if (token.isNullOrEmpty()) {
            return
        }
        val map = mutableMapOf<String, String>()
        map["token"] = token
        map["state"] = "makeUp"
        coreContext?.callJsFunction("DREEventEmitter", "emit", DREAnimationManager.CALL_JS_FUNCTION_EVENT_NAME, map)
    }
}
