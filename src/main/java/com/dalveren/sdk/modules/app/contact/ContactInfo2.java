/*
 * Holds one contact's account, optional account type, name and optional user id in final fields,
 * set once by the constructor after its non-null string arguments are checked.
 */
package com.dalveren.sdk.modules.app.contact;

import text.ReportingHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContactInfo2 {
    @NotNull
    public final String account;

    @Nullable
    public final Integer accountType;

    @NotNull
    public final String name;

    @Nullable
    public final Long userId;

    public ContactInfo2(@NotNull String key,
                        @NotNull String account,
                        @Nullable Integer accountType,
                        @NotNull String displayAccount,
                        @NotNull String name,
                        @NotNull String contactId,
                        @Nullable Long userId) {
        // Each value is paired with its parameter name for the check; accountType and userId are
        // left out because they may be null.
        ReportingHelper.checkNotNullPairs(key, "key", account, "account",
                displayAccount, "displayAccount",
                name, "name", contactId, "contactId");

        this.account = account;
        this.accountType = accountType;
        this.name = name;
        this.userId = userId;
    }
}
