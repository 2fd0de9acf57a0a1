/*
 * Pairs a nullable event name with a nullable payload string.
 */
package com.dalveren.app.dre.model

data class JSEventData(val eventName: String?, val data: String?) {
    override fun toString(): String {
        return "JSEventData(eventName=$eventName, data=$data)"
    }
}
