/*
 * Carries an entry link that Gson maps to the JSON key entry_link; only a setter is exposed.
 */
package com.ixbevo.merge_common.core.login.bean;

import com.google.gson.annotations.SerializedName;

public final class EntryLinkBean {
    @SerializedName("entry_link")
    private String entryLink;

    public final void setEntryLink(String str) {
        entryLink = str;
    }
}
