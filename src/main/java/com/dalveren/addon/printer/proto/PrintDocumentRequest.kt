/*
 * Carries a print request's file location and name, read from JSON under the serialized names and
 * passed between components as a Parcelable. createSource turns the location into the reader that
 * fits it. The parcel creator reads the two strings back in the order writeToParcel wrote them.
 */
package com.dalveren.addon.printer.proto

import android.os.Parcel
import android.os.Parcelable
import android.util.Patterns
import com.google.gson.annotations.SerializedName
import com.dalveren.addon.common.JsonModel
import java.io.File

data class PrintDocumentRequest(
    @SerializedName("fileUrl")
    private val fileUrl: String?,
    @SerializedName("fileName")
    private val fileName: String?
) : JsonModel(), Parcelable {
    fun createSource(): DocumentSource? {
        // A location that matches the web URL pattern becomes a remote source before any disk
        // check is made. Only an existing regular file becomes a local source, so a null location,
        // a missing path or a directory yields null.
        return when {
            fileUrl == null -> null
            Patterns.WEB_URL.matcher(fileUrl).matches() -> {
                RemoteUrlSource(
                    fileUrl,
                    fileName
                )
            }
            File(fileUrl).isFile -> {
                LocalFileSource(
                    fileUrl,
                    fileName
                )
            }
            else -> null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(fileUrl)
        out.writeString(fileName)
    }

    object ParcelCreator : Parcelable.Creator<PrintDocumentRequest?> {
        override fun createFromParcel(inParcel: Parcel) = PrintDocumentRequest(
            inParcel.readString(),
            inParcel.readString()
        )

        override fun newArray(size: Int): Array<PrintDocumentRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator
    }
}
