/*
 * Answers user and session queries for UserInfoProvider from the user session store,
 * SppAuthManager2 and AuthCenter, and starts nonce and token requests on worker threads. The
 * account and user-info getters first report a flow event tagged with the page on top of the
 * activity stack. Their userId, username and token fields switch on the token-support check in
 * RefactorConfig. fetchLoginNonce picks its transport by region: the SPP gateway outside
 * Indonesia, and the login-nonce API inside it.
 */
package com.dalveren.app.appuser

import auth.session.LoginState
import com.dalveren.addon.userinfo.UserInfoProvider
import com.dalveren.addon.userinfo.proto.AccountInfo
import com.dalveren.addon.userinfo.proto.NonceCallback
import com.dalveren.addon.userinfo.proto.NonceResponse2
import com.dalveren.addon.userinfo.proto.ProductIdInfo
import com.dalveren.addon.userinfo.proto.ProductIdRequest
import com.dalveren.addon.userinfo.proto.TokenCallback
import com.dalveren.addon.userinfo.proto.UserInfo2
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.cws.CwsContentActivity
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.network.http.api.LoginNonceApi
import com.dalveren.app.network.http.data.user.GetLoginNonceRequest
import com.dalveren.app.network.http.data.user.GetLoginNonceResponse
import com.dalveren.app.react.ReactActivity3
import com.dalveren.app.react.ReactFragment
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.home.HomeActivity
import com.dalveren.app.ui.home.LazyTabView
import com.dalveren.app.ui.home.react.ReactTabView
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.merge_common.utils.EnvUtils
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.token.AuthCenter
import com.dalnezo.biz.spp.auth.SppGetNonceResponse
import com.dalnezo.biz.spp.auth.SppProductTokenRequest
import com.dalnezo.spp.ShopeePayService
import java.io.IOException

