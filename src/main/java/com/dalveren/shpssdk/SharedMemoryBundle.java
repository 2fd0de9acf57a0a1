/*
 * Moves three lists (shared memory regions, tags and labels) through a Parcel behind a length
 * prefix. writeToParcel reserves an int, writes the lists, then goes back and fills in the byte
 * count. readFromParcel reads that count and reads each list only while bytes remain. It then
 * seeks to the recorded end, so a shorter parcel leaves later lists null and a longer one has its
 * extra fields skipped.
 */
package com.dalveren.shpssdk;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SharedMemory;

import java.util.List;

public class SharedMemoryBundle implements Parcelable {
    public List<SharedMemory> sharedMemories;
    public List<String> tags;
    public List<String> labels;

    public static final Parcelable.Creator<SharedMemoryBundle> CREATOR = new Parcelable.Creator<SharedMemoryBundle>() {
        public SharedMemoryBundle fromParcel(Parcel parcel) {
            SharedMemoryBundle instance = new SharedMemoryBundle();
            instance.readFromParcel(parcel);
            return instance;
        }

        public SharedMemoryBundle[] newArrayOf(int size) {
            return new SharedMemoryBundle[size];
        }

        @Override
        public SharedMemoryBundle createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public SharedMemoryBundle[] newArray(int size) {
            return newArrayOf(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A negative size skips every field and leaves the position just after the prefix. A size
     * below 4 cannot even cover the prefix int itself, so it is rejected.
     */
    public final void readFromParcel(Parcel parcel) {
        int startPos = parcel.dataPosition();
        int totalSize = parcel.readInt();
        if (totalSize >= 0) {
            if (totalSize < 4) {
                throw new BadParcelableException("Parcelable too small");
            }
            // startPos + totalSize must fit in an int because the finally block seeks there; for
            // example, startPos 100 allows at most Integer.MAX_VALUE - 100.
            if (startPos > Integer.MAX_VALUE - totalSize) {
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            try {
                // Each position check lets a parcel written with fewer fields stop early, leaving
                // the remaining lists at their previous value.
                if (parcel.dataPosition() - startPos >= totalSize) {
                    return;
                }
                sharedMemories = parcel.createTypedArrayList(SharedMemory.CREATOR);
                if (parcel.dataPosition() - startPos < totalSize) {
                    tags = parcel.createStringArrayList();
                    if (parcel.dataPosition() - startPos < totalSize) {
                        labels = parcel.createStringArrayList();
                        int afterRead = parcel.dataPosition() - startPos;
                    }
                }
            } finally {
                // Runs even when a read throws, so the outer reader stays aligned on the next
                // item.
                parcel.setDataPosition(startPos + totalSize);
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The written size counts the prefix itself: sizeIndex 100 and endPos 140 store 40, which
        // readFromParcel adds back to its own start.
        int sizeIndex = parcel.dataPosition();
        parcel.writeInt(0);

        parcel.writeTypedList(sharedMemories);
        parcel.writeStringList(tags);
        parcel.writeStringList(labels);

        int endPos = parcel.dataPosition();
        parcel.setDataPosition(sizeIndex);
        parcel.writeInt(endPos - sizeIndex);
        parcel.setDataPosition(endPos);
    }
}
