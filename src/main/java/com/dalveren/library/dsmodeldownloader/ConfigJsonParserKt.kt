package com.dalveren.library.dsmodeldownloader

import org.json.JSONException
import org.json.JSONObject

// Returns whether any version key matched and the key of the highest start version not above appVersion
fun findCompatibleVersionKey(truncatedJSON: JSONObject, appVersion: String): Pair<Boolean, String> {
    // Starting at "0" means a start version must compare above "0" to be picked, so toggleFlag is
    // false exactly when nothing matched.
    var maxVersionKey= ""
    var maxVersion = "0"
    var toggleFlag: Boolean

    // Key form is "startVersion,...,toggle"; among equal start versions the first key in iteration
    // order wins, since only a strictly higher one replaces it.
    for (versionKey in truncatedJSON.keys()){
        try {
            val startVersion = versionKey.split(',')[0]
            val versionDiff = compareVersions(appVersion, startVersion)
            val maxVersionDiff = compareVersions(startVersion, maxVersion)

            if (versionDiff >= 0 && maxVersionDiff > 0) {
                maxVersion = startVersion
                maxVersionKey = versionKey
            }
        }
        catch (e: Exception) {
            continue
        }
    }
    toggleFlag = maxVersion != "0"
    // a third field of "0" marks the entry as switched off
    val toggle = maxVersionKey.replace(" ", "").split(",").getOrNull(2)
    // A switched-off match returns true with an empty key, which lets callers tell "toggle off"
    // from "no compatible version".
    return if (toggle=="0") Pair(toggleFlag, "") else Pair(toggleFlag, maxVersionKey)
}

fun ModelDownloader.parseInputJson(
    inputJSON: JSONObject,
    appnameRegion: String,
    ivFeature: String?,
    productLine: String?,
    modelType: String?
): Response {

    var truncatedJSON = inputJSON

    // mapOf keeps insertion order, so this fixes the level order of the tree: appnameRegion,
    // ivFeature, productLine, appVersion, modelType.
    val actionDict: Map<String, String?> = mapOf(
        "appnameRegion" to appnameRegion,
        "ivFeature" to ivFeature,
        "productLine" to productLine,
        "appVersion" to networkConfig.appVersion,
        "modelType" to modelType
    )

    for ((actionDictKey, productKey) in actionDict) {

        var hashedProdKey: String

        // walk down the tree one level per key
        if (productKey != null) {
            hashedProdKey = saltedHash(productKey)
        }
        else if (actionDictKey=="appnameRegion"){
                return Response(
                    DownloadStatus.configJSONParseFailure,
                    "No appnameRegion key provided to parse"
                )
        }
        // without an ivFeature but with a productLine, the "alc" feature is used
        else if ((actionDictKey == "ivFeature") && productLine != null){
            hashedProdKey = saltedHash("alc")
        }
        else {
            val collectedJSON = JSONObject()

            // Collect every compatible entry below the current level into a new JSON object

            // No ivFeature and no productLine given: collect all ivFeature/productLine entries
            if((actionDictKey == "ivFeature") && productLine == null) {
                val appVersion = networkConfig.appVersion
                // for each ivFeature
                for (prodLine in truncatedJSON.keys()) {
                    val ivFeatureJSON = truncatedJSON.getJSONObject(prodLine)
                    // for each productKey
                    for (prodKey in ivFeatureJSON.keys()) {
                        val appVersionJSON = ivFeatureJSON.getJSONObject(prodKey)

                        // pick the highest compatible appVersion entry
                        val appVersionEntry = findCompatibleVersionKey(appVersionJSON, appVersion).second
                        // if a compatible entry was found
                        if (appVersionEntry != ""){

                            val finalModelNameJSON = appVersionJSON.getJSONObject(appVersionEntry)
                            collectedJSON.putOpt("${prodLine}_$prodKey", finalModelNameJSON)
                        }
                    }
                }
                // The walk ends here and returns the collected object, even when it is empty.
                truncatedJSON = collectedJSON
                break
            }

            // No productLine given: collect all productLine entries
            if (actionDictKey ==  "productLine") {
                val appVersion = networkConfig.appVersion
                // for each productLine
                for (prodLine in truncatedJSON.keys()) {

                    val appVersionJSON =
                        truncatedJSON.getJSONObject(prodLine)  // appVersionJSON - keys belongs to the same product Line
                    // pick the highest compatible appVersion entry
                    val appVersionEntry = findCompatibleVersionKey(appVersionJSON, appVersion).second
                    // if a compatible entry was found
                    if (appVersionEntry != "") {
                        val finalModelNameJSON = appVersionJSON.getJSONObject(appVersionEntry)
                        collectedJSON.putOpt("$prodLine", finalModelNameJSON)
                    }
                }
                truncatedJSON = collectedJSON
                break
            }
            // any other missing key ends the walk here
            break
        }
        // A hash is matched against each comma-separated part, e.g. key "h1,h2" matches "h2". With
        // no match, matchedKey stays empty.
        if (actionDictKey == "productLine") {

            // product line keys may list several comma-separated hashes
            var matchedKey = ""
            for (productLine in truncatedJSON.keys()) {
                val productLineKeys = productLine.split(',')
                if (productLineKeys.contains(hashedProdKey)){
                    matchedKey = productLine
                    break
                }
            }
            hashedProdKey = matchedKey

        }
        else if (actionDictKey =="appVersion"){
            val appVersion = networkConfig.appVersion
            // The productLine in the messages is the plain value, not its hash.
            val (toggleBool,finalProdKey)= findCompatibleVersionKey(truncatedJSON, appVersion)
            hashedProdKey = finalProdKey;
            if (finalProdKey == "" ){
                val errorMessage = if (toggleBool) "Toggle is off for productLine key: '$productLine' , for host app version: '$appVersion'"
                else "No compatible appVersion key found for productLine key: '$productLine' , for host app version: '$appVersion'"
                return Response(
                    DownloadStatus.configJSONParseFailure,
                    errorMessage
                )
            }

        }

        try {
            // A missing key or a non-object value both throw JSONException here.
            truncatedJSON = truncatedJSON.getJSONObject(hashedProdKey)
        } catch (err: JSONException) {
            return Response(
                DownloadStatus.configJSONParseFailure,
                "Key for '" + actionDictKey + "' with value '" + (productKey ?: "alc") + "' not found in JSON"
            )
        } catch (err: Exception){
            return Response(
                DownloadStatus.configJSONParseFailure,
                "Unknown Failure. Error - " + err.message
            )
        }
    }

    return Response(
        DownloadStatus.success,
        "JSON parsing succeeded",
        ResponseOutput(
            json = truncatedJSON
        )
    )
}