class UserInfoBridge(
    private val userStore: UserSession,
    private val networkApi: LoginNonceApi
) : UserInfoProvider {
    companion object {
        /**
         * Reports metricType under "ga_user_info" with the current page when the monitor toggle is
         * on, which is its default. Any Throwable, including one from the page lookup, is logged
         * and swallowed, so reporting never makes a caller fail.
         */
        @JvmStatic
        fun reportBridgeEvent(metricType: String) {
            try {
                if (FeatureToggle2.getToggleValue("ga_user_info_bridge_monitor", true)) {
                    FlowReporter.reportFlowEvent(
                        "ga_user_info",
                        currentRelatedFlow(),
                        metricType
                    )
                }
            } catch (thr: Throwable) {
                Logger2.logError("UserInfoProvider", "reportBridgeEvent failed, relatedFlow=$metricType", thr)
            }
        }

        /**
         * Names the page in the top entry of ActivityStackManager2's stack, checked in this order:
         * the page name of a React fragment or activity, the React tab's tracker tag on
         * HomeActivity, a fixed name for CwsContentActivity, and otherwise "unknown".
         */
        @JvmStatic
        fun currentRelatedFlow(): String {
            // If get on the top entry returns null, the result is "unknown".
            val topActivity = ActivityStackManager2.activityStack.last().get() ?: return "unknown"
            if (topActivity is ReactFragment) return topActivity.pageName ?: "unknown"
            if (topActivity is ReactActivity3) return topActivity.pageName ?: "unknown"
            if (topActivity is HomeActivity) {
                val homeController = topActivity.homeView ?: return "unknown"
                val currentTabView = homeController.getCurrentTabView() ?: return "unknown"
                val reactTabView: ReactTabView? = when {
                    currentTabView is ReactTabView -> currentTabView
                    // A LazyTabView counts only when isReactTab is true and its inner view is a
                    // ReactTabView; otherwise the result is "unknown".
                    currentTabView is LazyTabView && currentTabView.isReactTab() -> currentTabView.getInnerView() as? ReactTabView
                    else -> null
                }
                return reactTabView?.staticPropsTracker?.tagName ?: "unknown"
            }
            if (topActivity is CwsContentActivity) return "CwsContentActivity"
            return "unknown"
        }
    }

    override fun isLoggedIn(): Boolean {
        return LoginState.isLoggedIn()
    }

    override fun isSessionValid(): Boolean {
        // Valid only when user info exists and hasPassword is true, so a null user info counts as
        // invalid.
        val userInfo = userStore.userInfo()
        return userInfo != null && userInfo.hasPassword
    }

    override fun getAccountInfo(): AccountInfo {
        reportBridgeEvent("get_account_info")

        val userInfo = userStore.userInfo()
        // A userId of 0 marks the account as logged out: userId 0 gives accountType 0, and any
        // other value gives 1.
        val userId = SppAuthManager2.userId
        val loginStatus = userId != 0L
        val shopIdStr = userInfo?.shopId?.toString()
        val shopeeToken = if (RefactorConfig.isSupportShopeeToken()) {
            userInfo?.token
        } else {
            "unsupport"
        }
        val builder: AccountInfo.Builder = AccountInfo.Builder()
        // With token support off, userId carries the AuthCenter access token instead, username is
        // empty and the token field is "unsupport".
        builder.userId = if (RefactorConfig.isSupportShopeeToken()) {
            userId.toString()
        } else {
            AuthCenter.instance.getAccessToken()
        }
        // Falls back to "" when AuthCenter has no cached token.
        builder.userIdHash =
            AuthCenter.instance.getCachedToken()?.refreshToken ?: ""
        builder.shopId = shopIdStr
        builder.username = if (RefactorConfig.isSupportShopeeToken()) {
            userInfo?.username
        } else {
            ""
        }
        builder.shopeeToken = shopeeToken
        builder.accountType = if (loginStatus) 1 else 0
        return AccountInfo(builder)
    }

    override fun requestNonce(
        request: ProductIdRequest,
        callback: NonceCallback
    ) {
        // Returns at once; the request and callback go to a DispatchRunnable with case 0, which
        // runs on a worker thread.
        ThreadPoolRunner.runOnWorker(
            DispatchRunnable(
                0,
                this,
                request,
                callback
            )
        )
    }

    override fun requestToken(request: ProductIdInfo, callback: TokenCallback) {
        // In Indonesia the error callback runs at once on the calling thread, and no task is
        // scheduled.
        if (EnvUtils.isIndonesia()) {
            callback.onError(IllegalAccessException("This bridge is Not Supported in current Region"))
        } else {
            // Otherwise a task built from 5, the request and the callback runs on a worker.
            val task = androidx.camera.camera2.internal.r(5, request, callback)
            ThreadPoolRunner.runOnWorker(task)
        }
    }

    override fun getUserInfo(): UserInfo2 {
        reportBridgeEvent("get_user_session")
        val userInfo = userStore.userInfo()
        // With no user info, the result is built from a fresh builder with nothing assigned,
        // rather than being null.
        return if (userInfo != null) {
            val builder = UserInfo2.Builder()
            // The fields follow the same token-support switch as getAccountInfo.
            builder.userId = if (RefactorConfig.isSupportShopeeToken()) {
                SppAuthManager2.userId.toString()
            } else {
                AuthCenter.instance.getAccessToken()
            }
            builder.shopId = userInfo.shopId.toString()
            builder.username = if (RefactorConfig.isSupportShopeeToken()) {
                userInfo.username
            } else {
                ""
            }
            builder.shopeeToken =
                if (RefactorConfig.isSupportShopeeToken()) {
                    userInfo.token
                } else {
                    "unsupport"
                }

            UserInfo2(builder)
        } else {
            val builder = UserInfo2.Builder()
            UserInfo2(builder)
        }
    }

    // 根据 productId 获取 nonce
    @Throws(IOException::class)
    fun fetchLoginNonce(request: ProductIdRequest): NonceResponse2 {
        // Both branches run their request synchronously on the calling thread.
        val isIndonesiaRegion = EnvUtils.isIndonesia()
        if (!isIndonesiaRegion) {
            // A missing productId is sent as an empty string.
            val productId = request.productId ?: ""
            // the SPP auth helper is fetched before the nonce request is built
            ShopeePayService.getAuthService().helper
            val nonceRequest = SppProductTokenRequest(productId)
            val builder = GatewayRequest.Builder<SppGetNonceResponse>()
            builder.path = "/user/v1/product/nonce/get"
            builder.body = nonceRequest
            builder.responseClass(SppGetNonceResponse::class.java)
            builder.method = "POST"
            val gatewayRequest = builder.build()
            // A missing data part gives a null nonce; code and message are passed through as
            // returned.
            val response = GatewayDispatcher.getInstance().execute(gatewayRequest)
            return NonceResponse2(response.code, response.data?.nonce, response.message)
        } else {
            val httpResponse =
                networkApi.getLoginNonce(GetLoginNonceRequest.EMPTY).execute()
            // A missing body throws RuntimeException rather than the declared IOException.
            val body: GetLoginNonceResponse = httpResponse.body()
                ?: throw RuntimeException(
                    "Nonce response is not suitable with " +
                        GetLoginNonceResponse::class.java
                )
            return NonceResponse2(body.errorCode, body.data?.nonce, body.errorMsg)
        }
    }
}
