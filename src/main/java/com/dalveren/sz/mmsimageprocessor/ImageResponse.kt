/*
 * Reports the outcome of an image request: a code, a message, optional ImageData and a target
 * path, plus a bitmap held outside the constructor. Because bitmap is a body property, the
 * data-class equals, hashCode, toString and copy leave it out. writeToParcel does not send it
 * either, so a parceled copy arrives with bitmap null. toJson renders the same fields as a JSON
 * string, and populateEvent copies them into an MmsImageProcessorEvent builder.
 */
package com.dalveren.sz.mmsimageprocessor

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.dalveren.sz.mmsimageprocessor.proto.MmsImageProcessorEvent
import com.dalveren.sz.mmsimageprocessor.utils.toNullableInteger
import org.json.JSONObject

data class ImageResponse(
        val code: Int = 0,
        val msg: String? = null,
        val imageData: ImageData? = null,
        val targetPath: String? = null
) : Parcelable {

    var bitmap: Bitmap? = null

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<ImageResponse> = ImageResponseCreator()

        fun toJson(imageResponse: ImageResponse): String {
            return JSONObject().run {
                put("code", imageResponse.code)
                put("msg", imageResponse.msg)
                put("imageData", imageResponse.imageData?.run {
                    JSONObject().apply {
                        put("imageType", imageType)
                        put("width", width)
                        put("height", height)
                        put("fileSize", fileSize)
                        put("quality", quality)
                    }
                })
                put("targetPath", imageResponse.targetPath)
                // Only the bitmap's toString is stored, not its pixels.
                put("bitmap", imageResponse.bitmap?.toString())
            }.toString()
        }

    }

    class ImageResponseCreator : Parcelable.Creator<ImageResponse> {
        override fun createFromParcel(pc: Parcel): ImageResponse {
            return ImageResponse(
                    pc.readInt(),
                    pc.readString(),
                    if (pc.readInt() == 0) null else ImageData.CREATOR.createFromParcel(pc),
                    pc.readString()
            )
        }

        override fun newArray(size: Int): Array<ImageResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(msg)
        // imageData travels as a presence flag followed by its own fields. createFromParcel checks
        // that flag before calling ImageData.CREATOR.
        if (imageData == null) out.writeInt(0) else {
            out.writeInt(1)
            imageData.writeToParcel(out, flags)
        }
        out.writeString(targetPath)
    }

    fun populateEvent(builder: MmsImageProcessorEvent.Builder) {
        // The event records only whether a bitmap exists, not its contents. A fileSize of -1, the
        // ImageData default, is mapped to null.
        builder
                .response_code(code)
                .response_msg(msg)
                .response_target_path(targetPath)
                .response_bitmap(bitmap != null)
                .response_image_type(imageData?.imageType)
                .response_image_width(imageData?.width?.toNullableInteger())
                .response_image_height(imageData?.height?.toNullableInteger())
                .response_image_file_size(imageData?.fileSize?.let { if (it == -1L) null else it })
                .response_image_quality(imageData?.quality?.toNullableInteger())
    }
}
