/*
 * Handles the server's reply to a login request: it decodes the wire message, exchanges the login
 * token with the SPP gateway, updates the session and user info, and starts a chain of follow-up
 * services and events. processResponse parses the bytes, acks the request and passes the message
 * to the user component's loginRequestProcessor, whose onLoginResponse posts failure events on
 * error and otherwise calls processSppLogin before starting jobs, storing the user and posting
 * NEW_LOGIN or LOGIN_SUCCESS. processSppLogin can stop the flow by returning false, either after
 * posting its own failure events or after handing off to the activation flow. The companion flag
 * isNewLogin is set by processSppLogin and then read and cleared by onLoginResponse.
 * LoginSuccessHandler does the device-info, push and per-user service work once the user is
 * stored.
 */
package com.dalveren.app.network.processors.login

import android.util.Pair
import com.appsflyer.AppsFlyerLib
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.path.android.jobqueue.JobManager
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.launch.LaunchFlags
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.data.store.UserLoginStore
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.deeplink.DeferredActionTask
import com.dalveren.app.domain.data.InfoMapper
import com.dalveren.app.dynamic.DynamicPageManager
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.e2ereporting.VerifyMethod
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.manager.LoginStoreHolder
import com.dalveren.app.manager.RequestManager
import com.dalveren.app.network.WireHolder
import com.dalveren.app.network.compat.MessageDecoder
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.network.processors.BaseProcessor
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.network.processors.login.usecase.LoginObservable
import com.dalveren.app.network.processors.login.usecase.LoginResponse
import com.dalveren.app.network.processors.login.usecase.SwitchAccountLoginObservable
import com.dalveren.app.network.request.SetDeviceInfoRequest
import com.dalveren.app.network.request.chat.ChatReadyRequest
import com.dalveren.app.network.request.spp.TokenLoginRequest
import com.dalveren.app.network.request.spp.RegisterRequest
import com.dalveren.app.pushnotification.PushTokenRegistrar
import com.dalveren.app.sdk.livechat.interv.LiveChatInterventionListener
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth.login.NewLoginEventData
import com.dalveren.app.ui.auth2.flow.spp.ConnectWithShopeeHelper
import com.dalveren.app.ui.auth2.flow.spp.SppFlowData
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.LoginStateHelper
import com.dalveren.app.util.CookieRefreshConfig
import com.dalveren.app.util.ClientStatsSyncManager
import com.dalveren.app.util.CookieUtils
import com.dalveren.app.util.DeviceInfo
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.ExperimentManager
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.web.WebRegister
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi
import com.dalveren.friendcommon.external.decouple_api.FriendStatusApi2
import com.dalveren.friendcommon.status.net.bean.UpdateFriendStatusRequest
import com.dalveren.launch.network.LaunchNetworkRequest
import com.dalveren.launch.network.SHPNetworkRequestObserverManager
import com.dalveren.plugins.accountfacade.data.model.AccountEvent
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.protocol.action.ResponseCommon
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.event.JsonEvent
import com.dalveren.sdk.event.EventEmitter
import com.dalveren.sz.picuploadsdk.Logger2 as PicUploadHelper
import com.dalveren.szconfigurationcenter.ConfigUtils
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.user.UserService
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.token.AuthCookieResult
import com.ixbevo.network.gateway.token.TokenInfo
import com.ixbevo.network.gateway.token.AuthCenter
import com.dalnezo.biz.spp.auth.SppAuthRequest
import com.dalnezo.biz.spp.auth.SppAuthErrorInfo
import com.dalnezo.biz.spp.auth.SppAuthResponse
import com.dalnezo.spp.ShopeePayService
import java.io.IOException
import text.LogHelper

/**
 * Reports type 13 through getType. decode keys a parsed reply by its request id, while
 * processResponse and handleString send replies and string-only failures into the login flow.
 */
