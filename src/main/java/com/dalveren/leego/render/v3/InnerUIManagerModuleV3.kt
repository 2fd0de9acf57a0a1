/*
 * Exposes the UI manager calls that script code makes against rendered pages: root views are
 * registered by numeric tag, and later calls find a target view under a root by "root" or by a ref
 * string. Nearly every data, template, property and method call first hops onto the VNode
 * processing thread to look up the view. Path-based data updates are then applied on the UI
 * thread, while the other updates run on the VNode thread. The shared rootViews map is read and
 * written from both the caller's thread and the VNode thread. Failures are mostly routed to the
 * namespace exception handler, the promise, or the log.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.optlaunch.DRELaunchOpt
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREUIManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase
import com.dalveren.leego.render.common.DREOperationJustForRoot
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer
import com.dalveren.leego.uimanager.VVCallBackWrapper
import java.util.concurrent.ConcurrentHashMap

/**
 * UI manager instant module of dre-core
 * View operations are dispatched to the VNode processing thread (ThreadUtils.runOnVNodeProcessingThread).
 *
 * dre-core 的 UI 管理器实例模块
 * 视图操作派发到 VNode 处理线程(ThreadUtils.runOnVNodeProcessingThread)
 */
class InnerUIManagerModuleV3(context: InstantModuleContext?) : DREUIManagerSpec(context) {

    companion object {
        /**
         * Log tag shared by most messages here; some paths log under "PartRender" or "DRE-ENGINE"
         * instead.
         */
        const val TAG = "DREUIManager"
    }

    /**
     * Concurrent map because addRootView, removeRootView and registerAction touch it on the
     * caller's thread while the lookup helpers read it on the VNode processing thread; keys are
     * Long, so Double tags from script are truncated with toLong() before lookup.
     */
    private val rootViews: MutableMap<Long, DREOperationView> = ConcurrentHashMap()

    override fun registerComponent(rootTag: Double, ref: String, data: DREMap) {
    }

