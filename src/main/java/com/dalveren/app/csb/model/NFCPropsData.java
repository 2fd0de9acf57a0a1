/*
 * BasePropsData subclass that carries one NFC content string. Its parcel form holds only that
 * string, so a read-back copy gets the defaults from super(0) for the inherited fields.
 */
package com.dalveren.app.csb.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public final class NFCPropsData extends BasePropsData {
    @NotNull
    public final String nfcContent;

    @NotNull
    public static final Creator<NFCPropsData> CREATOR = new NFCPropsDataCreator();

    @Override
    public final void writeToParcel(@NotNull Parcel parcel, int i) {
        // No base fields are written here, which matches NFCPropsDataCreator reading back exactly
        // one string. Both sides must change together.
        parcel.writeString(nfcContent);
    }

    public NFCPropsData(@NotNull String nfcContent) {
        super(0);
        this.nfcContent = nfcContent;
    }

    public static final class NFCPropsDataCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new NFCPropsData(parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new NFCPropsData[i];
        }
    }
}
