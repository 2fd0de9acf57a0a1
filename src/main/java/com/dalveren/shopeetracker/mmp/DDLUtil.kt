/*
 * Decides once, from remote config, whether this device uses DDL, and runs callbacks for the
 * chosen path. Callbacks registered before that decision wait in ddlCallback or
 * appsflyerCallbacks. setDDLConfig flushes the matching one, and later runCallback calls are
 * either invoked at once or dropped. runCallback and setDDLConfig mutate this state inside
 * data-service executor tasks. sendDDL runs on the caller's thread and sends at most one request,
 * whose handling is routed through runCallback.
 */
package com.dalveren.shopeetracker.mmp

import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.config.model.Config
import com.dalveren.shopeetracker.deviceInfo.DeviceInfoManager
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.shopeetracker.utils.HttpClientHelper
import com.dalveren.shopeetracker.utils.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import org.json.JSONObject
import kotlin.math.abs

internal class DDLUtil {

    var metaDDL: String? = null

    var googleDDL: String? = null

    var googleTimestamp: Long? = null

    private var hasLoadRemoteDDLConfig = false

    private var useDDL = false

    /**
     * Holds a single callback, so a second registration made before the config loads replaces the
     * first.
     */
    private var ddlCallback: (() -> Unit)? = null

    private var appsflyerCallbacks: MutableList<() -> Unit> = arrayListOf()

    private val loggerHandler by lazy { ShopeeTracker.getInstance().handler }

    private var hasRequestDDL = false

    /**
     * The useDDL argument is inverted relative to the decision: a callback passed false runs only
     * when DDL is chosen, and one passed true runs only when it is not.
     */
    fun runCallback(useDDL: Boolean, callback: () -> Unit) {
        ExecutorsManager.getDataService().execute {
            if (!hasLoadRemoteDDLConfig) {
                if (useDDL) {
                    appsflyerCallbacks.add(callback)
                } else {
                    ddlCallback = callback
                }
            } else {
                // Equivalent to this.useDDL != useDDL. With this.useDDL true and the argument
                // false, the callback runs; with both true, it is dropped.
                if ((!this.useDDL && useDDL) || (this.useDDL && !useDDL)) {
                    callback.invoke()
                }
            }
        }
    }

    fun sendDDL(actionInstallId: String, data: Map<String, Any?>, ddlInterface: DDLInterface) {
        // Only the first call proceeds. The flag is set before the request, so a failed attempt is
        // not retried by later calls.
        if (hasRequestDDL) {
            return
        }
        hasRequestDDL = true
        val url = ddlInterface.getUrl()
        val ddlData = data.toMutableMap()
        // Optional keys are added only when present, and they overwrite the same keys in the
        // caller's data.
        googleDDL?.let {
            ddlData["google_ddl"] = it
        }
        metaDDL?.let {
            ddlData["meta_ddl"] = it
        }
        googleTimestamp?.let {
            ddlData["google_click_timestamp"] = it
        }
        ThirdReferrerHandler.queryMetaReferrer()?.let {
            val meta = GsonUtils.toJson(it, false)
            ddlData["meta_install_referrer"] = meta
        }
        val ddlModel = DDLModel(actionInstallId, ddlData.toMap())
        val requestBody =
            RequestBody.create("application/json".toMediaTypeOrNull(), GsonUtils.toJson(ddlModel, false))

        // The start event is emitted before the network call. Missing values become empty strings,
        // and a missing timestamp becomes "0".
        val ddlBegin = EventDataSource().apply {
            operation = "action_ddl_start"
            this.data = mapOf(
                "action_install_id" to actionInstallId,
                "start_time" to System.currentTimeMillis(),
                "meta_ddl" to (metaDDL.orEmpty()),
                "google_ddl" to (googleDDL.orEmpty()),
                "google_ddl_timestamp" to (googleTimestamp ?: 0L).toString()
            )
        }
        TrackerFactory.getUbtTracker().onEventDataSource(ddlBegin)

        try {
            // execute() is synchronous, so the caller's thread blocks until the response arrives.
            val response =
                HttpClientHelper.getApi().sendDDL(url, requestBody).execute()
            if (response.isSuccessful) {
                // A successful response with no body returns without calling handleData. A
                // non-successful response calls nothing at all.
                val jsonString = response.body()?.string() ?: return
                val jobj = JSONObject(jsonString)
                // Passing false defers handling until DDL is confirmed. It runs at once if the
                // config is already loaded with useDDL true, is queued if the config has not
                // loaded, and is dropped otherwise.
                runCallback(false) {
                    ddlInterface.handleData(jobj)
                }
            }
        } catch (e: Exception) {
            // Network failures and JSON parse errors both end up here and report null to the
            // interface.
            ddlInterface.handleData(null)
            Logger.error(e)
        }

    }

    fun setDDLConfig(config: Config?) {
        ExecutorsManager.getDataService().execute {
            // Only the first config applies; later calls are ignored.
            if (hasLoadRemoteDDLConfig) {
                return@execute
            }
            hasLoadRemoteDDLConfig = true
            this.useDDL = if (config == null) {
                false
            } else {
                // A missing meta fingerprint becomes "", which is then checked against the
                // whitelist.
                val fp = ShopeeTracker.getInstance().trackingMeta.finger_print ?: ""
                val lfp = DeviceInfoManager.getFingerPrint()
                if (config.ddlWhitelist.contains(fp)) {
                    true
                } else if ((config.ddlPercentage ?: 0) > abs(lfp.hashCode() % 100)) {
                    true
                } else {
                    false
                }
            }

            if (useDDL) {
                loggerHandler?.info("USEDDL: + ${System.currentTimeMillis()}")
                // Only the queue matching the decision is run. The other keeps its callbacks, and
                // none of them are ever invoked.
                ddlCallback?.invoke()
                ddlCallback = null
            } else {
                loggerHandler?.info("USEAPPS: + ${System.currentTimeMillis()}")
                if (appsflyerCallbacks.isNotEmpty()) {
                    appsflyerCallbacks.forEach {
                        it.invoke()
                    }
                    appsflyerCallbacks.clear()
                }
            }

        }
    }


}
