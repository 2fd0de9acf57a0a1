package com.dalveren.sdk.modules.app.contact;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The app's request for the phone contacts the friend SDK keeps.
 */
public final class ContactRequest extends ContactFilter {
    public ContactRequest(@Nullable List<Long> userIds, boolean registeredOnly,
            @Nullable List<String> accounts, boolean anyAccount) {
        super(userIds, registeredOnly, accounts, anyAccount);
    }
}
