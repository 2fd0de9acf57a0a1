/*
 * Keeps one reference-counted JavaScript context per group name, and also builds unmanaged
 * contexts on request. acquireJSContext either finds a JSCContextWrapper or builds one. Building
 * allocates the native context on the calling thread and queues setup scripts and built-in loading
 * on the wrapper's executor. releaseContext later queues teardown on that same executor. Acquire
 * and release lock the object, while the map is concurrent so isShareJSContext can scan it without
 * the lock. When the separate-thread switch is on, each group gets its own executor, which is quit
 * once the group is dropped.
 */
package com.dalveren.leego.js.core.engine.jsc

import android.app.Activity
import android.content.Context
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime.JsEngineType
import com.dalveren.leego.js.core.instantmodule.EngineGlobalIMManager
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.DebugUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

object JSCContextManager {

    //是否使用buildin文件初始化JS线程
    const val BUILDIN_USE_FILE = false

    /**
     * Read once on first use. When true, each group gets its own executor from
     * JSThreadManager.createJSExecutor and that executor is quit on release; otherwise every group
     * uses DEFAULT_JS_EXECUTOR.
     */
    private val SHARE_JSCONTEXT_USE_SEPARATE_THREAD: Boolean by lazy {
        DRERuntimeSwitch.isLifeCycleToggleOn(
            "dre_jscontext_separate_thread"
        )
    }

    /**
     * Maps group name to managed wrapper. acquireJSContext adds entries, and releaseContext
     * removes them when a managed context is dropped.
     */
    private val jsContextMap = ConcurrentHashMap<String, JSCContextWrapper>()

    @Synchronized
    fun acquireJSContext(
        groupName: String,
        context: Context?,
        shareJSContext: Boolean,
        isEnableNewHermes: Boolean,
        jsEngineType: JsEngineType
    ): JSCContextWrapper {
        // On a miss a new wrapper is built and marked managed. putIfAbsent keeps any entry already
        // present, so the wrapper returned is always the one held in the map.
        val wrapper = jsContextMap[groupName] ?: (
            if (SHARE_JSCONTEXT_USE_SEPARATE_THREAD) JSThreadManager.createJSExecutor(groupName)
            else JSThreadManager.DEFAULT_JS_EXECUTOR
            ).let {
                create(it, groupName, context, shareJSContext, isEnableNewHermes, jsEngineType)
            }.let {
                it.managed = true
                jsContextMap.putIfAbsent(groupName, it) ?: it
            }
        // Every acquire adds one reference, including the first: a new wrapper starts at 0 and
        // leaves here at 1.
        wrapper.refCount++
        return wrapper
    }

    /**
     * Builds a non-shared context with no group name that is never marked managed or put in the
     * map, so releaseContext does not count references for it.
     */
    fun create(
        executor: Executor,
        context: Context?,
        isEnableNewHermes: Boolean,
        jsEngineType: JsEngineType
    ): JSCContext {
        return create(executor, null, context, false, isEnableNewHermes, jsEngineType)
    }

    /**
     * Linear scan over managed wrappers comparing the native context id. Unmanaged contexts and
     * unknown ids give false.
     */
    fun isShareJSContext(contextId: Long): Boolean {
        jsContextMap.values.forEach {
            if (it.context == contextId) {
                return it.isShareJSContext
            }
        }
        return false
    }

    @Synchronized
    fun releaseContext(context: JSCContext, forceRelease: Boolean, onReleaseCallback: (() -> Unit)?) {
        // Without force the reference count is ignored. A managed group entry is removed at once,
        // and only the callback and manager teardown are queued; context.release() is not called
        // on this path.
        if (!forceRelease) {
            ExecutorProxy.executeOn(Runnable {
                onReleaseCallback?.invoke()
                (context as? JSCContextWrapper)?.sharedInstantModuleManager?.onDestroy()
            }, context.executor)
            if (context is JSCContextWrapper && context.managed) {
                val groupName = context.groupName
                jsContextMap.remove(groupName)
                if (SHARE_JSCONTEXT_USE_SEPARATE_THREAD && context.executor is JSThreadManager.JSExecutor) {
                    (context.executor as JSThreadManager.JSExecutor).quit()
                }
            }
            return
        }
        var needRelease = true
        var needQuitThread = false
        val wrapper = context as? JSCContextWrapper
        var manager: EngineGlobalIMManager? = null
        if (wrapper != null && wrapper.managed) {
            val groupName = wrapper.groupName
            // Only the last release of a managed wrapper removes the group and frees the context.
            // For example, two acquires give refCount 2; the first release drops it to 1 and only
            // runs the callback. Unmanaged contexts skip this branch and are always released.
            if (--wrapper.refCount == 0) {
                jsContextMap.remove(groupName)
                manager = wrapper.sharedInstantModuleManager
                needQuitThread = SHARE_JSCONTEXT_USE_SEPARATE_THREAD
            } else {
                needRelease = false
            }
        }
        if (!DREDebugUtil.forPublic) LogUtils.i("DRE-ENGINE", "try release js context, needRelease $needRelease")
        // Callback and teardown go to the context's own executor. needRelease and manager are
        // captured as they stand after the count check above.
        ExecutorProxy.executeOn(Runnable {
            onReleaseCallback?.invoke()
            if (needRelease) {
                manager?.onDestroy()
                context.release()
            }
        }, context.executor)
        // The executor is quit only after the teardown task has been handed to it, and
        // needQuitThread can only be true when the switch is on.
        if (needQuitThread && context.executor is JSThreadManager.JSExecutor) {
            (context.executor as JSThreadManager.JSExecutor).quit()
        }
    }

