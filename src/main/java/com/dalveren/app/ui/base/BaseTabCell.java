/*
 * Base tab cell bound to a BaseActivity, whose refresh does nothing unless a subclass overrides
 * it.
 */
package com.dalveren.app.ui.base;

import com.ixtefen.android.uikit.tab.cell.TabCellView;

public abstract class BaseTabCell extends TabCellView {
    @Override
    public void refresh() {

    }

    public BaseTabCell(BaseActivity activity) {
        super(activity);
    }
}
