package com.dalveren.library.dsmodeldownloader

import kotlinx.coroutines.Deferred
import org.json.JSONObject

/**
 * Every field defaults to null; each call fills only what it produces, e.g. parseInputJson sets
 * just json.
 */
data class ResponseOutput(
    var jobArray: ArrayList<Any>? = null,
    var json: JSONObject? = null,
    var fileList: ArrayList<String>? = null,
    var filePathDict: HashMap<String, String>? = null,
    var fileMD5List: ArrayList<String>? = null,
    var endpointUrl: String? = null,
    var downloadTimeSeconds: Float? = null,
    var fileSizeKbs: Float? = null,
    var deferred: Deferred<Response>? = null
)
