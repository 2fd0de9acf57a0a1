/*
 * Loads an item card asset's unpacked descriptors and stores the results in the asset's own
 * fields: the config gives entry and eventManifest, the manifest gives templateMD5, and the image
 * manifest gives imgManifest. Each descriptor can be read from a file under the asset's paths or
 * from a string already held in memory. File readers join lines with no separator before parsing.
 * Parsers catch their exceptions, report them and return false or null rather than throw. An empty
 * marker file in the module directory records a completed unpack; setAvailable creates it and
 * isAvailable checks for it.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.google.gson.reflect.TypeToken
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.ParseManifestManager
import com.dalveren.leego.dre.base.bean.LazyReadOnlyMapWrapper
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.itemcard.asset.ItemCardAssetsConstants
import com.dalveren.leego.js.core.util.HMLog
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Type
import java.util.LinkedHashMap
import org.json.JSONObject

/**
 * Two assets match when they are equal or when templateId, templateVersion and protocolVersion all
 * match; TextUtils.equals treats two nulls as equal, so two assets with all three unset also
 * match.
 */
internal fun ItemCardAsset.isSame(target: ItemCardAsset?): Boolean {
    if (target == null) {
        return false
    }
    if (this == target) {
        return true
    }
    return TextUtils.equals(templateId, target.templateId)
            && TextUtils.equals(templateVersion, target.templateVersion)
            && TextUtils.equals(protocolVersion, target.protocolVersion)
}

/**
 * The entry value is assigned before it is checked, so a failed call can leave entry null or
 * empty. eventManifest is created lazily and never cleared, so a repeated call merges into the
 * existing map and a later actionType overwrites an earlier one for the same event.
 */
