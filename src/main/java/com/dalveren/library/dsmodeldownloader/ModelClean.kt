/*
 * Deletes downloaded model files from appFolderPath. cleanModels first requires a successful
 * config load and a usable data folder. Unless the call is a plain clean-all with no name, type or
 * id, it then turns the request into a list of file names using configJSON. With cleanAll, the
 * files in that list are kept and all other files in the folder are deleted. Otherwise only the
 * listed files are deleted. Work stops at the first failed delete, and the message lists the files
 * already removed.
 */
package com.dalveren.library.dsmodeldownloader

import java.io.File

/**
 * A missing file is not an error: it returns cleanSuccessFileEmpty so that callers can skip it
 * without counting it as removed.
 */
internal fun deleteFile(appFolderPath: File, fileName: String): Response {
    val fileObject = File(appFolderPath, fileName)

    if (!fileObject.exists()) {
        return Response(
            statusCode = DownloadStatus.cleanSuccessFileEmpty,
            statusMessage = "File is empty / not downloaded yet. No cleaning required"
        )
    }

    return try {
        // delete reports most failures by returning false rather than throwing, for example on a
        // non-empty directory.
        if (!fileObject.delete()) {
            return Response(
                statusCode = DownloadStatus.cleanFailure,
                statusMessage = "File could not be cleaned."
            )
        }
        Response(
            statusCode = DownloadStatus.cleanSuccess,
            statusMessage = "File successfully cleaned."
        )
    } catch (e: Exception) {
        Response(
            statusCode = DownloadStatus.cleanFailure,
            statusMessage = "File could not be cleaned. Error - ${e.message}"
        )
    }
}

internal fun ModelDownloader.cleanModels(
    modelName: String?,
    modelVersion: String?,
    modelType: String?,
    modelId: String?,
    cleanAll: Boolean
): Response {
    var status: Response

    val cleanList = mutableListOf<String>() // names of the removed files

    val excludeList = arrayListOf<String>()

    // The config load Response itself is returned, so the caller sees why the load failed.
    // CleanDeferredCoroutine joins configJSONTask before calling this.
    if (ModelDownloader.configJSONResponse.statusCode != DownloadStatus.success) {
        return ModelDownloader.configJSONResponse
    }

    status = createKycDataFolder(appFolderPath)

    if (status.statusCode != DownloadStatus.success) {
        return status
    }

    // modelVersion is not part of this test, so cleanAll with only a version set still skips
    // parsing. excludeList then stays empty and every file is deleted.
    if (!(cleanAll && modelName == null && modelType == null && modelId == null)) {
        status = parseInputJson(
            ModelDownloader.configJSON,
            modelName ?: "", // converts to empty string if null
            modelVersion,
            modelType,
            modelId
        )

        if (status.statusCode != DownloadStatus.success) {
            return status
        }

        val parsedJSON = status.output.json ?: return Response(
            statusCode = DownloadStatus.failure,
            statusMessage = "parsed JSON is null"
        )

        // Fills excludeList with the file names of the entries that matched the request.
        status = collectBaseChildValues(parsedJSON, excludeList, null, null, null, null)

        if (status.statusCode != DownloadStatus.success) {
            return status
        }
    }

    if (cleanAll) {
        // list returns null when the path is not a readable directory. An empty directory gives an
        // empty array, which ends in the "No files were removed" success.
        val fileNames = appFolderPath.list()

        if (fileNames == null) {
            return Response(
                statusCode = DownloadStatus.cleanSuccessFileEmpty,
                statusMessage = "App storage directory is already empty"
            )
        }

        for (fileName in fileNames) {
            // For example, with files a, b and c and excludeList [b], only a and c are deleted.
            if (excludeList.contains(fileName)) {
                continue
            }

            val cleanStatus = deleteFile(appFolderPath, fileName)

            if (cleanStatus.statusCode == DownloadStatus.cleanFailure) {
                return Response(
                    statusCode = DownloadStatus.cleanFailure,
                    statusMessage = cleanStatus.statusMessage + ", however, the following files were successfully removed: $cleanList"
                )
            }

            // Files that were already missing (cleanSuccessFileEmpty) are not added to cleanList.
            if (cleanStatus.statusCode == DownloadStatus.cleanSuccess) {
                cleanList.add(fileName)
            }
        }

    } else {
        // Without cleanAll, the same list names the files to delete instead of the files to keep.
        for (fileName in excludeList) {
            val cleanStatus = deleteFile(appFolderPath, fileName)

            if (cleanStatus.statusCode == DownloadStatus.cleanFailure) {
                return Response(
                    statusCode = DownloadStatus.cleanFailure,
                    statusMessage = cleanStatus.statusMessage + ", however, the following files were successfully removed: $cleanList"
                )
            }

            if (cleanStatus.statusCode == DownloadStatus.cleanSuccess) {
                cleanList.add(fileName)
            }
        }
    }

    // Reached when no listed file existed or the folder had nothing to delete, and reported as
    // success.
    if (cleanList.size == 0) {
        return Response(
            statusCode = DownloadStatus.success,
            statusMessage = "Clean success. No files were removed as the target files do not exist in the app storage directory"
        )
    }

    return Response(
        statusCode = DownloadStatus.success,
        statusMessage = "Clean success. The following files were successfully removed: $cleanList"
    )
}
