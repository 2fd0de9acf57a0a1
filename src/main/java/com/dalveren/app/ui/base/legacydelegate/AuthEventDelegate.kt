/*
 * Routes event-bus events about auth responses, notifications, login success, chat login and
 * logout into calls on the BaseActivity held in `activity`. Each handler reads `activity`, so it
 * has to be assigned before any event arrives; until then any read throws. The user session comes
 * from the application's user component, and the loading controller and navigator come from
 * `activity`. All three are resolved lazily on first read and then kept for the delegate's
 * lifetime. The auth-response handler switches on the response error code. Depending on the code
 * it hands the response to the activity, changes the notification channel, does nothing, or resets
 * login state.
 */
package com.dalveren.app.ui.base.legacydelegate

import android.text.TextUtils
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.dalveren.app.apprl.routes.hometab.MainPageRoute
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.manager.LoginStoreHolder
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.react.ReactManager
import com.dalveren.app.ui.auth.login.NewLoginEventData
import com.dalveren.app.ui.base.BaseActivity
import com.dalveren.app.ui.proxy.ProxyActivity
import com.dalveren.app.util.Navigator
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.commonbase.CommonBaseMarker
import com.dalveren.protocol.action.Notification
import com.ixbevo.merge_common.tcp.ShopeeTcpType
import com.ixbevo.merge_common.ui.loading.LoadingController

class AuthEventDelegate : CommonBaseMarker {
        /**
         * lateinit, so reading it before assignment throws UninitializedPropertyAccessException.
         */
        private lateinit var activity: BaseActivity

        private val dataStore: Lazy<UserSession> = lazy {
            ShopeeApplication.getInstance().userComponent.userSession()
        }
        /**
         * Captures the controller of whichever activity is set when this is first read, and keeps
         * that instance afterwards.
         */
        private val loadingDialog: Lazy<LoadingController> = lazy {
            activity.loadingController
        }
        private val navigator: Lazy<Navigator> = lazy {
            activity.navigator
        }
        private val homeTabsReporter = lazy {
            ShopeeApplication.getInstance().userComponent.homeTabsReporter()
        }
        private val loginStoreHolder = lazy {
            ShopeeApplication.getInstance().userComponent.loginStoreHolder()
        }

        private val onAuthResponseDataHandler = object : EventBusHandler {
            override fun onEvent(event: BusEvent) {
                val response = (event.data as ResponseData).response
                // A ResponseData without a response is ignored. Any other event data fails
                // the cast above.
                if (response == null) {
                    return
                }
                // Codes 9, 11, 13, 25 and 36 go to the activity's auth-error handling, and -100
                // switches the notification channel. Code 10 is ignored. Codes 4 and 7 take the
                // same steps as every unlisted code.
                when (response.errcode) {
                    11, 36 -> {
                        activity.handleAuthError(response)
                    }

                    -100 -> {
                        RegionDiffApiHolder.api.updateNotiChannel(ShopeeTcpType.Spp_Noti)
                    }

                    10 -> {
                    }

                    9 -> {
                        activity.handleAuthError(response)
                    }

                    13 -> {
                        activity.handleAuthError(response)
                    }

                    25 -> {
                        activity.handleAuthError(response)
                    }

                    4, 7 -> {
                        // Keeps an existing "autologin_fail" source and overwrites any other
                        // value. For example, "autologin_fail" stays as it is, while any other
                        // value becomes "login_fail".
                        if ("autologin_fail" != FlowReporter.currentSource) {
                            FlowReporter.currentSource = "login_fail"
                        }
                        // The stored response is cleared before the token is set, so a second
                        // failing event in a row skips the token assignment.
                        if (LoginStoreHolder.lastResponse != null) {
                            LoginStoreHolder.lastResponse = null
                            dataStore.value.token = ProxyActivity.pendingRedirect
                        }
                        loadingDialog.value.showDelayed()
                        RegionDiffApiHolder.api.reset()
                    }

                    else -> {
                        if ("autologin_fail" != FlowReporter.currentSource) {
                            FlowReporter.currentSource = "login_fail"
                        }
                        if (LoginStoreHolder.lastResponse != null) {
                            LoginStoreHolder.lastResponse = null
                            dataStore.value.token = ProxyActivity.pendingRedirect
                        }
                        loadingDialog.value.showDelayed()
                        RegionDiffApiHolder.api.reset()
                    }
                }
            }
        }

        private val onNotificationHandler = object : EventBusHandler {
            override fun onEvent(event: BusEvent) {
                // Event data that is not a Notification throws on this cast.
                val notification = event.data as Notification
                activity.handleNotification(notification)
            }
        }

        private val onNewLoginSuccessRedirectToPage = object : EventBusHandler {
            override fun onEvent(event: BusEvent) {
                // The cast allows null data. `data?.loginMethod == 6` is false for null, so null
                // data goes to handleLoginEvent.
                val data = event.data as NewLoginEventData?
                if (data?.loginMethod == 6) {
                    restorePendingDraft(data)
                } else {
                    activity.handleLoginEvent(data)
                }
            }
        }

        /**
         * Does nothing for null data or an account switch. Otherwise it consumes the pending route
         * once, because the route is cleared before navigating.
         */
        private fun restorePendingDraft(data: NewLoginEventData?) {
            data ?: return
            if (!data.isSwitchAccount) {
                val pendingRoute = ReactManager.pendingRoute
                ReactManager.pendingRoute = null
                val defaultTab = MainPageRoute.defaultTabId
                // isEmpty is true for both null and "", and in either case navigation falls back
                // to home with the default tab.
                if (!TextUtils.isEmpty(pendingRoute)) {
                    navigator.value.navigateToRoute(pendingRoute, defaultTab)
                    return
                }
                navigator.value.navigateToHome(defaultTab)
            }
        }

        private val onChatLoginSuccess = object : EventBusHandler {
            override fun onEvent(event: BusEvent) {
                activity.onChatLoginSuccess()
            }
        }

        private val onLogoutHandler = object : EventBusHandler {
            override fun onEvent(event: BusEvent) {
                activity.finish()
            }
        }
    }
