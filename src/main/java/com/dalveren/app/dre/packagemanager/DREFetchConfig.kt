/*
 * Fetches a remote module configuration by HTTP POST, keeps the raw successful response in an
 * MMKV-backed store, and parses that cached JSON into asset configs on demand. asyncInit schedules
 * requestDreAssetConfigWithControl on one single-thread scheduled executor. That method can delay
 * the request according to the app's launch type, or poll until startup ends, before it calls
 * requestDreAssetConfig. Responses go through checkErrorToRequest, which may schedule a retry on
 * the same executor. Retry and polling state lives in failRetryUsed and in mutable fields of the
 * lazily parsed requestControl, which all calls share for the life of the process.
 */
package com.dalveren.app.dre.packagemanager

import android.content.SharedPreferences
import android.os.SystemClock
import android.text.TextUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.DREExceptionCallback
import com.dalveren.app.web.WebRegister
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.luban.common.utils.page.AppStartFrom
import com.dalveren.sdk.util.GsonHolder
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlin.ranges.IntRange
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import org.json.JSONObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object DREFetchConfig {

    /**
     * All periodic fetches, launch-detect polls, launch delays and retries run on this one thread,
     * so they never run in parallel with each other; HTTP callbacks, however, arrive on the OkHttp
     * client's own threads.
     */
    private val dreFetchExecutor by lazy { Executors.newSingleThreadScheduledExecutor() }

    /**
     * Key under which the raw body of a successful response is stored; getAssetRMSConfigMd5,
     * getAssetRMSConfigMd5AndDREAssetsConfig and fetchAssetRMS all read it.
     */
    private const val DRE_RMS_CONFIG= "dre_rms_config"
    private const val DRE_RMS_CONFIG_TRACE_ID = "dre_rms_config_request_trace_id"

    /**
     * A count of seconds, because timeInterval built from it is passed to the executor with
     * TimeUnit.SECONDS.
     */
    private const val ONE_MINUTE = 1 * 60L // 1 minutes

    private const val KEY_USE_RMS = "dre_use_rms"
    private const val KEY_PERIOD = "period"
    /**
     * Written by saveRMSPeriod and read by getRMSPeriod in dataStore.
     */
    const val KEY_DRE_RMS_FETCH_PERIOD = "dre_rms_fetch_period"

    /**
     * Relative paths joined to a fixed host; the PFB path is used when isPFBParam is true and also
     * as the URL for the cookie lookup.
     */
    private const val DRE_MODULES_URL =
        "api/v4/dre/get_dre_modules"
    private const val DRE_MODULES_PFB_URL =
        "api/v4/dre/get_dre_modules_with_pfb"
    const val PFB_COOKIE_NAME = "_SPC_PFB"

    private const val TAG = "DREFetchConfig"

    /**
     * Initialised through getPFBCookie(true), which returns an empty string at once, so this
     * starts false and changes only when refreshPFBEnv reads the cookie jar.
     */
    @Volatile
    var isPFBEnv = getPFBCookie(true).isNotEmpty()

    /**
     * 返回cookie中value不为空的_SPC_PFB的值，ignoreCookieValue为true时直接返回空串
     */
    fun getPFBCookie(ignoreCookieValue:Boolean=false): String {
        // With true, no cookie jar or application lookup happens at all.
        if (ignoreCookieValue){
            return ""
        }
        try {
            val dreUrl = DREFetchConfig.DRE_MODULES_PFB_URL
            // The cookie jar is asked for the cookies it would send to the PFB path on the fixed
            // host; an unparsable URL gives an empty string.
            val pfbRequestUrl = "https://mall.store.example/$dreUrl".toHttpUrlOrNull() ?: return ""

            val cookies = ShopeeApplication.getInstance().userComponent.okHttpClient().cookieJar.loadForRequest(pfbRequestUrl)
            // The first _SPC_PFB cookie with a non-empty value wins; matches with empty values are
            // skipped and the loop continues.
            for (cookie in cookies) {
                if (DREFetchConfig.PFB_COOKIE_NAME == cookie.name) {
                    if (cookie.value.isNotEmpty()) {
                        return cookie.value
                    }
                }
            }
        }catch (t:Throwable){
            // Any throwable, for example while getting the application or its client, is logged
            // and the method falls through to return an empty string.
            Logs.e(t,"getPFBCookie have exception!")
        }

        return ""
    }

    /**
     * 30 × 60 = 1800 seconds; a positive value makes asyncInit schedule a periodic task, and zero
     * or less makes it request once on the caller's thread.
     */
    private var timeInterval = 30 * ONE_MINUTE

    fun getDREUseRMS(): Boolean {
        return true
    }

    @Volatile private var isAsyncInit = false
    @Synchronized
    fun asyncInit() {
        // @Synchronized plus this flag ensure repeated calls schedule the periodic task only once
        // per process.
        if (isAsyncInit) {
            return
        }
        isAsyncInit = true
        if (timeInterval > 0) {
            // The first run starts immediately, then every 1800 seconds. The try/catch matters:
            // with scheduleAtFixedRate, an exception that escapes a run cancels all later runs.
            dreFetchExecutor.scheduleAtFixedRate({
                    try {
                            requestDreAssetConfigWithControl()
                    } catch (e: Exception) {
                        LogUtils.ex(TAG, e)
                    }
            }, 0, timeInterval, TimeUnit.SECONDS)
        } else {
            requestDreAssetConfigWithControl()
        }
    }

    /**
     * Null when MMKV cannot be created, which is why every reader uses safe calls and falls back
     * to empty or zero defaults.
     */
    val dataStore by lazy {
        kotlin.runCatching {
            MMKV.mmkvWithID("dre_fetch_config")
        }.getOrNull() as SharedPreferences?
    }

    fun saveRMSPeriod(period: String?) {
        try {
            // A null or blank period stores 0; otherwise the text must be a JSON object, e.g.
            // {"period":15} stores 15, while a missing or non-numeric field stores 0 through
            // optInt.
            val interval = if(period.isNullOrBlank()) 0 else JSONObject(period).optInt(KEY_PERIOD)
            // Malformed JSON throws before this line, so nothing is written and the previous value
            // stays.
            dataStore?.edit()?.putInt(KEY_DRE_RMS_FETCH_PERIOD, interval)?.apply()
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 0 when nothing was saved or the store is unavailable.
     */
    fun getRMSPeriod(): Int = dataStore?.getInt(KEY_DRE_RMS_FETCH_PERIOD, 0) ?: 0

    /**
     * Counts the retries used in the current chain of requests; checkErrorToRequest increments it
     * and resetFailRetry clears it.
     */
    @Volatile private var failRetryUsed = 0

    /**
     * Starts a fresh retry chain: the counter is cleared, and the doubled delay is dropped so the
     * next retry picks a new random delay.
     */
    private fun resetFailRetry() {
        failRetryUsed = 0
        requestControl?.failRetry?.delayTime = null
    }

    /**
     * Parsed once, on first access, from the runtime switch; a blank value or bad JSON gives null,
     * which turns off both delay control and retries. Because the instance is cached, changes to
     * its mutable fields persist across every later call.
     */
    val requestControl by lazy {
        try {
            val str = DRERuntimeSwitch.getConfig("dre_rms_request_control")
            val control = if(str.isNullOrBlank()) null else  WebRegister.gson.fromJson(str, RequestControlConfig::class.java)
            control
        }catch (e:Exception){
            LogUtils.ex(TAG,e)
            null
        }
    }
    /**
    配置和注释

    {
    # 延迟请求策略
    "delayControl": {
                        # 打开app类型
        "launchTypes": ["APP_START_BY_MSG", "APP_START_BY_SERVICE", ...],
        # 检测app打开状态策略
        "launchDetect": {
                            # 检测的间隔 ms
            "intervalMS": 500,
                            # 检测的次数
            "maxTimes": 0
                        },
        # 延迟策略（app打开后延迟几秒再去请求rms接口)
        "delayTime": {
                         # 延迟的下限，单位s
            "begin": 5,
                     # 延迟的上限，单位s
            "end": 5
                    }
                    },
    # 请求失败的重试策略和条件
    "failRetry": {
                     # 重试的下限，单位s
        "begin": 2,
                 # 重试的上限，单位s
        "end": 8,
                 # 重试的次数
        "maxTimes": 1,
                 # 是否校验异常
        "checkException": true,
                 # 根据http状态码重试，目前可以先用code: http status code list
                 # 若需要重试的状态码是 301、302、321，这里可以写成 ["301","302","321"]  也可以写成 ["301-399"]，如果需要更精细的控制，也可以组合来用["-100","302","309-311"]
        "responseCodes": ["404", "500", "401", "403"],
                 # 根据后端返回的错误码重试，目前服务端错误码异常情况下会返回 {"error":xxxxx} 这里就写xxxxx，多个就用数组 ["xxxxx","80000","4040404"]
        "errorCodes": ["500", "404", "41001"]
                   }
    }
     */

    /**
     * 是否命中失败重试并已安排重试
     */
    fun checkErrorToRequest(
        isPFBParam: Boolean = false,
        listener: DownloadListener? = null,
        trackId:String="rms",
        exception: Exception? = null,
        responseCode: Int? = null,
        responseStr: String? = null
    ): Boolean {
        var failRetry : RequestControlConfig.FailControl? = null
        try {
            failRetry = requestControl?.failRetry
            if (failRetry == null) {
                return false
            }
            // && binds tighter than ||, so this is true when there is an exception and
            // checkException is true, or when responseCode matches an entry in responseCodes.
            val checkSuccess =
                exception != null && failRetry.checkException == true
                        || responseCode?.let { code ->
                    failRetry.responseCodes?.let {
                        isCodeExists(code, it)
                    } ?: false
                } ?: false

            var errCode : Int? = null
            // Only when the exception and status checks miss are the body's error codes consulted;
            // with no errorCodes configured the result is null and becomes false.
            var hitError =  if (checkSuccess){ checkSuccess } else {
                failRetry.errorCodes?.let { errorCodes ->
                    errCode = responseStr?.run {
                        // A body that is not JSON, or not a JSON object, throws here; the outer
                        // catch then returns false.
                        val jsonObject = WebRegister.gson.fromJson(this, JsonElement::class.java)
                                ?.asJsonObject

                        jsonObject?.run {
                            get("error")?.run {
                                // Only a numeric "error" field counts, e.g. {"error":41001} with
                                // errorCodes ["41001"] is a hit; a string or missing field leaves
                                // errCode null, which never matches.
                                if (isJsonPrimitive && asJsonPrimitive.isNumber) {
                                    this.asInt
                                } else {
                                    null
                                }
                            }
                        }
                    }

                    isCodeExists(errCode, errorCodes)
                }
            }?:false

            // False tells the caller that no retry was scheduled; on a 2xx response the caller
            // then stores the body as a success.
            if (!hitError){
                LogUtils.e(TAG, "failRetry not hit $failRetry, exception $exception, responseCode $responseCode, errorCode $errCode")
                return false
            }

            var begin = failRetry.begin
            var end = failRetry.end
            // Retries used are counted in failRetryUsed, which is reset when a request starts from
            // requestDreAssetConfigWithControl or after a success. With maxTimes 1 the first hit
            // gives times 0 and retries, and a later hit in the same chain gives a negative value
            // and does not retry.
            val times = failRetry.maxTimes - ++failRetryUsed
            // A hit whose range is invalid, e.g. begin 8 and end 2, or whose retries are used up,
            // also returns false, so on a 2xx response that body is still stored.
            if (0 <= begin && 0 <= end && begin <= end && 0 <= times) {
                // delayTime is kept on the shared config. The first retry picks a value in [begin,
                // end), since Random.nextInt excludes end. Each retry then doubles it, in seconds,
                // up to 60000. For example, begin 2 and end 8 might give 3, then 6, then 12.
                // It is cleared when a request starts from requestDreAssetConfigWithControl or
                // after a success.
                var delayStep = failRetry.delayTime
                if (delayStep == null) {
                    delayStep = if (begin == end) begin else Random.nextInt(begin, end)
                    failRetry.delayTime = delayStep
                }

                val nextDelayStep = delayStep * 2
                failRetry.delayTime = if (nextDelayStep > 60000) 60000 else nextDelayStep
                LogUtils.i(TAG, "failRetry delay $delayStep seconds， left times $times")

                // The retry calls requestDreAssetConfig rather than
                // requestDreAssetConfigWithControl, so failRetryUsed and delayTime are not reset
                // and the chain keeps counting.
                dreFetchExecutor.schedule( {
                    // 重试
                    requestDreAssetConfig(isPFBParam, listener, trackId)
                }, delayStep.toLong(), TimeUnit.SECONDS)
                // True makes the 2xx path skip storing the body, notifying the listener and
                // resetting retry state.
                return true
            } else {
                LogUtils.i(TAG, "failRetry delay not valid, begin $begin end $end， left times $times")
                return false
            }
        } catch (e: Exception) {
            // Any failure here, such as an unparsable body, counts as no hit.
            LogUtils.ex(TAG, e)
        }
        return false
    }
    /**
     * An entry containing "-" must yield at least two integers, which form an inclusive range; an
     * empty start, as in "-100", stands for the lowest Int. For
     * example, "301-399" matches 350, and "399-301" matches nothing. Other entries must equal the
     * code's decimal text.
     */
    private fun isCodeExists( targetCode : Int?, list: List<String>) : Boolean{
        // A null code, as when a body has no numeric error field, never matches.
        targetCode ?: return false
        list.forEach {
            if (if (it.contains("-")){
                   // Unparsable pieces are dropped, so indices shift: "-100" gives [MIN_VALUE,
                   // 100], " 301 - 399 " gives [301, 399] after trimming, and "abc-300-400" gives
                   // [300, 400]; only the first two values form the range.
                   val result = it.split("-").mapIndexedNotNull { i, s -> if (i == 0 && s.isBlank()) Int.MIN_VALUE else s.trim().toIntOrNull() }
                   result.size>=2 && IntRange(result[0], result[1]).contains(targetCode)
                } else it == targetCode.toString()) return true
        }
        return false
    }

    fun requestDreAssetConfig(isPFBParam: Boolean = false, listener: DownloadListener? = null, trackId:String="rms"){
        // Both endpoints live on the same fixed host; isPFBParam only chooses the path.
        val requestUrl = "https://mall.store.example/${if (isPFBParam) DRE_MODULES_PFB_URL else DRE_MODULES_URL}"
        // The body is fixed; its "data" field holds a JSON object encoded as a string.
        val body : RequestBody = RequestBody.create(
                "application/json; charset=utf-8".toMediaTypeOrNull(),
                "{\n    \"data\": \"{\\\"app\\\":\\\"shopeepay\\\"}\"\n}"
            )
        val request : Request = Request.Builder().url(requestUrl).post(body).build()
        try {
                SystemClock.uptimeMillis()
                // Runs asynchronously on the application's user-component OkHttp client, wrapped
                // by Firebase Performance for network metrics; this method returns before any
                // callback.
                FirebasePerfOkHttpClient.enqueue(ShopeeApplication.getInstance().userComponent.okHttpClient().newCall(request),
                    object : Callback {
                        override fun onResponse(call: Call, response: Response) {
                            try {
                                // The body can be read only once, so it is taken before the status
                                // check and passed on to checkErrorToRequest.
                                val responseStr = response.body?.string()
                                if (response.isSuccessful) {
                                    // On 2xx, passing no exception and no status code means only
                                    // errorCodes in the body can turn this success into a retry.
                                    if (!checkErrorToRequest(isPFBParam,listener,trackId,null, responseCode = null, responseStr)) {
                                        dataStore?.edit()?.putString(DRE_RMS_CONFIG, responseStr)?.apply()
                                        Logs.d(TAG, "onResponse $responseStr")
                                        if (isPFBParam) {
                                            Logs.d("PFB config download success, config=$responseStr")
                                            // Both branches notify the asset manager the same way;
                                            // the PFB branch only adds a log line.
                                            DREAssetManager.updateLatestAssets(trackId)
                                        } else {
                                            DREAssetManager.updateLatestAssets(trackId)
                                        }
                                        // A stored success ends the retry chain, so the next
                                        // failure starts again from maxTimes and a new random
                                        // delay.
                                        resetFailRetry()
                                        listener?.onSuccess("")
                                    }
                                } else {
                                    // The listener is told about the failure before the retry
                                    // decision, so one request can report onFailed and later
                                    // onSuccess from a retry. The body is not passed, so only
                                    // responseCodes can trigger a retry here.
                                    listener?.onFailed(response.code, response.message)
                                    checkErrorToRequest(isPFBParam,listener,trackId,null, response.code)
                                }
                            } finally {
                                // Closing in finally releases the connection even when the
                                // listener or a store write throws.
                                response.close()
                            }
                        }

                        // Network failures report code -1, and a retry happens only if
                        // checkException is true in the config.
                        override fun onFailure(call: Call, e: IOException) {
                            e.message
                            listener?.onFailed(-1, e.message?: "unknown error")
                            checkErrorToRequest(isPFBParam,listener, trackId, e)
                        }
                    }
                )
            } catch (e: IOException) {
                e.printStackTrace()
            }
    }

    fun requestDreAssetConfigWithControl(isPFBParam: Boolean = false, listener: DownloadListener? = null, trackId:String="rms"){
        // Every controlled request begins a new retry chain; launch polls re-enter here and reset
        // it again.
        resetFailRetry()

        // 是否走延迟控制策略
        requestControl?.delayControl?.run {
            // Delay control applies only when launchTypes is non-empty; otherwise the request runs
            // at once.
            launchTypes?.takeIf { it.isNotEmpty() }?.run {

                // 取得app启动类型，启动未完成时为null
                val launchDone = if (AppStartFrom.hasStartupEnd) AppStartFrom.startType else null
                // 合法性检查
                if (launchDone != null){
                    LogUtils.i(TAG,"launch done, launchType $launchDone")
                    // A listed launch type delays the request by a random whole number of seconds
                    // in [begin, end), e.g. begin 5 and end 5 gives exactly 5. An unlisted type
                    // requests at once.
                    if (contains(launchDone)){

                        val begin = delayTime?.begin
                        val end = delayTime?.end
                        // A missing or invalid delayTime does not block the fetch; control falls
                        // through to an immediate request.
                        if (null == begin || null == end ){
                            LogUtils.e(TAG,"delayStrategy.delayTime null")
                        }else {
                            if (begin < 0 || end < 0 || begin > end ){
                                LogUtils.e(TAG,"launch done, not valid, begin $begin end $end")
                            }else {
                                val delay = if (begin == end) begin else Random.nextInt(begin, end)
                                LogUtils.i(TAG,"launch detect done, begin $begin end $end， random delay ${delay}s to request")
                                dreFetchExecutor.schedule({
                                    requestDreAssetConfig(isPFBParam, listener, trackId)
                                }, delay.toLong(), TimeUnit.SECONDS)
                                return
                            }
                        }
                    }else {
                        LogUtils.i(TAG,"launch detect done, normal request")
                    }
                }else {
                    // 检测是否启动完成
                    val intervalMS = launchDetect?.intervalMS
                    // Polls for the end of startup every intervalMS, re-entering this method each
                    // time.
                    var maxTimes = launchDetect?.maxTimes

                    if (null == intervalMS || null == maxTimes){
                        LogUtils.e(TAG,"delayStrategy.launchDetect null")
                    }else {
                        // The decrement is written back to the shared config, so the budget is
                        // spent once per process: maxTimes 3 schedules three polls, leaving 2, 1
                        // and 0, and the fourth entry gets -1 and requests at once. The default 0
                        // requests at once.
                        maxTimes -= 1
                        launchDetect?.maxTimes = maxTimes
                        if (intervalMS < 0 || maxTimes < 0){
                            LogUtils.e(TAG,"launch detect delay, not valid, intervalMS $intervalMS, times $maxTimes ")
                        }else {
                            LogUtils.i(TAG,"launch detect delay ${intervalMS}ms , times left $maxTimes")
                            dreFetchExecutor.schedule({
                                requestDreAssetConfigWithControl(isPFBParam, listener,trackId)
                            }, intervalMS.toLong(), TimeUnit.MILLISECONDS)
                            return
                        }
                    }
                }
            }
        }

        // 往后走，是执行请求接口
        requestDreAssetConfig(isPFBParam, listener,trackId)
    }


    /**
     * Every constructor parameter has a default, so Kotlin generates a no-argument constructor;
     * Gson can then create instances where fields missing from the JSON keep these defaults.
     */
    data class RequestControlConfig(
        @SerializedName("delayControl") val delayControl: DelayControl? = null,
        @SerializedName("failRetry") val failRetry: FailControl? = null
    ) {


        data class DelayControl(
            @SerializedName("launchTypes") val launchTypes: List<String>? = null,
            @SerializedName("launchDetect") val launchDetect: LaunchDetect? = null,
            @SerializedName("delayTime") val delayTime: DelayTime? = null
        ) {
            /**
             * maxTimes is var because requestDreAssetConfigWithControl decrements it in place as
             * its polling budget.
             */
            data class LaunchDetect(
                @SerializedName("intervalMS") val intervalMS: Int = 0,
                @SerializedName("maxTimes") var maxTimes: Int = 0
            )
            data class DelayTime(
                @SerializedName("begin") val begin: Int = 0,
                @SerializedName("end") val end: Int = 0
            )
        }

        /**
         * delayTime is not part of the documented config. It holds the current retry delay in
         * seconds, set and doubled by checkErrorToRequest and cleared by resetFailRetry.
         */
        data class FailControl(
            @SerializedName("begin") val begin: Int = 0,
            @SerializedName("end") val end: Int = 0,
            @SerializedName("maxTimes") var maxTimes: Int = 0,
            @SerializedName("checkException") val checkException: Boolean? = false,
            @SerializedName("responseCodes") val responseCodes: List<String>? = null,
            @SerializedName("errorCodes") val errorCodes: List<String>? = null,
            var delayTime: Int? = null
        )
    }

    /**
     * Hashes an empty string when nothing is stored or the store is unavailable, unlike the next
     * method, which reports EMPTY_MD5 in that case.
     */
    fun getAssetRMSConfigMd5(): String {
        return Md5Utils.md5String(dataStore?.getString(DRE_RMS_CONFIG, "") ?: "")
    }


    /**
     * Parses the cached body like fetchAssetRMS and also returns its hash; the hash is taken from
     * the same string read once here, so the list and the hash always match.
     */
    fun getAssetRMSConfigMd5AndDREAssetsConfig():Pair<String , CopyOnWriteArrayList<DREAssetsConfig>>{
        val configCache = dataStore?.getString(DRE_RMS_CONFIG, "") ?: ""
        val dreAssetsConfigs = CopyOnWriteArrayList<DREAssetsConfig>()
        try {
            Logs.d(TAG, "cache getAssetRMSConfigMd5AndDREAssetsConfig : $configCache")
            if (!TextUtils.isEmpty(configCache)) {
                val jsonObject = JSONObject(configCache)
                val dataObject = jsonObject.optJSONObject("data")
                // Key names are ignored; each value under "data" is turned back into JSON text by
                // optString and parsed as one DREAsset.
                dataObject?.keys()?.let {
                    while (it.hasNext()) {
                        val appUrl = dataObject.optString(it.next())
                        val dreAsset = GsonHolder.gson.fromJson(appUrl, DREAsset::class.java)
                        dreAssetsConfigs.add(DREAssetsConfig(dreAsset))
                    }
                }
            }

        }catch (e: Exception){
            e.message
            // A failure partway through still returns the configs added so far, after reporting
            // the exception.
            DREExceptionCallback.INSTANCE.onException(e)
        }

        val configMd5 = Md5Utils.md5String(configCache)
        // An empty cache gives the literal EMPTY_MD5 rather than a computed hash.
        val md5 = if (TextUtils.isEmpty(configCache)) "EMPTY_MD5" else configMd5

        return  md5 to  dreAssetsConfigs
    }


    /**
     * Returns an empty list when nothing is cached, the store is unavailable or the "data" object
     * is missing.
     */
    fun fetchAssetRMS(): CopyOnWriteArrayList<DREAssetsConfig> {
        val dreAssetsConfigs = CopyOnWriteArrayList<DREAssetsConfig>()
        try {
            val cache = dataStore?.getString(DRE_RMS_CONFIG, "")
            Logs.d(TAG, "cache reponseStr : $cache")

            if (!TextUtils.isEmpty(cache)) {
                val jsonObject = JSONObject(cache)
                val dataObject = jsonObject.optJSONObject("data")
                dataObject?.keys()?.let {
                    while (it.hasNext()) {
                        val appUrl = dataObject.optString(it.next())
                        val dreAsset = GsonHolder.gson.fromJson(appUrl, DREAsset::class.java)

                        dreAssetsConfigs.add(DREAssetsConfig(dreAsset))
                    }
                }
            }
        }catch (e: Exception){
            e.message
            DREExceptionCallback.INSTANCE.onException(e)
        }
        return dreAssetsConfigs
    }

    /**
     * Reads the cookie jar for real, since the default argument does not ignore the cookie value;
     * isPFBEnv becomes true only if a non-empty _SPC_PFB cookie exists.
     */
    fun refreshPFBEnv() {
        isPFBEnv = getPFBCookie().isNotEmpty()
    }
}
