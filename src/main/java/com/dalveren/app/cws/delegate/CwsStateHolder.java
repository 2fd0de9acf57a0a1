/*
 * Keeps the activity and adapter with a section item that starts with no cards and index 1. Unlike
 * CwsPageState, it holds no voucher or coins cards.
 */
package com.dalveren.app.cws.delegate;

import com.dalveren.app.cws.CwsContentActivity;
import com.dalveren.app.cws.adapter.CwsContentAdapter;
import com.dalveren.app.cws.model.CwsItem;

import org.jetbrains.annotations.NotNull;

public final class CwsStateHolder {
    @NotNull
    public final CwsContentActivity activity;

    @NotNull
    public final CwsContentAdapter adapter;

    @NotNull
    public final CwsItem.SectionItem state;

    public CwsStateHolder(@NotNull CwsContentActivity activity, @NotNull CwsContentAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        CwsItem.SectionItem sectionItem = new CwsItem.SectionItem(null, 2, 4);
        sectionItem.index = 1;
        this.state = sectionItem;
    }
}
