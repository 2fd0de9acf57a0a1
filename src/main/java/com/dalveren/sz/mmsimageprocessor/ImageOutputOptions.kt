/*
 * Describes how a processed image should be written out: quality, type, a size limit, an optional
 * target path and whether decoding is wanted. Defaults give quality 80, type 0, maxFileSize -1 and
 * decoding on. The parcel writer, the reader, toString and hashCode all use the order targetPath,
 * imageType, maxFileSize, quality, isNeedDecode.
 */
package com.dalveren.sz.mmsimageprocessor

import android.os.Parcel
import android.os.Parcelable

data class ImageOutputOptions(
        val quality: Int = 80,
        val imageType: Long = 0L,
        val maxFileSize: Long = ImageRequest.UNSET.toLong(),
        val targetPath: String? = null,
        val isNeedDecode: Boolean = true
) : Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ImageOutputOptions> = ImageOutputOptionsCreator()

    }

    class ImageOutputOptionsCreator : Parcelable.Creator<ImageOutputOptions> {
        override fun createFromParcel(pc: Parcel): ImageOutputOptions {
            return ImageOutputOptions(
                    targetPath = pc.readString(),
                    imageType = pc.readLong(),
                    maxFileSize = pc.readLong(),
                    quality = pc.readInt(),
                    isNeedDecode = pc.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ImageOutputOptions?> {
            return arrayOfNulls(size)
        }
    }

    // Field order follows the parcel layout rather than the constructor
    override fun toString(): String {
        return "ImageOutputOptions(targetPath=$targetPath, imageType=$imageType, maxFileSize=$maxFileSize, quality=$quality, isNeedDecode=$isNeedDecode)"
    }

    override fun hashCode(): Int {
        // A null targetPath contributes 0, so hashing works without a path.
        var result = targetPath?.hashCode() ?: 0
        result = result * 31 + imageType.hashCode()
        result = result * 31 + maxFileSize.hashCode()
        result = result * 31 + quality
        result = result * 31 + if (isNeedDecode) 1 else 0
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(targetPath)
        out.writeLong(imageType)
        out.writeLong(maxFileSize)
        out.writeInt(quality)
        // The flag travels as an int, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        out.writeInt(if (isNeedDecode) 1 else 0)
    }

}
