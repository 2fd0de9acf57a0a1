/*
 * Deletes each entry of a JSON array as a path under basePath via ConfigUtils.deleteFile. It logs
 * the result, a missing file or an empty entry.
 */
package com.dalveren.app.diskusagemanager

import com.google.gson.JsonArray
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.szconfigurationcenter.ConfigUtils
import java.io.File

fun deleteFiles(paths: JsonArray, basePath: String?) {
    // Any throwable, such as one from asString on a non-string element, stops the remaining
    // entries and is logged.
    try {
        paths.map {
            if (it.asString?.isEmpty() == false) {
                val filePath = basePath + File.separator + it.asString
                if (File(filePath).exists()) {
                    SpLoggerHelper.log("deleteFiles $filePath result: ${ConfigUtils.deleteFile(filePath)}")
                } else {
                    SpLoggerHelper.log("deleteFiles $filePath not exist")
                }
            } else {
                SpLoggerHelper.log("deleteFiles empty path element: ${it.asString}")
            }
        }
    } catch (e: Throwable) {
        SpLoggerHelper.log("deleteFiles error: $e")
    }
}
