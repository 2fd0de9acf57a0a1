/*
 * Routes script method calls to drawer and overlay panel containers and settles the caller's
 * promise. invoke2 shows or hides a drawer. invoke validates the first parameter map, reads the
 * optional isAnimation flag (true by default) and posts the panel update to the UI thread, where
 * the promise is resolved on success or rejected on failure. Failures before posting are rejected
 * right away through an outer runCatching. runMoveToState is the UI-thread step of moveToState on
 * its own, with the flag passed by reference.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSize
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer
import com.dalveren.leego.tools.ThreadUtils
import kotlin.jvm.internal.Ref

object GXDrawerInvokerHelper {

    /**
     * A method name other than show or hide changes nothing, yet the promise is still resolved,
     * just as after show and hide.
     */
    fun invoke2(
        drawerContainer: DREDrawerLayoutContainer?, methodName: String?,
        params: DREArray?, promise: DREPromise?
    ) {
        if (methodName == "show") {
            drawerContainer?.show()
        } else if (methodName == "hide") {
            drawerContainer?.hidden()
        }
        promise?.resolve("")
    }


    fun invoke(
        panelContainer: DREOverlayPanelContainer?,
        methodName: String?,
        params: DREArray?,promise: DREPromise?) {
        if (methodName == "updateStateValue") {
            // The first parameter must be a map; missing parameters or a null map reject with code
            // -1 before any UI work.
            if (params == null || params.size < 1) {
                promise?.reject("-1", "Invalid parameters")
                return
            }

            val map: DREMap? = params.getMap(0)
            if (map == null) {
                promise?.reject("-1", "Invalid parameters map null")
                return
            }

            // The outer runCatching covers reading isAnimation and posting to the UI thread; it
            // cannot see failures inside the posted block, so that block has its own runCatching
            // and settles the promise itself.
            val result = runCatching {
                var isAnimation = true
                if (map.containsKey("isAnimation")) { isAnimation = map.getBoolean("isAnimation") }
                ThreadUtils.runOnUiThread {
                    val innerResult = runCatching {
                        // A null panel makes the block succeed without doing anything, so the
                        // promise still resolves.
                        if (panelContainer != null) {
                            val state = map.getInt("state")
                            val offsetValue = map.getString("offset")
                            // offset arrives as a string and is parsed by GXSize.create; a null
                            // result throws at the !! and is reported as a rejection.
                            val pxVal = GXSize.create(offsetValue)
                            panelContainer.updateStateValue(state, pxVal!!.valueFloat, isAnimation)
                        }
                    }

                    innerResult.onFailure { exception ->
                        promise?.reject("-1", "Invalid parameters exception: ${exception.message}")
                    }
                    innerResult.onSuccess { promise?.resolve("") }
                }
            }

            result.onFailure { exception ->
                promise?.reject("-1", "Invalid parameters exception: ${exception.message}")
                return
            }
            return

        } else if (methodName =="moveToState") {
            if (params == null || params.size < 1) {
                promise?.reject("-1", "Invalid parameters")
                return
            }

            val map: DREMap? = params.getMap(0)
            if (map == null) {
                promise?.reject("-1", "Invalid parameters map null")
                return
            }

            val result = runCatching {
                var isAnimation = true
                if (map.containsKey("isAnimation")) { isAnimation = map.getBoolean("isAnimation") }
                ThreadUtils.runOnUiThread {
                    val innerResult = runCatching {
                        if (panelContainer != null) {
                            val state = map.getInt("state")
                            panelContainer.moveToState(state, isAnimation)
                        }
                    }

                    innerResult.onFailure { exception ->
                        promise?.reject("-1", "Invalid parameters exception: ${exception.message}")
                    }
                    innerResult.onSuccess { promise?.resolve("") }
                }
            }

            result.onFailure { exception ->
                promise?.reject("-1", "Invalid parameters exception: ${exception.message}")
                return
            }
            return
        }

        // Unknown method names end here.
        promise?.resolve("")
    }

    /**
     * The UI-thread step of "moveToState": moves the panel to map's "state", animated as
     * isAnimation says; a failure rejects the promise. A null container does nothing.
     */
    fun runMoveToState(
        panelContainer: DREOverlayPanelContainer?,
        map: DREMap,
        isAnimation: Ref.BooleanRef,
        promise: DREPromise?
    ) {
        val innerResult = runCatching {
            if (panelContainer != null) {
                val state = map.getInt("state")
                // The flag is read through the ref's element when the block runs, so it reflects
                // any change made to the ref before then.
                panelContainer.moveToState(state, isAnimation.element)
            }
        }
        innerResult.onFailure { exception ->
            promise?.reject("-1", "Invalid parameters exception: ${exception.message}")
        }
    }
}