    private fun create(
        executor: Executor,
        groupName: String?,
        context: Context?,
        shareJSContext: Boolean,
        isEnableNewHermes: Boolean,
        type: JsEngineType
    ): JSCContextWrapper {
        val c = JSCContextWrapper(
            refCount = 0,
            groupName = groupName,
            isShareJSContext = shareJSContext,
            sharedInstantModuleManager = null,
            jsEngineType = type
        )
        c.attachExecutor(executor)
        // The native context is created synchronously, and its id is attached before
        // initialization is queued, so initJSContext can use c.identify.
        val id = JavaScriptRuntime.createJSContext(type)
        c.attachContext(id)
        if (!DREDebugUtil.forPublic) LogUtils.i("DRE-ENGINE", "create js context $groupName  id $id")
        initJSContext(c, context, shareJSContext, isEnableNewHermes, type)
        // Each wrapper gets its own instant-module manager, scheduled on the JS executor and on
        // the common INSTANT_MODULE_EXECUTOR. Its module context returns null or empty values and
        // ignores JS calls.
        c.sharedInstantModuleManager = EngineGlobalIMManager(c.identify, shareJSContext, DREScheduler(c.executor), DREScheduler(JSThreadManager.INSTANT_MODULE_EXECUTOR)).apply {
            setInstantModuleContext(object : InstantModuleContext {
                override fun getJsExecutor(): Executor? {
                    return null
                }

                override fun getBundlePath(): String {
                    return ""
                }

                override fun getNamespace(): String {
                    return ""
                }

                override fun getContext(): Context? {
                    return null
                }

                override fun getDREActivity(): Activity? {
                    return null
                }

                override fun callJsFunction(templateId: String?, dataEntrance: String?, vararg param: Any) {

                }
            })
        }
        return c
    }

    private fun initJSContext(c: JSCContext, context: Context?, shareJSContext: Boolean, enableNewHermes: Boolean, type: JsEngineType) {
        // Runs on the context's executor rather than inline, so create can return before the
        // built-ins are loaded.
        ExecutorProxy.executeOn(Runnable {
            if (!DREDebugUtil.forPublic) LogUtils.i("DRE-ENGINE", "init js context  id ${c.identify}")
            // The reuse flag is set before the built-ins load and the debug flag after. Each
            // evaluation result is handed to JSCUtils.release.
            if (shareJSContext) {
                val result = c.evaluateJavaScript(
                    """
                __feature_ctx_reuse=$shareJSContext;
            """.trimIndent()
                )
                JSCUtils.release(result)
            }
            JavaScriptRuntime.initWithBuildIn(c.identify, enableNewHermes, BUILDIN_USE_FILE, type)
            JSCUtils.release(
                c.evaluateJavaScript(
                    """
                            __IS_DEBUG__ = ${DebugUtil.isDebuggable()};
                        """.trimIndent()
                )
            )
        }, c.executor)
    }

    /**
     * refCount is counted by acquireJSContext and releaseContext. managed marks wrappers that live
     * in the group map.
     */
    class JSCContextWrapper(
        internal var refCount: Int,
        var groupName: String?,
        var isShareJSContext: Boolean,
        var sharedInstantModuleManager: EngineGlobalIMManager?,
        jsEngineType: JsEngineType,
        var managed: Boolean = false
    ) : JSCContext(-1, jsEngineType)

    /**
     * True only for a wrapper built with shareJSContext; null or plain contexts give false.
     */
    fun checkJSContext(jsContext: JSCContext?): Boolean {
        return (jsContext as? JSCContextWrapper)?.isShareJSContext == true
    }

    /**
     * Null for any context that is not a wrapper, such as one never passed through create.
     */
    fun getGlobalIMManager(jsContext: JSCContext): EngineGlobalIMManager? {
        return (jsContext as? JSCContextWrapper)?.sharedInstantModuleManager
    }

    /**
     * The task a release without force queues on the context's executor: the callback runs first,
     * then the context's shared instant-module manager is destroyed.
     */
    @JvmStatic
    fun runReleaseCallback(onReleaseCallback: (() -> Unit)?, context: JSCContext) {
        onReleaseCallback?.invoke()
        (context as? JSCContextWrapper)?.sharedInstantModuleManager?.onDestroy()
    }

    /**
     * The task a counted release queues on the context's executor: the callback runs first; when
     * this release is the one that frees the context, the shared manager is destroyed and the
     * context released.
     */
    @JvmStatic
    fun runNeedReleaseCallback(
        onReleaseCallback: Function0<*>?,
        needRelease: kotlin.jvm.internal.Ref.BooleanRef,
        manager: kotlin.jvm.internal.Ref.ObjectRef<EngineGlobalIMManager?>,
        context: JSCContext
    ) {
        onReleaseCallback?.invoke()
        // needRelease is false when other references to a managed wrapper remain, so only the
        // callback runs.
        if (needRelease.element) {
            manager.element?.onDestroy()
            context.release()
        }
    }
}
