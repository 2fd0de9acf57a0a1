package com.dalveren.leego.adapter.tracker

/**
 * A JS error as posted to the tracker (as JSON, with these field names): the error, where it
 * happened (bundle build, package, page), its breadcrumbs and tags. Made by its Builder, or parsed
 * from the error info the JS side sends.
 */
class DREJSErrorData {
    var dre_build_id: String? = null
    var error_name: String? = null
    var error_message: String? = null
    var error_stack: String? = null
    var timestamp: String? = null
    var trace_id: String? = null
    var package_name: String? = null
    var page_id: String? = null
    var breadcrumbs: ArrayList<BreadCrumb>? = null
    var data_field: HashMap<String, String>? = null

    /**
     * How serious the error is ("error", ...); null when the error info gave none.
     */
    private var level: String? = null

    fun level(): String? = level

    class Builder {
        private val data = DREJSErrorData()

        fun dre_build_id(value: String?) = apply { data.dre_build_id = value }
        fun error_name(value: String?) = apply { data.error_name = value }
        fun error_message(value: String?) = apply { data.error_message = value }
        fun error_stack(value: String?) = apply { data.error_stack = value }
        fun timestamp(value: String?) = apply { data.timestamp = value }
        fun trace_id(value: String?) = apply { data.trace_id = value }
        fun package_name(value: String?) = apply { data.package_name = value }
        fun page_id(value: String?) = apply { data.page_id = value }
        fun level(value: String?) = apply { data.level = value }

        fun build(): DREJSErrorData = data
    }
}
