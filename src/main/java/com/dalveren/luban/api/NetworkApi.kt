/*
 * Tags a NetInfo record as HTTP or TCP and passes it to NetworkModuleApi.reportNetworkData. The
 * one-argument overloads report with isSample false; the two-argument overloads pass the caller's
 * flag. api() resolves the module through SpearStore and then the SpearRegistry factory map.
 * Before AppContext is initialized, it falls back to a NetworkModuleApiImpl rather than a no-op
 * implementation.
 */
package com.dalveren.luban.api

import androidx.annotation.Keep

import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.network.NetworkModuleApiImpl
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext

@Keep
class NetworkApi : ModuleApi<NetworkModuleApi>() {
    companion object {
        /**
         * Values written into NetInfo.recordType to tell the module which protocol produced the
         * record.
         */
        private const val RECORD_TYPE_HTTP = "http"
        private const val RECORD_TYPE_TCP = "tcp"
    }

    @Keep
    override fun api(): NetworkModuleApi {
        var result: NetworkModuleApi? = null
        try {
            result = SpearStore.resolve(NetworkModuleApi::class.java)
        } catch (e: Throwable) {
            // SpearStore 初始化异常，兜底
            // Luban SDK 未初始化前，get 返回 NoOpModuleApi
            // Luban SDK 已初始化，get 返回 null，则继续抛出异常
        }
        if (result != null) {
            return result
        }
        if (AppContext.isInitialized) {
            // After initialization a missing factory, a result of another type or a factory
            // exception ends in an exception that the report methods do not catch.
            result = SpearRegistry.FACTORIES[NetworkModuleApi::class.java]?.invoke() as? NetworkModuleApi
            if (result != null) {
                return result
            } else {
                throw RuntimeException("get ${NetworkModuleApi::class.java} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
            }
        } else {
            result = try {
                SpearRegistry.FACTORIES[NetworkModuleApi::class.java]?.invoke() as? NetworkModuleApi
            } catch (e: Throwable) {
                null
            }
            // The pre-initialization fallback is NetworkModuleApiImpl, so reports made before init
            // still go to a real implementation.
            return result ?: NetworkModuleApiImpl()
        }
    }

    @Keep
    fun reportHttpData(netInfo: NetInfo) {
        // The caller's NetInfo is mutated before reporting, so reusing one object for a later
        // reportTcpData call overwrites this value with "tcp".
        netInfo.recordType = RECORD_TYPE_HTTP
        api().reportNetworkData(netInfo, false)
    }

    @Keep
    fun reportHttpData(netInfo: NetInfo, isSample: Boolean) {
        netInfo.recordType = RECORD_TYPE_HTTP
        // isSample is forwarded unchanged; for example reportHttpData(info, true) reports with
        // recordType "http" and sampling true.
        api().reportNetworkData(netInfo, isSample)
    }

    @Keep
    fun reportTcpData(netInfo: NetInfo) {
        netInfo.recordType = RECORD_TYPE_TCP
        api().reportNetworkData(netInfo, false)
    }

    @Keep
    fun reportTcpData(netInfo: NetInfo, isSample: Boolean) {
        netInfo.recordType = RECORD_TYPE_TCP
        api().reportNetworkData(netInfo, isSample)
    }
}
