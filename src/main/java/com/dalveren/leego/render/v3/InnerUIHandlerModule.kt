/*
 * Keeps a per-root registry of card views and routes template, data, event and action calls from
 * the script side to them. Views are stored by root tag and then by ref; the script-facing
 * overrides receive the page id as a Double and truncate it to a Long for lookup. Template, data
 * and event work is posted to the vnode processing thread, while action registration runs on the
 * calling thread. Render data listeners are keyed by the page id as a Double and hear about
 * templates and data before the matching view does. Exceptions inside each script-facing call are
 * caught and reported to the default namespace exception handler.
 */
package com.dalveren.leego.render.v3

import android.text.TextUtils
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.tracker.LCPPerfTrackerUtils
import com.dalveren.leego.render.common.DREOperationJustForRoot
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.js.core.engine.jsc.JSCCallback
import com.dalveren.leego.js.core.instantmodule.DREUIHandlerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IRenderDataListener
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.uimanager.VVCallBackWrapper
import java.util.concurrent.ConcurrentHashMap

class InnerUIHandlerModule(context: InstantModuleContext?) :
    DREUIHandlerSpec(context) {
    private val TAG = "InnerUIHandlerModule"

    /**
     * The outer map is concurrent; each inner map is a plain LinkedHashMap that keeps the
     * insertion order of refs within one root.
     */
    private val cardViews: MutableMap<Long, MutableMap<String, DREOperationView>> = ConcurrentHashMap()
    /**
     * Keyed by Double so the Double page ids from the script side match directly; registration
     * converts Long ids, e.g. 12L is stored as 12.0.
     */
    private val dataListenerMap: MutableMap<Double, IRenderDataListener> = ConcurrentHashMap()

    fun addCardView(rootTag: Long, ref: String?, rootView: DREOperationView) {
        // A null or empty ref is dropped with only a debug log, so no card is ever stored under an
        // empty key.
        if (ref.isNullOrEmpty()) {
            Logs.d(TAG, "addCardView, ref is empty, $ref")
            return
        }
        if (DRELogger.isLogEnable) {
            Logs.i(TAG, "addCardView rootTag=$rootTag ref=$ref, rootView=$rootView")
        }
        // The inner map is created with the first card for a root; adding the same ref again
        // replaces the earlier view.
        if (cardViews[rootTag] == null) {
            cardViews[rootTag] = LinkedHashMap()
        }
        cardViews[rootTag]?.set(ref, rootView)
    }

    fun getCardView(rootTag: Long, ref: String?): DREOperationView? {
        val cardView = cardViews[rootTag]?.get(ref)
        if (cardView == null && DRELogger.isLogEnable) {
            Logs.i(TAG, "getCardView is null rootTag=$rootTag ref=$ref")
        }
        return cardView
    }

    fun removeCardView(rootTag: Long, ref: String?) {
        if (DRELogger.isLogEnable) {
            Logs.i(TAG, "removeCardView rootTag=$rootTag ref=$ref")
        }
        // A null or empty ref removes the whole root, discarding every card registered under that
        // root tag.
        if (TextUtils.isEmpty(ref)) {
            cardViews.remove(rootTag)
        } else {
            cardViews[rootTag]?.remove(ref)
        }
    }

    /**
     * toLong truncates toward zero, so a page id of 3.9 finds cards stored under root tag 3.
     */
    private fun getCardView(rootTag: Double, ref: String?): DREOperationView? {
        return getCardView(rootTag.toLong(), ref)
    }

    override fun emit(
        pageId: Double,
        ref: String?,
        eventName: String?,
        data: String?
    ) {
        // Runs asynchronously on the vnode processing thread, so the event is delivered after this
        // call has returned.
        ThreadUtils.runOnVNodeProcessingThread(Runnable {
            try {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo(
                        "DREUIHandler setRootTemplate start rootTag:$pageId"
                                + ", ref:" + ref
                                + " ,eventName: " + eventName, null)
                val curView = getCardView(pageId, ref)
                // Only DRETemplateView cards receive events; another view type or a missing card
                // leaves the call doing nothing beyond logging.
                val lcpRenderView = curView as? DRETemplateView
                if (DRELogger.isLogEnable) {
                    Logs.t(TAG)
                        .i("emit pageId=$pageId ref=$ref, eventName=$eventName curView=$lcpRenderView, data=$data")
                }
                // The event goes through the VVNotifyCenter service of the view's page context; a
                // null eventName makes !! throw, which the catch below reports.
                lcpRenderView?.context?.pageContext?.serviceManager?.getService(
                    VVNotifyCenter::class.java
                )?.triggerEvent(eventName!!, pageId.toLong(), data)
            } catch (exception: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(exception)
            } finally {
                // Runs even after an exception, so each posted emit logs an end breadcrumb.
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo(
                        "DREUIHandler emit end rootTag:$pageId"
                                + ", ref:" + ref
                                + " ,eventName: " + eventName, null)
            }
        })
    }

    fun registerRenderDataListener(pageId: Long, listener: IRenderDataListener?) {
        if (listener == null) {
            return
        }
        // A later registration for the same page replaces the earlier listener; a null listener
        // leaves any existing one in place.
        dataListenerMap[pageId.toDouble()] = listener
    }

    fun unRegisterRenderDataListener(pageId: Long) {
        dataListenerMap.remove(pageId.toDouble())
    }

    override fun registerAction(
        rootTag: Double,
        ref: String?,
        actionType: String?,
        actionTarget: String?,
        callback: JSCCallback?
    ) {
        // Unlike the other overrides, this runs on the calling thread, so the action is registered
        // before the call returns.
        try {
            if (DRELogger.isLogEnable) {
                Logs.i(
                    TAG,
                    "registerAction rootTag=$rootTag ref=$ref actionType=$actionType,actionTarget=$actionTarget,callback=$callback"
                )
            }
            // Only cards implementing DREOperationJustForRoot accept actions; the script callback
            // is wrapped in VVCallBackWrapper before being handed over.
            val lcpRenderView = getCardView(rootTag, ref)
            (lcpRenderView as? DREOperationJustForRoot)?.registerActionDelegate(
                ref,
                actionType,
                actionTarget,
                VVCallBackWrapper(callback)
            )
        } catch (exception: Throwable) {
            // Catches Throwable; a non-Exception throwable is logged here but reaches the handler
            // as null because of the safe cast.
            Logs.e(TAG, "registerAction", exception)
            val handleException =
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            handleException?.onException(
                exception as? Exception
            )
        }
    }

    override fun setRootTemplate(pageId: Double, ref: String?, rootTemplate: String?) {
        ThreadUtils.runOnVNodeProcessingThread(Runnable {
            try {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo(
                        "DREUIHandler setRootTemplate start rootTag:$pageId"
                                + ", ref:" + ref
                                + " ,template: " + rootTemplate, null)
                // The listener sees the template before the view does, and gets it even when no
                // matching card exists.
                dataListenerMap[pageId]?.onSetRootTemplate(pageId, ref, rootTemplate)
                val lcpRenderView = getCardView(pageId, ref) as? DRETemplateView
                if (DRELogger.isLogEnable) {
                    Logs.t(TAG)
                        .i(
                            "setRootTemplate pageId=" + pageId + " ref=" + ref +
                                    ", rootTemplate=" + rootTemplate + " curView=" + lcpRenderView + ", doRender=" + lcpRenderView?.getDoRender()
                        )
                }
                // When getDoRender is false the template goes to setCardTemplate, otherwise to
                // setTemplate; a missing or non-template card is skipped.
                if (lcpRenderView != null) {
                    if (!lcpRenderView.getDoRender()) {
                        lcpRenderView.setCardTemplate(rootTemplate)
                    } else {
                        lcpRenderView.setTemplate(rootTemplate)
                    }
                }
            }  catch (exception: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(
                    exception
                )
            } finally {
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo(
                        "DREUIHandler setRootTemplate end rootTag:$pageId"
                                + ", ref:" + ref
                                + " ,template: " + rootTemplate, null)
            }
        })
    }

    override fun updateData(pageId: Double, ref: String?, dataStr: String?) {
        ThreadUtils.runOnVNodeProcessingThread(Runnable {
            try {
                // An empty ref skips all work, but the finally block still calls trackUpdateEnd,
                // passing "null" for a null ref, with no matching trackUpdateStart.
                if (ref.isNullOrEmpty()) {
                    Logs.d(TAG, "updateData, ref is empty, $ref")
                } else {
                    LCPPerfTrackerUtils.trackUpdateStart(pageId, ref)
                    DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                        ?.logInfo(
                            "DREUIHandler updateData start rootTag:$pageId"
                                    + ", ref:" + ref
                                    + " ,data length: " + dataStr?.length, null
                        )
                    // The listener is notified before the view is updated, even when no matching
                    // card exists.
                    dataListenerMap[pageId]?.onUpdateData(pageId, ref, dataStr)
                    val curView = getCardView(pageId, ref) as? DRETemplateView
                    DRETrackRecord.start(coreContext?.context, "update.$ref", "dataLen " + dataStr?.length)
                    if (DRELogger.isLogEnable) {
                        Logs.i(TAG, "updateData rootTag=$pageId ref=$ref data=$dataStr" + ", curView=" + curView + ", doRender=" + curView?.getDoRender())
                    }
                    // Mirrors setRootTemplate: with getDoRender false the data builds the virtual
                    // view via createVirtualViewBase, otherwise it goes to update; a missing card
                    // skips this while the trace still starts and ends.
                    curView?.run {
                        if(!getDoRender()) {
                            createVirtualViewBase(dataStr)
                        } else {
                            update(dataStr)
                        }
                    }
                    DRETrackRecord.end(coreContext?.context, "update.$ref")
                    // In perf-test mode a startEnd trace under the same update key is posted to
                    // the UI thread; this still refers to the module, since the lambdas do not
                    // rebind it.
                    if (DREDebugUtil.perfTest) {
                        ThreadUtils.runOnUiThread { recordUpdateTrace(this, ref) }
                    }
                }
            } catch (exception: Exception) {
                DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.onException(
                        exception
                    )
            } finally {
                LCPPerfTrackerUtils.trackUpdateEnd(pageId, ref ?: "null")
                DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.logInfo(
                        "DREUIHandler updateData end rootTag:$pageId"
                                + ", ref:" + ref
                                + " ", null
                    )
            }
        })
    }

    companion object {

        /**
         * Records a single start-and-end mark under the same "update.<ref>" key that updateData
         * uses.
         */
        fun recordUpdateTrace(
            module: InnerUIHandlerModule,
            ref: String?
        ) {
            DRETrackRecord.startEnd(
                module.coreContext?.context,
                "update.$ref"
            )
        }
    }

}
