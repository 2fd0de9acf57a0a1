/*
 * Decides, when a liveness check ends, whether to pass the result straight to the listener or to
 * first upload the collected sign images to a gateway chosen by product line, region and
 * environment. handleResult reads the config's newLCFlow flag, then requires at least two entries
 * in signImages and a result code allowed by the optional needUploadCloudLCResult list. On the
 * upload path, uploadToCloud signals state 25, records a monitor event, resolves the base URL and
 * submits a NewLcFlowZipTask with a ResultNotifier callback on the video recorder's encoder
 * executor. Every path that returns directly instead submits the same h(videoRecorder, 8) task on
 * that executor. signImages must be filled before handleResult is called, because its size is
 * checked at that moment and the list is handed to the upload task.
 */
package com.dalveren.livenesscheckaurora.biz

import java.io.File
import android.content.Context
import android.text.TextUtils
import app.text.MessageFormatter
import com.facebook.internal.h
import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.iv.model.ModelUtils
import com.dalveren.iv.utils.EnvironmentConfig
import com.dalveren.iv.utils.IvLogger
import com.dalveren.iv.utils.Monitor
import com.dalveren.livenesscheckaurora.LivenessCheckListener
import com.dalveren.livenesscheckaurora.video.NewLcFlowZipTask
import org.json.JSONObject

/**
 * 新LC流程处理器
 * 负责处理新的人脸识别流程，包括结果返回、上传到云端等逻辑
 */
