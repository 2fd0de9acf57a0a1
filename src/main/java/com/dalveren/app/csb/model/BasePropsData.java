/*
 * Parcelable record with a nullable id, a type, a status and a name. writeToParcel and
 * BasePropsDataCreator must use the same field order: a presence flag, the id only when present,
 * then type, status and name.
 */
package com.dalveren.app.csb.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class BasePropsData implements Parcelable {
    public Long propsId;
    public int propsType;
    public int propsStatus;

    @NotNull
    public String propsName;

    @NotNull
    public static final Creator<BasePropsData> CREATOR = new BasePropsDataCreator();

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        // A null id writes only the 0 flag. For example, id 5 writes 1 then 5, followed by type,
        // status and name.
        if (propsId == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(propsId);
        }

        parcel.writeInt(propsType);
        parcel.writeInt(propsStatus);
        parcel.writeString(propsName);
    }

    public BasePropsData(Long propsId, int propsType, int propsStatus, @NotNull String propsName) {
        this.propsId = propsId;
        this.propsType = propsType;
        this.propsStatus = propsStatus;
        this.propsName = propsName;
    }

    /**
     * The int argument is ignored; this always builds a null id, zero type and status, and an
     * empty name.
     */
    public BasePropsData(int i) {
        this(null, 0, 0, "");
    }

    public static final class BasePropsDataCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Long l = null;
            // The long is read only after a non-zero flag, mirroring writeToParcel, so the
            // following reads stay aligned.
            if (parcel.readInt() != 0) {
                l = parcel.readLong();
            }
            return new BasePropsData(l, parcel.readInt(), parcel.readInt(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new BasePropsData[i];
        }
    }
}
