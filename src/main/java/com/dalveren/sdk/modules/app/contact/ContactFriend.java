package com.dalveren.sdk.modules.app.contact;

import androidx.annotation.Nullable;

/**
 * One friend row of the app's old contact friend table.
 */
public final class ContactFriend {
    public final long userId;
    @Nullable public final String userName;
    @Nullable public final String shopName;
    @Nullable public final String portrait;
    @Nullable public final String maskedPhoneNumber;
    public final int relation;
    public final int chatCounter;
    public final int lastActivityTime;
    public final int isSeller;
    @Nullable public final String privacyPhone;
    public final boolean isMasked;

    public ContactFriend(long userId, @Nullable String userName, @Nullable String shopName,
            @Nullable String portrait, @Nullable String maskedPhoneNumber, int relation,
            int chatCounter, int lastActivityTime, int isSeller, @Nullable String privacyPhone,
            boolean isMasked) {
        this.userId = userId;
        this.userName = userName;
        this.shopName = shopName;
        this.portrait = portrait;
        this.maskedPhoneNumber = maskedPhoneNumber;
        this.relation = relation;
        this.chatCounter = chatCounter;
        this.lastActivityTime = lastActivityTime;
        this.isSeller = isSeller;
        this.privacyPhone = privacyPhone;
        this.isMasked = isMasked;
    }
}
