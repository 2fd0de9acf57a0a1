package com.dalveren.app.ui.home;

import com.ixtefen.android.uikit.tab.cell.TabContentView;
import com.dalveren.app.ui.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

/**
 * Used to hold a BaseActivity to be used as a tab.
 */
public final class ActivityTabCell extends TabContentView {

    @NotNull
    public final BaseActivity activity;

    /**
     * Passes the activity as the view context and also keeps it, so callers can reach the activity
     * itself.
     */
    public ActivityTabCell(@NotNull BaseActivity activity2) {
        super(activity2);
        this.activity = activity2;
    }

    @NotNull
    public final BaseActivity getActivity() {
        return this.activity;
    }
}
