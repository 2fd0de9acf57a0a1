/*
 * Asks the pay service for the user's pending guide processes, keeps an activation flag and saved
 * user terms in an MMKV store, and opens the activation flow screen. queryActivateProcesses sends
 * a request and blocks on a latch until RequestCallback fills the reference or a configured limit
 * passes, then maps the reply to ActivateResult2. startActivateFlow registers an
 * ActivateFlowContext with ActivateFlowManager and either answers the callback at once or hands
 * the flow id to ActivateFlowActivity. The companion owns the lazy singleton and the store.
 * ActivateFlowHelper decides from remote config whether a lone step may be skipped.
 */
package com.ixbevo.activation

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.config.RemoteConfig
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.core.login.bean.ActivateResult2
import com.ixbevo.merge_common.core.login.bean.EntryLinkBean
import com.ixbevo.merge_common.core.login.bean.ErrorInfo
import com.ixbevo.merge_common.core.login.bean.PendingGuideResponse
import com.ixbevo.network.gateway.api.GatewayRequest
import com.ixbevo.network.gateway.api.GatewayResponse
import com.ixbevo.network.gateway.util.GsonUtils2
import com.dalnezo.activate.ActivateCallback
import com.dalnezo.activate.ActivateFlowManager
import com.dalnezo.activate.FlowResultListener
import com.dalnezo.activate.core.ActivateFlowContext
import com.dalnezo.activate.core.StepController
import com.dalnezo.activate.model.ActivateParams
import com.dalnezo.activate.model.ActivateProcess
import com.dalnezo.activate.model.ActivateResult
import com.dalnezo.activate.model.UserTerm
import com.dalnezo.activate.ui.ActivateFlowActivity
import com.dalnezo.spp.ShopeePayService
import com.tencent.mmkv.MMKV
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import text.LogHelper

private const val CONFIG_APP: String = "spp_app_config"
private const val ACTIVATE_KEY_STORE: String = "SppPlusActivate"
private const val ACTIVATE_KEY_NEED: String = "USER_NEED_ACTIVE"
private const val ACTIVATE_KEY_USER_TERMS: String = "ACTIVE_USER_TERMS"

class SppActivateFlowManager {

    @JvmField public var active: Boolean = false
    public var text: String? = null
    @JvmField
    public var detail: String? = null
    @JvmField
    public var activated: Boolean = false
    @JvmField
    public var loginToken: String? = null
    @JvmField public var secureToken: String? = null
    public var redirectUrl: String? = null

    public val isActive: Boolean
        get() = active

    // The instance forms of the store and flow calls; each goes to the companion.
    public fun getNeedActivate(): Boolean = isNeedActivate()

    public fun setNeedActivate(need: Boolean) = Companion.setNeedActivate(need)

    public fun clearStore() = Companion.clearStore()

    public fun loadUserTerms(): List<UserTerm>? = Companion.loadUserTerms()

    public fun queryActivateProcesses(): ActivateResult2 = Companion.queryActivateProcesses()

    public fun startActivateFlow(
        activity: Activity,
        processList: List<ActivateProcess>,
        params: ActivateParams?,
        callback: ActivateCallback
    ) = Companion.startActivateFlow(activity, processList, params, callback)

    companion object {
        // Renames the Java getter of the Lazy so it does not clash with getInstance(), which has
        // the same JVM signature and returns the instance itself.
        @get:JvmName("getLazyInstance")
        public val instance: Lazy<SppActivateFlowManager> = lazy {
            SppActivateFlowManager()
        }

        public fun getInstance(): SppActivateFlowManager = instance.value
        // Built on first use of the companion; MMKV needs a root directory before mmkvWithID, so
        // it is initialized with the application context when none is set.
        @JvmField
        public val store: MMKV = run {
            val context = SdkHelper.application
            // MMKV 未初始化时先完成初始化
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(context)
            }
            MMKV.mmkvWithID(ACTIVATE_KEY_STORE)
        }

