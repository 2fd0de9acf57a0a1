/*
 * Title, content and redirect URL of an Alipay notification, made Parcelable so it can travel as
 * the proxy activity's intent extra.
 */
package com.ixbevo.sppalipay.noti

import android.os.Parcel
import android.os.Parcelable

data class NotificationData(
    val title: String,
    val content: String,
    val redirectUrl: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = NotificationDataCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(redirectUrl)
    }

    class NotificationDataCreator : Parcelable.Creator<NotificationData> {
        /**
         * Reads the fields in the same order writeToParcel writes them; a null string becomes
         * empty.
         */
        override fun createFromParcel(parcel: Parcel): NotificationData =
            NotificationData(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )

        override fun newArray(size: Int): Array<NotificationData?> = arrayOfNulls(size)
    }
}
