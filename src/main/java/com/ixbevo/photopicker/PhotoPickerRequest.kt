/*
 * Carries a photo picker request between components as a Parcelable: the media kind, single or
 * multiple choice with a count, and optional resize settings. writeToParcel and createFromParcel
 * must keep the same field order, with the choice count written and read last and applied after
 * construction.
 */
package com.ixbevo.photopicker

import android.os.Parcel
import android.os.Parcelable

data class PhotoPickerRequest @JvmOverloads constructor(
    val mode: MediaType2 = MediaType2.IMAGE,
    val choice: ChoiceMode = ChoiceMode.SINGLE,
    val resize: Resize? = null
) : Parcelable {
    class PhotoPickerRequestCreator : Parcelable.Creator<PhotoPickerRequest> {
        override fun createFromParcel(source: Parcel): PhotoPickerRequest {
            // Enums are read back by ordinal index, matching what writeToParcel wrote.
            val mediaType =
                MediaType2.values()[source.readInt()]
            val modeType = ChoiceMode.values()[source.readInt()]
            // A leading 1 means four resize ints follow; 0 means none were written and resize
            // stays null.
            val resizeOptions = if (source.readInt() == 1) {
                Resize(
                    disableResizing = source.readInt() == 1,
                    width = source.readInt(),
                    height = source.readInt(),
                    quality = source.readInt()
                )
            } else {
                null
            }
            return PhotoPickerRequest(
                mediaType,
                modeType,
                resizeOptions
            ).apply {
                // count lives on the shared enum constant, so this sets it for every request
                // holding that constant.
                this.choice.count = source.readInt()
            }
        }

        override fun newArray(
            size: Int
        ): Array<PhotoPickerRequest?> {
            return arrayOfNulls(
                size
            )
        }
    }

    enum class ChoiceMode {
        SINGLE, MULTIPLE;

        var count = 1
            set(value) {
                // MULTIPLE keeps at least 1 (0 becomes 1, 5 stays 5); SINGLE always stores 1.
                field = if (this == MULTIPLE) {
                    if (value < 1) 1 else value
                } else {
                    1
                }
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(mode.ordinal)
            writeInt(choice.ordinal)
            writeInt(if (resize == null) 0 else 1)
            resize?.let {
                writeInt(if (it.disableResizing) 1 else 0)
                writeInt(it.width)
                writeInt(it.height)
                writeInt(it.quality)
            }
            // Written last to match the read after construction in createFromParcel.
            writeInt(choice.count)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhotoPickerRequest> = PhotoPickerRequestCreator()
    }

    data class Resize(
        val disableResizing: Boolean,
        val width: Int,
        val height: Int,
        val quality: Int
    )

    enum class MediaType2 {
        IMAGE,
        VIDEO,
        IMAGE_VIDEO
    }
}
