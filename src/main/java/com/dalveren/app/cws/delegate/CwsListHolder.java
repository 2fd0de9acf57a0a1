/*
 * Holds the content adapter and a list item model that starts with a new, empty ArrayList and
 * index 1, so each holder owns its own list.
 */
package com.dalveren.app.cws.delegate;

import com.dalveren.app.cws.adapter.CwsContentAdapter;
import com.dalveren.app.cws.model.CwsItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class CwsListHolder {
    @NotNull
    public final CwsContentAdapter adapter;

    @NotNull
    public final CwsItem.ListItem listModel;

    public CwsListHolder(@NotNull CwsContentAdapter adapter) {
        this.adapter = adapter;
        CwsItem.ListItem listItem = new CwsItem.ListItem(new ArrayList<>());
        listItem.index = 1;
        this.listModel = listItem;
    }
}
