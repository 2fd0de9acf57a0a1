/*
 * Holds the chat card configuration as process-wide state in a singleton. initChatConfig picks the
 * chat bundle (the one passed in, one fetched, or the path saved in a key-value store), parses its
 * config.json off the main thread and posts a ready callback on the main thread. The parsed
 * entries, one per message type, fill a set of enabled types, filtered by minimum app version and
 * a version blacklist; enableDREForType checks that set. The text helpers evaluate an entry's
 * expressions against a JSON built from the message and the current user. They fall back to i18n
 * tables loaded from the bundle and cached by path, and can color a preview prefix.
 */
package com.dalveren.app.dre.container

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.camera.core.i
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.dalveren.chat.sdk.dre.DreConstants
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.utils.JsonHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.dre.ChatBubbleUtils
import com.dalveren.app.dre.ChatDREConfig
import com.dalveren.app.dre.DREConfig
import com.dalveren.app.dre.I18N
import com.dalveren.app.dre.packagemanager.DREI18nAssetManager
import com.dalveren.app.dre.util.DRESafeUtils
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.app.stability.ToggleUtils
import com.dalveren.chat.sdk.dre.DreCardDataProvider
import com.dalveren.core.datastore.DataStore2
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.core.datastore.StoreValue
import com.dalveren.core.datastore.config.InstanceConfig
import com.dalveren.leego.adapter.imageloader.impl.DREImageLoaderAdapter
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.util.getModulePath
import com.dalveren.leego.renderv3.vaf.virtualview.template.expression.GXAnalyzeWrapper
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.app.application.AppInfo2
import java.io.File
import java.io.FileReader
import java.util.Enumeration
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object DREChatConfigManager {
    const val CHAT_PAGE_NAME = "CHAT_PAGE"
    const val CHAT_MODULE_NAME = "chatModule"
    private const val TAG = "ChatDREConfigManager"
    private const val CONFIG_FILE_NAME = "config.json"
    /**
     * Filled as folder, language and collection, e.g. "live", "en", "chat" gives
     * "i18n/live/en/chat.json" inside the bundle.
     */
    private const val CONFIG_I18N_FILE_PATH = "i18n/%s/%s/%s.json"

    /**
     * Store id and key under which the last bundle directory is saved, so a later init without an
     * asset can still find a config to parse.
     */
    private const val CONFIG_STORE_ID = "dre_chat_config"
    private const val KEY_CONFIG_FILE_PATH = "key_config_file_path"

    private const val DRE_DISABLE_ALL_DRE_CARD = "dre_disable_all_chat_card"
    private const val DRE_ENABLE_PRICE_HISTORY_CARD = "dre_enable_price_history_card"
    private const val DRE_ENABLE_AUTHENTIC_CARD = "dre_enable_authentic_card"
    private const val DRE_ENABLE_PRELOAD_CHAT_CARD = "dre_preload_chat_card"
    private const val DRE_CHAT_TEMPLATE_COMPARE_HASH = "dre_chat_template_compare_hash"
    private const val DRE_SYNC_CHAT_NATIVE_ENABLE = "dre_chat_sync_native"
    private const val DRE_CHAT_RENDER_CACHE_ENABLE = "dre_chat_render_cache"
    private const val DRE_CHAT_CACHE_MESSAGE_SIZE = "dre_chat_cache_message_size"
    private const val DRE_CHAT_SYNC_SET_VDATA = "dre_chat_sync_set_vdata"
    private const val DRE_CHAT_CONCURRENT_SET_VDATA = "dre_chat_concurrent_set_vdata"
    private const val DRE_CHAT_CONTAINER_REMOVE_VIEW_TOGGLE = "dre_chat_container_reduce_remove_view_toggle"
    private const val DRE_ANDROID_CHAT_ENABLE_DRE_MESSAGE = "android_chat_enable_dre_message"

    @Volatile
    private var dreChatConfig: ChatDREConfig? = null
    /**
     * Directory of the chat bundle in use. It is the base for config.json, for relative image URLs
     * and for loading i18n tables.
     */
    var chatBundlePath: String? = null
    /**
     * Compared with == in initChatConfig, so passing the same asset again skips the reparse.
     */
    private var currentChatAsset: DREAsset? = null
    private var dataStore: DataStore2? = null
    /**
     * Used as a concurrent set of enabled message types. Only the keys matter; every value stored
     * is 0.
     */
    private val usefulDRETypes = ConcurrentHashMap<Int, Int>()
    /**
     * Computed once when the object loads. Its language picks the i18n folder and the matching
     * entry in translated_text arrays.
     */
    private val applicationInfo: AppInfo2? = getApplicationData()
    /**
     * This and the toggle vals below are read once, when the object is first loaded, and never
     * change afterwards. disableAllDRECard short-circuits init, type filtering and
     * enableDREForType.
     */
    val disableAllDRECard: Boolean =
        ToggleUtils.isToggleOn(DRE_DISABLE_ALL_DRE_CARD, "spp_dre-android-toggle", null, false)
    private val preloadCard: Boolean =
        ToggleUtils.isToggleOn(DRE_ENABLE_PRELOAD_CHAT_CARD, "spp_dre-android-toggle", null, false)
    val syncChatNative =
        ToggleUtils.isToggleOn(DRE_SYNC_CHAT_NATIVE_ENABLE, "spp_dre-android-toggle", null, false)
    val enableChatRenderCache: Boolean =
        ToggleUtils.isToggleOn(DRE_CHAT_RENDER_CACHE_ENABLE, "spp_dre-android-toggle", null, true)
    val enableCacheMessageSize: Boolean =
        ToggleUtils.isToggleOn(DRE_CHAT_CACHE_MESSAGE_SIZE, "spp_dre-android-toggle", null, true)
    val enableTemplateCompareHash =
        ToggleUtils.isToggleOn(DRE_CHAT_TEMPLATE_COMPARE_HASH, "spp_dre-android-toggle", null, true)
    val chatEnableDreMessage =
        ToggleUtils.isToggleOn(DRE_ANDROID_CHAT_ENABLE_DRE_MESSAGE, "spp_dre-android-toggle", null, true)
    val chatConcurrentSetVData =
        ToggleUtils.isToggleOn(DRE_CHAT_CONCURRENT_SET_VDATA, "spp_dre-android-toggle", null, false)
    val chatSyncSetVData =
        ToggleUtils.isToggleOn(DRE_CHAT_SYNC_SET_VDATA, "spp_dre-android-toggle", null, false)
    val chatReduceRemoveView =
        ToggleUtils.isToggleOn(DRE_CHAT_CONTAINER_REMOVE_VIEW_TOGGLE, "spp_dre-android-toggle", null, true)

    /**
     * The chat page's observer of a card's feedback click: it gets the decoded dialog data with its
     * action and actionData. Null while no page observes it; the click is then only logged.
     */
    @Volatile
    var feedBackBlock: ((DREFeedBackDialogData, String?, String?) -> Unit)? = null

    /**
     * Cache of i18n key-to-text maps keyed by the formatted i18n path. An entry is added only
     * after a successful parse and is never evicted.
     */
    @Volatile
    private var chatI18NMap = HashMap<String, Map<String, String>>()

    /**
     * Returns null when the SDK registry has no modules or no application module.
     */
    private fun getApplicationData() =
        SdkRegistry.modules?.application?.let { application ->
            application as AppInfoProvider2
            application.createAppInfo()
        }

    /**
     * Every exit path (disabled toggle, same asset, nothing to parse, exception, or the end of the
     * parse task) posts onInitReady on a main-thread handler. Callers therefore always get the
     * callback on the main thread, even when nothing was parsed.
     */
    @Synchronized
    fun initChatConfig(
        chatModuleAsset: DREAsset?,
        onInitReady: (() -> Unit)? = null
    ) {
        // Created up front so the catch block can post the callback as well.
        val handler = Handler(Looper.getMainLooper())
        try {
            if (disableAllDRECard) {
                postConfigReady(onInitReady, handler)
                return
            }
            // The chat SDK host callback is installed on every call that is not disabled, before
            // any asset check.
            DreConstants.host = ChatCallBackImpl()
            val asset = chatModuleAsset ?: DREAssetManager.fetchAsset(CHAT_MODULE_NAME, true)
            // A null asset never counts as a repeat; it goes to the saved-path fallback below.
            if (asset != null && currentChatAsset == asset) {
                postConfigReady(onInitReady, handler)
                return
            }
            if (asset != null) {
                currentChatAsset = asset
                // The store is written only when the directory changes, so reinitialising with the
                // same bundle path costs no write.
                if (asset.getModulePath() != chatBundlePath) {
                    getDataStore()?.putValue(
                        KEY_CONFIG_FILE_PATH,
                        StoreValue(asset.getModulePath())
                    )
                }
                chatBundlePath = asset.getModulePath()
            } else {
                // fall back to the last stored bundle path
                if (chatBundlePath.isNullOrEmpty()) {
                    chatBundlePath = getDataStore()?.getString(KEY_CONFIG_FILE_PATH)
                }
                // Once a config exists, a call without an asset keeps it instead of re-reading the
                // saved path.
                if (chatBundlePath.isNullOrEmpty() || dreChatConfig != null) {
                    Logs.d(TAG, "not parse config, chatBundlePath=$chatBundlePath, dreChatConfig=$dreChatConfig")
                    postConfigReady(onInitReady, handler)
                    return
                }
            }
            val task = createParseConfigTask(onInitReady, handler)
            // On the main thread the file read is moved to a worker; on any other thread it runs
            // inline inside the synchronized call.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                ThreadPoolRunner.runOnWorker(task)
            } else {
                task.run()
            }
        } catch (e: Throwable) {
            Logs.e(TAG, "initChatConfig exception", e)
            LuBanMgr.getNonFatalTracker().reportException(e)
            postConfigReady(onInitReady, handler)
        }
    }

    /**
     * Runs the task the way the config parse runs: moved to a worker when called on the main
     * thread, inline on any other thread.
     */
    fun runTask(task: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            ThreadPoolRunner.runOnWorker(Runnable { task() })
        } else {
            task()
        }
    }

    /**
     * Posts the ready callback on the handler, as postConfigReady does (the posted step
     * camera2.internal.e0, kind 5, calls it under this name); without a handler or callback nothing
     * is posted.
     */
    @JvmStatic
    fun runOnHandler(onInitReady: kotlin.jvm.functions.Function0<*>?, handler: Handler?) {
        if (handler != null && onInitReady != null) {
            handler.post { onInitReady.invoke() }
        }
    }

    /**
     * Reads <chatBundlePath>/config.json into ChatDREConfig with Gson, then derives the enabled
     * type set.
     */
    private fun createParseConfigTask(
        onInitReady: (() -> Unit)?,
        handler: Handler
    ) = Runnable {
        try {
            val configFilePath = chatBundlePath + "/" + CONFIG_FILE_NAME
            val bundleDir = File(configFilePath)
            // If opening or parsing throws, the assignment never happens and the older config
            // stays.
            dreChatConfig = FileReader(bundleDir).use { reader ->
                Gson().fromJson(reader, ChatDREConfig::class.java)
            }
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "bundleDir=$bundleDir, dreChatConfig=$dreChatConfig")
            }
            // This does nothing when the type set is already filled. Types derived from an earlier
            // config therefore stay until the set is emptied.
            initUsefulDREType()
        } catch (e: Throwable) {
            Logs.e(TAG, "initChatConfig exception", e)
            LuBanMgr.getNonFatalTracker().reportException(e, "ChatDREConfigManager read chat config is failed")
        }
        // Placed after the try/catch so the callback is posted whether or not the parse succeeded.
        postConfigReady(onInitReady, handler)
    }

    fun getCurrentAssetInfo(): String? {
        return currentChatAsset?.getAssetInfo()
    }

    fun getCurrentAsset(): DREAsset? {
        return currentChatAsset
    }

    /**
     * Builds usefulDRETypes from the parsed entries. A type is kept only if it passes the minimum
     * version check and the current version is not in its blacklist.
     */
    @Synchronized
    private fun initUsefulDREType() {
        try {
            if (disableAllDRECard) {
                Logs.d(TAG, "toggle disableAllDRECard is true")
                usefulDRETypes.clear()
                return
            }
            // The set is filled at most once while it is non-empty; later calls return at once.
            if (usefulDRETypes.isNotEmpty()) {
                return
            }
            // A non-numeric app version throws here; the outer catch then leaves the set empty, so
            // no type is enabled.
            val currentVersion = Integer.parseInt(AppManagerHelper.getAppVersion())
            val chatConfig = dreChatConfig?.chatMessage
            if (chatConfig == null) {
                Logs.d(TAG, "initUsefulDREType,dreChatConfig is null")
                return
            }
            for (messageConfig in chatConfig) {
                // The minimum version comes from getConfig, which returns the first entry with
                // that type, so duplicate type entries share the first one's minVersion.
                if (!checkAppVersionEnable(messageConfig.messageType)) {
                    continue
                }
                val blackList = getBlackList(messageConfig)
                if (blackList != null) {
                    var isInBlackList = false
                    for (blackListVersion in blackList) {
                        // Only numeric entries are compared. For example, at version 31500 a
                        // blacklist [31500, "31600"] drops the type, while a string "31500" would
                        // not.
                        if (blackListVersion is Number && currentVersion == blackListVersion.toInt()) {
                            isInBlackList = true
                            Logs.d(
                                TAG,
                                "config.messageType is in blacklist,blackListVersion=$blackListVersion"
                            )
                            break
                        }
                    }
                    if (isInBlackList) {
                        continue
                    }
                }
                // Entries without a messageType are skipped.
                messageConfig.messageType?.let { messageType ->
                    Logs.d(TAG, "usefulDRETypes type=$messageType")
                    usefulDRETypes[messageType] = 0
                }
            }
        } catch (e: Throwable) {
            Logs.e(TAG, "initUsefulDREType failed", e)
            LuBanMgr.getNonFatalTracker().reportException(e)
        }
    }

    /**
     * Null when the entry or any level of appVersion.android.blacklist is missing.
     */
    private fun getBlackList(config: DREConfig?): List<Any?>? {
        return config?.appVersion
            ?.android
            ?.blacklist
    }

    /**
     * With minVersion 32000 and current version 31500 this returns false. A missing minVersion, or
     * any exception, leaves the type enabled.
     */
    private fun checkAppVersionEnable(messageType: Int?): Boolean {
        try {
            val minVersion = getMinAppVersion(messageType)
            val currentVersion = Integer.parseInt(AppManagerHelper.getAppVersion())
            if (minVersion != null && minVersion > currentVersion) {
                Logs.d(
                    TAG,
                    "type=$messageType checkVersion failed, minVersion=$minVersion" +
                        ", currentVersion=$currentVersion"
                )
                return false
            }
            return true
        } catch (e: Throwable) {
            i.g(TAG, "checkAppVersion failed", e, emptyArray<Any?>(), e)
        }
        return true
    }

    /**
     * Posts rather than calls, so the callback always runs on the handler's looper even when init
     * ran there.
     */
    private fun postConfigReady(
        onInitReady: (() -> Unit)?,
        handler: Handler
    ) {
        onInitReady?.let { callback ->
            handler.post { callback.invoke() }
        }
    }

    /**
     * Creates the store lazily. A failed creation leaves dataStore null, so the next call tries
     * again.
     */
    @SuppressLint("LogNotTimber")
    private fun getDataStore(): DataStore2? {
        val dataStoreProperty = if (dataStore == null) {
            try {
                val context = ShopeeApplication.getInstance().coreContext
                val dataStoreFactory = DataStoreProvider.dataStoreFactory
                    ?: throw Exception("need to initialize first")
                dataStore = dataStoreFactory.create(context, InstanceConfig(CONFIG_STORE_ID, 1, null, null))!!
            } catch (e: Throwable) {
                // dataStore stays null when the store cannot be created
            }
            dataStore
        } else {
            dataStore
        }

        return dataStoreProperty
    }

    /**
     * When the set is empty it tries to fill it first. Before any config is parsed this finds
     * nothing and returns false, and a later call retries.
     */
    @SuppressLint("LogNotTimber")
    fun enableDREForType(type: Int): Boolean {
        if (disableAllDRECard) {
            Logs.d(TAG, "toggle disableAllDRECard is true")
            return false
        }
        if (usefulDRETypes.isEmpty()) {
            Logs.d(TAG, "need init useful type")
            initUsefulDREType()
        }
        return usefulDRETypes.containsKey(type)
    }

    /**
     * A key enumeration of the concurrent map, so it reflects later additions and never throws on
     * concurrent change.
     */
    fun getUsefulDREType(): Enumeration<Int> {
        return usefulDRETypes.keys()
    }

    fun enablePreloadCard() = preloadCard

    /**
     * Linear scan returning the first entry whose messageType equals the argument, or null before
     * a config is parsed.
     */
    private fun getConfig(messageType: Int?): DREConfig? {
        dreChatConfig?.chatMessage?.forEach { config ->
            if (config.messageType == messageType) {
                return config
            }
        }
        return null
    }

    /**
     * Null or empty input is returned unchanged. Every non-empty URL, remote ones included, goes
     * through the density adjustment.
     */
    fun getImageUrl(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return url
        }
        var imageUrl = url
        if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file:")) {
            // relative paths are resolved against the chat bundle directory
            if (imageUrl.startsWith("./")) {
                // Drops only the leading dot: "./img/a.png" becomes "/img/a.png", giving
                // "<chatBundlePath>/img/a.png" below.
                imageUrl = imageUrl.substringAfter(".", imageUrl)
            }
            imageUrl = "$chatBundlePath$imageUrl"
        }
        if (!imageUrl.isNullOrEmpty()) {
            imageUrl = DREImageLoaderAdapter.getPicUrlReferToDensity(
                imageUrl,
                ShopeeApplication.getInstance()
            )
        }
        return imageUrl
    }

    /**
     * Null when the type has no entry, no previewMessage or no needPrefix value.
     */
    fun needPreviewTextPrefix(messageType: Int?): Boolean? {
        try {
            return getConfig(messageType)?.previewMessage?.needPrefix
        } catch (e: Throwable) {
            i.g(TAG, "needPrefix exception", e, emptyArray<Any?>(), e)
            return null
        }
    }

    /**
     * Anything that does not provide DRE card data has no preview. Otherwise the type's
     * previewMessage config drives the text.
     */
    fun getPreviewText(data: Any?): CharSequence? {
        if (data !is DreCardDataProvider) {
            return null
        }
        return DRESafeUtils.runSafely {
            getPreviewText(
                data,
                getConfig(data.getDREMessageType())?.previewMessage
            )
        }
    }

    /**
     * Builds the context object that card expressions are evaluated against: both JSON payloads,
     * the user and shop ids, the seller flag and a fixed isSubCount of false.
     */
    private fun createUserInfoJson(
        chatMsgJson: String?,
        nativeBusinessData: String?
    ): JSONObject {
        val jsonObject = JSONObject()
        try {
            // A payload that parses to something other than a JSON object or array is stored as
            // null.
            val chatJson = JSON.parse(chatMsgJson) as? JSON
            val businessJson = JSON.parse(nativeBusinessData) as? JSON
            val userInfo = ShopeeApplication.getInstance()?.userInfo

            jsonObject.put("chatMsgJson", chatJson)
            jsonObject.put("nativeBusinessData", businessJson)
            // Without a logged-in user the ids fall back to 0L and isSeller is null.
            jsonObject.put("userId", userInfo?.userId ?: 0L)
            jsonObject.put("shopId", userInfo?.shopId ?: 0L)
            jsonObject.put("isSeller", userInfo?.isSeller)
            jsonObject.put("isSubCount", false)
        } catch (e: Throwable) {
            i.g(TAG, "createUserInfoJson failed", e, emptyArray<Any?>(), e)
        }
        return jsonObject
    }

    /**
     * The body text is computed first. A colored prefix is prepended only when the prefix config
     * has a color and its own text resolves to something non-empty.
     */
    private fun getPreviewText(
        data: DreCardDataProvider,
        previewMessage: I18N?
    ): CharSequence? {
        return DRESafeUtils.runSafely {
            var result: CharSequence? = getExpressionAndI18NResult(data, previewMessage)
            // For example, prefix "[Offer] " with color "#FF0000" and text "50% off" gives
            // "[Offer] 50% off" with the first 8 characters red.
            previewMessage?.prefix?.let { prefix ->
                if (!prefix.color.isNullOrEmpty()) {
                    val prefixData = getExpressionAndI18NResult(data, prefix)
                    if (prefixData.isNullOrEmpty()) {
                        return@let
                    }
                    result = getResultWithColorPrefix(prefixData, result, prefix.color)
                }
            }
            result
        }
    }

    /**
     * Concatenates prefix and text, with a null text treated as empty, and colors only the prefix
     * range.
     */
    private fun getResultWithColorPrefix(
        prefix: CharSequence,
        text: CharSequence?,
        prefixColor: String
    ): CharSequence? {
        try {
            val spannableStr = SpannableString("" + prefix + (text ?: ""))
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor(prefixColor)),
                0,
                prefix.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannableStr
        } catch (e: Throwable) {
            i.g(TAG, "getResultWithColorPrefix", e, emptyArray<Any?>(), e)
            // Color.parseColor throws on an unparseable color string; the plain text is returned
            // then, without the prefix.
            return text
        }
    }

    /**
     * Tries three sources in order: the custom-JSON expression (only for types with
     * needCustomJson), then the plain expression, then the static transifyKey lookup. The first
     * non-empty result wins.
     */
    private fun getExpressionAndI18NResult(
        data: Any?,
        i18N: I18N?
    ): String? {
        if (data !is DreCardDataProvider) {
            return null
        }
        // The custom expression is evaluated with the local self JSON in place of the business
        // data.
        val needCustomJson = getConfig(data.getDREMessageType())?.needCustomJson == true
        if (needCustomJson) {
            val result = getExpressionResult(
                i18N?.expressionCustomJson,
                data.getDREChatMsgJson(),
                data.getDRELocalSelfJson(),
                i18N
            )
            if (!result.isNullOrEmpty()) {
                return result
            }
        }
        // The chat message JSON is passed for both payloads, so expressions can read it under
        // either key.
        val result = getExpressionResult(
            i18N?.expression,
            data.getDREChatMsgJson(),
            data.getDREChatMsgJson(),
            i18N
        )
        // An empty expression result falls through to the i18n key; the key lookup may also return
        // null.
        if (result.isNullOrEmpty()) {
            return getI18NResult(i18N)
        }
        return result
    }

    /**
     * Evaluates the expression with GXAnalyzeWrapper. A string result is used as is; a JSONObject
     * result is reduced to its best translated text. Either may then be mapped through the i18n
     * table.
     */
    private fun getExpressionResult(
        expression: String?,
        chatMsgJson: String?,
        nativeBusinessData: String?,
        i18N: I18N?
    ): String? {
        // Returns null without evaluating when there is no expression or both payloads are empty.
        if (expression.isNullOrEmpty() || (chatMsgJson.isNullOrEmpty() && nativeBusinessData.isNullOrEmpty())) {
            Logs.d(TAG, "getExpressionResult, expression=$expression, chatMsgJson=$chatMsgJson")
            return null
        }
        try {
            val userInfoJson = createUserInfoJson(chatMsgJson, nativeBusinessData)
            if (DRELogger.isLogEnable) {
                Logs.d(TAG, "getExpressionResult, expression=$expression, data=$userInfoJson")
            }
            val gxAnalyze = GXAnalyzeWrapper(expression)
            // A result that is neither a String nor a JSONObject becomes null via
            // getTranslatedTextFromJson.
            val result = gxAnalyze.value(userInfoJson)
            if (result is String) {
                return expressionTranslate(result, i18N)
            } else {
                return expressionTranslate(getTranslatedTextFromJson(result), i18N)
            }
        } catch (e: Throwable) {
            i.g(TAG, "getExpressionResult failed", e, emptyArray<Any?>(), e)
            return null
        }
    }

    /**
     * With needTranslate set, the expression result is used as a key into the i18n collection, so
     * an unknown key gives null rather than the raw result.
     */
    private fun expressionTranslate(expressionResult: String?, i18N: I18N?): String? {
        return if (i18N?.needTranslate == true) {
            getI18NJson(expressionResult, i18N.collection)
        } else expressionResult
    }

    /**
     * Given
     * {"text":"Hello","translated_text":[{"translated_language":"id","translated_text":"Halo"}]}
     * and app language "id", this returns "Halo". For any other language it returns "Hello".
     */
    private fun getTranslatedTextFromJson(data: Any?): String? {
        if (data !is JSONObject) {
            return null
        }
        var text: String? = null
        try {
            text = if (data.containsKey("text")) {
                data.getString("text")
            } else {
                null
            }
            if (data.containsKey("translated_text")) {
                val translatedTextArray = data.getJSONArray("translated_text")
                for (translatedTextData in translatedTextArray) {
                    if (translatedTextData is JSONObject && translatedTextData.containsKey("translated_language")) {
                        val translatedLanguage = translatedTextData.getString("translated_language")
                        // The language match ignores case, and only the first matching entry is
                        // considered.
                        if (applicationInfo?.language.equals(translatedLanguage, true)) {
                            if (translatedTextData.containsKey("translated_text")) {
                                val translatedText = translatedTextData.getString("translated_text")
                                if (translatedText != null) {
                                    text = translatedText
                                }
                                return text
                            }
                            // If the matching entry has no translated_text key, the search stops
                            // and the plain text is kept.
                            break
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            i.g(TAG, "getTranslatedTextFromJson failed", e, emptyArray<Any?>(), e)
        }
        return text
    }

    /**
     * Null when the config has no transifyKey; otherwise that key is looked up in its collection.
     */
    private fun getI18NResult(i18N: I18N?): String? {
        return if (i18N?.transifyKey.isNullOrEmpty()) {
            null
        } else {
            i18N?.transifyKey?.let { key ->
                getI18NJson(key, i18N.collection)
            }
        }
    }

    /**
     * Looks the key up in the table at the formatted path, e.g. "i18n/live/en/chat.json". A table
     * is loaded synchronously from the bundle on first use and is served from chatI18NMap
     * afterwards.
     */
    private fun getI18NJson(
        key: String?,
        collection: String?
    ): String? {
        var i18nPath = ""
        try {
            if (key.isNullOrEmpty()) {
                Logs.d(TAG, "getI18NJson key=$key")
                return null
            }
            i18nPath = String.format(
                CONFIG_I18N_FILE_PATH,
                "live",
                applicationInfo?.language ?: "",
                collection
            )
            // On a cache hit a missing key returns null without reloading the table.
            var i18nJson = chatI18NMap[i18nPath]
            if (i18nJson != null) {
                return i18nJson[key]
            }
            // Reads the table's JSON text from the asset's "data" field and decodes it into a
            // string map with Gson.
            val data = DREI18nAssetManager.INSTANCE.parseI18nAssetsSync(i18nPath, chatBundlePath)
            val gson = Gson()
            val type = I18nTypeToken().type
            i18nJson = gson.fromJson<Map<String, String>>(
                JsonHelper.getStringOrEmpty(data, "data"),
                type
            )
            // A null decode is not cached, so the next call reads the asset again.
            if (i18nJson != null) {
                chatI18NMap[i18nPath] = i18nJson
                return i18nJson[key]
            }
        } catch (e: Throwable) {
            i.g(TAG, "getI18NJson failed,$i18nPath", e, emptyArray<Any?>(), e)
        }
        return null
    }

    /**
     * Same source order as the preview text, using the type's hintText config; there is no prefix
     * handling.
     */
    fun getHintText(data: Any?): String? {
        if (data !is DreCardDataProvider) {
            return null
        }
        return DRESafeUtils.runSafely {
            val config = getConfig(data.getDREMessageType())
            getExpressionAndI18NResult(data, config?.hintText)
        }
    }

    /**
     * Reply stays enabled unless the type's entry sets enableReplyAction.
     */
    fun enableReply(messageType: Int?): Boolean {
        return getConfig(messageType)?.menuItems?.enableReplyAction ?: true
    }

    private fun getMinAppVersion(messageType: Int?): Int? {
        return getConfig(messageType)?.appVersion?.android?.minVersion
    }

    /**
     * Same source order as the text helpers, but with no translation step. The last fallback is
     * the static imgUrl from quoteMessage.imageDesc.
     */
    fun getQuoteImageUrl(data: Any?): String? {
        try {
            if (data !is DreCardDataProvider) {
                return null
            }
            val config = getConfig(data.getDREMessageType())
            val needCustomJson = config?.needCustomJson == true
            if (needCustomJson) {
                val result = getExpressionResult(
                    config?.quoteMessage?.imageDesc?.expressionCustomJson,
                    data.getDREChatMsgJson(),
                    data.getDRELocalSelfJson(),
                    null
                )

                if (!result.isNullOrEmpty()) {
                    return result
                }
            }
            val result = getExpressionResult(
                config?.quoteMessage?.imageDesc?.expression,
                data.getDREChatMsgJson(),
                data.getDREChatMsgJson(),
                null
            )
            if (result.isNullOrEmpty()) {
                return config?.quoteMessage?.imageDesc?.imgUrl
            }
            return result
        } catch (e: Throwable) {
            i.g(TAG, "getExpressionResult failed", e, emptyArray<Any?>(), e)
            return null
        }
    }

    fun getNeedCustomJson(messageType: Int?): Boolean? = getConfig(messageType)?.needCustomJson

    /**
     * Null when the type has no containerStyle; getTimestampPosition instead falls back to 0.
     */
    fun getBubbleStyle(messageType: Int?): Int? {
        return getConfig(messageType)?.containerStyle?.bubbleStyle
    }

    fun getTimestampPosition(messageType: Int?): Int {
        return getConfig(messageType)?.containerStyle?.timestampPosition ?: 0
    }

    /**
     * Delegates to ChatBubbleUtils: the background chosen for this card's data is mapped to a
     * background type.
     */
    fun getBubbleBGType(data: DreCardDataProvider) =
        ChatBubbleUtils.INSTANCE.getBubbleBGType(ChatBubbleUtils.INSTANCE.getBubbleBackground(data))
}
