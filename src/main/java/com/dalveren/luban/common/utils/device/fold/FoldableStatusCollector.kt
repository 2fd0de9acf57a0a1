package com.dalveren.luban.common.utils.device.fold

import com.dalveren.app.ui.cookie.CookieTaskRunnable2
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.threads.ThreadPoolUtils

/**
 * 设备折叠状态数据收集器，用于上报设备是否支持折叠、折叠姿态等状态
 */
object FoldableStatusCollector {

    private const val TAG = "FoldableStatusCollector"
    val collector: FoldStateListener by lazy { FoldPostureReporter() }

    enum class EventType(val typeId: Int) {
        DEVICE_FOLDABLE(1),
        FOLDING_STATE(2)
    }

    /**
     * Runs the one-time foldable check and posture monitoring (CookieTaskRunnable2's task 5) off
     * the calling thread; LuBanInit calls it once init is done.
     */
    fun start() {
        ThreadPoolUtils.executeIo(CookieTaskRunnable2(5))
    }

    /**
     * Reports one event that builder fills; the same as reportFoldableStatus.
     */
    fun post(builder: (CustomMetricRecorder) -> Unit) {
        reportFoldableStatus(builder)
    }

    /**
     * 上报一个折叠模块事件
     *
     * 调用方只需提供事件内容填充逻辑；内部统一完成：
     * 1. 从 SpearStore / SpearRegistry 获取 CustomModuleApi
     * 2. 创建类型=9079 的 CustomMetricRecorder
     * 3. 填充内容
     * 4. 调用 start()
     */
    fun reportFoldableStatus(block: (CustomMetricRecorder) -> Unit) {
        // Any throw, including the one raised below and any from block or start(), is logged by
        // onFailure and never reaches the caller.
        runCatching {
            val customModuleApi = run {
                var api: CustomModuleApi? = null
                try {
                    // The SpearStore lookup is tried first, and its failure is swallowed so
                    // the SpearRegistry factory fallback still runs.
                    api = SpearStore.resolve(CustomModuleApi::class.java)
                } catch (e: Throwable) {}

                if (api == null) {
                    // Once AppContext is initialized, a missing factory is treated as a setup
                    // error and throws. Before init, factory errors become null and the event is
                    // skipped.
                    if (AppContext.isInitialized) {
                        api = SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                        if (api == null) {
                            throw RuntimeException("get ${CustomModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector")
                        }
                    } else {
                        api = try {
                            SpearRegistry.FACTORIES[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                        } catch (e: Throwable) { null }
                    }
                }
                api
            }
            val recorder = customModuleApi?.newEvent(9079)
            // The block fills every field before start(), so nothing recorded after start() is
            // part of the event.
            if (recorder != null) {
                block(recorder)
                recorder.start()
            } else {
                LLog.verbose(TAG, "Fail to Create CrashEvent(9079)")
            }
        }.onFailure {
            LLog.printThrowable(TAG, it)
        }
    }
}
