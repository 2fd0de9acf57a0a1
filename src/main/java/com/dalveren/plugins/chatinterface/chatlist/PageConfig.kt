/*
 * Describes one page type with two lists of ChatType, filled by Gson and made Parcelable. Its
 * fields are private, so outside code reaches them only through equals, hashCode, toString or a
 * Parcel. Because this is a plain class, value equality is written out by hand.
 */
package com.dalveren.plugins.chatinterface.chatlist

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class PageConfig(
        @SerializedName("page_type")
        private val pageType: Int,
        @SerializedName("buyer_seller_chat_types")
        private val buyerSellerChatTypes: List<ChatType>,
        @SerializedName("biz_chat_types")
        private val bizChatTypes: List<ChatType>
) : Parcelable {
    /**
     * Reads pageType, then each list as a count followed by that many ChatType entries, matching
     * writeToParcel's order; for example 3, 1, one ChatType, 0 gives pageType 3, one buyer-seller
     * type and no biz types.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            List(parcel.readInt()) { ChatType.CREATOR.createFromParcel(parcel) },
            List(parcel.readInt()) { ChatType.CREATOR.createFromParcel(parcel) })

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageType)
        out.writeInt(buyerSellerChatTypes.size)
        for (type in buyerSellerChatTypes) {
            type.writeToParcel(out, flags)
        }
        out.writeInt(bizChatTypes.size)
        for (type in bizChatTypes) {
            type.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Combines the fields with the multiply-by-31 scheme, so configs that equals treats as equal
     * get equal hashes; each list's hash depends on element order and on ChatType's generated
     * hashCode.
     */
    override fun hashCode(): Int {
        var result = pageType
        result = 31 * result + buyerSellerChatTypes.hashCode()
        result = 31 * result + bizChatTypes.hashCode()
        return result
    }

    /**
     * Two configs are equal only when pageType matches and both lists match element by element, in
     * order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageConfig) return false
        if (pageType != other.pageType) return false
        if (buyerSellerChatTypes != other.buyerSellerChatTypes) return false
        if (bizChatTypes != other.bizChatTypes) return false
        return true
    }

    override fun toString(): String {
        return "PageConfig(pageType=$pageType, buyerSellerChatTypes=$buyerSellerChatTypes, bizChatTypes=$bizChatTypes)"
    }

    companion object CREATOR : Parcelable.Creator<PageConfig> {
        override fun createFromParcel(parcel: Parcel): PageConfig {
            return PageConfig(parcel)
        }

        override fun newArray(size: Int): Array<PageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
