/*
 * Describes one template load; dur is set after construction and orders samples in reports.
 */
package com.dalveren.leego.render.common.perf.data

// 模板数据
data class DrePerfTemplateData(var template: String, var ts: Long, var ver: String, var type : String, var pageId:String? = "") {
    var dur: Long = 0
}
