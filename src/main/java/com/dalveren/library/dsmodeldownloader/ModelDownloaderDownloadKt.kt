/*
 * Extension functions on ModelDownloader that make sure every model file listed in the loaded
 * config is present in the app folder with the expected MD5. downloadModels_ is the entry point:
 * it calls downloadBlock at once when the config JSON is loaded, or returns a deferred call that
 * waits for the config and endpoint JSON tasks. downloadBlock checks readiness, reads file names
 * and MD5s from the parsed config, and restores files from bundled assets when their hash matches.
 * It launches one coroutine per remaining file, which downloads into a temp file in the cache
 * folder, verifies the MD5 and moves the file with copyFile. The shared processedFiles set stops
 * two calls from downloading the same file at once, and a coroutine that joins all jobs logs the
 * outcome and uploads a report when a product line is given. Outcomes come back as Response values
 * instead of thrown exceptions.
 */
package com.dalveren.library.dsmodeldownloader

import android.content.Context
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLConnection
import java.net.UnknownHostException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * This method copies the contents of a file from one location to another and thus can be used to move file
 * from the temp folder to the app directory. Write failures are returned as a [Response].
 */
fun ModelDownloader.copyFile(src: File, dst: File): Response {
    // Opening errors are raised outside the try, so they propagate to the caller instead of
    // becoming a Response; in downloadBlock the outer catch turns them into an unknown-code
    // downloadFailure.
    val inputChannel = FileInputStream(src)
    val outputChannel = FileOutputStream(dst)
    val buffer = ByteArray(1024 * 8)
    var read: Int
    // The also stores the byte count before the comparison, and the loop ends when read returns
    // -1; a 20 KB source is written in passes of 8192, 8192 and 4096 bytes.
    while (inputChannel.read(buffer).also { read = it } >= 0) {
        try {
            outputChannel.write(buffer, 0, read)
        }
        catch (e: IOException) {
            val errorMessage: String = "Write failed while moving file caused by ${e.message}"
            val fileErrorMessage : String = "File Download Error: ${DownloadErrorCode.cannotMoveFile.error}. $errorMessage"
            // Both streams are closed before each early return so no file handle is kept open
            // after a failed write.
            inputChannel.close()
            outputChannel.close()
            return Response(DownloadStatus.downloadFailure, fileErrorMessage)
        }
        catch (e: Exception) {
            val errorMessage: String = "Unknown failure while moving file due to ${e.message}"
            val fileErrorMessage : String = "File Download Error: ${DownloadErrorCode.cannotMoveFile.error}. $errorMessage"
            inputChannel.close()
            outputChannel.close()
            return Response(DownloadStatus.downloadFailure, fileErrorMessage)
        }
    }
    inputChannel.close()
    // Flushing before close makes sure the last buffered bytes reach dst before success is
    // reported.
    outputChannel.flush()
    outputChannel.close()
    return Response(DownloadStatus.success,"File copied from temp to app directory successfully")
}

/**
 * Copies a model file bundled in the app's assets to dstPath in the app folder, for a bundled file
 * whose MD5 matches the config's, so it need not be downloaded.
 */
fun ModelDownloader.copyFileFromAssetsToAppDir(assetName: String, dstPath: String): Response {
    return try {
        // use closes both streams even when open or copy throws; any exception, including an asset
        // name that does not exist, becomes a downloadFailure with the cannotMoveFile code.
        assetManager.open(assetName).use { input ->
            FileOutputStream(dstPath).use { output -> input.copyTo(output, 1024 * 8) }
        }
        Response(DownloadStatus.success, "File copied from bundled assets to app directory successfully")
    } catch (e: Exception) {
        val errorMessage = "Failure while copying bundled file $assetName due to ${e.message}"
        Response(DownloadStatus.downloadFailure,
            "File Download Error: ${DownloadErrorCode.cannotMoveFile.error}. $errorMessage")
    }
}

/**
 * This method checks which model files are missing in the app folder, restores matching files from the
 * bundled assets and launches a download coroutine for each remaining file. The files being downloaded
 * are tracked in [ModelDownloader.processedFiles].
 */
