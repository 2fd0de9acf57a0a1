/*
 * Collects arguments under a nested "args" object inside argsJson, creating argsJson and "args" on
 * first use. putArg takes any JSON element and putStringArg a string, and both follow the same
 * path. The view field is carried alongside and is not read here.
 */
package com.ixbevo.dynamic.base

import android.view.View
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class ArgsBuilder {
    var view: View? = null
    var argsJson: JsonObject? = null

    fun putArg(key: String, value: JsonElement?) {
        if (argsJson == null) {
            argsJson = JsonObject()
        }
        argsJson?.let {
            if (it["args"] == null) {
                it.add("args", JsonObject().apply {
                    add(key, value)
                })
            } else {
                // Reusing a key replaces its earlier value. This branch relies on the existing
                // "args" member being a JSON object.
                it["args"].asJsonObject.add(key, value)
            }
        }
    }

    fun putStringArg(key: String, s: String?) {
        if (argsJson == null) {
            argsJson = JsonObject()
        }
        argsJson?.let {
            if (it["args"] == null) {
                it.add("args", JsonObject().apply {
                    addProperty(key, s)
                })
            } else {
                it["args"].asJsonObject.addProperty(key, s)
            }
        }
    }
}
