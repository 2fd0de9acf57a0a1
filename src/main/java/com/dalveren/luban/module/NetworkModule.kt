/*
 * Installs network monitoring by filling ReportCounters with sampling decisions and settings taken
 * from CcmsApmConfig and LaunchHelper, once for HTTP and once for TCP. It also supplies the HTTP
 * and TCP task providers and builds fresh interceptors for OkHttp and OkTcp. Every HTTP report
 * goes through the two-argument reportHttpData, which skips reporting when the host bridge says
 * hot reload is on. install should run before reporting so that the counters hold their configured
 * values.
 */
package com.dalveren.luban.module

import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.RandomGenerator
import com.ixtefen.oktcp.OkTcpInterceptor
import com.ixtefen.oktcp.OkTcpPushInterceptor
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.network.NetworkModuleApi
import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.okhttp.business.HttpTaskProvider
import com.dalveren.luban.module.okhttp.business.interceptor.OkHttpInterceptorImpl
import com.dalveren.luban.module.reporter.NetInfoReporter
import com.dalveren.luban.module.reporter.ReportCounters
import com.dalveren.luban.module.reporter.ReportMode
import com.dalveren.luban.module.tcp.TcpNetworkTask
import com.dalveren.luban.module.tcp.interceptor.ApmPushInterceptor
import com.dalveren.luban.module.tcp.interceptor.OkTcpInterceptor as TcpOkTcpInterceptor
import com.dalveren.luban.module.tcp.parser.TcpResponseCodeParser
import com.dalveren.luban.module.task.TaskProvider
import okhttp3.Interceptor

class NetworkModule : NetworkModuleApi, Module {
    companion object {
        private const val TAG: String = "NETWORK_Module"
    }

    override fun install() {
        LLog.verbose(TAG, "NetworkModule install")
        // Initialize the sample count of networkMonitor
        ReportCounters.pendingCount = run {
            // A missing config gives a rate of 0, which turns sampling off.
            val sampleRate = CcmsApmConfig.networkMonitor?.sampleRate ?: 0
            // The rate is out of 1000: 1000 or more always gives 1000, 0 or less always gives 0,
            // and for example 250 gives 1000 only when RandomGenerator.next(1000) returns a number
            // below 250.
            if (sampleRate >= 1000 || (sampleRate > 0 && RandomGenerator.next(1000) < sampleRate)) 1000 else 0
        }
        // Copies config values into ReportCounters under the field names shown, with 0 or an empty
        // map when the HTTP config is null.
        ReportCounters.sentCount = CcmsApmConfig.networkMonitor?.crucialSampleRate ?: 0
        ReportCounters.isEnabled = LaunchHelper.networkReportFlag
        ReportCounters.countsByKey = CcmsApmConfig.networkMonitor?.urlWhiteList ?: emptyMap()

        // Initialize the sample count of tcpNetworkMonitor
        ReportCounters.failedCount = run {
            val sampleRate = CcmsApmConfig.tcpNetworkMonitor?.sampleRate ?: 0
            // Same out-of-1000 sampling draw as for HTTP, made separately, so TCP and HTTP can
            // come out differently.
            if (sampleRate >= 1000 || (sampleRate > 0 && RandomGenerator.next(1000) < sampleRate)) 1000 else 0
        }
        ReportCounters.retryCount = CcmsApmConfig.tcpNetworkMonitor?.crucialSampleRate ?: 0
        ReportCounters.isReporting = LaunchHelper.tcpReportFlag
        ReportCounters.flagsByKey = CcmsApmConfig.tcpNetworkMonitor?.urlWhiteList ?: emptyMap()
    }

    override fun reportNetworkData(info: NetInfo, appendHeaderToResBody: Boolean) {
        // Delegates to reportHttpData, so this path also honours the hot-reload check.
        reportHttpData(info, appendHeaderToResBody)
    }

    override fun reportHttpData(info: NetInfo, appendHeaderToResBody: Boolean) {
        // Only a hostBridge that is present and returns true skips the report; a null bridge still
        // reports.
        if (AppUtils2.hostBridge?.isHotReloadEnabled() == true) {
            LLog.verbose(TAG,"report inner")
            return
        }
        NetInfoReporter.report(info, appendHeaderToResBody, ReportMode.API_REPORTER)
    }

    override fun reportHttpData(info: NetInfo) {
        // Reports without adding the headers to the response body.
        reportHttpData(info, false)
    }

    override fun taskFactories(): List<TaskProvider> {
        // Reads the launch flags and configs at call time, so each call builds new providers from
        // the current values.
        return listOf(
            HttpTaskProvider(LaunchHelper.networkMonitorOn, CcmsApmConfig.networkMonitor),
            TcpNetworkTask(LaunchHelper.tcpNetworkMonitorOn, CcmsApmConfig.tcpNetworkMonitor)
        )
    }

    /**
     * Returns null, since the providers come from taskFactories instead.
     */
    override fun taskFactory(): TaskProvider? = null

    override fun okhttpInterceptor(): Interceptor {
        return OkHttpInterceptorImpl()
    }

    override fun oktcpInterceptor(): OkTcpInterceptor {
        // Each call builds a new interceptor with its own response code parser.
        return TcpOkTcpInterceptor(TcpResponseCodeParser())
    }

    override fun oktcpPushInterceptor(): OkTcpPushInterceptor {
        return ApmPushInterceptor(TcpResponseCodeParser())
    }

}
