/*
 * Hosts one video view, created by a factory in the constructor and sized to fill this layout, and
 * connects it to a template node (virtualView). setViewModel pushes a player config into that
 * video view and registers playerController for card notify events keyed by the current liveId.
 * playerController runs play, pause and destroy commands on the UI thread, and eventSender turns
 * callbacks from the video view into numbered events for the VafContext event manager. Registering
 * listeners and emitting events both need virtualView to supply a VafContext; without one, both
 * quietly do nothing.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.live

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewDebug
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.dalveren.impression.dre.ImpressionManager
import com.dalveren.leego.comp.live.utils.DREViewContext
import com.dalveren.leego.comp.live.utils.LPEventSender
import com.dalveren.leego.comp.live.wrapper.abs.EmptyVideoView
import com.dalveren.leego.comp.live.wrapper.abs.ViewViewProviderFactory
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.render.common.IVVCardNotifyCenter
import com.dalveren.leego.render.common.VVNotifyCenter
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.live.tpl.GXLivePlayerConfig

@SuppressLint("ViewConstructor")
class DRENativeLivePlayerImpl(context: Context, virtualView: DRENativeLivePlayer?) :
    FrameLayout(context), IContainer<DREViewBase?> {
    /**
     * Supplies layoutInfo, nodeId and vafContext; setVirtualView replaces it.
     */
    private var virtualView: DRENativeLivePlayer? = virtualView

    private val DEBUG: Boolean = DREDebugUtil.enable

    private val TAG = "DRENativeLivePlayerImpl"

    /**
     * The key under which playerController is registered; setViewModel compares the incoming id
     * with it to decide whether the old registrations must be dropped.
     */
    var liveId: String? = null

    /**
     * Assigned once in init from the factory; if it is null, setViewModel returns without doing
     * anything.
     */
    var liveVideo: EmptyVideoView? = null

    /**
     * Exposed to the view debugger; it is null when no virtual view is attached.
     */
    @get:ViewDebug.ExportedProperty(category = "DRE")
    val layoutInfo: String?
        get() = if (virtualView == null) null else virtualView!!.layoutInfo

    @get:ViewDebug.ExportedProperty(category = "DRE")
    val nodeId: String?
        get() = virtualView?.templateNode?.nodeId

    val vafContext: VafContext?
        get() = if (virtualView == null) null else virtualView!!.vafContext

    fun setViewModel(livePlayConfig: GXLivePlayerConfig) {
        if (DEBUG) {
            Log.d(
                TAG, "setViewModel()" +
                        ", liveVideo: " + liveVideo +
                        ", url:" + livePlayConfig.url +
                        ", liveId: " + livePlayConfig.liveId +
                        ", renderAdjust: " + livePlayConfig.renderAdjust
            )
        }
        if (liveVideo == null) {
            return
        }
        // When the id changes, the old key's four registrations are removed first, so events for
        // the previous stream stop reaching this player; for example, going from "a" to "b"
        // unregisters "a", then registers "b".
        if (livePlayConfig.liveId != liveId) {
            if (liveId != null) {
                unregisterEventListener(liveId!!)
            }
        }
        // An empty id is only logged; it is still stored, passed to the video view and used for
        // registration.
        if (livePlayConfig.liveId != null && livePlayConfig.liveId!!.isEmpty()) {
            LogUtils.e(TAG, "liveId is empty !!!!!! ")
        }
        // The field must be set before registerEventListener, which reads it.
        liveId = livePlayConfig.liveId
        liveVideo!!.setLiveId(liveId)
        registerEventListener()
        // The source JSON is built by string interpolation, so a null field appears as the text
        // null inside quotes, and urlType is inserted without quotes; trimIndent strips the common
        // indentation.
        liveVideo!!.setSource(
            """{  
            "biz":"${livePlayConfig.bizId}"
            ,"sceneId": "${livePlayConfig.sceneId}"
            
            ,"roomId":"${livePlayConfig.roomId}"
            ,"sessionId": "${livePlayConfig.sessionId}"
            
            ,"url":"${livePlayConfig.url}"
            ,"renderAdjust": "${livePlayConfig.renderAdjust}"
            ,"type": ${livePlayConfig.urlType}
            }""".trimIndent()
        )
        liveVideo!!.setMuted(livePlayConfig.mute)
        // Error codes are applied only when the config carries them.
        livePlayConfig.errorCodes?.let {
            liveVideo!!.setErrorCodes(it)
        }
    }

    /**
     * Registers the same handler under liveId for all four player event names; it returns without
     * registering if there is no VafContext, no VVNotifyCenter service, or no liveId.
     */
    fun registerEventListener() {
        val vafContext = vafContext ?: return
        val notifyCenter = vafContext.getService(VVNotifyCenter::class.java) ?: return
        val liveId = liveId ?: return
        notifyCenter.cardNotifyCenter
            .registerEvent("playLivePlayer", liveId, playerController)
        notifyCenter.cardNotifyCenter
            .registerEvent("pauseLivePlayer", liveId, playerController)
        notifyCenter.cardNotifyCenter
            .registerEvent("destroyLivePlayer", liveId, playerController)
        notifyCenter.cardNotifyCenter
            .registerEvent("destroyALLLivePlayer", liveId, playerController)
    }

    /**
     * Takes the id as a parameter so that setViewModel can drop the previous id before the field
     * is overwritten.
     */
    fun unregisterEventListener(liveId: String) {
        val vafContext = vafContext ?: return
        val notifyCenter = vafContext.getService(VVNotifyCenter::class.java) ?: return
        notifyCenter.cardNotifyCenter.unregisterEvent("playLivePlayer", liveId)
        notifyCenter.cardNotifyCenter.unregisterEvent("pauseLivePlayer", liveId)
        notifyCenter.cardNotifyCenter.unregisterEvent("destroyLivePlayer", liveId)
        notifyCenter.cardNotifyCenter.unregisterEvent("destroyALLLivePlayer", liveId)
    }

    /**
     * Every command is posted to the UI thread. Play also makes the video visible and pause hides
     * it with GONE, while both destroy events only call destroy. Event names not listed are
     * ignored.
     */
    val playerController: IVVCardNotifyCenter.ICardEventHandler = object : IVVCardNotifyCenter.ICardEventHandler {
        override fun handleCardEvent(eventName: String, cardId: String?, param: JSONObject?) {
            if (DEBUG) {
                Log.i(
                    TAG, "handleCardEvent: " +
                            eventName + ", cardId: " + cardId +
                            ", liveVideo: " + liveVideo +
                            ", param_js: " + param + "" +
                            ", param_cla: " + param?.javaClass
                )
            }
            when (eventName) {
                "destroyLivePlayer" -> ThreadUtils.runOnUiThread {
                    liveVideo?.destroy()
                }
                "playLivePlayer" -> ThreadUtils.runOnUiThread {
                    liveVideo?.play()
                    liveVideo?.visibility = View.VISIBLE
                }
                "pauseLivePlayer" -> ThreadUtils.runOnUiThread {
                    liveVideo?.pause()
                    liveVideo?.visibility = View.GONE
                }
                "destroyALLLivePlayer" -> ThreadUtils.runOnUiThread {
                    liveVideo?.destroy()
                }
            }
        }

        // Reads the "liveId" entry of the event parameters; fastjson returns null when the key is
        // absent.
        override fun getCardIdFromParam(param: JSONObject): String? {
            return param.getString("liveId")
        }
    }

    /**
     * Handed to the video view through DREViewContext in init. Each method wraps the params under
     * the "event" key in EventData built from the current virtual view, then emits it with its own
     * numeric id; nothing is sent without a VafContext.
     */
    val eventSender: LPEventSender = object : LPEventSender {
        override fun sendPlay(params: Map<String, Any>) {
            val virtualView = virtualView
            val vafContext = vafContext ?: return
            val eventData = EventData.obtainData(vafContext, virtualView)
            eventData.paramMap["event"] = params
            vafContext.eventManager.emitEvent(39, eventData)
        }

        override fun sendStateChange(params: Map<String, Any>) {
            val virtualView = virtualView
            val vafContext = vafContext ?: return
            val eventData = EventData.obtainData(vafContext, virtualView)
            eventData.paramMap["event"] = params
            vafContext.eventManager.emitEvent(
                40,
                eventData
            )
        }

        // Same as sendStateChange except for the debug log and the event id.
        override fun sendStateChange2(params: Map<String, Any>) {
            if (DEBUG) {
                LogUtils.i(
                    TAG, "sendStateChange2 begin, vv: " + virtualView +
                            ", vaf: " + vafContext
                )
            }
            val virtualView = virtualView
            val vafContext = vafContext ?: return
            val eventData = EventData.obtainData(vafContext, virtualView)
            eventData.paramMap["event"] = params
            vafContext.eventManager.emitEvent(
                41,
                eventData
            )
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so eventSender is already
     * assigned when it reaches the factory here.
     */
    init {
        liveVideo = ViewViewProviderFactory.create(DREViewContext(context, eventSender))
        addView(
            liveVideo as View?, LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * The container is its own Android view.
     */
    override fun getHolderView(): View {
        return this
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun attachViews() {
        if (DEBUG) {
            Log.d(TAG, "attachViews()")
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (DEBUG) {
            Log.d(TAG, "onAttachedToWindow()")
        }
    }

    fun onUnbind() {
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Delegates the impression rebind to the virtual view but always reports false.
     */
    override fun checkAndRebindImpression(impressionManager: ImpressionManager): Boolean {
        if (null != virtualView) virtualView!!.checkAndRebindImpression(impressionManager)
        return false
    }

    override fun destroy() {
    }

    override fun getVirtualView(): DREViewBase? {
        return virtualView
    }

    /**
     * The argument must be a DRENativeLivePlayer or null; any other DREViewBase throws
     * ClassCastException.
     */
    override fun setVirtualView(base: DREViewBase?) {
        virtualView = base as DRENativeLivePlayer?
    }

    companion object {
        /**
         * 是否预加载so
         */
        val PERLAOD_PLAYER_SO = false
    }
}
