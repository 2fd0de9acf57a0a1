/*
 * Holds a policy text and its list of link strings read from JSON. The text may be null, but links
 * is lateinit, so toString, hashCode and equals all throw if the JSON lacks the links key.
 */
package com.dalveren.app.cws.net

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

public final class SplPolicyInfo {
    @SerializedName("policy_content")
    var policyContent: String? = null
        private set
    @SerializedName("links")
    lateinit var links: ArrayList<String>
        private set

    override fun toString(): String {
        return "SplPolicyInfo(policyContent=" + policyContent + ", links=" + links + ")"
    }

    override fun hashCode(): Int {
        // List hashing and equality depend on order, so the same links in a different order give
        // another hash and compare unequal.
        return (if (policyContent != null) policyContent!!.hashCode() else 0) * 31 + links.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SplPolicyInfo) {
            return false
        }
        if (policyContent != other.policyContent) {
            return false
        }
        if (links != other.links) {
            return false
        }
        return true
    }
}
