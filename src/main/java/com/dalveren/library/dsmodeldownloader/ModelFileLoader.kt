/*
 * Finds the model files named in the parsed config on disk and checks each one against its
 * expected checksum before returning their paths. The ModelDownloader extension first requires
 * configReady and a successful configJSONResponse. It then creates the app folder, parses
 * configJSON for the given region, product line, feature and optional model type, and walks the
 * resulting JSON. With a model type, each key maps straight to a [fileName, checksum] array;
 * without one, each key holds a nested object of such arrays. Every outcome except the
 * not-initialised case is logged with the session id and the request fields before it is returned.
 */
package com.dalveren.library.dsmodeldownloader

import com.google.gson.JsonObject
import java.io.File
import java.io.FileInputStream
import java.util.LinkedHashMap
import java.util.Locale

/**
 * On success, filePathDict maps names from hashedNameMap to paths under appFolderPath. The first
 * bad entry ends the walk and its failure is returned instead, so a partially filled map is never
 * handed back.
 */
internal fun ModelDownloader.loadModelFiles(appnameRegion: String, productLine: String, modelType: String?, details: String?, ivFeature: String?): Response {
    // This early return comes before the logging at the end, so calls made before initDownloader
    // leave no log entry.
    if (!configReady) {
        return Response(statusCode = DownloadStatus.initFailure, statusMessage = "ModelDownloader not initialised yet. Please run 'initDownloader(...)' before accessing the APIs")
    }
    // Each branch assigns this exactly once, and the same value is then logged and returned.
    val response: Response
    // modelType selects the JSON shape: non-null means one [fileName, checksum] array per key,
    // null means a nested object per key.
    if (modelType != null) {
        // The LinkedHashMap keeps the JSON iteration order while entries are gathered, but the
        // result copies it into a HashMap, which does not promise that order.
        val fileList = LinkedHashMap<String, String>()
        // Failures leave this block early; the result is still logged below
        response = run {
                // A failed config load is passed through unchanged, so the caller sees its
                // original status and message.
                if (configJSONResponse.statusCode != DownloadStatus.success) {
                    this.configJSONResponse
                } else {
                    // The folder must be created before any file is looked up; if that fails, its
                    // response is returned as is.
                    val response = createKycDataFolder(appFolderPath)
                    if (response.statusCode == DownloadStatus.success) {
                        val parsedResponse =
                                parseInputJson(
                                        inputJSON = configJSON,
                                        appnameRegion = appnameRegion,
                                        ivFeature = ivFeature,
                                        productLine = productLine,
                                        modelType = modelType
                                )
                        if (parsedResponse.statusCode == DownloadStatus.success) {
                            val json = parsedResponse.output.json
                            if (json == null) {
                                Response(
                                        statusCode = DownloadStatus.failure,
                                        statusMessage = "parsed JSON is null"
                                )
                            } else {
                                try {
                                    // Raw JSON keys are never used as output keys; each one is
                                    // translated through hashedNameMap.
                                    val keyIter = json.keys()
                                    while (keyIter.hasNext()) {
                                        val key = keyIter.next()
                                        // An unknown key aborts the whole load with loadFailure.
                                        // return@run leaves only the run block, so the logging
                                        // below still runs.
                                        val modifiedKey =
                                                this.hashedNameMap[key]
                                                        ?: return@run Response(
                                                                statusCode =
                                                                        DownloadStatus.loadFailure,
                                                                statusMessage =
                                                                        "key '$key' is an unexpected value, JSON might be corrupt"
                                                        )
                                        // Index 0 holds the file name and index 1 the expected
                                        // checksum. A shorter array or a non-string value throws,
                                        // and the catch below turns that into loadFailure.
                                        val tempList = json.getJSONArray(key)
                                        val fileName = tempList[0] as String
                                        val fileChecksum = tempList[1] as String
                                        // The file name is resolved relative to appFolderPath, so
                                        // only files in that folder are considered.
                                        val appDataFile = File(appFolderPath, fileName)

                                        if (appDataFile.exists()) {
                                            // The checksum of the file on disk is recomputed and
                                            // compared as a plain string with the expected value,
                                            // so any difference in case or format counts as a
                                            // mismatch.
                                            val existingFileChecksum =
                                                    hashStream(
                                                            FileInputStream(appDataFile)
                                                    )
                                            // A mismatch returns checksumFailure at once, and
                                            // files already verified are dropped along with
                                            // fileList.
                                            if (existingFileChecksum != fileChecksum) {
                                                return@run Response(
                                                        statusCode =
                                                                DownloadStatus.checksumFailure,
                                                        statusMessage =
                                                                "File with '$modifiedKey': '$fileName' failed MD5 check, file might be corrupted."
                                                )
                                            } else {
                                                fileList[modifiedKey] = appDataFile.path
                                            }
                                        } else {
                                            // A missing file gives loadFailure rather than
                                            // checksumFailure, so callers can tell an absent file
                                            // from a corrupted one.
                                            return@run Response(
                                                    statusCode = DownloadStatus.loadFailure,
                                                    statusMessage =
                                                            "File with '$modifiedKey': '$fileName' does not exist in app directory"
                                            )
                                        }
                                    }
                                } catch (e: Exception) {
                                    // This catches exceptions from JSON access, the casts and file
                                    // reading. The return@run exits inside the try are not
                                    // exceptions and pass through untouched.
                                    return@run Response(
                                            statusCode = DownloadStatus.loadFailure,
                                            statusMessage =
                                                    "Unknown error while parsing JSON to form filePathDict. Error - ${e.message}"
                                    )
                                }
                                // This is reached only when every key passed its checks; an empty
                                // JSON object yields success with an empty map.
                                Response(
                                        statusCode = DownloadStatus.success,
                                        statusMessage = "Model files loaded",
                                        output = ResponseOutput(filePathDict = HashMap(fileList))
                                )
                            }
                        } else {
                            parsedResponse
                        }
                    } else {
                        response
                    }
                }
        }
    } else {
        // Without a model type there are two levels: each top-level key holds an object whose keys
        // each name one model file.
        val fileList = LinkedHashMap<String, String>()

        // Failures leave this block early; the result is still logged below
        response = run {
                if (configJSONResponse.statusCode != DownloadStatus.success) {
                    this.configJSONResponse
                } else {
                    val response = createKycDataFolder(appFolderPath)
                    if (response.statusCode == DownloadStatus.success) {
                        val parsedResponse =
                                parseInputJson(
                                        inputJSON = configJSON,
                                        appnameRegion = appnameRegion,
                                        ivFeature = ivFeature,
                                        productLine = productLine,
                                        modelType = null
                                )
                        if (parsedResponse.statusCode == DownloadStatus.success) {
                            val json = parsedResponse.output.json
                            if (json == null) {
                                Response(
                                        statusCode = DownloadStatus.failure,
                                        statusMessage = "parsed JSON is null"
                                )
                            } else {
                                try {
                                    val keyIter = json.keys()
                                    while (keyIter.hasNext()) {
                                        val key = keyIter.next()
                                        // The value is read before the name lookup, so a
                                        // non-object value throws and becomes loadFailure through
                                        // the catch even when its key is unknown.
                                        val tempJSON = json.getJSONObject(key)
                                        val modifiedKey =
                                                this.hashedNameMap[key]
                                                        ?: return@run Response(
                                                                statusCode =
                                                                        DownloadStatus.loadFailure,
                                                                statusMessage =
                                                                        "key '$key' is an unexpected value, JSON might be corrupt"
                                                        )
                                        val modelKeyIter = tempJSON.keys()
                                        while (modelKeyIter.hasNext()) {
                                            val modelKey = modelKeyIter.next()
                                            // Both the outer key and each inner key must appear in
                                            // hashedNameMap, or the load stops with loadFailure.
                                            val modifiedModelKey =
                                                    this.hashedNameMap[modelKey]
                                                            ?: return@run Response(
                                                                    statusCode =
                                                                            DownloadStatus
                                                                                    .loadFailure,
                                                                    statusMessage =
                                                                            "key '$modelKey' is an unexpected value, JSON might be corrupt"
                                                            )
                                            // Inner entries use the same [fileName, checksum]
                                            // layout as the model-type branch.
                                            val tempList = tempJSON.getJSONArray(modelKey)
                                            val fileName = tempList[0] as String
                                            val fileChecksum = tempList[1] as String

                                            val appDataFile = File(appFolderPath, fileName)
                                            if (appDataFile.exists()) {
                                                val existingFileChecksum =
                                                        hashStream(
                                                                FileInputStream(appDataFile)
                                                        )
                                                if (existingFileChecksum != fileChecksum) {
                                                    return@run Response(
                                                            statusCode =
                                                                    DownloadStatus.checksumFailure,
                                                            statusMessage =
                                                                    "File with '$modifiedModelKey': '$fileName' failed MD5 check, file might be corrupted."
                                                    )
                                                } else {
                                                    // The output key joins the outer name, the inner
                                                    // name with its first letter upper-cased in the
                                                    // default locale, and "Path". For example, names "a"
                                                    // and "b" give "aBPath". If two entries produce the
                                                    // same key, the later one overwrites the earlier.
                                                    fileList[modifiedKey +
                                                            modifiedModelKey.capitalize(Locale.getDefault()) +
                                                            "Path"] = appDataFile.path
                                                }
                                            } else {
                                                return@run Response(
                                                        statusCode = DownloadStatus.loadFailure,
                                                        statusMessage =
                                                                "File with '$modifiedModelKey': '$fileName' does not exist in app directory"
                                                )
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    return@run Response(
                                            statusCode = DownloadStatus.loadFailure,
                                            statusMessage =
                                                    "Unknown error while parsing JSON to form filePathDict. Error - ${e.message}"
                                    )
                                }
                                // This is reached only after every nested entry passed; empty
                                // inner objects add nothing and still give success.
                                Response(
                                        statusCode = DownloadStatus.success,
                                        statusMessage = "Model files loaded",
                                        output = ResponseOutput(filePathDict = HashMap(fileList))
                                )
                            }
                        } else {
                            parsedResponse
                        }
                    } else {
                        response
                    }
                }
        }
    }
    // core records the outcome as the status enum constant's name plus its message.
    val core =
            JsonObject().apply {
                addProperty("status_code", response.statusCode.name)
                addProperty("status_message", response.statusMessage)
            }
    // extra records the request parameters; a null ivFeature or modelType is stored as a JSON
    // null.
    val extra =
            JsonObject().apply {
                addProperty("appname_region", appnameRegion)
                addProperty("iv_feature", ivFeature)
                addProperty("product_line", productLine)
                addProperty("model_type", modelType)
            }
    // labels is passed to the logger empty; only values is filled.
    val labels = ArrayList<String>()
    val values = ArrayList<String>()
    // The values go in a fixed order: session id, request fields, outcome, then the caller's
    // details, which default to "{}" when null.
    values.add(sessionId)
    values.add(gson.toJson(extra))
    values.add(gson.toJson(core))
    values.add(details ?: "{}")
    // Logging happens here for success and for every failure returned from the run blocks above.
    ModelDownloaderConfig.logDimensionValues(values, labels)
    return response
}
