/*
 * Runs one of two deferred jobs, chosen by taskType, and casts its five untyped constructor
 * arguments to the types that job needs. Type 0 resolves an in-app URL: it parses the query and
 * looks up a controller for the path. With a controller it either switches the home tab or opens
 * login; without one it hands the path to every SDK route. It then finishes the redirect, records
 * the outcome, and passes it to the callback. Any other type places a drag-type floating view next
 * to a button inside a container and loads its icon.
 */
package com.dalveren.app.util

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.task.TaskRecordManager
import com.dalveren.app.data.viewmodel.RedirectParameters
import com.dalveren.app.ui.auth2.login.LoginIntents
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.HomeTabMarker
import com.dalveren.app.ui.home.handler.RedirectHandler
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.navigator.NavigatorJson
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.routing.RouteRegistry as SdkRoute
import com.ixbevo.dynamic.render.FloatingNode
import com.ixbevo.dynamic.render.view.floating.DynamicFloatingView
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil

/**
 * What each argument holds depends on taskType, and run() casts them with "as". A mismatch
 * therefore fails with a ClassCastException.
 */
class DeferredRunnable(
    @JvmField val target: Any?,
    @JvmField val host: Any?,
    @JvmField val view: Any?,
    @JvmField val extra: Any?,
    @JvmField val callback: Any?,
    @JvmField val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            TYPE_URL_SCHEME -> {
                val processor = target as UrlRedirectProcessor
                val mPresenter = host as HomeTabMarker
                val mUrl = view as String
                val mExtra = extra as RedirectParameters?
                val redirectHandler = callback as UrlRedirectProcessor.RedirectCallback?
                val simplePath = mUrl.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0]
                // This starts true. Only a query parse failure, or the final copy of viewSuccess,
                // changes it. An early exit to open login keeps it true.
                var redirectSuccess = true
                run redirect@{
                    val params: HashMap<String, String>
                    try {
                        // A query that fails to parse marks the redirect as failed. The tracker is
                        // still finished and the callback is still told.
                        params = UrlRedirectProcessor.parseParams(mUrl)
                    } catch (e: Exception) {
                        AppLogger.d(e)
                        redirectSuccess = false
                        return@redirect
                    }
                    // Controllers are keyed by the URL path without its query. For example,
                    // "mall/home?tab=2" is looked up as "mall/home".
                    val controller = processor.controllers[simplePath]
                    val screenName: String
                    if (controller != null) {
                        run tab@{
                            // For a logged-out user, a controller that needs login opens a login
                            // screen instead of switching tabs. When guest mode is supported, the
                            // URL is first stored through GuestModeLoginUtil. screenName is still
                            // set afterwards, so this case counts as a success.
                            if (controller.requiresLogin() && !RegionDiffApiHolder.api.isLoggedIn()) {
                                if (RegionDiffApiHolder.api.isGuestModeSupported()) {
                                    //Add guest mode LoginIntent
                                    GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(
                                        mUrl,
                                        null,
                                        null,
                                        null
                                    )
                                    LoginIntents.newLoginIntent(processor.navigator.activity).start()
                                    return@tab
                                }
                                processor.navigator.navigateToLogin()
                                return@tab
                            }
                            var target: String? = controller.defaultTab()
                            // A non-empty homeTab in the extras replaces the controller's default
                            // tab, mapped through tabNames.
                            if (mExtra != null && mExtra.homeTab.isNotEmpty()) {
                                target = UrlRedirectProcessor.tabNames[mExtra.homeTab]
                            }
                            // The tab, the parsed parameters and the Me sub-tab index are applied
                            // in that order. host must be a HomeActivity here.
                            val loginView = mPresenter as HomeActivity
                            loginView.homeView?.setSelectTab(target)
                            controller.applyParams(params)
                            val tabIndex = controller.meSubTabIndex()
                            loginView.homeView?.setMeSubTabIndex(tabIndex)
                        }
                        screenName = controller.javaClass.simpleName
                    } else {
                        screenName = ""
                    }
                    val viewSuccess: Boolean
                    // Finding a controller is what makes the redirect count as successful. Click
                    // stats are reported only when their collection is enabled.
                    if (!TextUtils.isEmpty(screenName)) {
                        val stats = processor.clickStats
                        if (stats.enabled) {
                            val data = JsonObject()
                            data.addProperty("screenName", screenName)
                            data.addProperty("param", mUrl)
                            data.addProperty(
                                "timestamp",
                                CountryDateFormats.currentUnixTime()
                            )
                            stats.report()
                        }
                        viewSuccess = true
                    } else {
                        viewSuccess = false
                    }
                    // With no controller and guest mode supported, a logged-out user is sent to
                    // login unless the query carries guest_mode=true. That exit skips the final
                    // assignment, so redirectSuccess stays true.
                    if (TextUtils.isEmpty(screenName)) {
                        if (RegionDiffApiHolder.api.isGuestModeSupported()) {
                            // "guest_mode=TRUE" parses as true. A missing key or any other value
                            // gives false.
                            val guestMode = if (params.containsKey("guest_mode")) {
                                java.lang.Boolean.parseBoolean(params["guest_mode"])
                            } else {
                                false
                            }
                            if (!RegionDiffApiHolder.api.isLoggedIn() && !guestMode) {
                                GuestModeLoginUtil.setAfterLoginRedirectPathAndParams(
                                    mUrl,
                                    null,
                                    null,
                                    null
                                )
                                LoginIntents.newLoginIntent(processor.navigator.activity).start()
                                return@redirect
                            }
                        }
                        try {
                            // Every registered SDK route is given the path and the query as a JSON
                            // object. A null entry or a throwing route ends the loop; the
                            // exception is logged and the remaining routes are skipped.
                            val routes: List<SdkRoute?> = SdkRegistry.getRoutes()
                            if (!ListUtil.isNullOrEmpty(routes)) {
                                for (route1 in routes) {
                                    route1!!.navigate(
                                        processor.navigator.activity,
                                        simplePath,
                                        NavigatorJson.gson.toJsonTree(params).asJsonObject
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            AppLogger.d(e)
                        }
                    }
                    // An unmatched path ends as false here, even if an SDK route handled it.
                    redirectSuccess = viewSuccess
                }
                // This is reached on every exit from the redirect block. The tracker is finished
                // and lastRedirectResult is updated before the callback hears the result.
                processor.redirectTracker.finishRedirect()
                TaskRecordManager.lastRedirectResult = redirectSuccess
                if (redirectHandler != null) {
                    (redirectHandler as RedirectHandler).onRedirectResult(redirectSuccess)
                }
            }
            else -> {
                // Any taskType other than TYPE_URL_SCHEME takes this branch. Only floating views
                // of type "drag" are positioned; any other type is left untouched.
                val container = host as ViewGroup
                val btnView = view as View
                val cacheService = extra as FloatingNode
                val params = callback as FrameLayout.LayoutParams

                val inlineFloat = target as DynamicFloatingView

                if (inlineFloat.type == "drag") {
                    //if drag floating view, the push to left or right depends on it's target point
                    val x = IntArray(2)
                    container.getLocationOnScreen(x)

                    val y = IntArray(2)
                    btnView.getLocationOnScreen(y)

                    // The button's position inside the container, taken as the difference of their
                    // screen coordinates.
                    val left = y[0] - x[0]
                    val top = y[1] - x[1]

                    // The target point picks which corner, or the centre, of the button anchors
                    // the view. For example, a container at (0,100) and an 80x60 button at
                    // (40,300) with RIGHT_BOTTOM give (120,260). An unrecognised value falls back
                    // to the top-left, the same as LEFT_TOP.
                    val targetPoint = cacheService.targetPoint
                    var offsetX: Int
                    var offsetY: Int
                    if (targetPoint == FloatingNode.TargetPoint.RIGHT_TOP.value) {
                        offsetX = left + btnView.width
                        offsetY = top
                    } else if (targetPoint == FloatingNode.TargetPoint.RIGHT_BOTTOM.value) {
                        offsetX = left + btnView.width
                        offsetY = top + btnView.height
                    } else if (targetPoint == FloatingNode.TargetPoint.LEFT_BOTTOM.value) {
                        offsetX = left
                        offsetY = top + btnView.height
                    } else if (targetPoint == FloatingNode.TargetPoint.CENTER.value) {
                        offsetX = left + btnView.width / 2
                        offsetY = top + btnView.height / 2
                    } else if (targetPoint == FloatingNode.TargetPoint.LEFT_TOP.value) {
                        offsetX = left
                        offsetY = top
                    } else {
                        offsetX = left
                        offsetY = top
                    }

                    // The node's own offsets are added last. START|TOP gravity makes the margins
                    // count from the container's top-left corner.
                    offsetX = offsetX + cacheService.offsetX
                    offsetY = offsetY + cacheService.offsetY
                    params.gravity = Gravity.START or Gravity.TOP
                    params.leftMargin = offsetX
                    params.topMargin = offsetY

                    // load the icon
                    cacheService.loadIcon(inlineFloat, params)
                }
            }
        }
    }

    companion object {
        const val TYPE_URL_SCHEME: Int = 0
    }
}
