/*
 * Holds the rendering state of one page: its services, managers, counters and a single-thread
 * executor. It adds itself to the bundle context's page list when constructed and removes itself
 * in onDestroy. Translation runs through the VVNotifyCenter taken from serviceManager, so
 * initTranslate only registers listeners if that service is already present. Each listener checks
 * the page id and hands the work to the VNode processing thread. applyTranslation may save and
 * broadcast the new state, translates each affected node, then posts the result event and a toast
 * to the UI thread.
 */
package com.dalveren.leego.renderv3.vaf.framework

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.font.DRELanguage
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.render.common.BaseVVPageContext
import com.dalveren.leego.render.common.DREOperationTranslate
import com.dalveren.leego.render.common.DreViewStateHooker
import com.dalveren.leego.render.common.ICallEventEmitter
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegate
import com.dalveren.leego.render.common.IGetVNodeBaseByRefDelegateOfUIHandler
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.common.TranslationConfig
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ServiceManager
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VideoManager
import com.dalveren.leego.renderv3.vaf.virtualview.impression.CardLabelImpressionCollector
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.ExposureAreaMonitor
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class VVPageContext(
        val pageId: Long,
        val pageKey: String?,
        val bundleContext: VVBundleContext,
        val translateToggle: Boolean,
        val language: DRELanguage?,
        val toggleFlagPersist: Boolean,
        var isTranslated: Boolean
) : BaseVVPageContext {

    /**
     * A weak reference, so this context does not keep a finished Activity from being collected.
     */
    private var curActivityRef: WeakReference<Activity>? = null

    /**
     * Returns null when nothing was ever set or when the Activity has been collected; assigning
     * null stores a WeakReference to null, which also reads back as null.
     */
    var curActivity: Activity?
        get() = if (curActivityRef != null) curActivityRef!!.get() else null
        set(curActivity) {
            curActivityRef = WeakReference(curActivity)
        }

    var drawerHandlingTouch = false
    var drawerTouchable = true

    /**
     * The synchronized wrapper guards single calls only; iterating the list still needs a manual
     * lock on it.
     */
    val toolTipList = Collections.synchronizedList(ArrayList<DREFlexBase>())

    var ubtImpressionDelay: Long = 1000L
    val serviceManager = ServiceManager()
    var exposureAreaMonitor: ExposureAreaMonitor = ExposureAreaMonitor()
    val videoManager = VideoManager()
    val viewManager = ViewManager(this)
    val containerService = ContainerService(this)
    val containerContextList = mutableListOf<VafContext>()
    var inScroll = false // 当前pageContext最外层V层是否正在滑动

    /**
     * Atomic so that counts can be changed from several threads without a lock.
     */
    val totalViewCount = AtomicInteger()
    val totalNodeCount = AtomicInteger()
    /**
     * Runs list updates one at a time in submission order; onDestroy shuts it down, after which
     * new submissions are rejected.
     */
    val LIST_ASYNC_UPDATE_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()
    var imageBizId = 0
    val cardLabelImpressionCollector  = CardLabelImpressionCollector()
    var viewStateHooker: DreViewStateHooker? = null

    init {
        // Takes the same lock on bundleContext as the removal in onDestroy, so changes to the
        // shared list do not interleave.
        synchronized(bundleContext) { bundleContext.pageContextList.add(this) }
    }

    /**
     * If VVNotifyCenter is not registered yet, this only reports an exception and no listener is
     * added.
     */
    fun initTranslate() {
        val vvNotifyCenter =
            serviceManager.getService(VVNotifyCenter::class.java)
        if (vvNotifyCenter != null) {
            vvNotifyCenter.addEventListener(
                "translate", object:IVVCallback{
                    override fun call(vararg params: Any?): Any? {
                        // Only params[1] is used here, and it must be a TranslationConfig.
                        if (params.size < 2){
                            ExceptionReporter.report(Exception("VVPageContext#initTranslate params.size < 2"))
                            return null
                        }
                        val pageId = pageId

                        if(params[1] !is TranslationConfig){
                            ExceptionReporter.report(Exception("VVPageContext#initTranslate params[1] !is TranslationConfig"))
                            return null
                        }
                        val translationConfig = params[1] as TranslationConfig
                        // An event for another page is reported as an exception; the
                        // dynamicTranslation listener instead ignores such events silently.
                        if (translationConfig.pageId != pageId) {
                            ExceptionReporter.report(Exception("VVPageContext#initTranslate translationConfig.pageId != pageId translationConfig.pageId=${translationConfig.pageId} pageId=$pageId"))
                            return  null
                        }
                        val iGetVNodeBaseByRefDelegate = serviceManager.getService(IGetVNodeBaseByRefDelegate::class.java)
                        if (iGetVNodeBaseByRefDelegate == null){
                            ExceptionReporter.report(Exception("VVPageContext#initTranslate iGetVNodeBaseByRefDelegate == null"))
                            return null
                        }

                        // A null or empty affectedRefs list falls back to the single ref "root",
                        // so the whole page is translated.
                        val affectedRefs = ArrayList<String>()
                        if (translationConfig.affectedRefs?.isNotEmpty() == true) {
                            affectedRefs.addAll(translationConfig.affectedRefs!!)
                        } else {
                            affectedRefs.add("root")
                        }

                        // The translation work runs on the VNode processing thread; the listener
                        // returns null at once without waiting for it.
                        ThreadUtils.runOnVNodeProcessingThread(Runnable {
                            applyTranslation(translationConfig, affectedRefs, iGetVNodeBaseByRefDelegate, vvNotifyCenter, pageId)
                        })
                        return null

                    }
                }
            )
            vvNotifyCenter.addEventListener(
                "dynamicTranslation", object : IVVCallback {
                    override fun call(vararg params: Any?): Any? {
                        if (params.size < 2) {
                            return null
                        }
                        val pageId = pageId
                        // params[0] must be a Long equal to pageId; for example, an Int 5 fails
                        // the Long check even when pageId is 5.
                        val pageIdStringArr = params[0]
                        if (pageIdStringArr !is Long) {
                            return null
                        }
                        if (pageIdStringArr != pageId) {
                            return null
                        }
                        if (params[1] !is String) {
                            return null
                        }
                        try {
                            val data = params[1] as String
                            // Invalid JSON throws a JSONException, which the catch below reports;
                            // a missing "ref" makes optString return an empty string.
                            val obj = JSONObject(data)
                            val ref = obj.optString("ref")
                            obj.optString("state")
                            val iGetVNodeBaseByRefDelegateOfUIHandler: IGetVNodeBaseByRefDelegateOfUIHandler =
                                serviceManager.getService(IGetVNodeBaseByRefDelegateOfUIHandler::class.java)
                            ThreadUtils.runOnVNodeProcessingThread(Runnable {
                                translateNode(iGetVNodeBaseByRefDelegateOfUIHandler, pageId, ref)
                            })
                        } catch (e: Exception) {
                            ExceptionReporter.report(e)
                        }
                        return null
                    }
                }
            )
        } else {
            ExceptionReporter.report(Exception("VVPageContext#initTranslate vvNotifyCenter == null"))
        }
    }

    private fun applyTranslation(
        translationConfig : TranslationConfig,
        affectedRefs: List<String>,
        iGetVNodeBaseByRefDelegate : IGetVNodeBaseByRefDelegate,
        vvNotifyCenter: VVNotifyCenter,
        pageId: Long,
    ){

        val currentStateOfUI = translationConfig.translation
        // Only the exact value "translate" turns translation on; any other value, null included,
        // turns it off.
        val translationState =
            if (currentStateOfUI == "translate") {
                true
            } else {
                false
            }
        // When toggleFlagPersist is false, isTranslated is not updated here and nothing is saved
        // or broadcast.
        if (toggleFlagPersist) {
            isTranslated = translationState
            // Saves {"isTranslated":true|false} under "dynamicTranslationState"; if no data store
            // provider exists, the save is skipped.
            val jsonObject = com.alibaba.fastjson.JSONObject()
            jsonObject.put("isTranslated", translationState)
            val dataStoreProvider =
                DREAdapter.getDataStoreProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            if (dataStoreProvider != null) {
                dataStoreProvider.savePersist(
                    "dynamicTranslationState",
                    jsonObject.toJSONString()
                )
            }
            // Broadcasts the same state as a Gson JsonObject to the app through the GA notify
            // provider, if there is one.
            val data = JsonObject()
            data.addProperty("isTranslated", translationState)
            val gaNotifyProvider =
                DREAdapter.getGANotifyProvider("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            gaNotifyProvider?.notifyAppEvent(
                "notifyDynamicTranslationStateUpdate",
                data,
            )
        }
        // Each ref is looked up with translationConfig.pageId, which the listener has already
        // checked equals pageId; nodes that are not DREOperationTranslate are skipped.
        affectedRefs.forEach { curRef ->
            val baseByRef =
                iGetVNodeBaseByRefDelegate.getVNodeBaseByRef(translationConfig.pageId, curRef)
            if (baseByRef is DREOperationTranslate) {
                baseByRef.translatePage()
            }
        }

        // Runs after every node has been translated: it sends result code 0 with the raw
        // translation value, then shows the configured toast.
        ThreadUtils.postOnUiThread(Runnable {
            vvNotifyCenter.triggerEvent(
                "translateResult", pageId,
                VVNotifyCenter.TranslateResultNotifyData(0, currentStateOfUI)
            )
            val hummerConfig = DREConfigManager.getHummerConfig("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            if (hummerConfig != null) {
                val translateToastProvider = hummerConfig.translateToastProvider
                if (translateToastProvider != null) {
                    translateToastProvider.showToast(
                        translationConfig.toastText,
                        translationConfig.toastBottomOffset, null
                    )
                }
            }
        })
    }

    /**
     * The single-node path used by dynamicTranslation; it does not save state, send a result event
     * or show a toast.
     */
    private fun translateNode(iGetVNodeBaseByRefDelegate: IGetVNodeBaseByRefDelegateOfUIHandler, pageId: Long, ref: String) {
        val curBaseNode = iGetVNodeBaseByRefDelegate.getVNodeBaseByRef(pageId, ref)
        if (curBaseNode is DREOperationTranslate) {
            curBaseNode.translatePage()
        }
    }

    override fun onDestroy() {
        // Goes over the list in reverse, so the last container added is destroyed first, and
        // removeAt never shifts an index that has not been visited yet.
        synchronized(this) {
            // containerContextList 以堆栈方式销毁Container
            for (i in containerContextList.indices.reversed()) {
                containerContextList[i].onDestroy()
                containerContextList.removeAt(i)
            }
        }
        exposureAreaMonitor.destroy()
        viewManager.destroy()
        // The ids have to be read before clearAll, because clearAll removes them; the collected
        // ids are then deleted from the global render data.
        val allIds = cardLabelImpressionCollector.getAllIds()
        if (allIds != null){
            serviceManager.getService(ICallEventEmitter::class.java)?.callEventEmitter("deleteGlobalRenderDataByUniqueIds", allIds)
        }
        cardLabelImpressionCollector.clearAll()
        // shutdown lets tasks already queued finish but accepts no new ones.
        LIST_ASYNC_UPDATE_EXECUTOR.shutdown()
        synchronized(bundleContext) { bundleContext.pageContextList.remove(this) }
    }

    /**
     * Reports the constructor flag only; the current translated state is kept in isTranslated.
     */
    fun isTranslateFeatureOn() = translateToggle


}
