/*
 * Mutable holder for one custom event's type, values, dimensions and extra text.
 */
package com.dalveren.luban.module.custom.data

data class CustomInfo(
        val eventType: Int
) {
    var extra: String? = null
    var values: List<Double> = arrayListOf()
    var dimensions: List<String> = arrayListOf()
}
