package com.dalveren.shopeetracker.mmp

import org.json.JSONObject

/**
 * What the host app gives DDLUtil for a deferred deep link: where to ask for it, and what to do
 * with the answer (null when the request failed).
 */
interface DDLInterface {
    fun getUrl(): String

    fun handleData(jsonObject: JSONObject?)
}
