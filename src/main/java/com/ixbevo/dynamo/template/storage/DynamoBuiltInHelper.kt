package com.ixbevo.dynamo.template.storage

import com.renreren.common.ui.indexablerv.database.DebugConfig
import com.ixbevo.dynamo.log.DynamoLog
import com.ixbevo.dynamo.template.DynamoTemplateProvider
import com.ixbevo.dynamo.template.download.bean.DynamoManifestModel
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object DynamoBuiltInHelper {

    private var manifestCache = ConcurrentHashMap<String, DynamoManifestModel>()

    /**
     * Lowercasing with Locale.ROOT maps "Home" and "home" to the same case-sensitive asset folder
     * whatever the device locale.
     */
    fun getTemplateDir(pageId: String): String = "dynamicui/templates/" + pageId.lowercase(Locale.ROOT)

    /**
     * Returns the file text, or "" after reporting error 7007 when the asset is missing or
     * unreadable.
     */
    fun readBuiltInTemplate(pageId: String, resName: String): String {
        try {
            val assets = DebugConfig.application.assets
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
            DynamoTemplateProvider.getInstance().reportError(pageId, "readTemplateFile", "", "7007")
        }
        return ""
    }

}
