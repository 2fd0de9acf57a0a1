/*
 * Routes events raised by a VafContext's event manager to JS callbacks that EventActionService
 * looks up. bindVafContext stores the context and bound view, then registers one IEventProcessor
 * per numeric event type; each processor forwards to onEvent or onRichTextClickEvent under a
 * string action name. onEvent resolves a node ref, picks a callback depending on whether the event
 * view's whole-tree root is an item card, reshapes the action data (merging EventData.paramMap, or
 * wrapping it through addParamsForEventOfItemCard), and calls the callback with the data and
 * action path. destroyVirtualView clears the service's callbacks for the bound node ref and
 * unregisters the same processor instances. Dispatch reads context and dreViewBase, so binding has
 * to happen before any event arrives.
 */
package com.dalveren.leego.render.v3

import android.text.TextUtils
import android.view.View
import android.view.ViewParent
import com.google.android.play.core.assetpacks.d1
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.track.DDClickTrackMonitorUtil
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.v3.event.EventActionService
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.DDMVHelper
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardSDK
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData
import com.dalveren.leego.renderv3.vaf.virtualview.event.IEventProcessor
import com.dalveren.leego.renderv3.vaf.virtualview.test.ImpressionJSON
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRENativeDreViewAbility
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.DREDrawerLayoutContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.DREOverlayPanelContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DRENativeHighLightVideo
import com.dalveren.leego.renderv3.view.ItemContainer
import com.dalveren.impression.dre.ImpressionManager
import org.json.JSONException
import org.json.JSONObject
import java.util.Objects

/**
 * 把 VafContext 中的事件分发到 EventActionService 注册的 JS 回调
 */
class VirtualViewDelegate : IVirtualView {
    /**
     * Set by bindVafContext and read on every dispatch; while it is null, each EventActionService
     * lookup yields no callback, so onEvent and onRichTextClickEvent return false.
     */
    var context: VafContext? = null
    /**
     * The view this delegate is bound to; its templateNode.nodeRef is the key for JS callback
     * lookups and for clearing on destroy, and its root supplies the itemRef fallback in onEvent.
     */
    var dreViewBase: DREViewBase? = null

    /**
     * Read once when the delegate is built, so a later change to DREDebugUtil.enable does not
     * affect the DEBUG-gated logs here (onEvent's own DREDebugUtil.enable checks read the live
     * value).
     */
    val DEBUG = DREDebugUtil.enable

    /**
     * Each processor is held in a field so destroyVirtualView can hand the same instance back to
     * unregister; its action string must have a case in getVVEventType that returns the number it
     * is registered under, e.g. "tap" is registered under 0 and maps back to 0 for the action data
     * lookup.
     */
    private val clickCallback =
        IEventProcessor { data -> onEvent(ACTION_CLICK, data) }

    private val longClickCallback =
        IEventProcessor { data -> onEvent(ACTION_LONG_PRESS, data) }

    private val panCallback =
        IEventProcessor { data -> onEvent(ACTION_PAN, data) }

    private val touchStartCallback =
        IEventProcessor { data -> onEvent(ACTION_ON_TOUCH_START, data) }

    private val touchEndCallback =
        IEventProcessor { data -> onEvent(ACTION_ON_TOUCH_END, data) }

    private val inputOnFocusCallback =
        IEventProcessor { data -> onEvent(ACTION_INPUT_ON_FOCUS, data) }

    private val inputOnChangeCallback =
        IEventProcessor { data -> onEvent(ACTION_ON_CHANGE, data) }

    private val inputOnSubmitCallback =
        IEventProcessor { data ->
            onEvent(
                ACTION_INPUT_ON_SUBMIT_EDITING,
                data
            )
        }

    private val inputOnBlurCallback =
        IEventProcessor { data -> onEvent(ACTION_INPUT_ON_BLUR, data) }

    /**
     * Built with this delegate and kind 1, while the open router below uses kind 0; they are
     * registered under 32 and 31, which getVVEventType maps from "onHide" and "onShow".
     */
    private val closeDrawerCallback: IEventProcessor = ViewEventRouterZero(this, 1)

    private val openDrawerCallback: IEventProcessor = ViewEventRouterZero(this, 0)

    /**
     * Goes to onRichTextClickEvent instead of onEvent, so none of onEvent's node ref resolution or
     * data reshaping applies.
     */
    private val richTextClickCallback =
        IEventProcessor { data -> onRichTextClickEvent(data) }

