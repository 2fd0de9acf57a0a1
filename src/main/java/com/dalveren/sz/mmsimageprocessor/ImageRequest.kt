/*
 * Collects everything a caller asks of the image processor: a source (bitmap or file path), lower
 * and upper size and ratio bounds, a file-size limit, a target ratio, orientation, output options
 * and a color. The size bounds, maxFileSize and color default to UNSET, and the objects default to
 * null. writeToParcel and ImageRequestCreator must stay in lockstep. Each nullable nested object
 * is written as an int flag (0 absent, 1 present) followed by its own fields.
 */
package com.dalveren.sz.mmsimageprocessor

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

data class ImageRequest(
        val imageType: Long = 0L,

        val minWidth: Int = UNSET,
        val minHeight: Int = UNSET,
        val minRatio: AspectRatio? = null,

        val maxWidth: Int = UNSET,
        val maxHeight: Int = UNSET,
        val maxRatio: AspectRatio? = null,
        val maxFileSize: Long = UNSET.toLong(),

        val bitmap: Bitmap? = null,
        val filePath: String? = null,
        val targetRatio: AspectRatio? = null,

        val orientation: Int = ORIENTATION_UNDEFINED,

        val outputOptions: ImageOutputOptions? = null,

        val color: Int = UNSET
) : Parcelable {

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ImageRequest> = ImageRequestCreator()

        /**
         * Marks numeric fields that have no value. maxFileSize uses it widened to -1L.
         */
        const val UNSET = -1
        
        const val ORIENTATION_UNDEFINED = 0x24

    }
    
    class ImageRequestCreator : Parcelable.Creator<ImageRequest> {
        override fun createFromParcel(pc: Parcel): ImageRequest {
            // Arguments are positional and are read in exactly the order writeToParcel writes
            // them. A field added to the constructor must be added at the same point on both
            // sides.
            return ImageRequest(
                    pc.readLong(),

                    pc.readInt(),
                    pc.readInt(),
                    if (pc.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(pc),

                    pc.readInt(),
                    pc.readInt(),
                    if (pc.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(pc),
                    pc.readLong(),

                    pc.readParcelable(ImageRequest::class.java.classLoader),
                    pc.readString(),
                    if (pc.readInt() == 0) null else AspectRatio.CREATOR.createFromParcel(pc),

                    pc.readInt(),

                    if (pc.readInt() != 0) ImageOutputOptions.CREATOR.createFromParcel(pc) else null,

                    pc.readInt()
            )
        }

        override fun newArray(size: Int): Array<ImageRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(imageType)
            writeInt(minWidth)
            writeInt(minHeight)
            // The nested value is written inline after the flag, not through writeParcelable. No
            // class name is stored, so the reader calls AspectRatio.CREATOR directly.
            if (minRatio == null) writeInt(0) else {
                writeInt(1)
                minRatio.writeToParcel(out, flags)
            }
            writeInt(maxWidth)
            writeInt(maxHeight)
            if (maxRatio == null) writeInt(0) else {
                writeInt(1)
                maxRatio.writeToParcel(out, flags)
            }
            writeLong(maxFileSize)
            // The bitmap goes through writeParcelable. The reader matches it with readParcelable
            // using this class's loader.
            writeParcelable(bitmap, flags)
            writeString(filePath)
            if (targetRatio == null) writeInt(0) else {
                writeInt(1)
                targetRatio.writeToParcel(out, flags)
            }
            writeInt(orientation)
            if (outputOptions == null) writeInt(0) else {
                writeInt(1)
                outputOptions.writeToParcel(out, flags)
            }
            writeInt(color)
        }
    }
}