class NewLcFlowHandler(
    val context: Context,
    val config: JSONObject
) {

    // 图片列表
    @JvmField
    val signImages: ArrayList<File> = ArrayList()

    /** The extra the flow monitor reports with: the bridge config, as the handler's own reports send. */
    @JvmField
    val monitorExtra: JSONObject = config

    

    /**
     * 处理结果
     * @param result 结果码
     * @param message 消息
     * @param listener 监听器
     * @param videoHandler 视频处理器
     */
    fun handleResult(result: Int, message: String, listener: LivenessCheckListener?, videoHandler: VideoHandler) {
        // optBoolean yields false when the key is missing, so a config without newLCFlow always
        // takes the old path below.
        val newLCFlow = config.optBoolean("newLCFlow")
        // The old path reports through the two-argument onResult; every new-flow path uses the
        // four-argument form instead.
        if (!newLCFlow) {
            // 新流程未开启，直接返回结果
            listener?.onResult(result, message)
            
            // 在视频执行器上提交任务
            ExecutorProxy.execute(h(videoHandler.videoRecorder, 8), videoHandler.videoRecorder.encoderExecutor)
            // Returning here keeps the image count check and the upload logic from also running
            // for the old flow.
            return
        }
        
        IvLogger.logAsync("NewLCFlowHandler", "Handling new LC flow for result: $result")
        IvLogger.logAsync("NewLCFlowHandler", "Check sign image size : ${signImages.size}")
        
        // 检查上传条件
        var shouldUpload = false
        // Example: with one captured image, shouldUpload stays false, no whitelist is read, and
        // the result goes to the listener directly with 0 and null.
        if (signImages.size < 2) {
            IvLogger.logAsync("NewLCFlowHandler",
                String.format("The number of images is less than 2 Result %d should not upload", result))
        } else {
            // 检查结果码是否在白名单中
            val uploadResults = config.optJSONArray("needUploadCloudLCResult")
            // optJSONArray gives null when the key is absent or not an array; that case and an
            // empty array both count as "no filter", which means every result code is uploaded.
            if (uploadResults != null && uploadResults.length() != 0) {
                try {
                    for (i in 0 until uploadResults.length()) {
                        // Linear scan of the whitelist; with [1003, 1005] and result 1005, the
                        // second entry matches and the loop stops. Entries are read with optInt,
                        // which gives 0 for an entry that is not a number.
                        if (result == uploadResults.optInt(i)) {
                            shouldUpload = true
                            break
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during the scan forces the no-upload path, whatever was found
                    // before it.
                    IvLogger.logAsync("NewLCFlowHandler", "Error checking array contains value: ${e.message}")
                    shouldUpload = false
                }
                IvLogger.logAsync("NewLCFlowHandler",
                    String.format("Result %d should upload: %b", result, shouldUpload))
            } else {
                IvLogger.logAsync("NewLCFlowHandler", "No upload filter configured, uploading all results")
                shouldUpload = true
            }
        }
        
        // Only two outcomes leave this method: start the upload, which reports to the listener
        // later through the callback, or report now and submit the executor task.
        if (shouldUpload) {
            IvLogger.logAsync("NewLCFlowHandler", "Need to upload to cloud, starting upload process")
            uploadToCloud(result, message, listener, videoHandler)
        } else {
            IvLogger.logAsync("NewLCFlowHandler", "No need to upload to cloud, returning result directly")
            // Same call shape as the no-URL path in uploadToCloud, so the listener cannot tell
            // from the arguments which of the two stopped the upload.
            listener?.onResult(result, 0, null, message)
            
            // 在视频执行器上提交任务
            ExecutorProxy.execute(h(videoHandler.videoRecorder, 8), videoHandler.videoRecorder.encoderExecutor)
        }
    }
    
    /**
     * 上传到云端
     * @param result 结果码
     * @param message 消息
     * @param listener 监听器
     * @param videoHandler 视频处理器
     */
    fun uploadToCloud(result: Int, message: String, listener: LivenessCheckListener?, videoHandler: VideoHandler) {
        // The state change is signalled before the URL is known, so the listener sees it even when
        // the upload is abandoned a few lines later.
        listener?.onStateChanged(25)
        
        // 获取配置参数
        val retryTimes = config.optInt("retryUploadTimes", 0)
        // Defaults apply when a key is missing: no retries and a timeout value of 10, both passed
        // unchanged to the zip task.
        val timeoutTime = config.optInt("uploadTimeoutTime", 10)
        val productLine = config.optString("productLine")
        val userId = config.optString("userId")
        // optString returns an empty string for a missing key, so a config without productLine or
        // region makes resolveUrl return null and ends in the no-URL branch.
        val region = config.optString("region")
        
        // 监控开始上传
        Monitor.monitorFlow(
            Monitor.MonitorType.MEMVIDEO,
            productLine,
            userId,
            "12.4.0",
            message,
            "3",
            -1,
            config
        )
        
        // 获取上传URL
        val baseUrl = resolveUrl(productLine, region)
        
        // 确保方法正确拼接路径
        var urlPath = "/api/v1/lc/upload"

        // Logged before the empty check, so a failed lookup appears here as a null or empty url.
        IvLogger.logAsync("NewLCFlowHandler", String.format(
            "Starting upload with env=%s, url=%s, retryTimes=%d, timeoutTime=%d",
            EnvironmentConfig.environment.name, baseUrl, retryTimes, timeoutTime))
        
        // Reached when region or product line is missing, when the test table has no entry, or
        // when neither the domain file nor the live table gives a value. The listener is answered
        // and a monitor event with code 415 follows the earlier one that used -1.
        if (TextUtils.isEmpty(baseUrl)) {
            listener?.onResult(result, 0, null, message)
            
            // 在视频执行器上提交任务
            ExecutorProxy.execute(h(videoHandler.videoRecorder, 8), videoHandler.videoRecorder.encoderExecutor)
            
            // 监控上传失败
            Monitor.monitorFlow(
                Monitor.MonitorType.MEMVIDEO,
                productLine,
                userId,
                "12.4.0",
                message,
                "3",
                415,
                config
            )
            // Without this return the zip task would be submitted with an unusable URL.
            return
        }
        
        // The request URL is built from the base URL and the fixed upload path through
        // MessageFormatter.concat. The callback then gets this handler, the listener, the result,
        // the message, the product line and the user id, so the outcome can be reported once the
        // task finishes.
        val url = MessageFormatter.concat(baseUrl, urlPath)
        
        // 创建上传回调
        val callback = ResultNotifier(this, listener, result, message, productLine, userId)
        
        // 执行上传任务
        ExecutorProxy.execute(
            NewLcFlowZipTask(
                videoHandler.videoRecorder,
                url,
                signImages,
                retryTimes,
                timeoutTime,
                callback
            ),
            videoHandler.videoRecorder.encoderExecutor
        )
    }
    
    /**
     * 解析URL
     * @param productLine 产品线
     * @param region 地区
     * @return URL
     */
    private fun resolveUrl(productLine: String, region: String): String? {
        // Both values are checked before lowercasing, so blank input never reaches the tables or
        // the domain file.
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(productLine)) return null
        val prodNorm = productLine.lowercase()
        val regionNorm = region.lowercase()
        
        // The test table receives the lowercased values, while the live lookup receives the raw
        // ones and lowercases them itself, because it also needs the region in upper case.
        if (EnvironmentConfig.isNonLive()) {
            return resolveTestUrl(prodNorm, regionNorm)
        }
        
        // 生产环境先读取域名配置文件
        return resolveLiveUrl(context, productLine, region)
    }
    
    /**
     * 解析测试环境URL
     * @param productLine 产品线
     * @param regionNorm 地区（标准化）
     * @return URL
     */
    private fun resolveTestUrl(productLine: String, regionNorm: String): String {
        // Lookup is by product line, then region; an unknown key at either level gives an empty
        // string, which the caller's isEmpty check treats like null. Example: "IVS" and "TH"
        // become "ivs" and "th" and match the shared branch below.
        return when (productLine) {
            "shopee-kredit" -> {
                when (regionNorm) {
                    "br" -> "https://iv-gateway.test.scrediario.com.br"
                    "id" -> "https://iv-gateway.test.shopeekredit.co.id"
                    "my" -> "https://iv-gateway.test.scredit.com.my"
                    "sg" -> "https://iv-gateway.test.scredit.sg"
                    "ph" -> "https://iv-gateway.test.scredit.ph"
                    "tw" -> "https://iv-gateway.test.scredit.tw"
                    "vn" -> "https://iv-gateway-vn.test.scredit.io"
                    "th" -> "https://iv-gateway.test.scredit.in.th"
                    "mx" -> "https://iv-gateway.test.scredit.com.mx"
                    else -> ""
                }
            }
            "ivs", "spx", "foody" -> {
                // Three product lines share one region table here and in the live lookup.
                when (regionNorm) {
                    "th" -> "https://iv-gateway.test.shopee.co.th"
                    "vn" -> "https://iv-gateway.test.shopee.vn"
                    "id" -> "https://iv-gateway.test.shopee.co.id"
                    "my" -> "https://iv-gateway.test.dalveren.com.my"
                    "ph" -> "https://iv-gateway.test.shopee.ph"
                    "tw" -> "https://iv-gateway.test.shopee.tw"
                    "sg" -> "https://iv-gateway.test.shopee.sg"
                    "br" -> "https://iv-gateway.test.dalveren.com.br"
                    else -> ""
                }
            }
            "invest" -> {
                // This table has the same entries as the "mis"/"cs" table further down.
                when (regionNorm) {
                    "ph" -> "https://gateway.iv.test.renreren.com.ph"
                    "th" -> "https://gateway-iv.test.renreren.in.th"
                    "my" -> "https://gateway.iv.test.renreren.com.my"
                    "id" -> "https://gateway.iv.test.renreren.co.id"
                    "vn" -> "https://gateway-iv.test.renreren.vn"
                    "br" -> "https://gateway.iv.test.ixbevo.com.br"
                    "tw" -> "https://iv-gateway.test.shopee.tw"
                    else -> ""
                }
            }
            "shopeepay" -> {
                // Same entries as the table above, plus an "sg" region.
                when (regionNorm) {
                    "sg" -> "https://gateway.iv.test.renreren.sg"
                    "ph" -> "https://gateway.iv.test.renreren.com.ph"
                    "th" -> "https://gateway-iv.test.renreren.in.th"
                    "my" -> "https://gateway.iv.test.renreren.com.my"
                    "id" -> "https://gateway.iv.test.renreren.co.id"
                    "vn" -> "https://gateway-iv.test.renreren.vn"
                    "br" -> "https://gateway.iv.test.ixbevo.com.br"
                    "tw" -> "https://iv-gateway.test.shopee.tw"
                    else -> ""
                }
            }
            "mis", "cs" -> {
                // Two product lines share this table, identical to the "invest" one.
                when (regionNorm) {
                    "ph" -> "https://gateway.iv.test.renreren.com.ph"
                    "th" -> "https://gateway-iv.test.renreren.in.th"
                    "my" -> "https://gateway.iv.test.renreren.com.my"
                    "id" -> "https://gateway.iv.test.renreren.co.id"
                    "vn" -> "https://gateway-iv.test.renreren.vn"
                    "br" -> "https://gateway.iv.test.ixbevo.com.br"
                    "tw" -> "https://iv-gateway.test.shopee.tw"
                    else -> ""
                }
            }
            "seller" -> {
                // Only five regions are listed for this product line; any other region gives an
                // empty string.
                when (regionNorm) {
                    "th" -> "https://iv-gateway.test.shopee.co.th"
                    "my" -> "https://iv-gateway.test.dalveren.com.my"
                    "id" -> "https://iv-gateway.test.shopee.co.id"
                    "vn" -> "https://iv-gateway.test.shopee.vn"
                    "br" -> "https://iv-gateway.test.dalveren.com.br"
                    else -> ""
                }
            }
            else -> ""
        }
    }
    
    /**
     * 解析生产环境URL
     * @param context 上下文
     * @param productLine 产品线
     * @param region 地区
     * @return URL
     */
    private fun resolveLiveUrl(context: Context, productLine: String, region: String): String? {
        // Lowercased here as well, because resolveUrl passes the values unchanged.
        val prodNorm = productLine.lowercase()
        val regionNorm = region.lowercase()

        var remoteUrl: String? = null
        // The domain file in the IV files directory overrides the built-in table. It is read as an
        // object keyed by lowercase product line, with each value keyed by upper-case region code.
        val dir = ModelUtils.getIvFilesDir(context, false)
        val json = ModelUtils.readJsonFromFile(dir, "ivDatewayDomain.json")
        if (!TextUtils.isEmpty(json)) {
            try {
                val jsonObject = JSONObject(json)
                // getJSONObject throws when the product line key is missing; the catch below
                // swallows that, so remoteUrl stays null and the built-in table is used.
                val regionJson = jsonObject.getJSONObject(prodNorm)
                // Example: product "IVS" and region "th" read key "ivs" and then key "TH"; a
                // missing region yields an empty string, which also falls through to the table.
                remoteUrl = regionJson.optString(region.uppercase())
            } catch (e: Exception) {
                // Do nothing
            }
        }
        // The table is consulted only when the file gave nothing, so a non-empty value from the
        // file always wins.
        if (TextUtils.isEmpty(remoteUrl)) {
            // Each else branch keeps whatever remoteUrl already holds (null or empty), so an
            // unmatched pair leaves the caller with no URL.
            remoteUrl = when (prodNorm) {
                "shopee-kredit" -> {
                    when (regionNorm) {
                        "br" -> "https://iv-gateway.scrediario.com.br"
                        "id" -> "https://iv-gateway.shopeekredit.co.id"
                        "my" -> "https://iv-gateway.i.scredit.com.my"
                        "sg" -> "https://iv-gateway.i.scredit.sg"
                        "ph" -> "https://iv-gateway.i.scredit.ph"
                        "tw" -> "https://iv-gateway.i.scredit.tw"
                        "vn" -> "https://gateway.credit.iv.shopee.vn"
                        "th" -> "https://iv-gateway.i.scredit.in.th"
                        "mx" -> "https://iv-gateway.scredit.com.mx"
                        else -> remoteUrl
                    }
                }
                "ivs", "spx", "foody" -> {
                    when (regionNorm) {
                        "vn" -> "https://iv-gateway.shopee.vn"
                        "id" -> "https://iv-gateway.shopee.co.id"
                        "my" -> "https://iv-gateway.dalveren.com.my"
                        "ph" -> "https://iv-gateway.shopee.ph"
                        "tw" -> "https://iv-gateway.shopee.tw"
                        "sg" -> "https://iv-gateway.shopee.sg"
                        "th" -> "https://iv-gateway.shopee.co.th"
                        "br" -> "https://iv-gateway.dalveren.com.br"
                        else -> remoteUrl
                    }
                }
                "invest" -> {
                    when (regionNorm) {
                        "ph" -> "https://gateway.iv.renreren.com.ph"
                        "th" -> "https://gateway-iv.renreren.in.th"
                        "my" -> "https://gateway.iv.renreren.com.my"
                        "id" -> "https://gateway.iv.renreren.co.id"
                        "vn" -> "https://gateway-iv.renreren.vn"
                        "br" -> "https://gateway.iv.ixbevo.com.br"
                        "tw" -> "https://iv-gateway.shopee.tw"
                        else -> remoteUrl
                    }
                }
                "shopeepay" -> {
                    when (regionNorm) {
                        "sg" -> "https://gateway.iv.renreren.sg"
                        "ph" -> "https://gateway.iv.renreren.com.ph"
                        "th" -> "https://gateway-iv.renreren.in.th"
                        "my" -> "https://gateway.iv.renreren.com.my"
                        "id" -> "https://gateway.iv.renreren.co.id"
                        "vn" -> "https://gateway-iv.renreren.vn"
                        "br" -> "https://gateway.iv.ixbevo.com.br"
                        "tw" -> "https://iv-gateway.shopee.tw"
                        else -> remoteUrl
                    }
                }
                "mis", "cs" -> {
                    when (regionNorm) {
                        "ph" -> "https://gateway.iv.renreren.com.ph"
                        "th" -> "https://gateway-iv.renreren.in.th"
                        "my" -> "https://gateway.iv.renreren.com.my"
                        "id" -> "https://gateway.iv.renreren.co.id"
                        "vn" -> "https://gateway-iv.renreren.vn"
                        "br" -> "https://gateway.iv.ixbevo.com.br"
                        "tw" -> "https://iv-gateway.shopee.tw"
                        else -> remoteUrl
                    }
                }
                "seller" -> {
                    when (regionNorm) {
                        "th" -> "https://iv-gateway.shopee.co.th"
                        "my" -> "https://iv-gateway.dalveren.com.my"
                        "id" -> "https://iv-gateway.shopee.co.id"
                        "vn" -> "https://iv-gateway.shopee.vn"
                        "br" -> "https://iv-gateway.dalveren.com.br"
                        else -> remoteUrl
                    }
                }
                else -> remoteUrl
            }
        }
        // The result is a URL, null or an empty string; uploadToCloud treats the last two the same
        // way.
        return remoteUrl
    }

    interface Delegate

    /** Told the upload's outcome: 1 when the server took the zip, 0 otherwise. */
    interface ResultFlowContext {
        fun notifyResult(result: Int)
    }
}
