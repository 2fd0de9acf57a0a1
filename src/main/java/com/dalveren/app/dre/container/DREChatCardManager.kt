/*
 * Manages the script-driven chat card containers for host screens. onHostCreate builds one
 * DREContainer per Context and registers listeners that turn script events into native actions:
 * menus, feedback, chat bot, image browsing, tinting, native data updates and render-cache saves.
 * It then stores the container in containerMap, which every other entry point reads through
 * getDREContainer. Traffic to script goes through sendEvent2JS and carries card data, dialog
 * clicks, swipes, user info and custom payloads. Bound messages are tracked per container in
 * chatMsgMap, user-info events that arrive before the first render wait in waitingTasks,
 * background work goes through the single-thread cacheExecutor, and onHostDestroy drops all
 * per-container state.
 */
package com.dalveren.app.dre.container

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.camera.core.i
import androidx.core.app.ActivityCompat
import com.bumptech.glide.request.transition.Transition
import com.dalveren.core.imageloader.target.BaseTarget
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.data.viewmodel.chat.ChatDREMessage
import com.dalveren.app.dre.DREImageLoaderUtil
import com.dalveren.app.dre.model.JSEventData
import com.dalveren.app.dre.util.DRESafeUtils
import com.dalveren.app.ui.chat.model.DREChatBotData
import com.dalveren.app.ui.chat.model.DREMenuData
import com.dalveren.app.ui.chat.model.DREUpdateNativeData
import com.dalveren.app.ui.chat.model.DREUpdateReplyData
import com.dalveren.app.ui.chat.model.MenuItem
import com.dalveren.app.ui.image.ImageBrowserActivity_
import com.dalveren.app.ui.image.MediaData
import com.dalveren.chat.sdk.ChatSdkHelper
import com.dalveren.chat.sdk.dre.DreCardDataProvider
import com.dalveren.chat.sdk.ui.chatroom.minichat.MiniBizChatActivity
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.render.common.IRenderDataListener
import com.dalveren.leego.renderv3.vaf.virtualview.core.DRELayout
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.materialdialogs.MaterialDialog
import com.dalveren.plugins.chat.common.ui.popupmenu.PopupMenu
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object DREChatCardManager {

    /**
     * Holds, per container, the latest bound message for each message id string. onCardBindView
     * fills it and updateReplyData reads it. The inner map exists only between onHostCreate and
     * onHostDestroy, so puts for an unknown container are silently dropped.
     */
    internal val chatMsgMap: ConcurrentHashMap<DREContainer, ConcurrentHashMap<String, DreCardDataProvider>> = ConcurrentHashMap()

    /**
     * This executor has one worker thread, so tasks handed to it run one at a time in submission
     * order. Queued user-info events, card updates and render-cache bookkeeping rely on this to
     * keep their relative order.
     */
    internal val cacheExecutor = Executors.newSingleThreadExecutor()
    val gson = Gson()
    /**
     * Holds one container per host Context. onHostCreate writes it last, so lookups return null
     * until all listeners are wired, and onHostDestroy removes it first. A second onHostCreate for
     * the same Context replaces the earlier entry.
     */
    private val containerMap = ConcurrentHashMap<Context, DREContainer>()
    /**
     * Callbacks keyed by host Context. registerJsDataCallback and unRegisterJsDataCallback set and
     * clear them, and onHostDestroy clears them too, even when no container exists.
     */
    internal val jsDataCallback: ConcurrentHashMap<Context, IJSDataCallback> = ConcurrentHashMap()
    /**
     * Holds user-info events that wait for a container's first render. Every read and write
     * happens inside synchronized(waitingTasks), so the check-then-queue in setToUserInfo and the
     * drain in onPageRenderSucceed cannot interleave.
     */
    private val waitingTasks: ConcurrentHashMap<DREContainer, CopyOnWriteArrayList<Runnable>> = ConcurrentHashMap()

    const val EVENT_CARD_DATA_UPDATE = "cardDataUpdateEvent"
    private const val EVENT_CHAT_DIALOG_CLICK = "menuClickEvent"
    private const val EVENT_EXECUTE_MENU = "execMenuEvent"
    private const val EVENT_FEED_BACK_CLICK = "feedbackClickEvent"
    const val EVENT_HORIZONTAL_SWIPE_CARD = "horizontalSwipeCard"
    private const val EVENT_SHOW_DIALOG_MENU = "menuListEvent"
    private const val EVENT_CHAT_SEND_DATA_TO_NATIVE = "chatSendDataToNative"
    const val EVENT_CHAT_SEND_DATA_TO_JS = "chatSendDataToJS"
    private const val EVENT_CHAT_BOT = "chatbotEvent"
    private const val EVENT_ON_CURRENT_USER_INFO_CHANGE = "onCurrentUserInfoChange"
    private const val EVENT_ON_OPPOSITE_USER_INFO_CHANGE = "onOppositeUserInfoChange"
    private const val EVENT_UPDATE_FAQ_SESSION = "updateFaqSession"
    private const val EVENT_UPDATE_BUBBLE_FRONT_COLOR = "updateBubbleFrontColor"
    private const val EVENT_UPDATE_NATIVE_DATA = "updateNativeDataEvent"
    private const val TAG = "DREChatCardManager"

    private const val EVENT_NAME_RENDER_CACHE = "ChatCardSaveRenderData"
    const val EVENT_NAME_IMPRESSION = "ChatCardImpressionData"

    private const val PARAM_PAGE_KEY = "pageKey"
    private const val PARAM_ACCOUNT_TYPE = "accountType"
    private const val PARAM_IS_FQA_HISTORY = "isFAQHistory"
    private const val PARAM_IS_MINI_CHAT = "isMiniChat"
    private const val PARAM_USER_ID = "userId"
    private const val PARAM_SHOP_ID = "shopId"

    private const val DRE_DEBUG_INFO_ITEM = "DRE Debug Info"


    /**
     * Returns null when the Context never went through onHostCreate, when cards are disabled, when
     * creation threw, or after onHostDestroy.
     */
    fun getDREContainer(context: Context): DREContainer? {
        return containerMap[context]
    }

    /**
     * Uses the plain chat page type, which skips impression tracking and makes saveRenderCache
     * store nothing.
     */
    fun onHostCreate(context: Activity) {
        onHostCreate(context, PageType.CHAT_PAGE_TYPE)
    }

    /**
     * Steps run in a fixed order. The global disable switch is checked first, and config is
     * initialized before the container reads syncChatNative. The chatMsgMap entry is in place
     * before listeners are registered, and the container is published to containerMap only at the
     * end. The render-cache listener is attached only when enableChatRenderCache is on, and
     * impression tracking only for BIZ_CHAT_PAGE_TYPE. Any Throwable is reported and swallowed,
     * and the Context is then left without a published container.
     */
    fun onHostCreate(context: Activity, pageType: PageType) {
        try {
            if (DREChatConfigManager.disableAllDRECard) {
                return
            }
            Logs.d(TAG, "onHostCreate context=$context")
            DREChatConfigManager.initChatConfig(null)
            val dreContainer = DREContainer(context, "chatModule", getPageConfig(context))
            dreContainer.enableSyncShow = DREChatConfigManager.syncChatNative
            dreContainer.onHostCreate()
            chatMsgMap[dreContainer] = ConcurrentHashMap()
            if (DREChatConfigManager.enableChatRenderCache) {
                val renderDataListener = CacheRenderDataListener(pageType)
                dreContainer.registerRenderDataListener(renderDataListener)
                addCacheListener(dreContainer, renderDataListener)
            }
            addShowDialogMenuListener(dreContainer)
            onFeedBackClickListener(dreContainer)
            addExecuteEventListener(dreContainer)
            addChatBotListener(dreContainer)
            addBubbleFrontColorListener(dreContainer)
            addUpdateNativeDataListener(dreContainer)
            if (pageType == PageType.BIZ_CHAT_PAGE_TYPE) {
                initBizDRETrackingDataListener(dreContainer)
            }
            registerSendDataToNative(dreContainer)
            addDREContainer(context, dreContainer)
        } catch (t: Throwable) {
            t.report("onHostCreate failed")
        }
    }

    /**
     * The container is looked up on the calling thread, while the message fields and
     * initCardProperty are read inside a task on cacheExecutor. If no container is found, the task
     * still runs but sends nothing. Providers that are not ChatDREMessage are only logged.
     */
    fun onCardPropertyUpdate(context: Context, message: DreCardDataProvider?) {
        val dreContainer = getDREContainer(context)
        if (DRELogger.isLogEnable) {
            Logs.d(TAG, "onCardPropertyUpdate, dreContainer=$dreContainer,")
        }
        ExecutorProxy.executeOn({
            try {
                if (message is ChatDREMessage) {
                    val dreMessageId = message.dreMessageId.toString()
                    val chatMsgJson = message.dreChatMsgJson
                    val nativeData = message.dreNativeData
                    val initCardProperty = message.initCardProperty(context)
                    if (DRELogger.isLogEnable) {
                        Logs.e(
                            TAG,
                            "onCardPropertyUpdate, ref=$dreMessageId, chatMsgJson=$chatMsgJson, property=$initCardProperty"
                        )
                        Logs.e(TAG, "onCardPropertyUpdate, ref=$dreMessageId, nativeData=$nativeData")
                    }
                    // the four values are sent together as a single array argument
                    dreContainer?.sendEvent2JS(
                        EVENT_CARD_DATA_UPDATE,
                        arrayOf(
                            dreMessageId,
                            chatMsgJson,
                            initCardProperty,
                            nativeData
                        )
                    )
                } else {
                    Logs.d(TAG, "onCardPropertyUpdate, message is not DRE,$message")
                }
            } catch (t: Throwable) {
                t.report("onCardPropertyUpdate failed")
            }
        }, cacheExecutor)
    }


    /**
     * Records the bound message under its id for later reply updates, and an equal message already
     * stored makes this a no-op. When a new ChatDREMessage replaces an older one with the same id,
     * the older reply flag is carried over, so a value set by updateReplyData survives a rebind
     * with a fresh object. Without a chatMsgMap entry for the container, nothing is stored.
     */
    fun onCardBindView(dreContainer: DREContainer?, message: DreCardDataProvider) {
        try {
            if (dreContainer == null) {
                return
            }
            val dreMessageId = message.dreMessageId.toString()
            val oldMessage = chatMsgMap[dreContainer]?.get(dreMessageId)
            if (oldMessage == message) {
                return
            }
            if (message is ChatDREMessage && oldMessage is ChatDREMessage) {
                message.enableReply = oldMessage.getDREEnableReply()
            }
            chatMsgMap[dreContainer]?.put(message.dreMessageId.toString(), message)
        } catch (t: Throwable) {
            t.report("onCardBindView failed")
        }
    }

    /**
     * Sends a menu selection back to script as JSON. For example, ref 42 with key reply becomes
     * {"ref":"42","action":"reply"}. A null ref or key, or a missing container, is logged and
     * nothing is sent.
     */
    fun onDialogClick(dreContainer: DREContainer?, ref: String?, key: String?) {
        try {
            if (ref == null || key == null) {
                Logs.d(TAG, "onDialogClick, ref=$ref, key=$key")
                return
            }
            dreContainer ?: let {
                Logs.d(TAG, "onDialogClick can't find container, ref=$ref")
                return
            }
            val params = JsonObject()
            params.addProperty("ref", ref)
            params.addProperty("action", key)
            dreContainer.sendEvent2JS(EVENT_CHAT_DIALOG_CLICK, params.toString())
        } catch (t: Throwable) {
            t.report("onDialogClick")
        }
    }

    /**
     * Tints an ImageView's drawable from a color string in the form Color.parseColor accepts. A
     * null, empty or unparseable string yields no color, which removes any existing filter instead
     * of leaving the old tint. Other view types are only logged.
     */
    internal fun applyTint(view: View?, colorStr: String?) {
        if (view !is ImageView) {
            Logs.d(TAG, "applyTint view is not ImageView,view=$view")
            return
        }
        val color = colorStr?.takeIf { it.isNotEmpty() }?.let {
            try {
                Color.parseColor(it)
            } catch (t: Throwable) {
                Logs.d(TAG, "applyTint color parse failed,color=$it")
                LuBanMgr.getInstance().reportException(t)
                null
            }
        }
        // mutate gives this drawable its own state, so the filter does not spread to other views
        // sharing the same resource. SRC_ATOP paints the color only over the drawable's opaque
        // pixels, so its shape is kept. API 29 and above uses BlendModeColorFilter, and older
        // versions use the PorterDuff equivalent.
        view.drawable?.mutate()?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                it.colorFilter = color?.let {
                    BlendModeColorFilter(
                        it,
                        BlendMode.SRC_ATOP
                    )
                }
            } else {
                if (color == null) it.clearColorFilter() else it.colorFilter = PorterDuffColorFilter(
                    color,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    private fun addDREContainer(context: Context, dreContainer: DREContainer) {
        containerMap[context] = dreContainer
    }

    /**
     * Each helper below binds one event name to a listener that holds this container, and
     * onHostCreate calls each of them once per container.
     */
    private fun addExecuteEventListener(dreContainer: DREContainer) {
        dreContainer.addEventListener(
            EVENT_EXECUTE_MENU,
            ExecuteEventListener(dreContainer)
        )
    }

    private fun addShowDialogMenuListener(dreContainer: DREContainer) {
        dreContainer.addEventListener(
            EVENT_SHOW_DIALOG_MENU,
            ShowDialogMenuListener(dreContainer)
        )
    }

    private fun onFeedBackClickListener(dreContainer: DREContainer) {
        dreContainer.addEventListener(
            EVENT_FEED_BACK_CLICK,
            FeedBackClickListener(dreContainer)
        )
    }

    /**
     * CacheListener saves the data collected by the same CacheRenderDataListener that onHostCreate
     * registered on this container.
     */
    private fun addCacheListener(dreContainer: DREContainer, render: CacheRenderDataListener) {
        dreContainer.addEventListener(EVENT_NAME_RENDER_CACHE, CacheListener(render))
    }

    private fun addUpdateNativeDataListener(dreContainer: DREContainer) {
        dreContainer.addEventListener(
            EVENT_UPDATE_NATIVE_DATA,
            UpdateNativeDataListener(dreContainer)
        )
    }

    /**
     * 处理js下发的自定义数据
     */
    private fun registerSendDataToNative(dreContainer: DREContainer) {
        dreContainer.addEventListener(
            EVENT_CHAT_SEND_DATA_TO_NATIVE, SendDataToNativeListener(dreContainer)
        )
    }

    private fun addChatBotListener(dreContainer: DREContainer) {
        dreContainer.addEventListener(EVENT_CHAT_BOT, ChatBotListener(dreContainer))
    }

    private fun addBubbleFrontColorListener(dreContainer: DREContainer) {
        dreContainer.addEventListener(
            EVENT_UPDATE_BUBBLE_FRONT_COLOR,
            BubbleFrontColorListener(dreContainer)
        )
    }

    private fun initBizDRETrackingDataListener(dreContainer: DREContainer?) {
        dreContainer ?: return
        val listener = ImpressionTrackingListener()
        dreContainer.addEventListener(EVENT_NAME_IMPRESSION, listener)
    }

    /**
     * Builds the page parameters passed to the container constructor. accountType is 2 for a
     * seller and 1 otherwise, including when no user info is available. Missing user or shop ids
     * become 0L. If anything throws, the entries added so far are returned, and LinkedHashMap
     * keeps insertion order for the log.
     */
    private fun getPageConfig(context: Context): Map<String, Any?> {
        val configParams: MutableMap<String, Any?> = LinkedHashMap()
        try {
            configParams[PARAM_PAGE_KEY] = "CHAT_PAGE"
            val userInfo = ShopeeApplication.getInstance()?.userInfo
            val accountTypeIsSeller = userInfo?.isSeller == true
            configParams[PARAM_ACCOUNT_TYPE] = if (accountTypeIsSeller) 2 else 1
            configParams[PARAM_IS_FQA_HISTORY] = false
            configParams[PARAM_IS_MINI_CHAT] = context is MiniBizChatActivity
            configParams[PARAM_USER_ID] = userInfo?.userId ?: 0L
            configParams[PARAM_SHOP_ID] = userInfo?.shopId ?: 0L
            // The log copy masks both ids. Missing ids were already replaced by 0L, so neither is
            // null here and both are always masked.
            if (DRELogger.isLogEnable) {
                val readableParams = configParams.toMutableMap()
                if (readableParams[PARAM_USER_ID] != null) {
                    readableParams[PARAM_USER_ID] = "***"
                }
                if (readableParams[PARAM_SHOP_ID] != null) {
                    readableParams[PARAM_SHOP_ID] = "***"
                }
                Logs.d(TAG, "Page Params is $readableParams")
            }
        } catch (t: Throwable) {
            t.report("getPageConfig failed")
        }
        return configParams
    }

    /**
     * The four lifecycle forwarders share runContainerLifecycle, which applies the global disable
     * switch, skips Contexts without a container and reports any Throwable.
     */
    fun onHostResume(context: Context) {
        runContainerLifecycle(context, "onHostResume") {
            onHostResume()
        }
    }

    /**
     * The container is removed from containerMap first, so concurrent lookups stop finding it. Its
     * message map and queued user-info tasks are then discarded, and only after that is its render
     * listener unregistered and the container destroyed. The JS data callback is dropped even when
     * there is no container.
     */
    fun onHostDestroy(context: Context) {
        try {
            if (DREChatConfigManager.disableAllDRECard) {
                return
            }
            val container = containerMap.remove(context)
            jsDataCallback.remove(context)
            if (container == null) {
                Logs.d(TAG, "context=$context is not have dreContainer")
                return
            }
            chatMsgMap.remove(container)
            waitingTasks.remove(container)
            container.unRegisterRenderDataListener()
            container.onHostDestroy()
        } catch (t: Throwable) {
            t.report("onHostDestroy failed")
        }
    }

    fun onHostPause(context: Context) {
        runContainerLifecycle(context, "onHostPause") {
            onHostPause()
        }
    }

    fun onHostStop(context: Context) {
        runContainerLifecycle(context, "onHostStop") {
            onHostStop()
        }
    }

    fun onHostStart(context: Context) {
        runContainerLifecycle(context, "onHostStart") {
            onHostStart()
        }
    }

    /**
     * 将事件数据发送给JS
     *
     */
    fun sendDataToJS(context: Context, data: JSEventData?) {
        // A missing container or null data is logged and dropped. Otherwise the data goes to
        // script as Gson JSON under EVENT_CHAT_SEND_DATA_TO_JS.
        DRESafeUtils.catchRun {
            val dreContainer = getDREContainer(context)
            if (dreContainer == null || data == null) {
                Logs.d(TAG, "error sendDataToJS, $context dreContainer=$dreContainer data=$data ")
                return@catchRun
            }
            dreContainer.sendEvent2JS(
                EVENT_CHAT_SEND_DATA_TO_JS, gson.toJson(data)
            )
        }
    }

    /**
     * 将用户信息推送给DRE
     * 如果在DRE没有渲染成功前传递，则缓存到waitingTasks中
     *
     */
    fun setToUserInfo(data: UserData?, context: Context) {
        // A null UserData sends both ids as null.
        setToUserInfo(data?.userId, data?.shopId, context)
    }

    fun setToUserInfo(userId: Long?, shopId: Long?, context: Context) {
        try {
            val dreContainer = getDREContainer(context) ?: return
            if (DRELogger.isLogEnable) {
                Logs.d(
                    TAG,
                    "setToUserInfo, dreContainer=$dreContainer,hadRenderSuccess=${dreContainer.hadRenderSuccess},userId=$userId,shopId=$shopId"
                )
            }
            // Gson's addProperty stores a null Long as JsonNull, so userId 7 with no shop gives
            // {"userId":7,"shopId":null}.
            val task: () -> Unit = {
                val params = JsonObject()
                params.addProperty("userId", userId)
                params.addProperty("shopId", shopId)
                dreContainer.sendEvent2JS(EVENT_ON_CURRENT_USER_INFO_CHANGE, params.toString())
            }
            // Before the first successful render, or while earlier events still wait, the event is
            // queued per container and replayed by onPageRenderSucceed. Otherwise it goes to
            // cacheExecutor after any replayed events. The ids
            // are captured now, so a replay sends the values from the time of this call.
            synchronized(waitingTasks) {
                if (!dreContainer.hadRenderSuccess || !waitingTasks[dreContainer].isNullOrEmpty()) {
                    waitingTasks.computeIfAbsent(dreContainer) {
                        CopyOnWriteArrayList()
                    }.add(CallbackRunnable(0, task))
                    if (DRELogger.isLogEnable) {
                        Logs.d(TAG, "setToUserInfo, dreContainer=$dreContainer, add to waiting task $task")
                    }
                } else {
                    ExecutorProxy.executeOn(CallbackRunnable(0, task), cacheExecutor)
                }
            }
        } catch (t: Throwable) {
            t.report("setToUserInfo failed")
        }
    }


    /** Runs a task that waited for the container's first render (queued by setToUserInfo). */
    @JvmStatic
    fun runDeferredTask(task: () -> Unit) {
        // Runs the task immediately on the calling thread and adds no queueing or error handling
        // of its own.
        task()
    }

    /**
     * Render Success
     * 在DRE渲染成功后，执行等待的Task
     */
    fun onPageRenderSucceed(dreContainer: DREContainer) {
        // Tasks are handed to cacheExecutor in queue order, and the queue is cleared while the
        // lock is still held. A racing setToUserInfo therefore either appends before the drain or,
        // seeing an empty queue, submits after every replayed task. If hadRenderSuccess is still
        // false at that point, the new task stays queued until the next call.
        try {
            synchronized(waitingTasks) {
                val tasks = waitingTasks[dreContainer]
                if (tasks == null || tasks.isEmpty()) {
                    if (DRELogger.isLogEnable) {
                        Logs.d(TAG, "onPageRenderSucceed, waiting runnable is empty")
                    }
                    return
                }
                tasks.forEach { task ->
                    if (DRELogger.isLogEnable) {
                        Logs.d(TAG, "onPageRenderSucceed, execute waiting runnable $task")
                    }
                    ExecutorProxy.executeOn(task, cacheExecutor)
                }

                tasks.clear()
            }
        } catch (t: Throwable) {
            t.report("onPageRenderSucceed exe tasks failed")
        }
    }

    /**
     * 处理卡片横向切换事件
     */
    fun onSwipeCard(message: DreCardDataProvider?, context: Context) {
        // The card's message id goes to script as a string ref. With no container, the event is
        // skipped.
        val dreContainer = getDREContainer(context)
        val logEnable = DRELogger.isLogEnable
        if (logEnable) {
            Logs.d(TAG, "onSwipeCard, context=$context, dreContainer=$dreContainer, msgId=${message?.dreMessageId}")
        }
        val data = JsonObject()
        data.addProperty("ref", "${message?.dreMessageId}")
        dreContainer?.sendEvent2JS(
            EVENT_HORIZONTAL_SWIPE_CARD, data.toString()
        )
    }

    /**
     * 预加载消息的渲染数据
     */
    fun preloadMessage(context: Context, messages: List<DreCardDataProvider>) {
        // Does nothing when preloading is disabled or the Context has no container. Otherwise each
        // message is preloaded in list order on the calling thread.
        if (!DREChatConfigManager.enablePreloadCard()) {
            return
        }
        val dreContainer = getDREContainer(context)
        dreContainer ?: return
        messages.forEach {
            preloadSingleMessage(context, dreContainer, it)
        }
    }

    /**
     * Lifecycle calls are dropped when cards are disabled or the Context has no container. The
     * action runs with the container as receiver, and failures are reported under the given name.
     */
    private fun runContainerLifecycle(context: Context, name: String, action: DREContainer.() -> Unit) {
        try {
            if (DREChatConfigManager.disableAllDRECard) {
                return
            }
            val container = getDREContainer(context)
            container ?: run {
                Logs.d(TAG, "No dreContainer for context=$context  $name ")
                return
            }
            container.action()
        } catch (t: Throwable) {
            t.report("$name failed")
        }
    }

    /**
     * Every catch block in this object reports through here with a short label and TAG.
     */
    private fun Throwable.report(message: String) {
        i.g(TAG, message, this, arrayOf<Any?>(), this)
    }

    /**
     * Shows the current config flags, supported card types and asset info in a plain AlertDialog,
     * so context must be able to host a dialog, such as an Activity. messageRef is only printed.
     */
    fun showDREDebugInfo(context: Context, messageRef: String?) {
        val builder = StringBuilder()
        builder.append("messageRef=$messageRef")
        builder.apply {
            builder.append(" \n enableRenderCache:${DREChatConfigManager.enableChatRenderCache}")
            builder.append(" \nenableCacheSize=${DREChatConfigManager.enableCacheMessageSize}")
            builder.append(",preloadCard=${DREChatConfigManager.enablePreloadCard()}")
            builder.append(", syncChatNative=${DREChatConfigManager.syncChatNative}")
            builder.append(",logEnable:${DRELogger.isLogEnable}")
            builder.append(" \n DRE Support Types:")
            builder.append(DREChatConfigManager.getUsefulDREType().toList().joinToString())
            builder.append(" \n Asset Info: \n ")
            builder.append(DREChatConfigManager.getCurrentAssetInfo())


        }
        val dialog = AlertDialog.Builder(context)
        dialog.setMessage(builder.toString()).show()
    }

    /**
     * A null Context or callback is ignored, and a second registration for the same Context
     * replaces the first.
     */
    fun registerJsDataCallback(context: Context?, iJSDataCallback: IJSDataCallback?) {
        if (context == null || iJSDataCallback == null) return
        jsDataCallback[context] = iJSDataCallback
    }

    fun unRegisterJsDataCallback(context: Context?) {
        context ?: return
        jsDataCallback.remove(context)
    }

    /**
     * Forwards the result to the host's container. Without a container, the result is only logged.
     */
    fun onActivityResult(context: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val dreContainer = getDREContainer(context)

        if (DRELogger.isLogEnable) {
            Logs.d(
                TAG,
                "onActivityResult, dreContainer=$dreContainer, context=$context" +
                        " resultCode=$resultCode" +
                        " data=$data"
            )
        }
        dreContainer ?: return
        dreContainer.onActivityResult(context, requestCode, resultCode, data)
    }

    /**
     * BIZ_CHAT_PAGE_TYPE additionally enables impression tracking, and it is the only type for
     * which saveRenderCache writes back to a stored message.
     */
    enum class PageType {
        CHAT_PAGE_TYPE, BIZ_CHAT_PAGE_TYPE
    }

    /**
     * Opens the image browser for the media list in single mode. From an Activity it starts with
     * request code -1, and a negative request code means no result comes back. A non-Activity host
     * context uses startActivity instead.
     */
    internal fun browserImage(dreContainer: DREContainer, selectedMedias: ArrayList<MediaData>) {
        val context = dreContainer.hostContext
        val intent = Intent(context, ImageBrowserActivity_::class.java).apply {
            putExtra("mediaList", selectedMedias)
            putExtra("singleMode", true)
            putExtra("disableRatioLimit", true)
        }

        if (context is Activity) {
            ActivityCompat.startActivityForResult(context, intent, -1, null)
        } else {
            context.startActivity(intent, null)
        }
    }

    /**
     * Handles the script's request to persist render data. The current app version code, as a
     * Double, forms the suffix that CacheRenderDataListener appended to ref when storing.
     */
    private class CacheListener(
        private val renderDataListener: CacheRenderDataListener
    ) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, v: JsonObject?) {
            renderDataListener.saveRenderCache(DREChatCardUtils.getVersionCode().toDouble(), ref)
        }
    }


    /**
     * Collects the root template and the latest data the renderer reports per card, keyed by ref
     * plus version, so saveRenderCache can write them into the stored message. For example, key
     * 123 with p0 45.0 is stored under 12345.0, and saveRenderCache finds it only when its version
     * code converts to the same 45.0. All map writes go through cacheExecutor, which orders them
     * before a later save request.
     */
    class CacheRenderDataListener(val pageType: PageType) : IRenderDataListener {

        override fun onSetRootTemplate(p0: Double?, key: String?, rootTemplate: String?) {
            ExecutorProxy.executeOn({
                try {
                    if (key == null || rootTemplate == null) {
                        return@executeOn
                    }
                    Logs.d(TAG, "onSetRootTemplate key=$key$p0, rootTemplate=$rootTemplate")
                    renderNodeIds["$key$p0"] = rootTemplate
                } catch (t: Throwable) {
                    t.report("CacheRenderDataListener onSetRootTemplate failed")
                }
            }, cacheExecutor)
        }

        /**
         * Root template per composed key. It is kept after a save, not removed.
         */
        private val renderNodeIds: MutableMap<String, String> = ConcurrentHashMap()
        /**
         * Latest data per composed key. saveRenderCache removes it, so each collected update is
         * consumed at most once.
         */
        private val renderNodeData: MutableMap<String, String> = ConcurrentHashMap()

        fun clear() {
            renderNodeIds.clear()
            renderNodeData.clear()
        }

        override fun onUpdateData(p0: Double?, key: String?, data: String?) {
            // Empty keys or data are dropped before queuing, and a later update for the same key
            // replaces the earlier one.
            if (key.isNullOrEmpty() || data.isNullOrEmpty()) return
            ExecutorProxy.executeOn({
                Logs.d(TAG, "onUpdateData key=$key$p0, data=$data")
                renderNodeData["$key$p0"] = data
            }, cacheExecutor)
        }

        /**
         * Writes only when both a template and data were collected for the key. The ref must parse
         * as a Long message id; otherwise toLong throws and the failure is reported. For
         * BIZ_CHAT_PAGE_TYPE, the stored message, if found, gets the data and template id and is
         * saved again. Other page types discard the consumed data.
         */
        fun saveRenderCache(p0: Double?, key: String?) {
            ExecutorProxy.executeOn({
                try {
                    if (key.isNullOrEmpty()) {
                        return@executeOn
                    }
                    val cacheKey = "$key$p0"
                    val nodeId = renderNodeIds[cacheKey]
                    val nodeData = renderNodeData.remove(cacheKey)
                    if (DRELogger.isLogEnable) {
                        Logs.d(TAG, "saveRenderCache,key$cacheKey, renderNodeId=$nodeId, data=$nodeData")
                    }
                    if (nodeId.isNullOrEmpty() || nodeData.isNullOrEmpty()) {
                        return@executeOn
                    }
                    val messageId = key.toLong()
                    if (pageType == PageType.BIZ_CHAT_PAGE_TYPE) {
                        ChatSdkHelper.chatComponent.getMessageById(messageId)?.apply {
                            renderCacheData = nodeData
                            renderNodeId = nodeId
                            ChatSdkHelper.chatComponent.saveMessage(this)
                        }
                    }
                } catch (t: Throwable) {
                    t.report("CacheRenderDataListener saveRenderCache failed")
                }
            }, cacheExecutor)
        }
    }

    /**
     * Receives reply-state changes for a card. The ref is the message id used as the chatMsgMap
     * key, and updateReplyData parses the param.
     */
    internal class ExecuteEventListener(private val dreContainer: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                ref ?: return
                Logs.d(TAG, "onExecuteMenu ref=$ref, param:$param")
                updateReplyData(dreContainer, ref, param)
            } catch (t: Throwable) {
                t.report("onExecuteMenu")
            }
        }
    }

    /**
     * Parses a menu request and shows it as a list dialog. A null param becomes the text null,
     * which Gson parses to null, so it is logged and skipped.
     */
    internal class ShowDialogMenuListener(private val container: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                val menuData = gson.fromJson(param.toString(), DREMenuData::class.java)
                menuData ?: let {
                    Logs.d(TAG, "onShowDialogMenu, ref=$ref can't parse data")
                    return
                }
                showOldMenuUI(container, menuData)
            } catch (t: Throwable) {
                t.report("onShowDialogMenu")
            }
        }
    }

    /**
     * Passes the parsed feedback data, with its action and actionData, to the callback held in
     * DREChatConfigManager.feedBackBlock. With no callback set, the event is only logged.
     */
    internal class FeedBackClickListener(private val dreContainer: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                val data = gson.fromJson(param.toString(), DREFeedBackDialogData::class.java)
                data ?: let {
                    Logs.d(TAG, "updateFeedBackStatus data=$param can't parse data")
                    return
                }
                DREChatConfigManager.feedBackBlock?.let {
                    it(data, data.action, data.actionData)
                } ?: run {
                    Logs.d(TAG, "no observe")
                }
            } catch (t: Throwable) {
                t.report("updateFeedBackStatus")
            }

        }

    }

    /**
     * Only a data string containing the BROWSER_IMAGE marker is acted on. The whole string is then
     * parsed as a JSON array of strings, each string becomes the second argument of a MediaData,
     * and the list opens in the image browser. Data that does not parse is reported and ignored,
     * and other payloads are only logged.
     */
    internal class SendDataToNativeListener(private val container: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                ref ?: return
                val data = param?.get("data")?.asString
                Logs.d(TAG, "sendDataToNative ref=$ref param=$param")
                if (data != null && DREDataToNativeMethod.BROWSER_IMAGE in data) {
                    val list: List<String> = try {
                        gson.fromJson(data, object : TypeToken<List<String>>() {}.type)
                    } catch (t: Throwable) {
                        Logs.d(TAG, "sendDataToNative BROWSER_IMAGE data=$data parse failed")
                        t.report("sendDataToNative")
                        return
                    }
                    val mediaList = ArrayList<MediaData>(list.map {
                        MediaData(
                            "",
                            it,
                            0,
                            ApplicationConfig.LUBAN_DATA
                        )
                    })
                    Logs.d(TAG, "sendDataToNative BROWSER_IMAGE=$mediaList")
                    browserImage(container, mediaList)
                }
            } catch (t: Throwable) {
                t.report("sendDataToNative")
            }


        }
    }

    /**
     * Parses chat bot data and hands it, with the container, to DREBizBehaviors. Unparseable input
     * is ignored.
     */
    internal class ChatBotListener(private val container: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                val data = gson.fromJson(param.toString(), DREChatBotData::class.java)
                data ?: return
                DREBizBehaviors.handleChatBotClick(container, data)
            } catch (t: Throwable) {
                t.report("chatBotListener")
            }
        }
    }

    /**
     * Adds the card ref to the received JSON, which changes that object, and forwards its
     * serialized form for impression tracking. A null param is ignored without logging.
     */
    internal class ImpressionTrackingListener : DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            param ?: return
            try {
                Logs.d(TAG, "onTrackingImpressionData data = $param")
                ref?.let {
                    param.addProperty("ref", it)
                }
                DREBizBehaviors.trackingDREImpressionData(gson.toJson(param) ?: "")
            } catch (t: Throwable) {
                t.report("impressionTrackingListener")
            }
        }
    }

    /**
     * Finds the target message through the card's template view dataObject rather than chatMsgMap.
     * The update therefore applies only while that card has a template view in the container.
     */
    internal class UpdateNativeDataListener(private val container: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                if (ref.isNullOrEmpty() || param == null) {
                    return
                }
                val data = gson.fromJson(param.toString(), DREUpdateNativeData::class.java)
                data ?: let {
                    Logs.d(TAG, "UpdateNativeData data=$param can't parse data")
                    return
                }
                val targetMessage = container.getTemplateView(ref)?.dataObject as? ChatDREMessage
                if (targetMessage == null) {
                    Logs.d(TAG, "UpdateNativeData can't found message, ref=$ref, data=$data")
                    return
                }
                Logs.d(TAG, "UpdateNativeData ref=$ref, data=$data")
                targetMessage.updateNativeData(data)
            } catch (t: Throwable) {
                t.report("UpdateNativeData failed")
            }
        }


    }

    /**
     * Both theme keys are required. The layout with BIZ_CHAT_BUTTON_ID is searched for anywhere in
     * the card's tree. Each direct child gets the background color if its id is
     * BIZ_CHAT_BUTTON_BG_ID, or the front color otherwise. Deeper descendants are not tinted, and
     * non-ImageView children or unresolved colors fall to applyTint's logging or filter removal.
     */
    internal class BubbleFrontColorListener(private val container: DREContainer) :
        DREEngineEvent.EventListener {
        override fun onGetData(ref: String?, param: JsonObject?) {
            try {
                if (ref.isNullOrEmpty() || param == null) {
                    return
                }
                val data = gson.fromJson(param.toString(), DreBubbleFrontColor::class.java)
                data ?: let {
                    Logs.d(TAG, "updateBubbleFrontEvent data=$param can't parse data")
                    return
                }
                val key = data._key
                val bGKey = data._bgKey
                if (key.isNullOrEmpty() || bGKey.isNullOrEmpty()) {
                    Logs.d(TAG, "updateBubbleFrontEvent no key or bgKey")
                    return
                }
                val templateView = container.getTemplateView(ref)
                val targetNode = findTargetViewBase(
                    templateView?.virtualNode as? DRELayout,
                    DREConstants.BIZ_CHAT_BUTTON_ID
                ) as? DRELayout
                Logs.d(TAG, "updateBubbleFrontEvent, ref=$ref, data=$data, targetNodeId=$targetNode")
                val frontColor = DREBizBehaviors.getThemeColor(key)
                targetNode?.subViews?.forEach {
                    if (DREConstants.BIZ_CHAT_BUTTON_BG_ID == it?.nid) {
                        applyTint(
                            it?.nativeView,
                            DREBizBehaviors.getThemeColor(bGKey)
                        )
                    } else {
                        applyTint(it?.nativeView, frontColor)
                    }
                }
            } catch (t: Throwable) {
                t.report("updateBubbleFrontColorFailed")
            }
        }
    }

    /**
     * The root is checked directly, so a root that is not a layout can still match. Otherwise the
     * search descends through DRELayout nodes. Returns null for an empty ref, a null id, or a card
     * without a template view.
     */
    fun findViewByUniqueId(container: DREContainer, ref: String?, nodeId: String?): ViewBase? {
        if (ref.isNullOrEmpty() || nodeId == null) {
            return null
        }
        val rootNode = container.getTemplateView(ref)?.virtualNode as? DREViewBase
        if (rootNode?.nid == nodeId) {
            return rootNode
        }
        return findTargetViewBase(rootNode as? DRELayout, nodeId)
    }

    /**
     * Depth-first search that returns the first match: the node itself, then each direct child,
     * descending into a child that is a layout before moving on. For root[A, B[C]], searching for
     * C checks root, A and B, then recurses into B and returns C.
     */
    private fun findTargetViewBase(node: DRELayout?, nodeId: String?): ViewBase? {
        node ?: return null
        if (node.nid == nodeId) {
            return node
        }
        node.subViews?.forEach {
            if (it?.nid == nodeId) {
                return it
            } else {
                if (it is DRELayout) {
                    findTargetViewBase(it, nodeId)?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    /**
     * Sets the reply flag on the tracked message for ref from the parsed DREUpdateReplyData, and a
     * missing enableReplyAction turns reply off. Null data becomes the text null and parses to
     * null. That case, and a ref with no tracked ChatDREMessage, are only logged.
     */
    internal fun updateReplyData(container: DREContainer, ref: String, data: Any?) {
        val message = chatMsgMap[container]?.get(ref) as? ChatDREMessage
        if (message == null) {
            Logs.d(TAG, "updateReplyData can't found message, container=$container,ref=$ref,data=$data")
            return
        }
        val replyData = gson.fromJson(data.toString(), DREUpdateReplyData::class.java)
        if (replyData == null) {
            Logs.d(TAG, "updateReplyData can't parse data, container=$container,ref=$ref,data=$data")
            return
        }
        message.enableReply = replyData.enableReplyAction ?: false
    }

    /**
     * Items without text are dropped first, and the options are taken from that same filtered
     * list, so dialog index and item stay aligned. For example, items Copy, untitled and Delete
     * give options Copy and Delete, and index 1 sends Delete's action. A null menu list shows
     * nothing.
     */
    internal fun showOldMenuUI(container: DREContainer, data: DREMenuData) {
        val shownItems = data.menuItems?.filter { it.value?.text != null } ?: return
        val options = shownItems.mapNotNull { it.value?.text }.toTypedArray()
        val callback = { which: Int ->
            onDialogClick(container, data.ref, shownItems.getOrNull(which)?.action)
        }
        val builder = MaterialDialog.MaterialDialogBuilder(container.hostContext)
        builder.items(*options)
        builder.itemsCallback { _, _, which, _ -> callback(which) }
        builder.show()
    }

    /**
     * Starts one image load per menu item, and each finished load sets that item's icon through
     * DrawableTarget. A null list is logged and nothing loads.
     */
    internal fun loadDialogDrawable(
        container: DREContainer,
        menuItems: List<MenuItem>?,
        popupMenu: PopupMenu
    ) {
        if (menuItems == null) {
            Logs.d(TAG, "loadDialogDrawable, menuItems is null")
            return
        }
        menuItems.forEach {
            val target = DrawableTarget(popupMenu, it)
            DREImageLoaderUtil.imageLoader.with(container.hostContext)
                .load(DREChatConfigManager.getImageUrl(it.imgUrl))
                .into(target)
        }
    }


    /**
     * Sets the loaded drawable, mutated so its state is not shared, as the icon of the popup item
     * with the matching key. A null key is looked up as an empty string, and a missing item view
     * is ignored.
     */
    private class DrawableTarget(
        private val popupMenu: PopupMenu,
        private val menuItem: MenuItem
    ) : BaseTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable) {
            val start = resource.mutate()
            popupMenu.itemViews[menuItem.key.orEmpty()]?.setIcon(start)
        }
    }

    /**
     * processOneItemView runs for every provider, but the cached template id and data are applied
     * only when both are non-empty and a view was returned. chatConcurrentSetVData chooses between
     * a pool thread using updateOnCurrentThread and the virtual-node processing thread using
     * update. In both branches the template is set before the data.
     */
    private fun preloadSingleMessage(context: Context, container: DREContainer, param: Any?) {

        if (param !is DreCardDataProvider) {
            return
        }
        val property = param.initCardProperty(context)
        val data = param.dreNativeData
        val view = container.processOneItemView(
            param.dreMessageId.toString(), param.dreChatMsgJson, property, data
        )
        val renderNodeId = param.dreRenderNodeId
        if (renderNodeId.isNullOrEmpty()) {
            return
        }
        val cacheData: String? = param.dreRenderCacheData
        if (cacheData.isNullOrEmpty()) {
            return
        }
        view ?: return
        if (DREChatConfigManager.chatConcurrentSetVData) {
            ThreadManager.runOnPoolThread {
                view.setTemplate(param.dreRenderNodeId)
                view.updateOnCurrentThread(param.dreRenderCacheData)
            }
        } else {
            ThreadUtils.runOnVNodeProcessingThread {
                view.setTemplate(param.dreRenderNodeId)
                view.update(param.dreRenderCacheData)
            }
        }
    }
}
