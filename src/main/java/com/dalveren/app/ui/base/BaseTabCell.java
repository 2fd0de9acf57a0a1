package com.dalveren.app.ui.base;

import com.ixtefen.android.uikit.tab.cell.TabCell;

public abstract class BaseTabCell extends TabCell {
    /**
     * Does nothing unless a subclass overrides it.
     */
    @Override
    public void refresh() {

    }

    public BaseTabCell(BaseActivity activity) {
        super(activity);
    }
}
