/*
 * Holds the adapter and a section item with no cards and index 0. The model and view fields are
 * not final, so the model can be replaced and a status view attached later.
 */
package com.dalveren.app.cws.delegate;

import com.dalveren.app.cws.adapter.CwsContentAdapter;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.cws.view.base.StatusListener;

import org.jetbrains.annotations.NotNull;

public final class CwsSectionHolder {
    @NotNull
    public final CwsContentAdapter adapter;

    @NotNull
    public CwsItem.SectionItem model;

    /** The view bound to the model, when one is attached. */
    public StatusListener<CwsItem.SectionItem> view;

    public CwsSectionHolder(@NotNull CwsContentAdapter adapter) {
        this.adapter = adapter;
        CwsItem.SectionItem sectionItem = new CwsItem.SectionItem(null, 0, 28);
        sectionItem.index = 0;
        this.model = sectionItem;
    }
}
