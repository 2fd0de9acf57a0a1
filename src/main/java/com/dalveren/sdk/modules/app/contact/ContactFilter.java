package com.dalveren.sdk.modules.app.contact;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Which phone contacts to list: those of the given user ids (else registered ones only, when
 * asked), and of the given accounts (else any account, when asked).
 */
public class ContactFilter {
    @Nullable public final List<Long> userIds;
    public final boolean registeredOnly;
    @Nullable public final List<String> accounts;
    public final boolean anyAccount;

    public ContactFilter(@Nullable List<Long> userIds, boolean registeredOnly,
            @Nullable List<String> accounts, boolean anyAccount) {
        this.userIds = userIds;
        this.registeredOnly = registeredOnly;
        this.accounts = accounts;
        this.anyAccount = anyAccount;
    }
}