class LoginProcessor : BaseProcessor(), MessageDecoder<ResponseCommon> {
    /**
     * Runs the side work after a login: device-info upload, first-login timestamp, optional
     * contact upload, client stats, push-token registration and, unless skipped, the user-service
     * and chat-ready calls. It keeps no state beyond the stores it is given.
     */
    class LoginSuccessHandler(
        val userInfo: UserInfo,
        val sessionStore: DeviceStore,
        var settingConfigStore: SettingConfigStore,
        var networkHelper: ClientStatsSyncManager,
    ) {

        /**
         * Steps run in order and only the contact upload has its own try, so an exception from any
         * other step leaves this method. At the call in onLoginResponse that exception is
         * swallowed, and the web Login event in the same try is then not sent.
         */
        fun onLoginSuccess(data: ResponseCommon, loginMethod: Int) {
            // 登录方式 6 不执行后续的用户服务和聊天请求
            val skipFollowUp = loginMethod == 6
            sessionStore.setPendingToken("")
            // The device record is built from the session store and sent without reading a reply;
            // every value is read into a local before any request field is set.
            val request = SetDeviceInfoRequest()
            val deviceId = sessionStore.deviceId
            val deviceFingerprint = sessionStore.getDeviceFingerprint()
            val userAgent = DeviceInfo.getBrandModelInfo()
            val isRooted = sessionStore.isRooted()
            val extInfo = sessionStore.getDeviceExtInfo()
            val pushToken = sessionStore.getPushToken()
            val allowGCM = settingConfigStore.allowGCM
            // Example: when the first check and allowGCM both hold, the type is android_gcm; if
            // either fails but HMS is available, it is android_hms; otherwise it is plain android.
            val pushType = if (androidx.appcompat.c.l() && allowGCM) {
                "android_gcm"
            } else if (PicUploadHelper.isHmsAvailable()) {
                "android_hms"
            } else {
                "android"
            }
            request.deviceId = deviceId
            request.deviceFingerprint = deviceFingerprint
            request.userAgent = userAgent
            request.pushToken = pushToken
            request.isRooted = isRooted
            request.extInfo = extInfo
            request.pushType = pushType
            request.send()

            // 仅在首次登录时间未记录时写入
            val timeStore = ShopeeApplication.getInstance().userComponent.loginTimeStore()
            // A stored 0 means no first login has been kept yet. The response timestamp is
            // preferred, and the current Unix time is used when that timestamp is null.
            if (timeStore.firstLoginTime.get() == 0) {
                val timestamp = data.timestamp
                val now = CountryDateFormats.currentUnixTime()
                timeStore.firstLoginTime.set(timestamp ?: now)
            }
            try {
                // The contact upload runs only when upload_contact_when_login in the
                // spp_app_config group is true (default false). A thrown error is logged and the
                // remaining steps still run.
                if (ShopeeApplication.getInstance().userComponent.configStore()
                        .getBoolean("spp_app_config", "upload_contact_when_login", false)
                ) {
                    ServiceRouter.instance.getServiceWithContext(
                        ShopeeApplication.getInstance().coreContext,
                        FriendContactApi::class.java
                    )?.getContactProcessWithForceUpdateRelation()
                }
            } catch (e: Throwable) {
                SpLoggerHelper.logMessage("LoginProcessorprocess, FriendsApiHelper#getContactProcessWithForceUpdateRelation error")
            }
            networkHelper.sendClientStats("User Login Success")
            // Push registration runs for every login method, including 6, and uses the same
            // allowGCM setting as the push type above.
            PushTokenRegistrar.registerToken(settingConfigStore.allowGCM, userInfo, sessionStore)
            if (!skipFollowUp) {
                ServiceRouter.instance.getService(UserService::class.java)?.onUserLogin()
                ChatReadyRequest().send()
            }
        }
    }

