package com.dalveren.datacollection.common.core

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

@Parcelize
enum class CollectionDataType(val value: String, val serverCode: Int) : Parcelable {
    /**
     * Gson writes and reads these names, matching each constant's value.
     */
    @SerializedName("album")
    ALBUM("album", 100001),

    @SerializedName("clipboard")
    CLIPBOARD("clipboard", 100000),
}
