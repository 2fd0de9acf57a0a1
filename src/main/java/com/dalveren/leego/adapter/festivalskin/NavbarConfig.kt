/*
 * Holds navbar skin settings and serializes them into a JSONObject under the same key names.
 */
package com.dalveren.leego.adapter.festivalskin

import org.json.JSONException
import org.json.JSONObject

class NavbarConfig {
     var background_image_standard: String? = ""
     var background_image_long: String? = ""
     var color = "white"
     var display = 0

    @get:Throws(JSONException::class)
    val JSON: JSONObject
        get() {
            // A fresh object on each read, so it reflects the fields at that moment only.
            val jsonObject = JSONObject()
            // A null image field leaves its key out, since JSONObject.put with null removes the
            // key.
            jsonObject.put("background_image_standard", background_image_standard)
            jsonObject.put("background_image_long", background_image_long)
            jsonObject.put("color", color)
            jsonObject.put("display", display)
            return jsonObject
        }
}
