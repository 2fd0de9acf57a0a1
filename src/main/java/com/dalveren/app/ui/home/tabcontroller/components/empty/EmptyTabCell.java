/*
 * Extends TabCellView without adding any behavior; its constructor only passes the activity up.
 */
package com.dalveren.app.ui.home.tabcontroller.components.empty;

import com.ixtefen.android.uikit.tab.cell.TabCellView;
import com.dalveren.app.ui.base.BaseActivity;

public final class EmptyTabCell extends TabCellView {

    public EmptyTabCell(BaseActivity baseActivity) {
        super(baseActivity);
    }
}
