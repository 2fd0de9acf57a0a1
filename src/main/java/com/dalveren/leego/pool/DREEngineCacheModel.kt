/*
 * Tracks how many holders share one pooled engine and, when the last holder lets go, decides
 * whether DREEnginePool should destroy the engine or keep it warm. A rolled-back or outdated
 * bundle version, module caching turned off, or an error status sends the bundle to
 * DREEnginePool.releaseEngine. Otherwise the engine stays cached, and a one-time garbage
 * collection and heap dump is queued on its JS executor.
 */
package com.dalveren.leego.pool

import android.os.Looper
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.context.EngineStatus
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.packagemanager.DREAssetManager

/**
 * retainCount starts at 0 for a freshly pooled engine. The pool raises it from its get methods and
 * lowers it through stopJSCContext, all under the pool's lock.
 */
data class DREEngineCacheModel(val dreEngine: DREEngine, val bundleName: String, var retainCount: Int = 0) {
    fun retain() {
        retainCount += 1
    }

    fun release() {
        retainCount -= 1
        // Any remaining holder keeps the engine untouched. For example, a count going from 2 to 1
        // returns here, while a count going from 1 to 0 goes on to the version checks.
        if (retainCount > 0) {
            return
        }
        // 检查当前版本是否已经被回滚了，如果是，就销毁
        if (DREAssetManager.isRollback(dreEngine.bundleInfo.bundleName, dreEngine.bundleInfo.versionCode)) {
            DREEnginePool.releaseEngine(bundleName)
            return
        }

        // 检查是否有新版本，如果有，则不回收而是直接立即销毁
        if (DREAssetManager.hasNewVersion(dreEngine.bundleInfo.bundleName, dreEngine.bundleInfo.versionCode)) {
            DREEnginePool.releaseEngine(bundleName)
            return
        }

        // 没有新版本

        // 如果当前引擎不支持预加载，则直接销毁
        // 拿到当前引擎，执行gc和dump
        val enabled = !dreEngine.isModuleCacheEnabled
        val failedState = dreEngine.engineStatus === EngineStatus.EngineStateError
        // enabled is true when module caching is off, so the engine is destroyed either in that
        // case or when it reached the error state.
        if (enabled || failedState) {
            DREEnginePool.releaseEngine(bundleName)
        } else {
            // Looks the engine up without retaining, so the count just lowered is not raised
            // again.
            DREEnginePool.getExistingDREEngine(bundleName, false)?.run {
                val contextId = jSContextId
                ExecutorProxy.executeOn(
                    Runnable {
                        // Looper.myQueue() is read on the thread that jsExecutor runs the task on.
                        // Returning false removes the handler after its first idle run.
                        Looper.myQueue().addIdleHandler {
                            JavaScriptRuntime.forceGc(contextId)
                            JavaScriptRuntime.dumpMemory(contextId, "${DynamicRenderingEngineSDK.appContext.externalCacheDir!!.absolutePath}/${System.currentTimeMillis()}engine.heapsnapshot")
                            false
                        }
                    },
                    jsExecutor
                )
            }
        }
    }
}