    override fun addRootView(rootTag: Long, rootView: DREOperationView) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("addRootView rootTag=$rootTag rootView=$rootView")
        }
        // A second add with the same tag replaces the earlier view without destroying it.
        rootViews[rootTag] = rootView
    }

    override fun batchUpdateDataByPath(rootTag: Double, ref: String?, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t("PartRender").d("batchUpdateDataByPath rootTag=$rootTag ref=$ref data=$data")
        }
        // Null ref or data returns silently, but only after the debug log above has already
        // printed the call.
        if (ref == null) {
            return
        }
        data ?: return
        // Lookup happens on the VNode thread while the update itself is posted to the UI thread,
        // so finally runs as soon as runOnUiThread returns, which may be before the view is
        // updated.
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                LCPPerfTrackerUtils.trackUpdateStart(rootTag, ref)
                // Unlike the other breadcrumb calls here, this one passes the full data string as
                // the second argument.
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath start rootTag:$rootTag, ref:$ref ,data length: ${data.length}", data)
                val view = getView(rootTag, ref)
                ThreadUtils.runOnUiThread { view?.batchUpdateDataByPath(data) }
            } catch (throwable: Throwable) {
                Logs.t(TAG).e(throwable, "batchUpdateDataByPath failed")
                if (throwable is Exception) {
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(throwable)
                }
            } finally {
                LCPPerfTrackerUtils.trackUpdateEnd(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    override fun call(
        rootTag: Double,
        ref: String,
        methodName: String,
        args: DREArray,
        promise: DREPromise
    ) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("call $methodName rootTag=$rootTag ref=$ref args=$args")
        }
        // The promise is settled inside this task, so the script side waits for the VNode thread
        // to reach it.
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager call start rootTag:$rootTag, ref:$ref ,methodName: $methodName", null)
                val view = getView(rootTag, ref)
                DRETrackRecord.start(coreContext?.context, "$methodName.$ref")
                // Recycler views are handled entirely by ViewInvokerHelper and skip the ViewBase
                // checks below.
                if (view is DRERecyclerView) {
                    ViewInvokerHelper.invoke(view, methodName, args, promise)
                } else {
                    // A second lookup, cast to DREViewBase, decides which helper handles the call;
                    // for example a drawer container goes to invoke2, an overlay panel to invoke,
                    // and a DRETemplateView to PageInvokerHelper.
                    val viewBase = getViewBase(rootTag, ref)
                    if (viewBase != null) {
                        if (viewBase is DREDrawerLayoutContainer) {
                            GXDrawerInvokerHelper.invoke2(viewBase, methodName, args, promise)
                        }
                        if (viewBase is DREOverlayPanelContainer) {
                            GXDrawerInvokerHelper.invoke(viewBase, methodName, args, promise)
                        }
                        if (view is DRETemplateView || view is DRERecyclerView) {
                            PageInvokerHelper.invoke(viewBase, methodName, args, promise)
                        }
                        // Rejects only when the target matched none of the three handled kinds, so
                        // any handled target's promise is left to its helper.
                        if (viewBase !is DREDrawerLayoutContainer && viewBase !is DREOverlayPanelContainer && view !is DRETemplateView) {
                            promise.reject(Exception("$ref does not support $methodName"))
                        }
                    } else {
                        // A missing "root" resolves with an empty string instead of failing,
                        // whereas any other missing ref rejects.
                        if ("root" == ref) {
                            promise.resolve("")
                        } else {
                            promise.reject(Exception("$ref is not found"))
                        }
                    }
                }
                // Inside try rather than finally, so if a helper throws, the end mark is skipped
                // and the exception goes to promise.reject below.
                DRETrackRecord.end(coreContext?.context, "$methodName.$ref")
                // In perf-test mode an extra mark is recorded once the UI thread gets to it,
                // measuring the hop after the VNode work.
                if (DREDebugUtil.perfTest) {
                    ThreadUtils.runOnUiThread {
                        DRETrackRecord.startEnd(coreContext?.context, "$methodName.$ref")
                    }
                }
            } catch (e: Exception) {
                promise.reject(e)
            } finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager call end rootTag:$rootTag, ref:$ref ,methodName: $methodName", null)
            }
        }
    }

    override fun getProperty(
        rootTag: Double,
        ref: String,
        propertyName: String?,
        promise: DREPromise
    ) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("getProperty rootTag=$rootTag ref=$ref propertyName=$propertyName")
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                val view = getView(rootTag, ref)
                // Only recycler views expose properties here; every other target, including a
                // missing one, rejects the promise.
                if (view is DRERecyclerView) {
                    ViewPropertyHelper.getProperty(view, propertyName, promise)
                } else {
                    promise.reject(Exception("$ref is not a DRERecyclerView"))
                }
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    /**
     * Get the view by rootTag and ref.
     * 根据 rootTag 和 ref 获取 view.
     */
    fun getView(rootTag: Double, ref: String): DREOperationView? {
        // Example: rootTag 3.0 looks up key 3; a fractional tag such as 3.7 is truncated to the
        // same key.
        val rootView = rootViews[rootTag.toLong()]
        // "root" returns the registered root itself, which may be null when no root has that tag.
        if ("root" == ref) {
            return rootView
        }
        // The safe cast yields null both when the ref is unknown and when the node is not a
        // DREOperationView.
        return rootView?.virtualNode?.findNodeByRef(ref) as? DREOperationView
    }

    /**
     * Get the view by rootTag and ref.
     * 根据 rootTag 和 ref 获取 view.
     */
    fun getViewBase(rootTag: Double, ref: String): DREViewBase? {
        val rootView = rootViews[rootTag.toLong()]
        if ("root" == ref) {
            // Same lookup as getView, but the result must be a DREViewBase, so a root that is only
            // a DREOperationView yields null here.
            return rootView as? DREViewBase
        }
        return rootView?.virtualNode?.findNodeByRef(ref) as? DREViewBase
    }

    /**
     * Get the view by rootTag and nId.
     * 根据 rootTag 和 nId 获取 view.
     */
    fun getViewBaseByNid(rootTag: Double, nId: String): DREViewBase? {
        val rootView = rootViews[rootTag.toLong()]
        // Searches by nId instead of ref and has no "root" shortcut; it needs the root's virtual
        // node to be a ViewBase, otherwise it returns null.
        return (rootView?.virtualNode as? ViewBase)?.findNodeByNid(nId) as? DREViewBase
    }

    override fun registerAction(
        rootTag: Double,
        ref: String,
        actionType: String,
        actionTarget: String,
        callback: JSCCallback
    ) {
        // Runs on the caller's thread, not the VNode thread; only roots that implement
        // DREOperationJustForRoot accept actions, and others are skipped silently.
        try {
            (rootViews[rootTag.toLong()] as? DREOperationJustForRoot)?.apply {
                // The script callback is wrapped in VVCallBackWrapper before it is handed to the
                // root.
                registerActionDelegate(ref, actionType, actionTarget, VVCallBackWrapper(callback))
            }
        } catch (throwable: Throwable) {
            // Any failure is only printed, so the script side gets no signal that registration
            // failed.
            throwable.printStackTrace()
        }
    }

    override fun removeRootView(rootTag: Long) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("removeRootView rootTag=$rootTag")
        }

        // The root leaves the map before destroy runs, so later lookups for this tag return null
        // even if destroy throws.
        val rootView = rootViews.remove(rootTag)
        // Only DREViewBase roots have destroy called; other removed roots are just dropped from
        // the map.
        if (rootView is DREViewBase) {
            try {
                rootView.destroy()
            } catch (throwable: Throwable) {
                ExceptionReporter.report(throwable)
            }
        }
    }

    override fun saveData(rootTag: Double, order: String, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("saveData rootTag=$rootTag order=$order, data=$data")
        }
    }

    override fun setProperty(
        rootTag: Double,
        ref: String,
        propertyName: String?,
        propertyValue: String?
    ) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("setProperty rootTag=$rootTag ref=$ref propertyName=$propertyName propertyValue=$propertyValue")
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                val view = getView(rootTag, ref)
                // No promise is involved, so an unsupported target or a thrown exception is only
                // logged and the caller cannot observe failure.
                if (view is DRERecyclerView) {
                    ViewPropertyHelper.setProperty(view, propertyName, propertyValue)
                } else {
                    // The non-recycler case logs only when logging is on, whereas the exception
                    // case below always logs.
                    if (DRELogger.isLogEnable) {
                        Logs.t("DRE-ENGINE").i("setProperty fail $propertyName $propertyValue")
                    }
                }
            } catch (e: Exception) {
                Logs.t("DRE-ENGINE")
                    .i("setProperty fail ${e.localizedMessage} $propertyName $propertyValue ")
            }
        }
    }

    override fun setRootTemplate(rootTag: Double, ref: String, template: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("setRootTemplate rootTag=$rootTag ref=$ref template=$template")
        }

        ThreadUtils.runOnVNodeProcessingThread {
            try {
                // template.toString() records the text "null" when no template was given.
                DRETrackRecord.start(coreContext?.context, "setRootTemplate", template.toString())
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager setRootTemplate start rootTag:$rootTag, ref:$ref ,template: $template", null)
                val view = getView(rootTag, ref)
                // A missing view skips setTemplate, yet the finish of set-root-template tracking
                // is still reported below.
                view?.setTemplate(template)
                DRETrackRecord.end(coreContext?.context, "setRootTemplate")
                LCPPerfTrackerUtils.trackSetRootTemplateFinish()
            } catch (e: Exception) {
                // Failures go to the namespace exception handler; nothing is returned to the
                // script side.
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            } finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager setRootTemplate end rootTag:$rootTag, ref:$ref ,template: $template", null)
            }
        }
    }

    override fun updateData(rootTag: Double, ref: String, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).i("updateData rootTag=$rootTag ref=$ref data=$data")
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                LCPPerfTrackerUtils.trackUpdateStart(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateData start rootTag:$rootTag, ref:$ref ,data length: ${data?.length}", null)
                val view = getView(rootTag, ref)
                DRETrackRecord.start(coreContext?.context, "update.$ref", "dataLen ${data?.length}")
                // A null view skips the update silently, while the tracking marks around it are
                // still written.
                view?.update(data)
                DRETrackRecord.end(coreContext?.context, "update.$ref")
                if (DREDebugUtil.perfTest) {
                    ThreadUtils.runOnUiThread {
                        DRETrackRecord.startEnd(coreContext?.context, "update.$ref")
                    }
                }
                // After every update that does not throw, pending launch tasks for this context's
                // namespace are run, passing 8000 as given.
                DRELaunchOpt.runAllPendingTasks(coreContext?.namespace, 8000)
            } catch (e: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            }finally {
                // trackUpdateEnd is in finally so it pairs with trackUpdateStart even when the
                // update throws.
                LCPPerfTrackerUtils.trackUpdateEnd(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateData end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    override fun updateDataByKey(rootTag: Double, ref: String, key: String, data: String?) {
        if (DRELogger.isLogEnable) {
            Logs.t(TAG)
                .i("updateDataByKey rootTag=$rootTag ref=$ref key=$key data=$data")
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByKey start rootTag:$rootTag, ref:$ref ,data length: ${data?.length}", null)
                val view = getView(rootTag, ref)
                DRETrackRecord.start(coreContext?.context, "updateDataByKey.$ref", "dataLen ${data?.length}")
                // Hands key and data to the view as they are; a null data is passed on, not
                // rejected.
                view?.updateDataByKey(key, data)
                DRETrackRecord.end(coreContext?.context, "updateDataByKey.$ref")
                if (DREDebugUtil.perfTest) {
                    ThreadUtils.runOnUiThread {
                        DRETrackRecord.startEnd(coreContext?.context, "updateDataByKey.$ref")
                    }
                }
            } catch (e: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
            }finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByKey end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    override fun updateDataByPath(rootTag: Double, ref: String?, path: String?, action: String?, info: String?) {
        // All four arguments must be non-null; any null returns before logging, so such calls
        // leave no trace in the log.
        if (ref == null) {
            return
        }
        if (path == null) {
            return
        }
        if (action == null) {
            return
        }

        info ?: return
        if (DRELogger.isLogEnable) {
            Logs.t("$TAG|PartRender").d("updateDataByPath rootTag=$rootTag ref=$ref path=$path action=$action info=$info")
        }
        ThreadUtils.runOnVNodeProcessingThread {
            try {
                LCPPerfTrackerUtils.trackUpdateStart(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath start rootTag:$rootTag, ref:$ref ,data length: ${info.length}", null)
                val view = getView(rootTag, ref)
                // Like batchUpdateDataByPath, the view is found on the VNode thread and the change
                // is applied on the UI thread.
                ThreadUtils.runOnUiThread { view?.updateDataByPath(path, action, info) }
            } catch (throwable: Throwable) {
                Logs.t(TAG).e(throwable, "updateDataByPath failed")
                if (throwable is Exception) {
                    DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(throwable)
                }
            } finally {
                LCPPerfTrackerUtils.trackUpdateEnd(rootTag, ref)
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREUIManager updateDataByPath end rootTag:$rootTag, ref:$ref ", null)
            }
        }
    }

    override fun useSaveData(rootTag: Double, propertyName: String?) {
        if (DRELogger.isLogEnable) {
            // The log labels propertyName as "order".
            Logs.t(TAG).i("useSaveData rootTag=$rootTag order=$propertyName")
        }
    }
}
