/*
 * Parcelable pair of a frame ratio and a horizontal margin, defaulting to 0.6 and 30, written and
 * read back as a float followed by an int.
 */
package com.dalveren.app.data.viewmodel.camera

import android.os.Parcel
import android.os.Parcelable

class PhotoFrameInfo(
    val frameRatio: Float = 0.6F,
    val horizontalMargin: Int = 30
) : Parcelable {
    /**
     * Reads in the same float-then-int order that writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readInt(),
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(frameRatio)
        parcel.writeInt(horizontalMargin)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoFrameInfo> {
        override fun createFromParcel(parcel: Parcel): PhotoFrameInfo {
            return PhotoFrameInfo(parcel)
        }

        override fun newArray(size: Int): Array<PhotoFrameInfo?> {
            return arrayOfNulls(size)
        }
    }

}
