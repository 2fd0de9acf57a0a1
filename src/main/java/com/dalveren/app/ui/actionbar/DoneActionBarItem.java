/*
 * Action bar item with the id ACTION_BAR_DONE and a done icon; its own onAction does nothing.
 */
package com.dalveren.app.ui.actionbar;

import com.beeasy.toppay.R;

public final class DoneActionBarItem extends ActionBar.ActionBarAction {
    public DoneActionBarItem() {
        super("ACTION_BAR_DONE", R.drawable.com_ixtefen_shopee_ic_done);
    }

    @Override
    public final void onAction() {
    }
}
