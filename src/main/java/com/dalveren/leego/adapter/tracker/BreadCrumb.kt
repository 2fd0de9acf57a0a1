package com.dalveren.leego.adapter.tracker

/**
 * One breadcrumb of a JS error, as the JS side lists them (parsed with Gson from its JSON): what
 * happened before the error, when, and how serious it was.
 */
class BreadCrumb {
    var type: String? = null
    var category: String? = null
    var message: String? = null
    var level: String? = null
    var timestamp: String? = null
    var data: Map<String, Any?>? = null

    override fun toString(): String =
        "BreadCrumb(type=$type, category=$category, message=$message, level=$level, timestamp=$timestamp, data=$data)"
}
