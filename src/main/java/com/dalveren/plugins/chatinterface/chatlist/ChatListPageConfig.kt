/*
 * Holds the page configurations that Gson maps from the page_configs key, and makes them
 * Parcelable so they can be passed in a Parcel. The list is written as a count followed by each
 * PageConfig's own fields, and it is read back in that same order.
 */
package com.dalveren.plugins.chatinterface.chatlist

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatListPageConfig(
        @SerializedName("page_configs")
        val pageConfigs: List<PageConfig>
) : Parcelable {
    /**
     * Reads the count that writeToParcel wrote first, then builds that many PageConfig entries one
     * after another; for example, a stored 2 followed by two entries gives a list of two.
     */
    constructor(parcel: Parcel) : this(
            List(parcel.readInt()) { PageConfig.CREATOR.createFromParcel(parcel) }) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageConfigs.size)
        for (config in pageConfigs) {
            config.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that the Parcelable framework can find this companion as the class's static
     * creator.
     */
    companion object CREATOR : Parcelable.Creator<ChatListPageConfig> {
        override fun createFromParcel(parcel: Parcel): ChatListPageConfig {
            return ChatListPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<ChatListPageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