fun ModelDownloader.collectBaseChildValues(
    inputJSON: JSONObject,
    fileNameArray: ArrayList<String>,
    fileMD5List: ArrayList<String>?,
    parentKeys: ArrayList<String>?,
    childKeys: ArrayList<String>?,
    parentKeyName: String?
): Response {
    // Objects are descended into; any other value must be a [fileName, md5] array.
    for (key in inputJSON.keys())
        try {
            val childJSON = inputJSON.getJSONObject(key)
            // parentKeyName becomes this key, so leaves record their immediate parent.
            collectBaseChildValues(
                childJSON,
                fileNameArray,
                fileMD5List,
                parentKeys,
                childKeys,
                key
            )
        } catch (e: JSONException) {
            // could not get child as a dictionary; try to read it as a [fileName, md5] array
            try {
                // Add the required fields, files, hashes, and hashed keys
                val childValues = inputJSON.getJSONArray(key)
                // JSONArray.get throws JSONException when the index is missing, which is reported
                // as a corrupt value.
                fileNameArray.add(childValues[0] as String)

                // If we are just want the file names to download and not the MD5 values
                if(fileMD5List!=null){
                    fileMD5List.add(childValues[1] as String)
                }

                parentKeyName?.let {
                    // Hashes with no entry in hashedNameMap add nothing to parentKeys or
                    // childKeys.
                    hashedNameMap[it]
                }?.let {
                    parentKeys?.add(it)
                }
                hashedNameMap[key]?.let { childKeys?.add(it) }
            } catch (innerE: JSONException) {
                return Response(
                    DownloadStatus.configJSONParseFailure,
                    "Value in key/value pair is not a string, JSON file might be corrupt"
                )
            } catch (innerE: ClassCastException) {
                return Response(
                    DownloadStatus.configJSONParseFailure,
                    "Value in key/value pair is not a string, JSON file might be corrupt"
                )
            }
        }
        catch (err: Exception){
            return Response(
                DownloadStatus.configJSONParseFailure,
                "Unknown Failure. Error - " + err.message
            )
        }


    // The lists are shared across recursion, so this checks the totals, including entries present
    // before the call.
    if (fileMD5List != null && fileNameArray.size != fileMD5List.size) {
        return Response(
            DownloadStatus.configJSONParseFailure,
            "Number of file name entries and number of file MD5 hashes do not match"
        )
    }
    return Response(DownloadStatus.success, "Retrieved all base child values from JSON")
}