fun ModelDownloader.downloadBlock(transactionId: String, appnameRegion: String, ivFeature: String?,
                                  productLine: String?, modelType: String?, extra: String?): Response {
    // Taken before any check and reported later as download_trigger_time, so it includes the time
    // spent on validation and asset restores.
    val startTime: Long = System.currentTimeMillis()
    // To find different files that we are trying to download
    val downloadTriggered: ArrayList<String> = ArrayList()
    val downloadJobs = ArrayList<Job>()
    // Snapshot of the CDN address and timeouts, added both to the logged dimensions and to the
    // uploaded report.
    val networkConfigJson = JsonObject().apply {
        addProperty("cdnUrl", this@downloadBlock.cdnUrl)
        addProperty("configLoadTimeoutMs", "${this@downloadBlock.loadTimeoutMs}")
        addProperty("downloadTimeoutMs", "${this@downloadBlock.downloadTimeoutMs}")
        addProperty("payloadIntervalTimeoutMs", "${this@downloadBlock.networkTimeoutMs}")
    }
    // The property is read once into a local; a config JSON that failed to load stops the method
    // with that same Response.
    val configJSONResponse = configJSONResponse
    if (configJSONResponse.statusCode != DownloadStatus.success) {
        return configJSONResponse
    }
    // creating kyc data folder (need optimisation)
    val queryResponse = createKycDataFolder(appFolderPath)
    if (queryResponse.statusCode != DownloadStatus.success) {
        return queryResponse
    }
    // error if initDownloader() hasn't been called yet
    val checkConfigReadyResponse = when (configReady) {
        true -> Response(DownloadStatus.success, "ModelDownloader initialised")
        else -> {
            val errorMessage = "ModelDownloader not initialised yet. " +
                    "Please run 'initDownloader(...)' before accessing the APIs"
            Response(DownloadStatus.initFailure, errorMessage)
        }
    }
    if (checkConfigReadyResponse.statusCode != DownloadStatus.success) {
        return checkConfigReadyResponse
    }
    // These lists are parallel by index: fileNames[i] goes with fileMD5s[i], bundledFileNames[i]
    // and bundledFileExtnames[i]; the bundled lists may be shorter, which is why they are read
    // with getOrNull.
    val fileNames = ArrayList<String>()
    val fileMD5s = ArrayList<String>()
    val bundledFileNames = ArrayList<String>()
    val bundledFileExtnames = ArrayList<String>()
    val localDownloadBlockFiles = ArrayList<String>()
    val localDownloadBlockFileMD5s = ArrayList<String>()
    // checking if all files in fileNameQuery are in KYC folder
    // 1. Compare with the bundled models first
    val bundledFiles = assetManager.list("") ?: arrayOf()
    // lists files, directories, and assets contained in the directory referenced by path
    // if path is a file (rather than a directory), returns an empty list
    // according to AssetManager documentation
    val configJSONResponse2 = configJSONResponse
    if (configJSONResponse2.statusCode != DownloadStatus.success) {
        return configJSONResponse2
    }
    // creating kyc data folder (need optimisation - i.e. not creating each time)
    val queryResponse2 = createKycDataFolder(appFolderPath)
    if (queryResponse2.statusCode != DownloadStatus.success) {
        return queryResponse2
    }
    // Getting parsed JSON
    val parseResponse : Response = parseInputJson(configJSON, appnameRegion, ivFeature, productLine, modelType)
    if (parseResponse.statusCode != DownloadStatus.success) {
        return parseResponse
    }
    val parsedJSON : JSONObject? = parseResponse.output.json
    if (parsedJSON == null) {
        val errorMessage = "parsedJSON is null"
        return Response(DownloadStatus.failure, errorMessage)
    }
    // Getting the names and the corresponding MD5 hash values of the required KYC files
    collectBaseChildValues(parsedJSON,
        fileNames, fileMD5s,
        bundledFileNames, bundledFileExtnames, modelType).also {
        if (it.statusCode != DownloadStatus.success) {
            return it
        }
    }
    // Checking which files are missing in the app's KYC folder and and add to downloadList
    var downloadNeeded = false
    // A file needs work when it is absent or when its MD5 differs from the config value; files
    // that match are left untouched.
    fileNames.forEachIndexed { index, filename ->
        if (!File(appFolderPath, filename).exists() ||
            hashStream(FileInputStream(File(appFolderPath, filename))) != fileMD5s[index]) {
            // If the file isn't present or is different from the server file, check in bundled assets
            val bundledFileName = bundledFileNames.getOrNull(index)
            val bundledFileExtname = bundledFileExtnames.getOrNull(index)
            // checking if android can reference this file in assets
            // i.e. comparing fileMD5s[index] vs MD5 value of asset file
            if (bundledFileName != null && bundledFileExtname != null &&
                "$bundledFileName.$bundledFileExtname" in bundledFiles) {

                val fileMD5 = hashStream(assetManager.open("$bundledFileName.$bundledFileExtname"))
                // The bundled copy is used only when its hash equals the config hash; it is
                // written over whatever is at the target path, and a failed copy ends the whole
                // call.
                if (fileMD5 == fileMD5s[index]) {
                    val response = copyFileFromAssetsToAppDir(
                        "$bundledFileName.$bundledFileExtname", File(appFolderPath, filename).path)
                    // if copying from bundled asset to app folder fails, return failure
                    if (response.statusCode != DownloadStatus.success) {
                        return response
                    }
                }
                else {
                    // the bundled asset file has a different MD5 value, so the file has to be downloaded
                    downloadNeeded = true
                    // Names and MD5s are appended together so the download lists stay aligned by
                    // index.
                    localDownloadBlockFiles.add(filename)
                    localDownloadBlockFileMD5s.add(fileMD5s[index])
                }
            }
            // if previous if condition was false, meaning filename is not in bundledFiles...
            else {
                downloadNeeded = true
                localDownloadBlockFiles.add(filename)
                localDownloadBlockFileMD5s.add(fileMD5s[index])
            }
        }
    }
    // checkSuccessDownloadNeeded carries the download lists in ResponseOutput; success means every
    // file is already present and is returned directly below.
    val blockResponse = when (downloadNeeded) {
        true -> Response(DownloadStatus.checkSuccessDownloadNeeded,
            "Missing files: $localDownloadBlockFiles",
            ResponseOutput(fileList = localDownloadBlockFiles,
                fileMD5List = localDownloadBlockFileMD5s))
        else -> Response(DownloadStatus.success, "All files downloaded and available in KYC folder")
    }
    if (blockResponse.statusCode != DownloadStatus.checkSuccessDownloadNeeded) {
        return blockResponse
    }
    // The lists are read back from the Response built just above, and a null list ends the call
    // with a failure.
    val localDownloadBlockFiles2: ArrayList<String> = blockResponse.output.fileList
        ?: return Response(DownloadStatus.failure, "Download needed but list of files to download" +
                " is null")
    val localDownloadBlockFileMD5s2: ArrayList<String> = blockResponse.output.fileMD5List
        ?: return Response(DownloadStatus.failure, "Download needed but list of MD5 of files to be " +
                "downloaded is null")

    // Creating files
    val fileWiseDownloadDetails = JsonArray(localDownloadBlockFiles2.size)
    // Set by the file coroutines and read after joinAll to derive overall_dl_status.
    var anyFailure = false
    var anySuccess = false
    val startTimeInner : Long  = System.currentTimeMillis()

    // A file already in processedFiles is being downloaded by an earlier call and is skipped;
    // adding it before launch keeps later calls from starting a second download of it.
    localDownloadBlockFiles2.forEachIndexed { index, filename ->
        if (!this.processedFiles.contains(filename)) {
            // add to processDownloads
            // downloadTriggered is for logging purposes
            this.processedFiles.add(filename)
            downloadTriggered.add(filename)
            // launch returns at once, so downloadBlock returns before any file finishes; the Job
            // is kept in downloadJobs for the reporting coroutine.
            this.scope.launch {
                val fileWiseDetail = JsonObject()
                val startTimeFileInner = System.currentTimeMillis()
                fileWiseDetail.addProperty("start_time", startTimeFileInner)
                val fileMD5 = localDownloadBlockFileMD5s2[index]
                val kycFolder = appFolderPath
                // Downloading the model here
                val downloadModelResponse : Response = run {
                    var createdTempFile: File? = null
                    try {
                        // Both timestamps are truncated to Int in the same way, so their
                        // difference still gives elapsed milliseconds for spans far shorter than
                        // the Int range.
                        val modelStartTime : Int = System.currentTimeMillis().toInt()
                        // The file URL is the CDN base joined to the file name with a slash, so
                        // the name from the config must be the CDN path below cdnUrl.
                        val fileUrl = cdnUrl + '/' + filename
                        val kycTargetFile = File(kycFolder, filename)
                        // Creates an empty file in the temp dir with the name passed as string
                        val tempFile: File = try {
                            // createTempFile needs a prefix of at least three characters and
                            // otherwise throws IllegalArgumentException, which this catch reports
                            // as cannotCreateFile.
                            File.createTempFile(filename, null, cacheFolderPath)
                        } catch (e: Exception) {
                            val errorMessage = "Temp file could not be created"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.cannotCreateFile.error}. $errorMessage")
                        }
                        createdTempFile = tempFile
                        val inputStream: InputStream = try {
                            val urlObj = URL(fileUrl)
                            // The connection is wrapped for Firebase Performance monitoring;
                            // connectTimeout bounds connection setup and readTimeout bounds each
                            // single read, both with networkTimeoutMs.
                            val connection = FirebasePerfUrlConnection.instrument(urlObj.openConnection()) as URLConnection
                            connection.connectTimeout = networkTimeoutMs
                            connection.readTimeout = networkTimeoutMs
                            // Reading inputStream performs the request; an HTTP connection throws
                            // FileNotFoundException here for a not-found response, which is mapped
                            // to fileNotFound.
                            connection.inputStream
                        }
                        catch (e: FileNotFoundException) {
                            tempFile.delete()
                            val errorMessage = "URL is inaccessible"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.fileNotFound.error}. $errorMessage")
                        }
                        catch (e: UnknownHostException) {
                            tempFile.delete()
                            val errorMessage = "Device has no internet connection or CDN server is down"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.unknownHost.error}. $errorMessage")
                        }
                        catch (e: SocketException) {
                            tempFile.delete()
                            val errorMessage = "Network disconnected due to ${e.message}"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.socketFailed.error}. $errorMessage")
                        }
                        catch (e: SocketTimeoutException) {
                            tempFile.delete()
                            val errorMessage = "Establishing connection to CDN timed out, network might be " +
                                    "disconnected midway while setting up data stream"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.socketTimeout.error}. $errorMessage")
                        }
                        val isData = DataInputStream(inputStream)
                        val buffer = ByteArray(1024*8)
                        val fos = FileOutputStream(tempFile)
                        try {
                            // takeIf turns the -1 end marker into null, which ends
                            // generateSequence, so b is always the byte count of the current read.
                            for (b in generateSequence { isData.read(buffer).takeIf { it != -1 } }) {
                                val now: Int = System.currentTimeMillis().toInt()
                                val period = now - modelStartTime
                                // downloadTimeoutMs bounds the whole transfer and is checked once
                                // per buffer; with a 60000 ms limit, a read that completes at
                                // 60001 ms aborts and deletes the partial temp file.
                                if (period > downloadTimeoutMs) {
                                    inputStream.close()
                                    isData.close()
                                    fos.close()
                                    tempFile.delete()
                                    val errorMessage = "Download timed out, connection speed might be too slow"
                                    return@run Response(DownloadStatus.downloadFailure,
                                        "File Download Error: ${DownloadErrorCode.downloadTimeout.error}. $errorMessage")
                                }
                                // A failed write closes all three streams and deletes the partial
                                // temp file before returning cannotWriteFile.
                                try {
                                    fos.write(buffer, 0, b)
                                }
                                catch (e: IOException) {
                                    inputStream.close()
                                    isData.close()
                                    fos.close()
                                    tempFile.delete()
                                    val errorMessage = "Write failed caused by ${e.message}"
                                    return@run Response(DownloadStatus.downloadFailure,
                                        "File Download Error: ${DownloadErrorCode.cannotWriteFile.error}. $errorMessage")
                                }
                            }
                        }
                        catch (e: NullPointerException) {
                            inputStream.close()
                            isData.close()
                            fos.close()
                            tempFile.delete()
                            val errorMessage = "No file found in URL specified"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.fileIsNull.error}. $errorMessage")
                        }
                        catch (e: SocketException) {
                            inputStream.close()
                            isData.close()
                            fos.close()
                            tempFile.delete()
                            val errorMessage = "Network disconnected due to ${e.message}"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.socketFailed.error}. $errorMessage")
                        }
                        catch (e: SocketTimeoutException) {
                            inputStream.close()
                            isData.close()
                            fos.close()
                            tempFile.delete()
                            val errorMessage = "Establishing connection to CDN timed out, network might be " +
                                    "disconnected midway during download"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.socketTimeout.error}. $errorMessage")
                        }
                        catch (e: OutOfMemoryError) {
                            inputStream.close()
                            isData.close()
                            fos.close()
                            tempFile.delete()
                            val errorMessage = "Out of memory"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.outOfMemory.error}. $errorMessage")
                        }
                        inputStream.close()
                        isData.close()
                        // The output is flushed and closed before the length and hash are read, so
                        // both see the complete file.
                        fos.flush()
                        fos.close()
                        // download file is empty
                        if (tempFile.length() == 0L) {
                            tempFile.delete()
                            val errorMessage = "Downloaded file is empty"
                            return@run Response(DownloadStatus.downloadFailure,
                                "File Download Error: ${DownloadErrorCode.fileIsEmpty.error}. $errorMessage")
                        }
                        // checking if MD5 hash of downloaded file matches with MD5 hash given in JSON
                        val fis = FileInputStream(tempFile)
                        // String equality with the config value, so hashStream must produce the
                        // same text form as the MD5s in the config.
                        if (hashStream(fis) == fileMD5) {
                            // Copying files to KYC folder
                            // Copy method is used to capture the exception that can occur
                            val response = copyFile(tempFile, kycTargetFile)
                            val copyResStatus = response.statusCode
                            if (copyResStatus != DownloadStatus.success) {
                                return@run response
                            }
                            tempFile.delete()
                            // For a download finishing 2500 ms after modelStartTime with a
                            // 3145728-byte target, this gives 2.5 seconds and 3072 KB.
                            val downloadTimeSeconds = (System.currentTimeMillis().toInt() - modelStartTime).toFloat() / 1000
                            val fileSizeKbs = kycTargetFile.length().toFloat() / 1024
                            Response(DownloadStatus.success,
                                "File downloaded",
                                ResponseOutput(downloadTimeSeconds = downloadTimeSeconds,
                                    fileSizeKbs = fileSizeKbs))
                        }
                        else {
                            // A mismatched download is deleted and the app folder copy is not
                            // touched; checksumFailure then counts as a failure for the overall
                            // status.
                            tempFile.delete()
                            Response(DownloadStatus.checksumFailure,
                                "File Download Error - Downloaded file MD5 does not match")
                        }
                    }
                    catch (e: Exception) {
                        createdTempFile?.delete()
                        val errorMessage = "Download process failed due to ${e.message}"
                        Response(DownloadStatus.downloadFailure,
                            "File Download Error: ${DownloadErrorCode.unknown.error}. $errorMessage")
                    }
                }

                // Every file coroutine records start and finish times, status name, message and
                // file name, whatever the outcome.
                val endTimeFileInner = System.currentTimeMillis()
                fileWiseDetail.addProperty("finish_time", endTimeFileInner)
                fileWiseDetail.addProperty("status", downloadModelResponse.statusCode.name)
                fileWiseDetail.addProperty("status_message", downloadModelResponse.statusMessage)
                fileWiseDetail.addProperty("name", filename)
                fileWiseDownloadDetails.add(fileWiseDetail)

                // Any status other than success, including checksumFailure, sets anyFailure.
                downloadModelResponse.statusCode.also {
                    if (it != DownloadStatus.success) anyFailure = true
                    else anySuccess = true
                }
                // Removing the name lets a later call retry this file, whether this attempt
                // succeeded or failed.
                this@downloadBlock.processedFiles.remove(filename)
            }.let { downloadJobs.add(it) }
        }
    }

    // Download has not started yet but the last download may not have finished yet
    if (downloadTriggered.size == 0) {
        val errorMessage = "Download already in progress"
        return Response(DownloadStatus.downloadAlreadyInProgress, errorMessage)
    }
    // Reporting runs only when productLine is given, in its own coroutine, so the caller never
    // waits for downloads or upload.
    if (productLine != null) {
        this@downloadBlock.scope.launch {
            try {
                downloadJobs.joinAll()
                // Both flags set gives failedAtLeast1, only anyFailure gives failedAll, and
                // otherwise the status stays success.
                var overallDlStatus = "success"
                if (anyFailure && anySuccess) overallDlStatus = "failedAtLeast1"
                else if (anyFailure && !anySuccess) overallDlStatus = "failedAll"
                val endTime = System.currentTimeMillis()
                // Dimension order is session id, query parameters, timings with per-file details,
                // device info, network config, then extra or an empty JSON object.
                val dimensionValues: MutableList<String> = mutableListOf(
                        sessionId,
                        gson.toJson(JsonObject().apply {
                            addProperty("appname_region", appnameRegion)
                            addProperty("iv_feature", ivFeature)
                            addProperty("product_line", productLine)
                            addProperty("model_type", modelType)
                        }),
                        gson.toJson(JsonObject().apply {
                            addProperty("download_trigger_time", startTime.toString())
                            addProperty("overall_start_time", startTimeInner.toString())
                            addProperty("overall_finish_time", endTime.toString())
                            addProperty("overall_dl_status", overallDlStatus)
                            add("files", fileWiseDownloadDetails)
                        }),
                        gson.toJson(JsonObject().apply {
                            addProperty("device_id", networkConfig.deviceId)
                            addProperty("app_version", networkConfig.appVersion)
                        }),
                        gson.toJson(networkConfigJson),
                        extra ?: "{}"
                )

                val dimensionArray = mutableListOf<String>()
                // Logged before any endpoint check, so this record is written even when the report
                // upload below is skipped.
                ModelDownloaderConfig.logDimensionValues(dimensionValues, dimensionArray)
                // From here each failed step ends the coroutine quietly; no upload error reaches
                // the caller, who already has a success Response.
                if (endpointJSONResponse.statusCode != DownloadStatus.success) {
                    return@launch
                }
                // Get the endpoint links for the access token and for the log upload
                val getEndpointLinkResponse = getEndpointUrl(networkConfig.environment, networkConfig.region)
                val getEndpointLinkResponse2 = getEndpointUrlFromJson(endpointJSON, productLine,
                        networkConfig.environment, networkConfig.region)
                if (getEndpointLinkResponse.statusCode != DownloadStatus.success) {
                    return@launch
                }
                val getEndpointLink = getEndpointLinkResponse.output.endpointUrl ?: return@launch
                if (getEndpointLinkResponse2.statusCode != DownloadStatus.success) {
                    return@launch
                }
                val getEndpointLink2 = getEndpointLinkResponse2.output.endpointUrl ?: return@launch
                // Retrieve the auth code used for the log upload
                val authCode: String? = if (this@downloadBlock.networkConfig.platform == "other") {
                    "YOUR_AUTH_TOKEN"
                }
                else {
                    val accessTokenResponse = this@downloadBlock.fetchAccessToken(getEndpointLink)
                    extractAuthCode(accessTokenResponse)
                }
                if (authCode == null) return@launch
                // A null modelType is passed as an empty string, while extra is passed as given.
                val modelDownloadFullResponse: JsonObject = this@downloadBlock.buildDownloadReport(
                        transactionId,
                        networkConfig.deviceId,
                        appnameRegion,
                        productLine,
                        modelType ?: "",
                        startTime,
                        startTimeInner,
                        endTime,
                        overallDlStatus,
                        fileWiseDownloadDetails,
                        networkConfig.appVersion,
                        networkConfigJson,
                        extra
                )
                // uploading logs
                this@downloadBlock.uploadLog(authCode, getEndpointLink2, modelDownloadFullResponse)
            }
            catch (e: Exception) {
                // Every exception in reporting is swallowed so a logging failure cannot affect the
                // downloads.
                e.toString()
                // do nothing
            }
        }
    }
    // Lists every file that needed downloading, including any skipped because an earlier call was
    // already downloading them.
    val okMessage = "Download triggered successfully. The following files will be downloaded: $localDownloadBlockFiles2"
    return Response(DownloadStatus.success, okMessage)
}


