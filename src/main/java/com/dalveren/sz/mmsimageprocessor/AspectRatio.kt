/*
 * Pairs a width factor with a height factor and makes the pair parcelable, writing and reading the
 * two ints in the same order so a copy sent across a Parcel comes back equal.
 */
package com.dalveren.sz.mmsimageprocessor

import android.os.Parcel
import android.os.Parcelable

data class AspectRatio(val widthFactor: Int, val heightFactor: Int) : Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<AspectRatio> = AspectRatioCreator()

    }

    class AspectRatioCreator : Parcelable.Creator<AspectRatio> {
        override fun createFromParcel(pc: Parcel): AspectRatio {
            return AspectRatio(
                    pc.readInt(),
                    pc.readInt()
            )
        }

        override fun newArray(size: Int): Array<AspectRatio?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(widthFactor)
        out.writeInt(heightFactor)
    }
}
