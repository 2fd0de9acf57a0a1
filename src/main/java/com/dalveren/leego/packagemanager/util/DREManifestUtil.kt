/*
 * Prepares a DREAsset from the files in its module directory and reports whether the asset can be
 * used. parseConfig runs the steps in a fixed order. checkVersion reads config.json, stores the
 * engine version, build id, shared-JS-context flag and item-card usage on the asset, and accepts
 * only engine versions from 1.1.0 up to, but not including, 1.3.0. parseTemplateMd5 then maps
 * template ids to md5 values, and the image manifest is either parsed at once or left in a
 * LazyReadOnlyMapWrapper that ParseManifestManager fills later. parseItemCard depends on the
 * useItemCard flag that checkVersion sets, so it gives a meaningful result only after parseConfig.
 * Failures go to the DREConfigManager breadcrumb and exception callbacks and come back as false or
 * null instead of being thrown.
 */
package com.dalveren.leego.packagemanager.util

import android.os.SystemClock
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.adapter.packagermanager.IItemCardAssetParser
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.dre.base.ParseManifestManager
import com.dalveren.leego.dre.base.bean.LazyReadOnlyMapWrapper
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.LogUtils
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.FileUtils
import com.dalveren.leego.tools.ThreadUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONObject

object DREManifestUtil {
    private const val TAG = "DREManifestUtil"
    //最低支持版本
    private const val VERSION_START = "1.1.0"
    //结束版本，小于它
    private const val VERSION_END = "1.3.0"

    /**
     * The toast parseConfig shows on the main thread (outside public builds) when a bundle's
     * engine version is out of the supported range.
     */
    @JvmStatic
    fun showEngineMismatchToast() {
        // Toast.makeText needs a thread with a Looper, so callers off the main thread should post
        // this through ThreadUtils.Main the way parseConfig does.
        Toast.makeText(DREAssetManager.context, "旧前端包不支持新DRE引擎", Toast.LENGTH_SHORT).show()
    }

    /**
     * Returns false only when the version check fails or when an eager image-manifest parse
     * returns null. A missing template md5 manifest does not fail the call.
     */
    fun parseConfig(asset: DREAsset): Boolean {
        asset.assetInfo

        //1解析config，判断版本兼容性
        if (!checkVersion(asset)) {
            // In public builds a version mismatch shows no toast and writes no log, and the method
            // still returns false.
            if (!DREDebugUtil.forPublic) {
                // The toast is posted through ThreadUtils.Main so it appears on the main thread
                // whichever thread parseConfig runs on.
                ThreadUtils.Main.run {
                    Toast.makeText(DREAssetManager.context, "旧前端包不支持新DRE引擎", Toast.LENGTH_SHORT).show()
                }
                // A fresh Exception is passed only so that the log carries the current stack
                // trace.
                Logs.t("MayBePFB").e(Exception(), "parseConfig, checkVersion failed, 旧前端包不支持新DRE引擎, assert=" + asset.assetInfo)
            }
            return false
        }

        //TemplateMD5
        parseTemplateMd5(asset)

        //ImgManifest
        return if (asset.imgManifest != null) {
            // An image manifest that is already set is kept, so repeated calls do not read the
            // file again.
            true
        } else if (ParseManifestManager.manifestOptConfig.delayParseImageManifest == true) {
            // The empty wrapper is assigned at once and filled only when ParseManifestManager runs
            // the task queued under moduleName. The method returns true here even if that later
            // parse fails.
            val lazyReadOnlyMapWrapper = LazyReadOnlyMapWrapper<String, Map<String, Any>>()
            ParseManifestManager.addWaitParse(asset.moduleName) {
                parseImageManifestLazily(asset, lazyReadOnlyMapWrapper)
            }
            asset.imgManifest = lazyReadOnlyMapWrapper
            true
        } else {
            // On the eager path, a missing or malformed manifest-image.json makes the whole
            // parseConfig call fail.
            val imgManifestMap: Map<String, Map<String, Any>>? = parseImageManifest(asset)
            if (imgManifestMap != null) {
                asset.imgManifest = imgManifestMap
                true
            } else {
                false
            }
        }
    }

    /**
     * Returns true for assets that do not use item cards, and false when the context or parser is
     * null. Otherwise it returns the parser's result. A throwing parser leaves result at false, so
     * the catch returns false.
     */
    fun parseItemCard(asset: DREAsset, parser: IItemCardAssetParser?): Boolean {
        var result = false
        return try {
            if (asset.useItemCard) {
                val context = DREAssetManager.context
                if (context != null && parser != null) {
                    result = parser.parseItemCardAsset(context, asset, asset.getModulePath())
                }
            } else {
                result = true
            }
            result
        } catch (throwable: Throwable) {
            // Errors are reported under the same default namespace key that the other methods in
            // this object use.
            val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            breadCrumbLogger?.logInfo("DREManifestUtil parseItemCard pares fail ${asset.assetInfo} ${throwable.message}", null)
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(Exception("DREManifestUtil parseItemCard pares fail", throwable))
            result
        }
    }

