/*
 * Pairs the content adapter with a terms item model that the constructor builds with index 1; the
 * model field is final, so it stays the same for the holder's lifetime.
 */
package com.dalveren.app.cws.delegate;

import com.dalveren.app.cws.adapter.CwsContentAdapter;
import com.dalveren.app.cws.model.CwsItem;

import org.jetbrains.annotations.NotNull;

public final class CwsBadgeHolder {
    @NotNull
    public final CwsContentAdapter adapter;

    @NotNull
    public final CwsItem.TermsItem model;

    public CwsBadgeHolder(@NotNull CwsContentAdapter adapter) {
        this.adapter = adapter;
        CwsItem.TermsItem termsItem = new CwsItem.TermsItem(6);
        termsItem.index = 1;
        this.model = termsItem;
    }
}
