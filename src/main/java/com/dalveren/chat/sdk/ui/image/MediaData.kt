package com.dalveren.chat.sdk.ui.image

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One picture of the chat image browser: its address, or a placeholder page with nothing to load.
 * Handed to ImageBrowserActivity as a parcelable list ("mediaList").
 */
class MediaData(
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("is_placeholder")
    val isPlaceholder: Boolean = false,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeInt(if (isPlaceholder) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MediaData> {
            override fun createFromParcel(source: Parcel): MediaData =
                MediaData(source.readString(), source.readInt() != 0)

            override fun newArray(size: Int): Array<MediaData?> = arrayOfNulls(size)
        }

        /**
         * Reads the item from the JSON a cell builds for the browser.
         */
        @JvmStatic
        fun fromJson(json: String): MediaData = Gson().fromJson(json, MediaData::class.java)
    }
}
