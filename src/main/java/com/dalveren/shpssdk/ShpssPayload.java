/*
 * Moves a title, sequence number, label and an optional SharedMemoryBundle through a Parcel behind
 * a length prefix. writeToParcel reserves an int, writes the fields, then writes a presence int
 * and, when the bundle is set, the bundle's own length-prefixed form, and finally fills in the
 * total size. readFromParcel mirrors that order, reading each field only while bytes remain. It
 * then seeks to the recorded end, so the nested bundle's own prefix and this one both keep the
 * reader aligned.
 */
package com.dalveren.shpssdk;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ShpssPayload implements Parcelable {
    public String title;
    public int sequence;
    public String label;
    public SharedMemoryBundle nested;

    public static final Parcelable.Creator<ShpssPayload> CREATOR = new Parcelable.Creator<ShpssPayload>() {
        public ShpssPayload fromParcel(Parcel parcel) {
            ShpssPayload instance = new ShpssPayload();
            instance.readFromParcel(parcel);
            return instance;
        }

        public ShpssPayload[] newArrayOf(int size) {
            return new ShpssPayload[size];
        }

        @Override
        public ShpssPayload createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public ShpssPayload[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The stored size spans from the prefix to the end of the nested bundle; for example,
        // sizeIndex 0 and endPos 64 write 64.
        int sizeIndex = parcel.dataPosition();
        parcel.writeInt(0);

        parcel.writeString(title);
        parcel.writeInt(sequence);
        parcel.writeString(label);

        // Presence int 1 or 0 lets the reader tell a null bundle from an empty one.
        if (nested != null) {
            parcel.writeInt(1);
            nested.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }

        int endPos = parcel.dataPosition();
        parcel.setDataPosition(sizeIndex);
        parcel.writeInt(endPos - sizeIndex);
        parcel.setDataPosition(endPos);
    }

    public final void readFromParcel(Parcel parcel) {
        int startPos = parcel.dataPosition();
        int totalSize = parcel.readInt();
        if (totalSize >= 0) {
            // Rejects a size below 4, which cannot hold even the prefix; a negative size skips all
            // fields.
            if (totalSize < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            // startPos + totalSize must fit in an int because the finally block seeks there.
            if (startPos > Integer.MAX_VALUE - totalSize) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            try {
                // Each check stops reading once the declared size is used up, so fields from a
                // shorter parcel keep their previous values.
                if (parcel.dataPosition() - startPos >= totalSize) {
                    return;
                }
                title = parcel.readString();
                if (parcel.dataPosition() - startPos < totalSize) {
                    sequence = parcel.readInt();
                    if (parcel.dataPosition() - startPos < totalSize) {
                        label = parcel.readString();
                        if (parcel.dataPosition() - startPos < totalSize) {
                            int hasNested = parcel.readInt();
                            // Any non-zero presence value reads a bundle; the bundle's reader
                            // seeks to its own end before this method continues.
                            if (hasNested != 0) {
                                nested = SharedMemoryBundle.CREATOR.createFromParcel(parcel);
                            } else {
                                nested = null;
                            }
                            int afterRead = parcel.dataPosition() - startPos;
                        }
                    }
                }
            } finally {
                // Runs even after an exception, skipping unknown trailing bytes and keeping the
                // outer reader aligned.
                parcel.setDataPosition(startPos + totalSize);
            }
        }
    }
}
