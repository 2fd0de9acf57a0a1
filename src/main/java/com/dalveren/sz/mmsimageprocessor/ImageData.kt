/*
 * Holds the measured properties of an image (size, quality, type and file size) and carries them
 * across a Parcel. The parcel layout is imageType, width, height, fileSize, quality.
 * writeToParcel, createFromParcel, toString and hashCode all follow that order rather than the
 * constructor's.
 */
package com.dalveren.sz.mmsimageprocessor

import android.os.Parcel
import android.os.Parcelable

data class ImageData(
        val width: Int,
        val height: Int,
        val quality: Int,
        val imageType: Long,
        val fileSize: Long
) : Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ImageData> = ImageDataCreator()

    }

    class ImageDataCreator : Parcelable.Creator<ImageData> {
        override fun createFromParcel(pc: Parcel): ImageData {
            // Kotlin evaluates named arguments in the order written. The reads therefore follow
            // the parcel layout, even though the constructor lists width first.
            return ImageData(
                    imageType = pc.readLong(),
                    width = pc.readInt(),
                    height = pc.readInt(),
                    fileSize = pc.readLong(),
                    quality = pc.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImageData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Empty instance: width, height and quality are UNSET (-1), imageType is 0 and fileSize is -1.
     */
    constructor() : this(ImageRequest.UNSET, ImageRequest.UNSET, ImageRequest.UNSET, 0L, ImageRequest.UNSET.toLong())

    // Field order follows the parcel layout rather than the constructor
    override fun toString(): String {
        return "ImageData(imageType=$imageType, width=$width, height=$height, fileSize=$fileSize, quality=$quality)"
    }

    override fun hashCode(): Int {
        var result = imageType.hashCode()
        result = result * 31 + width
        result = result * 31 + height
        result = result * 31 + fileSize.hashCode()
        result = result * 31 + quality
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(imageType)
        out.writeInt(width)
        out.writeInt(height)
        out.writeLong(fileSize)
        out.writeInt(quality)
    }
}
