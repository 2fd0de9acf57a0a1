/*
 * Holds the seven fields Gson reads from one data object: a tag number, the selected payment
 * channel, promotion and display info, a pay-now flag, back-press info and raw tracking JSON kept
 * as a JsonObject. Equality, hashing and toString include all seven fields.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

public final class RNDataContextData {
    @SerializedName("reactTag")
    var reactTag = 0
        private set
    /**
     * Has no public getter, so code outside the class sees it only through toString, equals and
     * hashCode.
     */
    @SerializedName("selectedPaymentChannelData")
    private var selectedPaymentChannel: SelectPaymentChannel? = null
    @SerializedName("promotionInfo")
    var promoInfo: PromoInfo? = null
        private set
    @SerializedName("displayInfo")
    var displayInfoMap: DisplayInfoMap? = null
        private set
    @SerializedName("canPayNow")
    var canPayNow = false
        private set

    /**
     * If the JSON lacks this key, Gson leaves the field unset. Any read then throws
     * UninitializedPropertyAccessException, including the reads in toString, hashCode and equals,
     * on either side of a comparison. The same holds for trackingData.
     */
    @SerializedName("redirectInfo")
    lateinit var backPressInfo: BackPressInfo
        private set

    @SerializedName("trackingData")
    lateinit var trackingData: JsonObject
        private set

    override fun toString(): String {
        return "RNDataContextData(reactTag=" + reactTag + ", selectedPaymentChannel=" + selectedPaymentChannel + ", promoInfo=" + promoInfo + ", displayInfoMap=" + displayInfoMap + ", canPayNow=" + canPayNow + ", backPressInfo=" + backPressInfo + ", trackingData=" + trackingData + ")"
    }

    override fun hashCode(): Int {
        // reactTag enters the fold as its raw Int value and canPayNow adds 1 or 0. Nullable fields
        // add 0 when null, but the two lateinit fields must be set or this call throws.
        return ((((((reactTag * 31 + (if (selectedPaymentChannel != null) selectedPaymentChannel!!.hashCode() else 0)) * 31 + (if (promoInfo != null) promoInfo!!.hashCode() else 0)) * 31 + (if (displayInfoMap != null) displayInfoMap!!.hashCode() else 0)) * 31 + (if (canPayNow) 1 else 0)) * 31 + backPressInfo.hashCode()) * 31 + trackingData.hashCode())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RNDataContextData) {
            return false
        }
        if (reactTag != other.reactTag) {
            return false
        }
        if (selectedPaymentChannel != other.selectedPaymentChannel) {
            return false
        }
        if (promoInfo != other.promoInfo) {
            return false
        }
        if (displayInfoMap != other.displayInfoMap) {
            return false
        }
        if (canPayNow != other.canPayNow) {
            return false
        }
        if (backPressInfo != other.backPressInfo) {
            return false
        }
        if (trackingData != other.trackingData) {
            return false
        }
        return true
    }
}
