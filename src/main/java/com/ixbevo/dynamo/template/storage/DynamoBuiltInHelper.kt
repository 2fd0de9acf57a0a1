/*
 * Reads page templates bundled in the app assets under dynamicui/templates/ plus the lowercased
 * page id. readBuiltInTemplate loads one JSON file as a single string and returns an empty string
 * when reading fails. getBuiltinManifest builds on it to parse manifest.json and caches the result
 * for each page. getBuildinTemplateNames lists the same folder.
 */
package com.ixbevo.dynamo.template.storage

import com.renreren.common.ui.indexablerv.database.DebugConfig
import com.google.gson.Gson
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.DynamoManifestModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object DynamoBuiltInHelper {

    /**
     * Cache of parsed manifests keyed by page id. Only successful parses are stored, so a missing
     * or unparsable manifest is read again on every call.
     */
    private var manifestCache = ConcurrentHashMap<String, DynamoManifestModel>()

    /**
     * Lowercases with Locale.ROOT so the asset path does not depend on the device language; for
     * example, "Home" maps to dynamicui/templates/home.
     */
    fun getTemplateDir(pageId: String): String = "dynamicui/templates/" + pageId.lowercase(Locale.ROOT)

    fun readBuiltInTemplate(pageId: String, resName: String): String {
        try {
            val assets = DebugConfig.application.assets
            // For example, pageId "Home" with resName "manifest" gives
            // dynamicui/templates/home/manifest.json.
            val fileName = getTemplateDir(pageId) + "/" + resName + ".json"
            DynamoLog.logger?.i("SPPDynamicSDK_DynamoBuiltInHelper", "[getBuiltIntAssetsRes]. fileName=$fileName")
            val inputStream = assets.open(fileName)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val result = java.lang.StringBuilder()
            var line: String?
            while (bufferedReader.readLine().also { line = it } != null) {
                result.append(line)
            }
            bufferedReader.close()
            DynamoLog.logger?.i("SPPDynamicSDK_DynamoBuiltInHelper", "getBuiltIntAssetsRes--->")
            return result.toString()
        } catch (e: IOException) {
            // Any IOException, including a missing asset, is reported as a template-read event
            // through the provider and falls through to the empty-string result.
            DynamoTemplateProvider.instance.logEvent(pageId, "readTemplateFile", "", "7007")
        }
        return ""
    }

    /**
     * The asset file names (with ".json") in the page's built-in template folder; null when the
     * folder cannot be listed.
     */
    fun getBuildinTemplateNames(pageId: String): Array<String>? {
        return try {
            DebugConfig.application.assets.list(getTemplateDir(pageId))
        } catch (e: IOException) {
            DynamoLog.error("SPPDynamicSDK_DynamoBuiltInHelper", "list built-in templates err:", e)
            null
        }
    }

    /**
     * The page's built-in manifest (manifest.json in its template folder), parsed once and then
     * kept; null when there is none or it does not parse.
     */
    fun getBuiltinManifest(pageId: String): DynamoManifestModel? {
        // Two threads that miss the cache at the same time both read and parse the file, and the
        // later put wins.
        manifestCache[pageId]?.let { return it }
        val content = readBuiltInTemplate(pageId, "manifest")
        // An empty string covers both a missing manifest and a read failure, so neither one is
        // cached.
        if (content.isEmpty()) return null
        return try {
            // Only a non-null parse result is cached; Gson exceptions such as those from malformed
            // JSON are caught below and yield null.
            Gson().fromJson(content, DynamoManifestModel::class.java)?.also { manifestCache[pageId] = it }
        } catch (e: Exception) {
            DynamoLog.error("SPPDynamicSDK_DynamoBuiltInHelper", "parse built-in manifest err:", e)
            null
        }
    }

}
