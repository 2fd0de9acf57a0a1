package com.dalveren.addon.filepicker.proto

import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel

/**
 * A pick request: the accepted file types and whether more than one file may be chosen. Gson
 * fills the fields, so an omitted list arrives as null.
 */
data class FilePickerRequest(
    @SerializedName("fileTypes")
    val fileTypes: List<String>?,
    @SerializedName("multipleSelection")
    val multipleSelection: Boolean
) : JsonModel() {
    fun hasFileTypes(): Boolean = !fileTypes.isNullOrEmpty()
}
