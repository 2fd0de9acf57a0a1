/*
 * Models the outcomes of a print request as a closed set of results that can cross process
 * boundaries as Parcelables. Each result has a numeric code and a message. The fixed outcomes are
 * singleton objects whose creators discard a marker int and return the same instance, while Error
 * writes its own message into the parcel. The parcel holds no tag naming the subtype, so the
 * reading side must pick the matching CREATOR itself.
 */
package com.dalveren.addon.printer.proto

import android.os.Parcel
import android.os.Parcelable

/**
 * Codes in use are 0 success, 1 error, 2 cancel, 3 invalid params, 4 unsupported file type and 5
 * printer unavailable. Neither code nor message is written to a parcel; both are restored from the
 * declarations when the object or Error is rebuilt.
 */
sealed class PrintResult(val message: String, val code: Int) : Parcelable {
    /**
     * Code-only results get an empty message, so Success, Cancel and UnsupportedFileType all
     * report "".
     */
    constructor(code: Int) : this("", code)

    object Success : PrintResult(0) {
        override fun describeContents(): Int {
            return 0
        }

        // Singleton results only write a marker value
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object SuccessParcelCreator : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                // The marker is read and dropped only to move the parcel past the int written by
                // writeToParcel, which keeps any later reads aligned.
                parcel.readInt()
                return Success
            }

            override fun newArray(size: Int): Array<out Success?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = SuccessParcelCreator
    }

    object Cancel : PrintResult(2) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object CancelParcelCreator : Parcelable.Creator<Cancel> {
            override fun createFromParcel(parcel: Parcel): Cancel {
                parcel.readInt()
                return Cancel
            }

            override fun newArray(size: Int): Array<out Cancel?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = CancelParcelCreator
    }

    /**
     * This is the only result whose message varies: errorMessage also becomes the base message. As
     * a data class, two Errors with the same text compare equal.
     */
    data class Error(val errorMessage: String = "") : PrintResult(errorMessage, 1) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Only the text is written, because code 1 comes back from the constructor on read.
            out.writeString(errorMessage)
        }

        object ErrorParcelCreator : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // writeToParcel always writes a non-null string, so the assertion holds for
                // parcels written by this class; reading a null string here throws.
                return Error(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<out Error?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Error is a class rather than an object, so its CREATOR sits in a companion to be exposed
         * as a static field.
         */
        companion object {
            @JvmField
            val CREATOR = ErrorParcelCreator
        }
    }

    /**
     * This result and PrinterNotAvailable keep a fixed message that survives parcelling, because
     * the creator returns the object itself.
     */
    object InvalidRequestParams : PrintResult("Invalid request params", 3) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object InvalidRequestParamsParcelCreator : Parcelable.Creator<InvalidRequestParams> {
            override fun createFromParcel(parcel: Parcel): InvalidRequestParams {
                parcel.readInt()
                return InvalidRequestParams
            }

            override fun newArray(size: Int): Array<out InvalidRequestParams?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = InvalidRequestParamsParcelCreator
    }

    object UnsupportedFileType : PrintResult(4) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object UnsupportedFileTypeParcelCreator : Parcelable.Creator<UnsupportedFileType> {
            override fun createFromParcel(parcel: Parcel): UnsupportedFileType {
                parcel.readInt()
                return UnsupportedFileType
            }

            override fun newArray(size: Int): Array<out UnsupportedFileType?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = UnsupportedFileTypeParcelCreator
    }

    object PrinterNotAvailable : PrintResult("System printer is not available on this device OS version", 5) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        object PrinterNotAvailableParcelCreator : Parcelable.Creator<PrinterNotAvailable> {
            override fun createFromParcel(parcel: Parcel): PrinterNotAvailable {
                parcel.readInt()
                return PrinterNotAvailable
            }

            override fun newArray(size: Int): Array<out PrinterNotAvailable?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = PrinterNotAvailableParcelCreator
    }
}