        /**
         * 请求激活流程
         */
        public fun queryActivateProcesses(): ActivateResult2 {
            // One count: either callback method releases the wait.
            val countDownLatch = CountDownLatch(1)
            val respRef: Ref.ObjectRef<GatewayResponse<PendingGuideResponse>> = Ref.ObjectRef()
            val gatewayResponse = try {
                // The session token is sent as the entry link in the request body.
                val entryLink = LoginSessionHolder.sessionToken
                val request = EntryLinkBean()
                request.setEntryLink(entryLink)
                val requestBuilder = GatewayRequest.Builder<PendingGuideResponse>()
                requestBuilder.path = "/user/v1/user-pending-guide-processes/get"
                requestBuilder.body = request
                requestBuilder.responseType = PendingGuideResponse::class.java
                requestBuilder.method = "POST"
                val gatewayRequest = requestBuilder.build()
                ShopeePayService.sendRequest(
                    RequestCallback(
                        respRef,
                        countDownLatch
                    ), gatewayRequest
                )
                // Wait limit in milliseconds from config, with 10000 as the default.
                val reqTimeout =
                    CcmsConfigReader.getInt(CONFIG_APP, "pending_guide_timeout_interval", 10000)
                Logger2.info("ActivateFlowRemote", "请求激活的超时时间 = $reqTimeout")
                // 根据配置同步等待请求结果
                countDownLatch.await(reqTimeout.toLong(), TimeUnit.MILLISECONDS)
                // A null element means no callback came in time, reported as code -1.
                respRef.element ?: GatewayResponse<PendingGuideResponse>(-1, "Timeout", "", null, 0L)
            } catch (e: Throwable) {
                // Any throwable while building, sending or waiting becomes code -4 with its
                // message.
                GatewayResponse<PendingGuideResponse>(-4, e.message, "", null, 0L)
            }
            Logger2.info("SppActivateFlowManager", "请求激活流程结果: " + gatewayResponse)
            if (!gatewayResponse.isSuccess) {
                Logger2.info("SppActivateFlowManager", "请求激活流程失败")
                // A failure carries only the gateway code and message as ErrorInfo.
                return ActivateResult2(
                    false,
                    errorInfo = ErrorInfo(gatewayResponse.code, gatewayResponse.message)
                )
            }
            // Asserts that a successful reply has data; a null body throws NullPointerException
            // here.
            val data = gatewayResponse.data!!
            val processList =
                data.getPendingGuideProcesses()
                    ?.map {
                        // Null business data becomes an empty string; type and optional flag pass
                        // through.
                        ActivateProcess(
                            it.getBusinessData() ?: "",
                            it.getType(),
                            it.isOptional()
                        )
                    }
                    ?: emptyList()
            // A successful reply with a null or empty process list yields false.
            val success = processList.isNotEmpty()
            Logger2.info(
                "SppActivateFlowManager",
                "是否需要激活 " + success + ", 激活流程列表: " + processList
            )
            return ActivateResult2(success, processList)
        }

        public fun clearStore() {
            // Removes every key under this store's ID, including the need flag and saved user
            // terms.
            store.clearAll()
        }

        public fun isNeedActivate(): Boolean {
            // False until setNeedActivate stores a value, and again after clearStore.
            return store.getBoolean(ACTIVATE_KEY_NEED, false)
        }

        public fun setNeedActivate(need: Boolean) {
            store.putBoolean(ACTIVATE_KEY_NEED, need)
            store.apply()
        }

        /** setNeedActivate under the name the login activation callback uses. */
        @JvmStatic
        public fun setActivateRequired(need: Boolean) = setNeedActivate(need)

