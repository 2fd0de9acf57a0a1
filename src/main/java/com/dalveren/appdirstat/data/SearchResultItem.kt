/*
 * Makes a search result parcelable: a deque of strings, a display name and a highlight flag.
 * writeToParcel writes the deque size, then each entry in iteration order, then the name, then the
 * flag as 1 or 0. The creator reads the same fields in the same order, so both sides must change
 * together.
 */
package com.dalveren.appdirstat.data

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayDeque

class SearchResultItem(val stack: ArrayDeque<String>,
                       val displayName: String,
                       val highlighted : Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchResultItem> = SearchResultItemCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(stack.size)
        stack.forEach {
            out.writeString(it)
        }

        out.writeString(displayName)
        out.writeInt(if (highlighted) 1 else 0)
    }

    class SearchResultItemCreator : Parcelable.Creator<SearchResultItem> {
        override fun createFromParcel(parcel: Parcel): SearchResultItem {
            val stackSize = parcel.readInt()
            val stack = ArrayDeque<String>(stackSize)
            for(i in 0 until stackSize) {
                // add appends at the tail, so entries come back in written order; a deque [a, b]
                // is written as 2, a, b and reads back as [a, b].
                stack.add(parcel.readString())
            }
            val displayName = parcel.readString()
            // Any nonzero int reads as true, not only the 1 that writeToParcel writes.
            val highlighted = (parcel.readInt() != 0)
            return SearchResultItem(stack, displayName, highlighted)
        }

        override fun newArray(size: Int): Array<SearchResultItem?> {
            return arrayOfNulls(size)
        }
    }
}