    private val onVideoIneligibleCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIDEO_INELIGIBLE, data) }

    private val onVideoEligibleCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIDEO_ELIGIBLE, data) }

    private val onVideoFinishCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIDEO_FINISH, data) }

    private val onVideoPlayCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIDEO_PLAY, data) }

    private val onVideoPauseCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIDEO_PAUSE, data) }

    private val onVideoOnErrorCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_ERROR, data) }

    private val onVideoOnFinishCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_FINISH, data) }

    private val onVideoOnPlayCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_PLAY, data) }

    private val onViewableChangedCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIEWABLE_CHANGED, data) }

    private val onUserAction =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION, data) }

    private val onVideoMuteButtonChangeCallback =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE, data) }

    /**
     * The literal "onEnd" is matched in getVVEventType to 42, the type this processor is
     * registered under.
     */
    private val onCountDownTimerEnd =
        IEventProcessor { data -> onEvent("onEnd", data) }

    /**
     * These literals equal the private constants onPlayEvent, onStateChange and onPlayStateChange,
     * which onEvent's first reshaping group matches.
     */
    private val onLivePlayerPlayEvent =
        IEventProcessor { data -> onEvent("onPlayEvent", data) }

    private val onLivePlayerStateChange =
        IEventProcessor { data -> onEvent("onStateChange", data) }

    private val onLivePlayerPlayStateChange =
        IEventProcessor { data -> onEvent("onPlayStateChange", data) }

    /**
     * "onItemCardEvent" has no case in getVVEventType, so its action data is fetched with type -1
     * and it falls into the last branch of onEvent's reshaping.
     */
    private val onItemCardEvent =
        IEventProcessor { data -> onEvent("onItemCardEvent", data) }

    private val onMountEvent =
        IEventProcessor { data -> onEvent(ACTION_ON_MOUNT, data) }

    private val onBoundChangeEvent =
        IEventProcessor { data -> onEvent(ACTION_ON_BOUND_CHANGE, data) }

    private val onImageLoaded =
        IEventProcessor { data -> onEvent(ACTION_ON_IMAGE_LOADED, data) }

    private val onBufferingEvent =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_BUFFERING, data) }

    private val onBufferEndEvent =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_BUFFER_END, data) }

    private val onProgressEvent =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_PROGRESS, data) }

    private val onDidUpdateEvent =
        IEventProcessor { data -> onEvent(ACTION_VIDEO_ON_DID_UPDATE, data) }

    private val onStateChangedEvent =
        IEventProcessor { data -> onEvent(ACTION_OVERLAY_ON_STATE_CHANGED, data) }

    /**
     * The action names below are the event keys passed to EventActionService.getJsCallback for
     * plain views and the actionType written into an item card's subAction.
     */
    companion object {
        const val TAG = "VirtualViewDelegate"
        private const val ACTION_CLICK = "tap"
        private const val ACTION_LONG_PRESS = "longpress"
        private const val ACTION_PAN = "pan"
        private const val ACTION_ON_TOUCH_START = "onTouchStart"
        private const val ACTION_ON_TOUCH_END = "onTouchEnd"
        private const val ACTION_INPUT_ON_FOCUS = "onFocus"
        private const val ACTION_INPUT_ON_SUBMIT_EDITING = "onSubmitEditing"
        private const val ACTION_INPUT_ON_BLUR = "onBlur"
        private const val ACTION_ON_CHANGE = "onChange"
        private const val ACTION_ON_MOUNT = "onMount"
        private const val ACTION_ON_BOUND_CHANGE = "onBoundChange"
        private const val ACTION_ON_IMAGE_LOADED = "onImageLoaded"

        /**
         * Used only as the lookup key in onRichTextClickEvent and as a case in getVVEventType.
         */
        private const val ACTION_TYPE_RICH_TEXT_CLICK = "richTextClick"

        private const val ACTION_TYPE_CLOSE_DRAWER = "onHide"
        private const val ACTION_TYPE_OPEN_DRAWER = "onShow"

        private const val ACTION_VIDEO_ON_VIDEO_ELIGIBLE = "onVideoEligible"
        private const val ACTION_VIDEO_ON_VIDEO_INELIGIBLE = "onVideoIneligible"
        private const val ACTION_VIDEO_ON_VIDEO_FINISH = "onVideoFinish"
        private const val ACTION_VIDEO_ON_VIDEO_PLAY = "onVideoPlay"
        private const val ACTION_VIDEO_ON_VIDEO_PAUSE = "onVideoPause"
        private const val ACTION_VIDEO_ON_PROGRESS = "onProgress"
        private const val ACTION_VIDEO_ON_ERROR = "onError"
        private const val ACTION_VIDEO_ON_FINISH = "onFinish"
        private const val ACTION_VIDEO_ON_PLAY = "onPlay"
        private const val ACTION_VIDEO_ON_VIEWABLE_CHANGED = "onViewableChanged"
        private const val ACTION_VIDEO_ON_BUFFERING = "onBuffering"
        private const val ACTION_VIDEO_ON_BUFFER_END = "onBufferEnd"
        private const val ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE = "onMuteButtonChange"
        private const val ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION = "onUserAction"
        private const val ACTION_VIDEO_ON_DID_UPDATE = "onDidUpdate"
        private const val ACTION_OVERLAY_ON_STATE_CHANGED = "onStateChanged"

        /**
         * Same strings as the literals the live-player processors pass, kept as constants so
         * onEvent's when branch can match them.
         */
        private const val onStateChange = "onStateChange"
        private const val onPlayEvent = "onPlayEvent"
        private const val onPlayStateChange = "onPlayStateChange"

        /** The drawer's open event ("onShow"), as ViewEventRouterZero's kind 0 routes it. */
        @JvmStatic
        fun dispatchOpenDrawer(delegate: VirtualViewDelegate, data: EventData?): Boolean =
            delegate.onEvent(ACTION_TYPE_OPEN_DRAWER, data)

        /** The drawer's other event, its close ("onHide"). */
        @JvmStatic
        fun dispatchDrawerEvent(delegate: VirtualViewDelegate, data: EventData?): Boolean =
            delegate.onEvent(ACTION_TYPE_CLOSE_DRAWER, data)
    }

    /**
     * Fills map with "params" (the item card's itemCardActionData), "subAction" (actionType,
     * actionName and, when present, actionData), "templateId" and, on the "DD" page, "location";
     * the item card's handler is fetched with a flag that is true when the context is not an
     * ItemCardVafContext. The caller then sends map itself as the JS payload.
     */
    private fun addParamsForEventOfItemCard(
        dreFlexBase: DREFlexBase,
        eventType:String,
        actionTarget: String,
        actionData: Any?,
        map: MutableMap<String, Any?>,
    ) {
        // Without itemCardInfo nothing is written, and the caller still passes the empty map to
        // the callback.
        val iteminfo = dreFlexBase.itemCardInfo ?: return
        val context = dreFlexBase.context
        val itemCardEventHandler = ItemCardSDK.getItemCardEventHandler(
            context !is ItemCardVafContext,
            context.dreBundleName,
            context.dreVersionCode,
            iteminfo.itemCardTemplateId,
            iteminfo.itemCardTemplateVersion,
            actionTarget,
            eventType
        )
        val valueMap = iteminfo.itemCardActionData
        val subActionMap = HashMap<String, Any>()
        subActionMap["actionType"] = eventType
        subActionMap["actionName"] =
            d1.C(itemCardEventHandler)
        // A null actionData is left out of subAction rather than stored as null, since
        // subActionMap is typed HashMap<String, Any>.
        if (actionData != null) {
            subActionMap["actionData"] = actionData
        } else if (DEBUG) {
            LogUtils.i(TAG,
                "onEvent isItemCard actionData == null !!!, " + dreFlexBase.itemCardInfo + " " + eventType + "=>" + getVVEventType(
                    eventType
                )
            )
        }
        // An empty handler only logs and reports error 110; the map is still filled and the event
        // still dispatched.
        if (TextUtils.isEmpty(itemCardEventHandler)) {
            if (DEBUG) {
                LogUtils.i(
                    TAG,
                    "onEvent rootView == null !!!, " + eventType + "=>" + getVVEventType(
                        eventType
                    )
                )
            }
            if (DDClickTrackMonitorUtil.enable) {
                DDClickTrackMonitorUtil.trackError(
                    110,
                    "onEvent viewBase is null $eventType $actionTarget"
                )
            }
        }


        // "params" is only present when the item card carries action data.
        if (valueMap != null) {
            map["params"] = valueMap
        }
        map["subAction"] = subActionMap
        map["templateId"] = iteminfo.itemCardTemplateId
        // Location is only added on the page keyed "DD", and only when the direct parent of the
        // whole-tree root's native view is an ItemContainer holding the location tag.
        if (TextUtils.equals(
                context.pageContext?.pageKey,
                "DD"
            )
        ) {
            var viewParent: ViewParent? = null
            val vnWholeTreeRoot = dreFlexBase.vnWholeTreeRoot
            if (vnWholeTreeRoot != null) {
                val nativeView = vnWholeTreeRoot.nativeView
                if (nativeView != null) {
                    viewParent = nativeView.parent
                }
            }
            if (viewParent is ItemContainer) {
                val container =
                    viewParent
                val location =
                    container.getTag(R.id.ITEM_CARD_DD_LOCATION_SET_ON_ITEM_CONTAINER_TAG)
                if (location != null) {
                    map["location"] = location
                }
            }
        }
    }

    /**
     * Diagnostic that runs only with the "video_event_apt_log_enable" feature on and only for
     * DRENativeHighLightVideo or DRENativeDreViewAbility views: it logs each such event and
     * reports through the context's exceptionCallback when the data lacks an item or video id. The
     * catch of Throwable keeps any failure here from breaking dispatch.
     */
    private fun aptLogNodeEventCallbackData(
        mVB: DREViewBase,
        eventType: String,
        vvEventType: Int,
        actionData: Any?
    ) {
        try {
            if (!DRERenderSDK.isFeatureOn("video_event_apt_log_enable")) return
            var actionDataStr = "ACTION_NULL"
            if (mVB is DRENativeHighLightVideo || mVB is DRENativeDreViewAbility) {
                //注意：这里要保持尽可能简单。只对 没有 itemId和videoId 进行问题反馈。
                if (actionData != null) actionDataStr = actionData.toString()
                // Falls back to "versionNull" when no context is bound.
                var bundleVersion = "versionNull"
                val context = context
                if (context != null) {
                    bundleVersion = context.bundleVersion
                }
                DRELogger.log(
                    "DREVideo getActionDataByType eventType=" + eventType + " vvEventType=" + vvEventType + " actionTarget=" + mVB.templateNode.nodeId +
                            " actionDataStr=" + actionDataStr + " bundleVersion=" + bundleVersion,
                    null
                )
                // Either missing key triggers the report, checked as substrings of toString():
                // {"itemId":1} without "videoId" is reported, and null data becomes "ACTION_NULL",
                // which lacks both.
                if (!actionDataStr.contains("itemId") || !actionDataStr.contains("videoId")) {
                    if (context != null && context.exceptionCallback != null) {
                        val exp = java.lang.Exception(
                            "DREVideo DREViewBase.getActionDataByType no itemId or videoId eventType=" + eventType +
                                    " vvEventType=" + vvEventType + " actionTarget=" + mVB.templateNode.nodeId + " actionDataStr=" + actionDataStr + " bundleVersion=" + bundleVersion
                        )
                        context.exceptionCallback.onException(exp)
                    }
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    /**
     * Each numeric type here must match the value getVVEventType returns for the processor's
     * action string, or getActionDataByType and getActionPathByType are queried with a different
     * type than the one that fired.
     */
    override fun bindVafContext(context: VafContext, dreViewBase: DREViewBase?) {
        this.context = context
        this.dreViewBase = dreViewBase
        context.eventManager.register(0, clickCallback)
        context.eventManager.register(
            4,
            longClickCallback
        )
        context.eventManager.register(12, inputOnFocusCallback)
        context.eventManager.register(13, inputOnChangeCallback)
        context.eventManager.register(
            14,
            inputOnSubmitCallback
        )
        context.eventManager.register(28, panCallback)
        context.eventManager.register(
            29,
            touchStartCallback
        )
        context.eventManager.register(
            30,
            touchEndCallback
        )
        context.eventManager.register(15, inputOnBlurCallback)
        context.eventManager.register(
            16,
            richTextClickCallback
        )
        context.eventManager.register(
            32,
            closeDrawerCallback
        )
        context.eventManager.register(31, openDrawerCallback)
        context.eventManager.register(
            22,
            onVideoIneligibleCallback
        )
        context.eventManager.register(
            23,
            onVideoEligibleCallback
        )
        context.eventManager.register(
            24,
            onVideoFinishCallback
        )
        context.eventManager.register(25, onVideoPlayCallback)
        context.eventManager.register(
            26,
            onVideoPauseCallback
        )
        context.eventManager.register(34, onVideoOnErrorCallback)
        context.eventManager.register(35, onVideoOnPlayCallback)
        context.eventManager.register(36, onVideoOnFinishCallback)
        context.eventManager.register(
            33,
            onViewableChangedCallback
        )
        context.eventManager.register(
            37,
            onUserAction
        )
        context.eventManager.register(
            38,
            onVideoMuteButtonChangeCallback
        )
        context.eventManager.register(
            39,
            onLivePlayerPlayEvent
        )
        context.eventManager.register(
            40,
            onLivePlayerStateChange
        )
        context.eventManager.register(
            41,
            onLivePlayerPlayStateChange
        )
        context.eventManager.register(
            42,
            onCountDownTimerEnd
        )
        context.eventManager.register(
            43,
            onItemCardEvent
        )
        context.eventManager.register(
            45,
            onImageLoaded
        )
        context.eventManager.register(
            46,
            onMountEvent
        )
        context.eventManager.register(
            47,
            onBoundChangeEvent
        )
        context.eventManager.register(
            48,
            onBufferingEvent
        )
        context.eventManager.register(
            49,
            onBufferEndEvent
        )
        context.eventManager.register(
            50,
            onProgressEvent
        )
        context.eventManager.register(
            51,
            onDidUpdateEvent
        )
        context.eventManager.register(
            52,
            onStateChangedEvent
        )
        context.eventManager.consumeClickFix = true
    }

    /**
     * Clears JS callbacks first, keyed by the bound view's nodeRef (passed as null when no view is
     * bound), then unregisters each processor with the instance that was registered; with no
     * context bound nothing happens.
     */
    override fun destroyVirtualView() {
        context?.let {
            val eventActionService = it.getService(EventActionService::class.java)
            eventActionService?.clear(dreViewBase?.templateNode?.nodeRef)
        }
        context?.run {
            eventManager.unregister(0, clickCallback)
            eventManager.unregister(
                4,
                longClickCallback
            )
            eventManager.unregister(28, panCallback)
            eventManager.unregister(
                29,
                touchStartCallback
            )
            eventManager.unregister(
                30,
                touchEndCallback
            )
            eventManager.unregister(12, inputOnFocusCallback)
            eventManager.unregister(13, inputOnChangeCallback)
            eventManager.unregister(
                14,
                inputOnSubmitCallback
            )
            eventManager.unregister(15, inputOnBlurCallback)
            eventManager.unregister(32, closeDrawerCallback)
            eventManager.unregister(31, openDrawerCallback)
            eventManager.unregister(
                16,
                richTextClickCallback
            )
            eventManager.unregister(
                22,
                onVideoIneligibleCallback
            )
            eventManager.unregister(
                23,
                onVideoEligibleCallback
            )
            eventManager.unregister(
                24,
                onVideoFinishCallback
            )
            eventManager.unregister(25, onVideoPlayCallback)
            eventManager.unregister(
                26,
                onVideoPauseCallback
            )
            eventManager.unregister(34, onVideoOnErrorCallback)
            eventManager.unregister(35, onVideoOnPlayCallback)
            eventManager.unregister(36, onVideoOnFinishCallback)
            eventManager.unregister(45, onImageLoaded)
            eventManager.unregister(
                33,
                onViewableChangedCallback
            )
            eventManager.unregister(
                37,
                onUserAction
            )
            eventManager.unregister(
                38,
                onVideoMuteButtonChangeCallback
            )
            eventManager.unregister(
                39,
                onLivePlayerPlayEvent
            )
            eventManager.unregister(
                40,
                onLivePlayerStateChange
            )
            eventManager.unregister(
                41,
                onLivePlayerPlayStateChange
            )
            eventManager.unregister(
                42,
                onCountDownTimerEnd
            )
            eventManager.unregister(
                43,
                onItemCardEvent
            )
            eventManager.unregister(
                46,
                onMountEvent
            )
            eventManager.unregister(
                47,
                onBoundChangeEvent
            )
            eventManager.unregister(
                48,
                onBufferingEvent
            )
            eventManager.unregister(
                49,
                onBufferEndEvent
            )
            eventManager.unregister(
                50,
                onProgressEvent
            )
            eventManager.unregister(
                51,
                onDidUpdateEvent
            )
            eventManager.unregister(
                52,
                onStateChangedEvent
            )
        }
    }

    /**
     * Events from operation views, drawers and overlay panels always look up their callback under
     * node ref "root".
     */
    private fun dreViewIsDREOperationViewOrDrawer(viewBase: DREViewBase): Boolean {
        return viewBase is DREOperationView
                || viewBase is DREDrawerLayoutContainer
                || viewBase is DREOverlayPanelContainer
    }

    /**
     * Maps an action name back to its numeric event type, the reverse of the registrations in
     * bindVafContext; any name without a case, such as "onItemCardEvent", gives -1.
     */
    private fun getVVEventType(eventType: String): Int {
        return when (eventType) {
            ACTION_CLICK -> 0
            ACTION_LONG_PRESS -> 4
            ACTION_PAN -> 28
            ACTION_ON_TOUCH_START -> 29
            ACTION_ON_TOUCH_END -> 30
            ACTION_INPUT_ON_FOCUS -> 12
            ACTION_INPUT_ON_SUBMIT_EDITING -> 14
            ACTION_INPUT_ON_BLUR -> 15
            ACTION_ON_CHANGE -> 13
            ACTION_TYPE_RICH_TEXT_CLICK -> 16
            ACTION_TYPE_CLOSE_DRAWER -> 32
            ACTION_TYPE_OPEN_DRAWER -> 31
            ACTION_VIDEO_ON_ERROR -> 34
            ACTION_VIDEO_ON_FINISH -> 36
            ACTION_VIDEO_ON_PLAY -> 35
            ACTION_VIDEO_ON_VIEWABLE_CHANGED -> 33
            ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION -> 37
            ACTION_VIDEO_ON_BUFFERING -> 48
            ACTION_VIDEO_ON_BUFFER_END -> 49
            ACTION_VIDEO_ON_DID_UPDATE -> 51
            ACTION_VIDEO_ON_PROGRESS -> 50
            ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE -> 38
            ACTION_ON_IMAGE_LOADED -> 45
            ACTION_ON_MOUNT -> 46
            ACTION_ON_BOUND_CHANGE -> 47
            "onStop" -> 44
            "onEnd" -> 42
            onPlayEvent -> 39
            onStateChange -> 40
            onPlayStateChange -> 41
            ACTION_OVERLAY_ON_STATE_CHANGED -> 52
            else -> -1
        }
    }

    /**
     * Walks up the parent chain from view, returning true when parentView is view itself or any
     * ancestor, and false once a parent is not a View (including null). Example: view -> A ->
     * parentView returns true on the second step.
     */
    private fun isChildView(view: View?, parentView: View?): Boolean {
        if (parentView == null || view == null) {
            return false
        }
        if (view == parentView) {
            return true
        }
        var currentView: View = view
        while (true) {
            val parent = currentView.parent
            if (parent is View) {
                val parentAsView = parent
                if (parentAsView == parentView) {
                    return true
                }
                currentView = parentAsView
            } else {
                return false
            }
        }
    }

    /**
     * Returns true only when a JS callback was found and called; every early exit returns false.
     */
    private fun onEvent(eventType: String, data: EventData?): Boolean {
        val viewBase = data?.mVB as? DREViewBase
        // A missing or non-DREViewBase source view is reported as error 106 and dropped.
        if (viewBase == null || data == null) {
            if (DEBUG) {
                LogUtils.i(
                    TAG, "onEvent viewBase null !!!, " +
                            eventType + "=>" + getVVEventType(eventType)
                )
            }
            if (DDClickTrackMonitorUtil.enable) {
                DDClickTrackMonitorUtil.trackError(
                    106,
                    "onEvent viewBase is null $eventType"
                )
            }
            return false
        }
        // Node ref resolution: start from the bound view's nodeRef; operation, drawer and overlay
        // views override it with "root"; if still null it becomes "root", unless the bound view's
        // root is a DRETemplateView with a non-empty itemRef whose native view contains the
        // event's native view, in which case the itemRef is used.
        var nodeRef: String? = dreViewBase?.templateNode?.nodeRef
        val parentViewBase = dreViewBase?.root
        if (dreViewIsDREOperationViewOrDrawer(viewBase)) {
            nodeRef = "root"
        }
        if (nodeRef == null) {
            nodeRef = "root"
            if (parentViewBase is DRETemplateView) {
                val viewBaseNativeView = viewBase.nativeView
                val dbNativeView = parentViewBase.nativeView
                if (!TextUtils.isEmpty(parentViewBase.itemRef) && isChildView(
                        viewBaseNativeView,
                        dbNativeView
                    )
                ) {
                    nodeRef = parentViewBase.itemRef
                }
            }
        }

        // Without a whole-tree root the event is dropped before any callback lookup.
        val rootView = viewBase.vnWholeTreeRoot
        if (rootView == null) {
            if (DEBUG) {
                LogUtils.i(
                    TAG,
                    "onEvent rootView == null !!!, " + eventType + "=>" + getVVEventType(eventType)
                )
            }
            return false
        }
        // Item card roots route every event type to the single JS handler "onItemCardEvent", keyed
        // by the native item card's action target or by "itemCardNode"; the specific type travels
        // in subAction.actionType. Other views look up the event's own name with the view's
        // actionTarget.
        val callback =
            when {
                rootView.isItemCardRootViwOfDRENativeItermCard -> {
                    val actionTarget = rootView.itemCardInfo?.actionTargetOfDRENativeItemCard
                    context?.getService(
                        EventActionService::class.java
                    )?.getJsCallback(nodeRef, "onItemCardEvent", actionTarget)
                }

                rootView.isItemCardRootViw -> {
                    context?.getService(
                        EventActionService::class.java
                    )?.getJsCallback(nodeRef, "onItemCardEvent", "itemCardNode")
                }

                else -> {
                    val actionTarget = viewBase.actionTarget
                    context?.getService(EventActionService::class.java)
                        ?.getJsCallback(nodeRef, eventType, actionTarget)
                }
            }
        //接收tap 事件 处理impression
        if (rootView.isItemCardRootViw || rootView.isItemCardRootViwOfDRENativeItermCard) {
            // The tap impression is reported before the callback null check, so it is sent even
            // when no JS callback exists and the method returns false.
            if(eventType == ACTION_CLICK && viewBase.vnWholeTreeRoot != null && viewBase.sendSdkClickubt
                && !TextUtils.isEmpty(viewBase.vnWholeTreeRoot?.uniqueId)) {
                val itemCardData = ImpressionJSON()
                try {
                    itemCardData.put("itemCardUniqueId", viewBase.vnWholeTreeRoot?.uniqueId)
                    itemCardData.put("isItemCardClick", true)
                } catch (e: JSONException) {
                    ExceptionReporter.report(e)
                }
                context?.let {
                    val manager = it.getService(ImpressionManager::class.java)
                    manager?.impressionListener?.onViewImpression(itemCardData)
                }
            }
            //不含uniqueId非曝光view 过滤掉
            if(eventType == ACTION_CLICK && viewBase.root != null && viewBase.sendSdkClickubt
                && !TextUtils.isEmpty(viewBase.root?.uniqueId)) {
                // A second report, keyed on the view's root uniqueId, is made only when the view's
                // context is an ItemCardVafContext.
                if (viewBase.context is ItemCardVafContext) {
                    (viewBase.context as ItemCardVafContext).onViewImpressionReport(viewBase.ubtSDKClickData)
                }
            }
        }

        if (callback == null) {
            if (DEBUG) {
                LogUtils.i(
                    TAG, "onEvent callback null !!!, "
                        + eventType + "=>" + getVVEventType(eventType) +
                            ", nodeRef: $nodeRef" + ", actionTarget: ${viewBase.actionTarget}"
                )
            }
            return false
        } else {
            // In an item card context, a view without an actionTarget is dropped when
            // ToggleManager.disableActionTargetCheck is on, even though a callback was found.
            if ((viewBase.context is ItemCardVafContext)) {
                val actionTarget = viewBase.actionTarget
                if (actionTarget.isNullOrEmpty() && ToggleManager.disableActionTargetCheck) {
                    return false
                }
            }
        }
        // Both lookups below use this number; an unmapped name passes -1.
        val vvEventType = getVVEventType(eventType)
        //着手 根据vvEventType 拿actionData
        var actionData: Any? = viewBase.getActionDataByType(vvEventType)
        val actionPath = viewBase.getActionPathByType(vvEventType)
        //当前 rootView 是否为 item card
        val isItemCard =
            (rootView.isItemCardRootViw || rootView.isItemCardRootViwOfDRENativeItermCard)
        // Three payload shapes follow. In the first group a JSONObject actionData is wrapped in a
        // new JSONObject that copies paramMap and adds it as "params", leaving paramMap untouched:
        // paramMap {"progress":3} gives {"progress":3,"params":{...}}. Any other actionData is
        // stored into paramMap in place as "params"; plain views then send paramMap, and item
        // cards send the map built by addParamsForEventOfItemCard with paramMap as
        // subAction.actionData.
        when (eventType) {
            ACTION_VIDEO_ON_DID_UPDATE,
            ACTION_VIDEO_ON_ERROR,
            ACTION_ON_MOUNT,
            ACTION_ON_BOUND_CHANGE,
            ACTION_ON_IMAGE_LOADED,
            ACTION_VIDEO_ON_BUFFERING,
            ACTION_VIDEO_ON_BUFFER_END,
            ACTION_VIDEO_ON_PROGRESS,
            ACTION_VIDEO_ON_VIDEO_INELIGIBLE,
            ACTION_VIDEO_ON_VIDEO_ELIGIBLE,
            ACTION_VIDEO_ON_FINISH,
            ACTION_VIDEO_ON_VIDEO_FINISH,
            onStateChange,
            ACTION_VIDEO_ON_VIDEO_PLAY,
            ACTION_VIDEO_ON_VIDEO_PAUSE,
            ACTION_VIDEO_ON_PLAY,
            onPlayEvent,
            ACTION_OVERLAY_ON_STATE_CHANGED,//overlayPopup 的状态改变
            onPlayStateChange -> {
                if (actionData is JSONObject) {
                    val eventData = JSONObject()
                    for ((key, value) in data.paramMap) {
                        eventData.put(key, value)
                    }
                    eventData.put("params", actionData)
                    actionData = eventData
                } else {
                    if (!isItemCard) {
                        val paratMap = data.paramMap
                        paratMap["params"] = actionData
                        actionData = data.paramMap
                    } else {
                        val paratMap = data.paramMap
                        paratMap["params"] = actionData
                        val extraParams = LinkedHashMap<String, Any?>()
                        addParamsForEventOfItemCard(
                            rootView,
                            eventType,
                            viewBase.actionTarget,
                            data.paramMap,
                            extraParams
                        )
                        actionData = extraParams
                    }
                }
            }
            // This group has no JSONObject case: actionData is always stored into paramMap as
            // "params", mutating the EventData's map, and the item card or plain payload is built
            // as in the first group.
            ACTION_INPUT_ON_FOCUS,
            ACTION_INPUT_ON_SUBMIT_EDITING,
            ACTION_INPUT_ON_BLUR,
            ACTION_TYPE_OPEN_DRAWER,
            ACTION_PAN,
            ACTION_VIDEO_ON_VIDEO_ON_USER_ACTION,
            ACTION_ON_CHANGE,
            ACTION_VIDEO_ON_MUTE_BUTTON_CHANGE,
            ACTION_ON_TOUCH_START,
            ACTION_VIDEO_ON_VIEWABLE_CHANGED,
            ACTION_ON_TOUCH_END -> {
                if (isItemCard) { // itemCard事件
                    val paratMap = data.paramMap
                    paratMap["params"] = actionData
                    val extraParams = LinkedHashMap<String, Any?>()
                    addParamsForEventOfItemCard(
                        rootView,
                        eventType,
                        viewBase.actionTarget,
                        data.paramMap,
                        extraParams
                    )
                    actionData = extraParams
                } else { // 普通事件
                    val paratMap = data.paramMap
                    paratMap["params"] = actionData
                    actionData = data.paramMap
                }
            }
            else -> {
                // For all other names (tap, longpress, onHide, onEnd, onItemCardEvent and so on) a
                // plain view receives actionData unchanged and paramMap is ignored; an item card
                // receives the wrapped map with actionData as subAction.actionData.
                if (isItemCard) { // itemCard事件
                    val extraParams = LinkedHashMap<String, Any?>()
                    addParamsForEventOfItemCard(
                        rootView,
                        eventType,
                        viewBase.actionTarget,
                        actionData,
                        extraParams
                    )
                    actionData = extraParams
                }
            }
        }

        if (DREDebugUtil.enable) {
            Objects.toString(actionData)
        }
        if (DREDebugUtil.enable) {
            Objects.toString(actionPath)
        }
        // Written only when logging is on and the logger is set to write callbacks.
        if (DRELogger.isLogEnable && DRELogger.isWriteCallBack()) {
            Logs.t(TAG)
                .i("onEvent, eventType=$eventType vvEventType=$vvEventType actionPath=$actionPath actionTarget=${viewBase.templateNode.nodeId} finalData=${actionData?.toString()} bundleVersion=${context?.bundleVersion}")
        }
        // Runs after reshaping, so the item/video id check sees the final payload, not the raw
        // action data.
        aptLogNodeEventCallbackData(viewBase, eventType, vvEventType, actionData)
        // Both branches call the callback the same way; the item card branch only enriches the
        // payload first.
        if (isItemCard) {
            // Tests the delegate's bound context, not the view's; "originDDData" is only added
            // when binding data exists for the root's native view and the payload is a HashMap,
            // which the LinkedHashMap built for item cards is and a JSONObject is not.
            if ((context is ItemCardVafContext)) {
                val ddOriginData = DDMVHelper.getBindData(rootView.nativeView)
                if (ddOriginData != null && actionData is HashMap<*, *>) {
                    (actionData as HashMap<String, Any>)["originDDData"] = ddOriginData
                    // Adds the view's hash code for click tracking only while the monitor is
                    // enabled.
                    if (DDClickTrackMonitorUtil.enable) {
                        (actionData as HashMap<String, Any?>)["ViewBaseHashCode"] = viewBase.hashCode()
                    }
                }

            }
            callback.call(actionData, actionPath)
        } else {
            callback.call(actionData, actionPath)
        }
        return true
    }

    /**
     * Returns true when the plain "richTextClick" callback is found and called. For item card
     * views the item card callback is called first with the wrapped "action-data"; execution then
     * continues to the plain lookup below, so both callbacks can fire.
     */
    private fun onRichTextClickEvent(data: EventData?): Boolean {
        var ret: IVVCallback? = null
        if (data != null) {
            val vb = data.mVB as? DREViewBase
            if (vb != null) {
                //type为itemCard时，通过 onItemCardEvent 回调
                if (vb.isItemCard) {
                    // Unlike onEvent, there is no "root" override for operation views and no
                    // itemRef fallback; the bound view's nodeRef or "root" is used directly.
                    val nodeRef = dreViewBase?.templateNode?.nodeRef ?: "root"
                    // The native item card case tests the view's root, while the second case tests
                    // the view itself; a view matching neither gets no callback and the method
                    // returns false.
                    var callback =
                        if (vb.root.isItemCardRootViwOfDRENativeItermCard) {
                            vb.context?.getService(EventActionService::class.java)
                                ?.getJsCallback(
                                    nodeRef, "onItemCardEvent",
                                    vb.itemCardInfo?.actionTargetOfDRENativeItemCard
                                )
                        } else if (vb.isItemCardRootViw) {
                            vb.context?.getService(EventActionService::class.java)
                                ?.getJsCallback(nodeRef, "onItemCardEvent", "itemCardNode")
                        } else {
                            null
                        }
                    if (callback != null) { //调用 JS
                        // May be null, in which case addParamsForEventOfItemCard leaves actionData
                        // out of subAction.
                        val actionData = data.paramMap["action-data"]
                        val extraParams = LinkedHashMap<String, Any?>()
                        addParamsForEventOfItemCard(
                            vb,
                            "richTextClick",
                            vb.actionTarget,
                            actionData,
                            extraParams
                        )
                        callback.call(extraParams)
                    } else { //打印log
                        LogUtils.i(
                            TAG,
                            "onRichTextClickEvent callback == null !!!, " + vb.itemCardInfo
                        )
                        // A missing item card callback ends the method here, so the plain
                        // richTextClick lookup is not tried.
                        return false
                    }
                }
                val eventActionService = vb.context?.getService(
                    EventActionService::class.java
                )
                // Falls back to "root" when no view is bound or its template node has no nodeRef.
                var nodeRef = "root"
                val templateNode =
                    if (dreViewBase == null) null else dreViewBase!!.templateNode
                if (templateNode?.nodeRef != null && dreViewBase != null) {
                    nodeRef = dreViewBase!!.templateNode.nodeRef!!
                }
                // The service comes from the clicked view's context, not the delegate's bound
                // context.
                ret = eventActionService?.getJsCallback(
                    nodeRef, ACTION_TYPE_RICH_TEXT_CLICK,
                    vb.actionTarget
                )
            }
        }
        // ret is only assigned inside the data != null branch, so data is non-null here; the
        // payload is the raw "action-data" entry, which may itself be null.
        if (ret != null) {
            ret.call(data?.paramMap!!["action-data"])
            return true
        }
        return false
    }
}
