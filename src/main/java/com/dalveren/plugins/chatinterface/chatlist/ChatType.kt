/*
 * Holds a business id and two role codes that Gson maps from JSON, and writes them to a Parcel as
 * three ints.
 */
package com.dalveren.plugins.chatinterface.chatlist

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ChatType (
        @SerializedName("biz_id")
        val bizId: Int,
        @SerializedName("user_role")
        val userRole: Int,
        @SerializedName("opposite_user_role")
        val oppositeUserRole: Int
) : Parcelable {
    /**
     * Reads the ints in the exact order writeToParcel writes them: bizId, userRole, then
     * oppositeUserRole. Changing only one of the two orders would silently swap field values,
     * because every value is an int.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt()) {}

    /**
     * Must stay in step with the Parcel constructor above.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(bizId)
        out.writeInt(userRole)
        out.writeInt(oppositeUserRole)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatType> {
        override fun createFromParcel(parcel: Parcel): ChatType {
            return ChatType(parcel)
        }

        override fun newArray(size: Int): Array<ChatType?> {
            return arrayOfNulls(size)
        }
    }
}
