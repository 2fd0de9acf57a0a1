/*
 * Holds an unread count mapped from the JSON key unread; it is 0 when absent.
 */
package com.ixbevo.message_center.model;

import com.google.gson.annotations.SerializedName;

public final class UnreadCountModel {

    @SerializedName("unread")
    public int unreadCount = 0;
}
