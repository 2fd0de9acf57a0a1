/*
 * Gson-mapped request carrying optional categories and a trigger source. It overrides equals and
 * hashCode so that two requests built from separate but equal arrays compare and hash equal.
 */
package com.dalveren.web.sdk.bridge.protocol.deviceinfo

import com.google.gson.annotations.SerializedName
import com.dalveren.navigator.JsonModel

data class UploadDeviceInfoRequest(
    @SerializedName("categories") val categories: Array<String>?,
    @SerializedName("triggerSource") val triggerSource: String
) : JsonModel() {
    /**
     * Equal when both categories are null or both hold the same elements in order, and the
     * triggerSource is equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact runtime class, so null or any other type returns false here.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as UploadDeviceInfoRequest

        // A null array never matches a non-null one; two nulls fall through to the triggerSource
        // check.
        if (categories != null) {
            if (other.categories == null || !categories.contentEquals(other.categories)) {
                return false
            }
        } else {
            if (other.categories != null) {
                return false
            }
        }
        if (triggerSource != other.triggerSource) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A null array contributes 0 while an empty array contributes 1, so the hash keeps apart
        // what equals keeps apart.
        return 31 * (categories?.contentHashCode() ?: 0) + triggerSource.hashCode()
    }
}