/**
 * Downloads the models for the given app and logs the returned status. If the config JSON is not loaded yet,
 * the returned [Response] holds a deferred download that runs once the config and endpoint JSONs are loaded.
 */
fun ModelDownloader.downloadModels_(context: Context, appnameRegion: String,
                                    productLine : String? = null,
                                    modelType: String? = null,
                                    extra: String? = null,
                                    ivFeature: String? = null): Response {
    // Three outcomes: initFailure when not initialised, downloadBlock's own Response when the
    // config is loaded, or a deferred download otherwise.
    val responseToCheck = if (!this.configReady) {
        val errorMessage =  "ModelDownloader not initialised yet. Please run " +
                "'initDownloader(...)' before accessing the APIs"
        Response(DownloadStatus.initFailure, errorMessage)
    }
    else {
        when (this.configJSONResponse.statusCode) {
            // With the config loaded, downloadBlock runs right here and its Response is returned,
            // while the file downloads continue in scope.
            DownloadStatus.success -> this.downloadBlock(this.sessionId, appnameRegion, ivFeature,
                    productLine, modelType, extra)
            else -> {
                // With no network the config load is not retried, and configJSONFailure is
                // returned at once.
                if (!isNetworkConnected(context)) {
                    Response(DownloadStatus.configJSONFailure,
                            "Device has no internet connection or CDN server is down")
                } else {
                    // A config load still running is reused; a new load starts only when the task
                    // is no longer active.
                    if (!this.configJSONTask.isActive) this.initializeConfigJson()
                    // the download waits until the config and endpoint JSONs are loaded
                    val deferred = scope.async {
                        this@downloadModels_.configJSONTask.join()
                        this@downloadModels_.endpointJSONTask.join()
                        this@downloadModels_.downloadBlock(this@downloadModels_.sessionId, appnameRegion, ivFeature,
                                productLine, modelType, extra)
                    }
                    Response(DownloadStatus.success, "Download attempt will be triggered after " +
                            "config JSON is loaded", ResponseOutput(deferred = deferred))
                }
            }
        }
    }
    // NO Downloading can happen beyond this point
    // Performing logging of returned message
    val downloadModelResponse = JsonObject().apply {
        addProperty("status_code", responseToCheck.statusCode.name)
        addProperty("status_message", responseToCheck.statusMessage)
    }
    val dimensionValues: MutableList<String> = mutableListOf(
            this.sessionId,
            this.gson.toJson(JsonObject().apply {
                addProperty("appname_region", appnameRegion)
                addProperty("iv_feature", ivFeature)
                addProperty("product_line", productLine)
                addProperty("model_type", modelType)
            }),
            this.gson.toJson(downloadModelResponse),
            extra?: "{}"
    )
    val dimensionArray = mutableListOf<String>()
    ModelDownloaderConfig.logDimensionValues(dimensionValues, dimensionArray)
    return responseToCheck
}
