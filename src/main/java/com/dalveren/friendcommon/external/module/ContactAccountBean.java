package com.dalveren.friendcommon.external.module;

import androidx.annotation.Keep;

/**
 * A contact account and the user id the server matched it to (0 when none).
 */
@Keep
public final class ContactAccountBean {
    private String account;
    private long userId;

    public ContactAccountBean(String account, long userId) {
        this.account = account;
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public long getUserId() {
        return userId;
    }
}