internal fun ItemCardAsset.parseConfig(): Boolean {
    // first and last character of the content, kept for diagnostics
    var head = " "
    val sb = StringBuilder()
    val configPath = getConfigFilePath(this)
    var reader: InputStreamReader? = null
    return try {
        val manifestFile = File(configPath)
        if (!manifestFile.exists()) {
            ExceptionReporter.report(Exception("ItemCardAsset.parseConfig !File(manifestPath).exists() $configPath"))
            return false
        }
        // The reader is held outside the try so the finally block can close it; on the early
        // return above it is still null and nothing is closed.
        reader = InputStreamReader(FileInputStream(configPath), "utf-8")
        val bufferedReader = BufferedReader(reader)
        var lineText: String?
        while (null != bufferedReader.readLine().also { lineText = it }) {
            sb.append(lineText)
        }
        // head keeps the first and last characters for the failure messages; for example, content
        // "{...}" gives "{ }". It stays " " when the content is empty.
        try {
            if (sb.isNotEmpty()) {
                head = "${sb.first()} " + sb.last()
            }
        } catch (th: Throwable) {
        }
        // The config?. call covers a null parse result; entry is then null and the method returns
        // false below.
        val config = JSON.parseObject(sb.toString())
        entry = config?.getString("entry")
        if (TextUtils.isEmpty(entry)) {
            ExceptionReporter.report(Exception("ItemCardAsset.parseConfig entry isEmpty $configPath sb.length ${sb.length} $head $sb"))
            return false
        }
        val eventConfig = config.getJSONObject("event")
        if (eventConfig != null) {
            for (event in eventConfig.keys) {
                if (event == null) {
                    continue
                }
                val actionList = eventConfig.getJSONArray(event)
                if (actionList == null || actionList.isEmpty()) {
                    continue
                }
                if (eventManifest == null) {
                    eventManifest = LinkedHashMap()
                }
                for (i in 0 until actionList.size) {
                    val actionConfig = actionList.getJSONObject(i)
                    if (actionConfig != null) {
                        // An action without actionType or actionName is skipped silently, whereas
                        // parseConfigFromStr reports it.
                        val actionType = actionConfig.getString("actionType") ?: continue
                        val actionName = actionConfig.getString("actionName") ?: continue
                        var actionMap = eventManifest!![event]
                        if (actionMap == null) {
                            actionMap = LinkedHashMap<String, String>()
                            eventManifest!![event] = actionMap
                        }
                        actionMap[actionType] = actionName
                    }
                }
            }
        }
        true
    } catch (tr: Exception) {
        // The message carries the whole file content along with its length and head, so the report
        // shows exactly what failed to parse.
        val message = "$configPath ${sb.length} $head $sb"
        val configExists = File(configPath).exists()
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("ItemCardAsset.parseConfig $configExists $message $this", null)
        ExceptionReporter.report(Exception("ItemCardAsset.parseConfig $configExists $message", tr))
        false
    } finally {
        try {
            reader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * Applies the same entry and event rules as parseConfig but with org.json, where optString yields
 * "" for a missing key, so the emptiness checks cover both absent and blank values.
 */
internal fun ItemCardAsset.parseConfigFromStr(content: String?): Boolean {
    return try {
        if (TextUtils.isEmpty(content)) {
            ExceptionReporter.report(Exception("ItemCardAsset.parseConfigFromStr content isEmpty"))
            return false
        }
        HMLog.e("ItemCard", "parseConfigFromStr")
        val config = JSONObject(content)
        entry = config.optString("entry")
        if (TextUtils.isEmpty(entry)) {
            // content is known to be non-empty here, so first() and last() cannot throw.
            ExceptionReporter.report(Exception("ItemCardAsset.parseConfigFromStr entry isEmpty content.length ${content?.length} ${content?.first()} ${content?.last()}  $content"))
            return false
        }
        val eventConfig = config.optJSONObject("event")
        if (eventConfig != null) {
            for (event in eventConfig.keys()) {
                if (event == null) {
                    continue
                }
                val actionList = eventConfig.optJSONArray(event) ?: continue
                if (actionList.length() == 0) {
                    continue
                }
                if (eventManifest == null) {
                    eventManifest = LinkedHashMap()
                }
                for (i in 0 until actionList.length()) {
                    // getJSONObject throws when the element is not an object; the catch below then
                    // fails the whole parse.
                    val actionConfig = actionList.getJSONObject(i) ?: continue
                    val actionType = actionConfig.optString("actionType")
                    if (TextUtils.isEmpty(actionType)) {
                        ExceptionReporter.report(Exception("ItemCardAsset.parseConfigFromStr actionType isEmpty $event $actionConfig"))
                        continue
                    }
                    val actionName = actionConfig.optString("actionName")
                    if (TextUtils.isEmpty(actionName)) {
                        ExceptionReporter.report(Exception("ItemCardAsset.parseConfigFromStr actionName isEmpty $event $actionConfig"))
                        continue
                    }
                    var actionMap = eventManifest!![event]
                    if (actionMap == null) {
                        actionMap = LinkedHashMap<String, String>()
                        eventManifest!![event] = actionMap
                    }
                    actionMap[actionType] = actionName
                }
            }
        }
        true
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("ItemCardAsset parseConfigFromStr pares fail $assetInfo ${t.message}", null)
        ExceptionReporter.report(Exception("ItemCardAsset.parseConfigFromStr", t))
        false
    }
}

/**
 * Maps each non-empty top-level key to its object value and returns an empty map when fastjson
 * yields null. Nothing is caught here, so parse errors reach the caller.
 */
internal fun parseContent(content: String?): Map<String, Map<String, Any?>> {
    HMLog.e("ItemCard", "parseManifestImageFromStr")
    val manifest = JSON.parseObject(content)
    val imgManifestMap: MutableMap<String, Map<String, Any>> = LinkedHashMap()
    if (null != manifest) {
        for (key in manifest.keys) {
            if (TextUtils.isEmpty(key)) {
                continue
            }
            val map: Map<String, Any> = manifest.getJSONObject(key)
            imgManifestMap[key] = map
        }
    }
    return imgManifestMap
}

/**
 * Returns null when the image manifest file is missing or when reading or Gson parsing throws;
 * only the thrown case is reported.
 */
internal fun ItemCardAsset.parseFileToManifestImage(): Map<String, Map<String, Any?>>? {
    var reader: InputStreamReader? = null
    return try {
        val configPath = getManifestImageFilePath(this)
        val manifestFile = File(configPath)
        if (!manifestFile.exists()) {
            return null
        }
        val sb = StringBuilder()
        reader = InputStreamReader(FileInputStream(configPath), "utf-8")
        val bufferedReader = BufferedReader(reader)
        var lineText: String?
        while (null != bufferedReader.readLine().also { lineText = it }) {
            sb.append(lineText)
        }
        val type: Type = object : TypeToken<Map<String?, Map<String?, Any?>?>?>() {}.type
        ItemCardAssetManger.gson.fromJson(sb.toString(), type)
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("ItemCardAsset ImageManifest pares fail $assetInfo ${t.message}", null)
        ExceptionReporter.report(Exception("ItemCardAsset.parseManifestImage tryCatch", t))
        null
    } finally {
        try {
            reader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * The AOT manifest is used only when the option is enabled and that file exists; otherwise the
 * plain manifest is used. If neither exists, the method returns false without a report.
 */
internal fun ItemCardAsset.parseManifest(): Boolean {
    var reader: InputStreamReader? = null
    return try {
        var filePath: String? = null
        if (ParseManifestManager.manifestOptConfig.enableManifestAotFile == true) {
            filePath = getManifestAotFilePath(this)
        }

        if (filePath == null || !File(filePath).exists()) {
            filePath = getManifestFilePath(this)
            if (!File(filePath).exists()) {
                return false
            }
        }
        val sb = StringBuilder()
        reader = InputStreamReader(FileInputStream(filePath), "utf-8")
        val bufferedReader = BufferedReader(reader)
        var lineText: String?
        while (null != bufferedReader.readLine().also { lineText = it }) {
            sb.append(lineText)
        }
        val type: Type = object : TypeToken<Map<String?, Map<String?, String?>?>?>() {}.type
        val manifest: Map<String, Map<String, String>?>? = ItemCardAssetManger.gson.fromJson(sb.toString(), type)
        // Only keys ending in ".out" are kept, each mapped to its md5 entry. templateMD5 is
        // replaced in one step, and only on success.
        val map: MutableMap<String, String?> = LinkedHashMap()
        // template name = key without the bundle prefix and the ".out" suffix
        val prefix = "${templateId}.bundle/template_v3/".length
        if (manifest != null) {
            for ((key, value) in manifest) {
                if (key.endsWith(".out")) {
                    map[key.substring(prefix, key.length - 4)] = value?.get("md5")
                }
            }
        }
        templateMD5 = map
        true
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("ItemCardAsset ImageManifest pares fail $assetInfo ${t.message}", null)
        ExceptionReporter.report(Exception("ItemCardAsset.parseManifest", t))
        false
    } finally {
        try {
            reader?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}


/**
 * Uses the same key-to-name rule as parseManifest. optString gives "" for a missing md5, and the
 * value is null when the key's value is not an object.
 */
internal fun ItemCardAsset.parseManifestFromStr(content: String?): Boolean {
    return try {
        if (TextUtils.isEmpty(content)) {
            ExceptionReporter.report(Exception("ItemCardAsset.parseManifestFromStr content isEmpty"))
            return false
        }
        HMLog.e("ItemCard", "parseManifestFromStr")
        val manifest = JSONObject(content)
        val map: MutableMap<String, String?> = LinkedHashMap()
        // template name = key without the bundle prefix and the ".out" suffix
        val prefix = "${templateId}.bundle/template_v3/".length
        for (key in manifest.keys()) {
            if (TextUtils.isEmpty(key)) {
                continue
            }
            if (key.endsWith(".out")) {
                map[key.substring(prefix, key.length - 4)] = manifest.optJSONObject(key)?.optString("md5")
            }
        }
        templateMD5 = map
        true
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("ItemCardAsset parseManifestFromStr pares fail $assetInfo ${t.message}", null)
        ExceptionReporter.report(Exception("ItemCardAsset.parseManifestFromStr", t))
        false
    }
}


/**
 * Once imgManifest is set, this returns true without rereading the file, so the first successful
 * load is kept.
 */
internal fun ItemCardAsset.parseManifestImage(): Boolean {
    if (imgManifest != null) {
        return true
    }
    val imgManifestMap = parseFileToManifestImage()
    return if (imgManifestMap != null) {
        imgManifest = imgManifestMap
        true
    } else {
        false
    }
}

/**
 * The existing imgManifest short-circuits this method as well. An empty content string is reported
 * and fails even when a file copy exists.
 */
internal fun ItemCardAsset.parseManifestImageFromStr(content: String?): Boolean {
    try {
        if (imgManifest != null) {
            return true
        }
        if (TextUtils.isEmpty(content)) {
            ExceptionReporter.report(Exception("ItemCardAsset.parseManifestImageFromStr content isEmpty"))
            return false
        }
        // In delayed mode the method returns true before any parsing happens. The task is queued
        // under "templateId#templateVersion", and if it throws, the wrapper never receives a map;
        // that failure is only logged and reported.
        if (ParseManifestManager.manifestOptConfig.delayParseImageManifest == true) {
            // the wrapper is filled later, when the waiting parse task runs
            val imgManifestMap = LazyReadOnlyMapWrapper<String, Map<String, Any?>>()
            ParseManifestManager.addWaitParse("$templateId#$templateVersion") {
                runCatching {
                    val contentMap = parseContent(content)
                    imgManifestMap.setMapImpl(contentMap ?: parseFileToManifestImage())
                }.onFailure {
                    Logs.e("ItemCardAsset", "$templateId#$templateVersion parseManifestImageConfig", it)
                    ExceptionReporter.report(it)
                }
            }
            imgManifest = imgManifestMap
            return true
        }
        // In eager mode, an exception from parseContent is caught below and the method returns
        // false, leaving imgManifest unset.
        imgManifest = parseContent(content)
        return true
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("ItemCardAsset parseManifestImageFromStr pares fail $assetInfo ${t.message}", null)
        ExceptionReporter.report(Exception("ItemCardAsset.parseManifestImageFromStr tryCatch", t))
        return false
    }
}

/**
 * Returns true even when the marker already exists, because createNewFile then just returns false.
 * An IOException, for example when the module directory is missing, gives false.
 */
internal fun ItemCardAsset.setAvailable(): Boolean {
    try {
        val file = File(getModulePath(), ItemCardAssetsConstants.UNZIP_SUCCESS_LOCK)
        file.createNewFile()
        return true
    } catch (t: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo("DREAssetManager setAvailable fail  ${t.message} $assetInfo", null)
        ExceptionReporter.report(Exception("ItemCardAssetUtil#setAvailable tryCatch", t))
        return false
    }
}

/**
 * All three identity fields must be non-null and non-empty.
 */
internal fun ItemCardAsset.configIsValid(): Boolean {
    return !TextUtils.isEmpty(templateId) &&
            !TextUtils.isEmpty(templateVersion) &&
            !TextUtils.isEmpty(protocolVersion)
}

/**
 * Checks only that the marker exists, not the unpacked files themselves.
 */
internal fun ItemCardAsset.isAvailable(): Boolean {
    val file = File(getModulePath(), ItemCardAssetsConstants.UNZIP_SUCCESS_LOCK)
    return file.exists()
}