    /**
     * The wrapper receives whatever parseImageManifest returns, including null on failure. This
     * catch adds coverage for setMapImpl and for Throwables that are not Exceptions.
     */
    @JvmStatic
    fun parseImageManifestLazily(asset: DREAsset, lazyReadOnlyMapWrapper: LazyReadOnlyMapWrapper<String, Map<String, Any>>) {
        try {
            lazyReadOnlyMapWrapper.setMapImpl(parseImageManifest(asset))
        } catch (throwable: Throwable) {
            Logs.e(TAG, asset.moduleName + " parseImageManifestConfig", throwable)
            ExceptionReporter.report(throwable)
        }
    }

    /**
     * Prefers manifest-aot.json when enableManifestAotFile is on and the file exists, and
     * otherwise uses manifest.json. If neither file exists, templateMD5 stays null.
     */
    private fun parseTemplateMd5(asset: DREAsset) {
        if (asset.templateMD5 != null) {
            return
        }
        var file: String? = null
        var imgReader: InputStreamReader? = null
        try {
            val manifestOptConfig = ParseManifestManager.manifestOptConfig
            if (manifestOptConfig.enableManifestAotFile == true) {
                val aotFile = "${asset.getModulePath()}/manifest-aot.json"
                if (File(aotFile).exists()) {
                    file = aotFile
                }
            }
            if (file == null) {
                val manifestFile = "${asset.getModulePath()}/manifest.json"
                if (File(manifestFile).exists()) {
                    file = manifestFile
                }
            }
            if (file == null) {
                return
            }
            val start = SystemClock.uptimeMillis()
            val sb = StringBuilder()
            var line = ""
            imgReader = InputStreamReader(FileInputStream(file), "utf-8")
            val bufferedReader = BufferedReader(imgReader)
            // The lines are joined without separators, which still gives valid JSON because line
            // breaks are only whitespace.
            while (bufferedReader.readLine()?.also { line = it } != null) sb.append(line)

            val typeToken = object : TypeToken<Map<String, Map<String, String>>>() {}.type
            val manifestMap: Map<String, Map<String, String>>? = DREAssetManager.gson.fromJson<Map<String, Map<String, String>>>(sb.toString(), typeToken)
            val ans = mutableMapOf<String, String?>()
            // Only the prefix length is used, not its text. For example, with moduleName "home"
            // the prefix is 24 characters, so the key "home.bundle/template_v3/card_a.out" becomes
            // "card_a" after the trailing ".out" is also removed. A shorter ".out" key makes
            // substring throw, which is handled by the catch below.
            val prefixLen = "${asset.moduleName}.bundle/template_v3/".length
            manifestMap?.forEach { (key, value) ->
                if (key.endsWith(".out")) {
                    val templateId = key.substring(prefixLen, key.length - 4)
                    // An entry without an "md5" field is stored with a null value.
                    ans[templateId] = value?.get("md5")
                }
            }
            // The map is assigned only once it is fully built, so any failure leaves templateMD5
            // null and the check at the top lets a later call try again.
            asset.templateMD5 = ans
            val end = SystemClock.uptimeMillis()
            HMLog.i(TAG, "parseTemplateMd5: took ${end - start} ms for $file, templateMD5 size=${ans.size}")
        } catch (exception: Exception) {
            val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            breadCrumbLogger?.logInfo("DREAssetManager ImageManifest pares fail ${asset.assetInfo} ${exception.message}", null)
            val exceptionCallback = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            exceptionCallback?.onException(exception)
        } finally {
            // Closing the InputStreamReader also closes the FileInputStream underneath it. The
            // BufferedReader holds no resource of its own.
            try {
                imgReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null when manifest-image.json is missing, cannot be read or parsed, or is empty,
     * since Gson returns null for empty input. Gson turns JSON numbers into Double inside the Any
     * values.
     */
    fun parseImageManifest(asset: DREAsset): Map<String, Map<String, Any>>? {
        var imgReader: InputStreamReader? = null
        return try {
            val manifestFile = "${asset.getModulePath()}/manifest-image.json"
            val file = File(manifestFile)
            return if (!file.exists()) {
                if (!DREDebugUtil.forPublic) {
                    Logs.t("MayBePFB").e("parseConfig, manifestPath not exists, assert=" + asset.assetInfo)
                }
                null
            } else {
                val start = SystemClock.uptimeMillis()
                val sb = StringBuilder()
                var line = ""
                imgReader = InputStreamReader(FileInputStream(manifestFile), "utf-8")
                val bufferedReader = BufferedReader(imgReader)
                while (bufferedReader.readLine()?.also { line = it } != null) sb.append(line)

                val typeToken = object : TypeToken<Map<String, Map<String, Any>>>() {}.type
                val imgManifest: Map<String, Map<String, Any>>? = DREAssetManager.gson.fromJson<Map<String, Map<String, Any>>>(sb.toString(), typeToken)
                val end = SystemClock.uptimeMillis()
                HMLog.i(TAG, "parseImageManifest: took ${end - start} ms for $manifestFile, imgManifest size=${imgManifest?.size}")

                imgManifest
            }
        } catch (e: Exception) {
            val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            breadCrumbLogger?.logInfo("DREAssetManager ImageManifest pares fail ${asset.assetInfo} ${e.message}", null)
            val exceptionCallback = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            exceptionCallback?.onException(e)
            Logs.t("MayBePFB").e(e, "parseConfig, Manifest parse failed, assert=" + asset.assetInfo)
            null
        } finally {
            try {
                imgReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 检查版本兼容性
     */
    private fun checkVersion(asset: DREAsset): Boolean {
        // A missing template_v3 directory rejects the asset before config.json is read, and the
        // module is not deleted in that case.
        val dir = File(asset.getModulePath() + "/${asset.moduleName}.bundle/template_v3/")
        if (!dir.exists()) {
            LogUtils.e(TAG, "not exist, $dir")
            return false
        }
        val configPath = asset.getModulePath() + "/config.json"
        val sb = StringBuilder()
        var reader: InputStreamReader? = null
        var availableSize = 0
        return try {
            val configFile = File(configPath)
            if (!configFile.exists()) {
                LogUtils.e(TAG, "not exist, $configPath")
                false
            } else {
                val inputStream = FileInputStream(configPath)
                reader = InputStreamReader(inputStream, "utf-8")
                // The available() value is recorded only so that the catch block can log it next
                // to the file length for diagnosis.
                availableSize = inputStream.available()
                var line: String? = ""
                val bufferedReader = BufferedReader(reader)
                while (bufferedReader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                val jsonObject = JSONObject(sb.toString())
                // getString throws when "engineVersion" is absent. Like malformed JSON, that ends
                // in the catch block, which deletes the module directory.
                val engineVersion: String = jsonObject.getString("engineVersion")
                asset.engineVersion = engineVersion
                //add dreBuildId
                asset.dreBuildId = jsonObject.optString("dreBuildId")
                //add supportShareJSContext
                asset.supportShareJSContext = jsonObject.optBoolean("supportShareJSContext")
                //add itemCardUsage
                val itemCardUsage = jsonObject.optJSONObject("itemCardUsage")
                // useItemCard is only ever set to true here and is never reset to false.
                if (itemCardUsage != null && itemCardUsage.length() > 0) {
                    asset.useItemCard = true
                }

                // For example, "1.2.5" passes both checks and "1.3.0" fails the upper bound. "1.1"
                // compares below "1.1.0" and is therefore rejected.
                compareVersion(engineVersion, VERSION_START) >= 0 && compareVersion(engineVersion, VERSION_END) < 0
            }
        } catch (e: Exception) {
            // Any exception here, including a non-numeric version part thrown from compareVersion,
            // removes the entire module directory before it is reported.
            FileUtils.deleteFile(File(asset.getModulePath()))
            val add = "$configPath $sb fileLength: ${File(configPath).length()} , availableSize: $availableSize"
            val breadCrumbLogger = DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            breadCrumbLogger?.logInfo("DREAssetManager checkVersion fail ${asset.assetInfo} $add", null)
            val exceptionCallback = DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")
            exceptionCallback?.onException(Exception("${e.message} $add", e))
            false
        } finally {
            try {
                reader?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * 比较两个版本号
     * return -1 v1小于v2 0 v1和v2相等 1 v1大于v2
     */
    private fun compareVersion(v1: String, v2: String): Int {
        // Identical strings return 0 without parsing, so equal versions never reach toInt.
        if (v1 == v2) {
            return 0
        }
        val v1List = v1.trim().split(".")
        val v2List = v2.trim().split(".")
        val minCount = minOf(v1List.size, v2List.size)
        for (i in 0 until minCount) {
            // toInt throws NumberFormatException on parts such as "0-beta", and the exception
            // propagates to checkVersion.
            val x1 = v1List[i].toInt()
            val x2 = v2List[i].toInt()
            if (x1 > x2) {
                return 1
            }
            if (x1 < x2) {
                return -1
            }
        }
        if (v1List.size > v2List.size) {
            return 1
        }
        return if (v1List.size < v2List.size) {
            -1
        } else 0
    }
}
