/*
 * Returns one picked media item as a Parcelable: its file path, its media kind from the processor
 * package's MediaType2, and its pixel size. Fields are written and read in the same order.
 */
package com.ixbevo.photopicker

import android.os.Parcel
import android.os.Parcelable
import com.ixbevo.photopicker.processor.MediaType2

data class PhotoPickerResult(
    val filePath: String,
    val mimeType: MediaType2,
    val width: Int,
    val height: Int
) : Parcelable {
    class PhotoPickerResultCreator : Parcelable.Creator<PhotoPickerResult> {
        override fun createFromParcel(
            source: Parcel
        ): PhotoPickerResult {
            return PhotoPickerResult(
                filePath = source.readString() ?: "",
                mimeType = MediaType2.values()[source.readInt()],
                width = source.readInt(),
                height = source.readInt()
            )
        }

        override fun newArray(
            size: Int
        ): Array<PhotoPickerResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The order here must match createFromParcel.
            writeString(filePath)
            writeInt(mimeType.ordinal)
            writeInt(width)
            writeInt(height)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoPickerResult> = PhotoPickerResultCreator()
    }
}
