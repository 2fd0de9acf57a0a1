/*
 * Moves a camera request, made of an integer type and optional tracking strings, through a Parcel.
 * Each class writes its fields in a fixed order, and its Parcel constructor reads them back in
 * that same order. The nested TrackingParams is parceled inside the outer object.
 */
package com.dalveren.app.data.viewmodel.camera

import android.os.Parcel
import android.os.Parcelable

data class IcCamera3Info(val type: Int, val trackingParams: TrackingParams? = null) : Parcelable {
    /**
     * The read order must mirror writeToParcel: the int type comes first, then the nested
     * parcelable, which comes back null when null was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(TrackingParams::class.java.classLoader)
    )

    override fun writeToParcel(dst: Parcel, flags: Int) {
        dst.writeInt(type)
        dst.writeParcelable(trackingParams, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class TrackingParams(
        val fromSource: String? = null,
        val feature: String? = null
    ) : Parcelable {
        /**
         * Either string may be null, and readString gives it back as null, so the optional fields
         * survive the trip.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(dst: Parcel, flags: Int) {
            dst.writeString(fromSource)
            dst.writeString(feature)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TrackingParams> {
            override fun createFromParcel(parcel: Parcel): TrackingParams {
                return TrackingParams(parcel)
            }

            override fun newArray(size: Int): Array<TrackingParams?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<IcCamera3Info> {
        /**
         * These are codes for the type field, but nothing here checks that type holds one of them.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_SELFIE = 1
        const val TYPE_IC_FRONT = 2
        const val TYPE_IC_BACK = 3

        override fun createFromParcel(parcel: Parcel): IcCamera3Info {
            return IcCamera3Info(parcel)
        }

        override fun newArray(size: Int): Array<IcCamera3Info?> {
            return arrayOfNulls(size)
        }
    }
}
