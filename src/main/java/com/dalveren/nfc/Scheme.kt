/*
 * Holds a name and a list of aids, filled by Gson from the JSON keys "name" and "aids".
 */
package com.dalveren.nfc

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class Scheme(
        @field:SerializedName("name") private val name: String,
        @field:SerializedName("aids") private val aids: List<String>
) : JsonModel() {

}