    /**
     * Holds the stores and helpers a login reply needs. onLoginResponse is the entry point and
     * calls processSppLogin and notifyLoginFailure itself.
     */
    class LoginFlow(
        val eventBus: EventBusHelper,
        val sessionStore: UserSession,
        val userInfo: UserInfo,
        val jobManager: JobManager,
        val connectionManager: LoginStateHelper,
        val appComponent: ShopeeApplication,
        val userLoginStore: UserLoginStore,
        val abtHelper: ExperimentManager,
        val settingStore: DeviceStore,
    ) {

        /**
         * When false, processSppLogin returns true right away, so no SPP exchange happens and that
         * method does not set isNewLogin.
         */
        var unifiedLoginEnabled: Boolean = true

        /**
         * Returns true to let onLoginResponse continue and false to stop it. It returns false
         * after a failed SPP exchange (which posts its own failure events), when activation is
         * needed, or when activation reports an error. It returns true for auto login, when
         * unified login is off, or after a successful exchange that needs no activation.
         */
        fun processSppLogin(
            _dataRes: ResponseCommon,
            loginMethod: Int,
            isAutoLogin: Boolean,
            loginForSecurity: Int,
        ): Boolean {
            // 处理自动登录场景
            if (isAutoLogin) {
                return true
            }

            // 检查是否启用统一登录
            if (!unifiedLoginEnabled) {
                return true
            }

            // Defaults are the flow type's value as userType, method 2 and the PIN/bio event key;
            // the when below overrides them per flow type.
            var userType = FlowReporter.flowType.value
            var method = 2
            var eventKey = "pin_bio_login_unified"

            // 根据登录类型确定 eventKey 和 method
            when (FlowReporter.flowType) {
                LoginFlowType.LOGIN_WITH_SIGNUP, LoginFlowType.LOGIN_WITH_LOGIN_SMS -> {
                    // Example: an SMS or signup login whose current category is OTP keeps the
                    // PIN/bio event key but reports the category as userType; any other category
                    // switches to the SMS key. Both cases use method 1.
                    if (FlowReporter.currentCategory ==
                        VerifyMethod.OTP
                    ) {
                        userType = FlowReporter.currentCategory.value
                    } else {
                        eventKey = "sms_login_unified"
                    }
                    method = 1
                }

                LoginFlowType.LOGIN_WITH_LOGIN_PIN -> {
                    userType = FlowReporter.currentCategory.value
                    method = AppLoginMethod.APP_LOGIN_METHOD_PIN.method
                }

                LoginFlowType.LOGIN_WITH_LOGIN_BIO -> {
                    userType = FlowReporter.currentCategory.value
                    method = AppLoginMethod.APP_LOGIN_METHOD_BIO.method
                }

                else -> {
                    // Flow types not listed here keep method 2 and the flow type's value as
                    // userType, and change only the event key.
                    eventKey = "shopee_login_unified"
                }
            } // 调用 SPP 认证接口
            // 从响应中获取 token

            SppAuthManager2.instance
            val token: String = _dataRes.token
            val authCore = ShopeePayService
            authCore.getAuthService()
            // The token from the login reply is exchanged at the gateway path with the chosen
            // method and loginForSecurity, and the result is read straight from the response that
            // execute returns.
            val loginRequest = SppAuthRequest(token, method, loginForSecurity)
            val requestBuilder = GatewayRequest.Builder<SppAuthResponse>()
            requestBuilder.path = "/user/v1/app/shopee-token/login"
            requestBuilder.body = loginRequest
            requestBuilder.responseType = SppAuthResponse::class.java
            requestBuilder.method = "POST"
            val gatewayRequest = requestBuilder.build()
            val response = GatewayDispatcher.getInstance().execute(gatewayRequest)

            val errorInfo: SppAuthErrorInfo
            // On a successful gateway call the tokens and the cookie result are saved here, before
            // the uid check further down.
            if (response.isSuccess()) {
                val authResponse = response.data as SppAuthResponse
                LogHelper.logInfo("SpaLoginCore", "[loginByOTP] onSuccess: $authResponse")
                val accessToken = authResponse.accessToken
                val refreshToken = authResponse.refreshToken
                val expireTime = authResponse.accessTokenExpireAt
                val userIdText = authResponse.uid?.toString() ?: ""
                val userIdValue = authResponse.uid?.toString() ?: ""
                val sessionId = authResponse.uidHash
                val cookieValue = authResponse.dfsToken?.token
                // A missing dfsToken gives a null cookie value and a cookie expiry of 0.
                val cookieExpireTime = authResponse.dfsToken?.tokenExpireAt ?: 0L
                val tokenInfo = TokenInfo(
                    accessToken,
                    refreshToken,
                    userIdValue,
                    userIdText,
                    expireTime,
                    cookieExpireTime,
                    sessionId,
                    cookieValue
                )
                AuthCenter.instance.saveToken(tokenInfo)
                AuthCenter.instance
                    .updateCookieResult(AuthCookieResult(authResponse.dfsToken, authResponse.productTokenList))
                // On success errorInfo carries the uid in expireAt (-1 when uid is null) and
                // isNewUser in retryable, so a code of 0 with expireAt of -1 takes the failure
                // path below.
                errorInfo = SppAuthErrorInfo(
                    code = 0,
                    msg = "",
                    expireAt = authResponse.uid ?: -1L,
                    retryable = authResponse.isNewUser
                )
            } else {
                // A failed gateway call keeps the response code, message and error data, and these
                // reach LOGIN_FAIL through ResponseData.
                errorInfo = SppAuthErrorInfo(
                    code = response.code,
                    msg = response.message,
                    data = response.errorData
                )
            }

            // 埋点：Shopee Pay登录成功时触发（基于 expireAt 判断成功）
            if (errorInfo.code == 0 && errorInfo.expireAt != -1L) {
                val isNewUser = errorInfo.retryable
                // The tracking event is skipped quietly when no EventTracker service is
                // registered.
                val trackingService = ServiceRouter.instance.getService(EventTracker::class.java)
                if (trackingService != null) {
                    trackingService.trackEvent(
                        "action_backend_login_api_return_success",
                        "",
                        "",
                        "shopee_pay_signup_login_flow",
                        JsonObject().apply {
                            addProperty("is_new_user", isNewUser)
                        }
                    )
                }
            }

            // 检查 SPP 登录结果（基于 expireAt 判断成功）
            if (errorInfo.code != 0 || errorInfo.expireAt == -1L) {
                // On failure the flow metric ends with the code as a label, then LOGIN_FAIL and
                // ACCOUNT_EVENT_LOGIN_FAIL are posted here; returning false makes onLoginResponse
                // stop without posting them again.
                SpLoggerHelper.logInfo("LoginProcessor - SPP 登录失败")
                val record = LabelMap()
                record.put("code", errorInfo.code.toString())
                FlowReporter.endFlowWithLabels(eventKey, MetricFactory.Status2.FAIL, userType, record)

                val failedLoginResponseData = ResponseData(
                    errorInfo.code,
                    errorInfo.msg,
                    _dataRes,
                    loginMethod,
                    errorInfo.data
                )
                EventBusHelper.post("LOGIN_FAIL", BusEvent(failedLoginResponseData))

                val accountEvent = AccountEvent(_dataRes.requestid)
                EventBusHelper.post("ACCOUNT_EVENT_LOGIN_FAIL", BusEvent(accountEvent))
                return false
            }

            // SPP 登录成功，提取 expireAt 作为用户ID
            val expireAt = errorInfo.expireAt
            SpLoggerHelper.logInfo("LoginProcessorSPP 登录成功")

            val uid = expireAt.toString() // 使用 expireAt 作为用户ID
            //更新CybereyeManager
            if (!CyberEyeManager.initialized) {
                // When CyberEye is not initialized the uid is only logged as not set. When it is
                // initialized, a null network instance throws, the exception leaves this method,
                // and the catch in onLoginResponse posts a failure event.
                val errorMsg = "CybereyeManager have no init, update user_id failed!"
                LoggerHolder.logger?.d("Cybereye-CyberEyeManager", errorMsg)
            } else {
                (ConfigUtils.networkInstance
                    ?: throw UninitializedPropertyAccessException("lateinit property baseInfo has not been initialized")).uid = uid
            }

            // SPP 登录成功，结束流程监控
            val status = MetricFactory.Status2.SUCCESS
            // On success two metrics close: the general login flow and the per-method event key
            // chosen above.
            FlowReporter.endFlow("login", status, FlowReporter.flowType.value)
            FlowReporter.endFlow(eventKey, status, userType)

            // 设置 AppsFlyer 用户ID
            AppsFlyerLib.getInstance().setCustomerUserId(expireAt.toString())

            //复制对象
            InfoMapper.copyUserInfo(_dataRes, userInfo)
            // 存储登录信息
            sessionStore.updateUserInfo(userInfo)
            androidx.appcompat.d.p(_dataRes, loginMethod, null)

            // 标记为新登录
            isNewLogin = true

            // 激活 spp 账号
            val sppActiveFlowStore = SppActivateFlowManager.store
            // The activation query runs before the external-return tracking, but its result is
            // used only after that block.
            val activateFlowManager = SppActivateFlowManager.instance.value

            val activateResult = activateFlowManager.queryActivateProcesses()

            try {
                // Errors in this tracking block are swallowed. The helper's exit fields, its
                // loginHandled flag and the stored tracking token are reset only when the token is
                // not empty; with an empty token, loginHandled stays true.
                if (ConnectWithShopeeHelper.loginHandled) {
                    val token =
                        ShopeeApplication.getInstance().userComponent.trackingTokenStore().latestToken.get()
                    PicUploadHelper.logDebug("ConnectWithShopeeHelper", "trackOnConnectWithShopeeReturn trackingToken: $token")
                    if (token.isNotEmpty()) {
                        val simpleName = ActivityStackManager2.getTopActivity()?.javaClass?.simpleName
                        PicUploadHelper.logDebug("ConnectWithShopeeHelper", "trackOnConnectWithShopeeReturn trackingToken: $token, scene: ${ConnectWithShopeeHelper.exitScene}, pageSource: ${ConnectWithShopeeHelper.exitPageName}, returnPage: $simpleName")
                        val trackingService = ServiceRouter.instance.getService(EventTracker::class.java)
                        if (trackingService != null) {
                            trackingService.trackEvent(
                                "", "", "", "action_app_return_from_external", JsonObject()
                                    .apply {
                                        addProperty("tracking_token", token)
                                        addProperty("destination_app", "shopee_app")
                                        addProperty("exit_reason", ConnectWithShopeeHelper.exitScene ?: "")
                                        addProperty("page_source", ConnectWithShopeeHelper.exitPageName ?: "")
                                        addProperty("return_page", simpleName)
                                    }
                            )
                        }
                        ConnectWithShopeeHelper.exitScene = null
                        ConnectWithShopeeHelper.exitPageName = null
                        ConnectWithShopeeHelper.loginHandled = false
                        ShopeeApplication.getInstance().userComponent.trackingTokenStore().latestToken.set("")
                    }
                }
            } catch (e: Exception) {
            }

            // When activation is needed, the login method and the reply as JSON are stored, with
            // each put applied at once, the flow is handed off through EVENT_ACTIVATE_FLOW, and
            // false stops onLoginResponse. isNewLogin stays true until a later onLoginResponse
            // reaches its new-login branch.
            if (activateResult.success) {
                //记录登录方式和登录响应
                sppActiveFlowStore.putInt("ACTIVE_LOGIN_METHOD", loginMethod)
                sppActiveFlowStore.apply()

                sppActiveFlowStore.putString("ACTIVE_LOGIN_RESPONSE", Gson().toJson(_dataRes))
                sppActiveFlowStore.apply()

                SpLoggerHelper.logInfo("LoginProcessor 需要激活，执行激活流程")

                val flowData = SppFlowData(activateResult, _dataRes, loginMethod)
                EventBusHelper.post("EVENT_ACTIVATE_FLOW", BusEvent(flowData))
                return false
            } else if (activateResult.errorInfo != null) {
                //判断是否需要激活失败
                LaunchHelper.showMessageToast(activateResult.errorInfo!!.errMsg)
                // An activation error shows its message as a toast and also stops the login; no
                // LOGIN_FAIL event is posted on this path.
                return false
            }
            // 继续后续流程

            return true
        }

        // 处理失败
        fun notifyLoginFailure(data: ResponseCommon, loginMethod: Int) {
            // Uses the reply's own errcode and err_message, whereas the SPP failure path uses the
            // gateway's code, and posts the same two events.
            val loginResponseData = ResponseData(
                data.errcode,
                data.err_message,
                data,
                loginMethod
            )
            EventBusHelper.post("LOGIN_FAIL", BusEvent(loginResponseData))
            val accountEvent = AccountEvent(data.requestid)
            EventBusHelper.post("ACCOUNT_EVENT_LOGIN_FAIL", BusEvent(accountEvent))
        }

        // 处理登录响应
        fun onLoginResponse(
            _dataRes: ResponseCommon,
            loginMethod: Int,
            isAutoLogin: Boolean,
            loginForSecurity: Int,
        ) {
            // Any Throwable in this block is logged. Whatever steps remain after the failing call
            // are skipped, and a failure event is posted if no success event has gone out yet.
            var resultPosted = false
            try {
                // 初始化登录观察者
                var loginObserver: LoginObservable = SwitchAccountLoginObservable(null)

                (SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager)
                    .onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestAutoLogin)

                // 检查登录是否成功
                val isAutoLoginFlow =
                    RequestManager.getInstance().findRequest(_dataRes.requestid) is TokenLoginRequest

                // Only errcode 0 counts as success. Any other value, such as the -100 built by
                // handleString, takes the failure path.
                val x1 = if (_dataRes.errcode == 0) 1 else 0
                val loginSucceeded = (x1 == 1)

                if (!loginSucceeded) {
                    // 处理登录失败
                    val request = RequestManager.getInstance().findRequest(_dataRes.requestid)
                    if (request is TokenLoginRequest) {
                        LoginStoreHolder.lastResponse = _dataRes
                    }
                    notifyLoginFailure(_dataRes, loginMethod)
                }

                if (!loginSucceeded) {
                    // 登录失败，直接返回
                    return
                }

                // isAutoLoginFlow, not the isAutoLogin argument, is passed as the auto-login flag,
                // so replies to a TokenLoginRequest skip the SPP exchange and leave isNewLogin
                // unchanged.
                val processSppLoginResult =
                    processSppLogin(_dataRes, loginMethod, isAutoLoginFlow, loginForSecurity)
                if (!processSppLoginResult) {
                    // SPP 登录未完成，直接返回
                    return
                }

                // 启动后续服务
                jobManager.start()
                // Tells the connection listener the current connectivity, but only if a listener
                // is set.
                connectionManager.listener?.onNetworkChange(com.dalveren.libdeviceinfo.network.NetworkUtils2.isNetworkConnected(ShopeeApplication.getInstance()))
                androidx.appcompat.d.p(_dataRes, loginMethod, userLoginStore)

                val shopeePayUserId = InfoMapper.toLongOrMinusOne(_dataRes.userid).toString()

                SpLoggerHelper.log("[LiveChatPlugin], userDidLogin: $shopeePayUserId")
                // The live chat listener is told about the login only when that service is
                // registered.
                ServiceRouter.instance.getService(
                    LiveChatInterventionListener::class.java
                )?.onInterventionSuccess(shopeePayUserId)

                // 处理用户信息
                sessionStore.clearAll()
                // The session store was cleared just before, so the user info written here
                // replaces earlier session data. loginMethod is stored both through setLoginMethod
                // and through setFbLogin.
                InfoMapper.copyUserInfo(_dataRes, userInfo)
                userInfo.setLoginMethod(loginMethod)
                userInfo.setFbLogin(loginMethod)
                sessionStore.updateUserInfo(userInfo)

                try {
                    // An error while refreshing the experiment config is ignored and does not
                    // block the login.
                    abtHelper.abtClient?.refreshConfig()
                } catch (e: Exception) {
                }
                val wasNewLogin: Boolean
                // isNewLogin is the companion flag set by processSppLogin. It is cleared in this
                // branch, so only one reply per successful exchange runs it, and wasNewLogin keeps
                // the value for the later steps.
                if (isNewLogin) {
                    // 处理新登录
                    ShopeeApplication.getInstance().userInfo = userInfo
                    LaunchFlags.firstLaunch = true
                    DynamicPageManager.preload()

                    // 发送新登录事件
                    val eventData = NewLoginEventData(
                        loginMethod = loginMethod,
                        userId = userInfo.userId,
                        requestId = _dataRes.requestid,
                        fromActiveFlow = isAutoLogin
                    )

                    val isNewUser = java.lang.Boolean.TRUE.equals(_dataRes.is_new_create)
                    // A new login posts NEW_LOGIN and ACCOUNT_EVENT_NEW_LOGIN; any other
                    // successful reply posts only LOGIN_SUCCESS.
                    EventBusHelper.post("NEW_LOGIN", BusEvent(eventData))
                    EventBusHelper.post("ACCOUNT_EVENT_NEW_LOGIN", BusEvent())
                    isNewLogin = false
                    wasNewLogin = true
                } else {
                    // 处理非新登录
                    EventBusHelper.post("LOGIN_SUCCESS", BusEvent())
                    wasNewLogin = false
                }

                resultPosted = true
                if (wasNewLogin) {
                    // After a new login the application's onNewLogin hook runs, and the cached
                    // cookie result is passed back through updateCookieResult.
                    ShopeeApplication.onNewLogin()
                    // 重新应用已保存的 cookie
                    val cookies = AuthCenter.instance.cachedCookieResult
                    AuthCenter.instance.updateCookieResult(cookies)
                }

                //登录成功后的一些操作
                try {
                    // Both calls share one try: if the success handler throws, the web Login event
                    // is not sent and the error is dropped.
                    ShopeeApplication.getInstance().userComponent.loginSuccessHandler.onLoginSuccess(_dataRes, loginMethod)
                    WebRegister.sendEvent(
                        "Login",
                        ""
                    )
                } catch (t: Throwable) {
                }

                // The request is looked up again by its id. For a TokenLoginRequest the session
                // cookies are cleared after the success handler has run.
                if (RequestManager.getInstance().findRequest(_dataRes.requestid) is TokenLoginRequest) {
                    CookieUtils.clearSessionCookies()
                }

                NetworkUtils2.ackRequest(ShopeeApplication.getInstance().userComponent.userInfo())

                // Cookies are fetched only after a new login. The toggle defaults to true, which
                // runs the fetch on the worker thread (ThreadPoolRunner). Otherwise the fetch runs inline, ignores its
                // errors, and still reports the request as finished.
                val isCookieRequired = wasNewLogin
                if (isCookieRequired && FeatureToggle2.getToggleValue("obtain_cookie_fromapi_async", true)) {
                    (SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager)
                        .onRequestStart(CookieRefreshConfig.tag)
                    ThreadPoolRunner.runOnWorker(DeferredActionTask(1))
                } else if (isCookieRequired) {
                    try {
                        (SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager)
                            .onRequestStart(CookieRefreshConfig.tag)
                        ShopeeApplication.getInstance().userComponent.clientRefreshApi.refresh().execute()
                    } catch (e: Throwable) {
                    }
                    (SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager)
                        .onRequestFinished(CookieRefreshConfig.tag)
                }

                if (isCookieRequired) {
                    // The feature toggle sync also runs only after a new login, once the cookie
                    // fetch has been started or finished.
                    appComponent.userComponent.featureToggleManager().sync()
                }

                (SHPNetworkRequestObserverManager.getInstance() as SHPNetworkRequestObserverManager)
                    .onRequestStart(LaunchNetworkRequest.SHPLaunchNetworkRequestUnreadCount)
                // Marks the unread-count request as started, then passes the reply to the
                // observer. That observer is always a SwitchAccountLoginObservable built with
                // null, and the other LoginResponse fields are null.
                loginObserver.process(
                    LoginResponse(
                        _dataRes,
                        loginMethod,
                        null,
                        null,
                        null,
                        null
                    )
                )
                try {
                    // An error while updating the friend status count is logged and does not stop
                    // the remaining steps.
                    ServiceRouter.instance.getServiceWithContext(
                        ShopeeApplication.getInstance().coreContext,
                        FriendStatusApi2::class.java
                    )?.updateFriendStatusCount(
                        UpdateFriendStatusRequest(true, true)
                    )
                } catch (e: Throwable) {
                    SpLoggerHelper.logMessage("LoginProcessorprocess, FriendsApiHelper#updateFriendStatusCount error")
                }

                // 发送登录状态通知
                val eventEmitter: EventEmitter = SdkRegistry.getEventEmitter()
                val loginMethod1 = loginMethod
                val isNewLogin1 = wasNewLogin
                // The login status sent out always has isLoggedIn true and isSwitchAccount false,
                // while isNewLogin mirrors wasNewLogin.
                val isSwitchAccount = false

                val loginEvent = JsonEvent(
                    JsonObject().apply {
                        addProperty("isLoggedIn", true)
                        addProperty("loginMethod", loginMethod1)
                        addProperty("isNewLogin", isNewLogin1)
                        addProperty("isSwitchAccount", isSwitchAccount)
                    }
                )
                // The notifyLoginStatus event is run on the emitter's own executor, not on the
                // current thread.
                ExecutorProxy.execute(androidx.camera.camera2.internal.compat.q(7, eventEmitter, "notifyLoginStatus", loginEvent), eventEmitter.executor)

                // 结束自动登录流程监控
                if (isAutoLoginFlow) {
                    // The auto-login flow metric is closed only for replies to a
                    // TokenLoginRequest.
                    FlowReporter.endAutoLoginFlow(_dataRes.requestid)
                }

                androidx.camera.camera2.internal.compat.workaround.CleanupIntervalValidator.h()
                // When the refactor config does not support the token, auth is reset as the last
                // step of a successful login.
                if (!RefactorConfig.isSupportShopeeToken()) {
                    LogHelper.logInfo(
                        "LoginProcessor",
                        "not support shopee token"
                    )
                    NetworkUtils2.resetAuth()
                }
            } catch (e: Throwable) {
                // Only the error's message is logged, not its stack.
                SpLoggerHelper.logMessage("LoginProcessor onLoginResponse error: ${e.message}")
                if (!resultPosted) {
                    notifyLoginFailure(_dataRes, loginMethod)
                }
            }
        }
    }

    /**
     * Parses the whole byte array and pairs the message with its request id.
     */
    @Throws(IOException::class)
    override fun decode(data: ByteArray): Pair<String, ResponseCommon> {
        val msg = WireHolder.wire
            .parseFrom(data, 0, data.size, ResponseCommon::class.java)
        msg.apply {
            return Pair(requestid, msg)
        }
    }

    /**
     * Parses only the first len bytes and acks the request id before any login handling. The
     * retryCount of a RegisterRequest (0 for any other or missing request) is passed as the
     * loginMethod argument, with isAutoLogin false and loginForSecurity 0.
     */
    @Throws(IOException::class)
    override fun processResponse(len: Int, data: ByteArray?) {
        val msg = WireHolder.wire
            .parseFrom(data, 0, len, ResponseCommon::class.java)
        msg.apply {
            ackRequest(requestid)
            val loginFlow = ShopeeApplication.getInstance().userComponent.loginRequestProcessor
            val request = RequestManager.getInstance().getRequest(requestid)
            val unifiedLoginRetry: Int
            unifiedLoginRetry =
                if (request != null && request is RegisterRequest) request.retryCount else 0
            loginFlow.onLoginResponse(msg, unifiedLoginRetry, false, 0)
        }
    }

    override fun getType(): Int {
        return 13
    }

    /**
     * Builds a reply holding only the given string as request id and the fixed error code -100,
     * then reports it as a failure with login method -1, so LOGIN_FAIL and
     * ACCOUNT_EVENT_LOGIN_FAIL are posted.
     */
    override fun handleString(data: String) {
        val errResp = ResponseCommon.Builder()
            .requestid(data)
            .errcode(-100)
            .build()
        ShopeeApplication.getInstance()
            .userComponent
            .loginRequestProcessor
            .notifyLoginFailure(errResp, -1)
    }


    companion object {

        /**
         * Shared by all instances: processSppLogin sets it to true after a successful exchange,
         * and onLoginResponse reads it and sets it back to false in its new-login branch.
         */
        @JvmField
        var isNewLogin: Boolean = false
    }
}