        /**
         * 开始激活流程
         */
        public fun startActivateFlow(
            activity: Activity,
            processList: List<ActivateProcess>,
            params: ActivateParams?,
            callback: ActivateCallback
        ) {
            val manager = ActivateFlowManager.instance

            val uid = DalneZo.sessionProvider.sessionId
            LogHelper.logInfo("Activate-Manager", "当前用户 uid = " + uid + " 触发激活流程 " + processList)

            // 构建激活流程上下文
            val flowContext = ActivateFlowContext(processList, params)
            // Registered before the empty check; the empty branch removes it again, so no context
            // is left behind for a flow that never starts.
            manager.flowContexts.put(flowContext.flowId, flowContext)

            // 如果不需要激活, 直接返回结果
            if (flowContext.stepList.isEmpty()) {
                LogHelper.logInfo(
                    "Activate-Manager",
                    "当前用户 uid = " + uid + " 无需执行激活流程"
                )
                manager.flowContexts.remove(flowContext.flowId)
                callback.onResult(ActivateResult(0))
                return
            }

            // 启动激活流程
            flowContext.resultCallback =
                FlowResultListener(
                    manager,
                    flowContext,
                    callback
                )

            val intent = Intent(activity, ActivateFlowActivity::class.java)
            // The flowId is the key under which the context sits in flowContexts.
            intent.putExtra("activate_flow_uuid", flowContext.flowId)
            activity.startActivity(intent)
        }

        // Wraps a link as a home route that carries it URL-encoded in the apprl parameter.
        public fun buildHomeLink(link: String?): String? {
            // Null and empty links, and links already containing ?apprl= in any case, come back
            // unchanged, so wrapping a result a second time has no effect.
            if (link.isNullOrEmpty()) return link
            if (link.contains("?apprl=", true)) {
                return link
            }
            val encoded = try {
                URLEncoder.encode(link, "UTF-8")
            } catch (e: Exception) {
                // Falls back to the platform-default encoding if the UTF-8 call throws.
                URLEncoder.encode(link)
            }
            // URLEncoder turns spaces into '+', which become %20; for example "a b?x=1" gives
            // "home?apprl=a%20b%3Fx%3D1".
            return "home?apprl=" + encoded.replace("+", "%20")
        }

        public fun loadUserTerms(): List<UserTerm>? {
            try {
                // A missing key yields the empty default, treated as no saved terms.
                val json = store.getString(ACTIVATE_KEY_USER_TERMS, "")
                if (json.isNullOrEmpty()) return null
                // The anonymous TypeToken keeps the List<UserTerm> element type for Gson.
                val type = object : TypeToken<List<UserTerm>>() {}.type
                val gson = Gson()
                val list = gson.fromJson<List<UserTerm>?>(json, type)
                return list
            } catch (e: Exception) {
                return null
            }
        }

    }

    /**
     * Java callers reach the singleton through a static method on this nested object.
     */
    public object ActivateFlowHelper {
        @JvmStatic
        public fun getInstance(): SppActivateFlowManager = SppActivateFlowManager.instance.value

        /**
         * True only when the remote switch is on (default true), exactly one step is given, and
         * that step's type appears in the configured step list.
         */
        public fun needIgnoreStep(stepList: List<ActivateProcess>): Boolean {
            try {
                val needIgnoreStepMetric = "ignore_refer_code"
                if (!RemoteConfig.getBooleanConfig2(
                        "authsdk_config",
                        needIgnoreStepMetric,
                        true
                    )
                ) {
                    return false
                }
                if (stepList.size != 1) {
                    return false
                }
                // Without a configured list, the default is StepController.METRIC_TYPES serialized
                // to JSON.
                val ccmsSteps = RemoteConfig.getStringConfig2(
                    "authsdk_config",
                    "ignore_step_list",
                    GsonUtils2.getGson()
                        .toJson(StepController.METRIC_TYPES)
                )
                // An unparseable list becomes null, and the method then returns false.
                val ccmsStepList: JsonArray? = try {
                    GsonUtils2.getGson().fromJson(
                        ccmsSteps,
                        JsonArray::class.java
                    )
                } catch (e: Exception) {
                    null
                }
                val curStep = stepList[0].type
                Logger2.debug(
                    "SppActivateFlowManager",
                    "needIgnoreStepMetric get ccms step list: " +
                        ccmsStepList +
                        ", currentStep: " +
                        curStep
                )
                if (ccmsStepList == null || ccmsStepList.size() == 0) {
                    return false
                }
                // Each element is read as an int; a non-numeric one throws, and the outer catch
                // then returns false even if a later element would match. For example, list [3,5]
                // with one step of type 5 gives true.
                for (item in ccmsStepList) {
                    if (curStep == item.asInt) {
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            // Reached when no element matches or any step threw.
            return false
        }
    }

}
