/*
 * An action bar action built from the key "more" and the more icon; its onClick does nothing.
 */
package com.dalveren.app.ui.filepreview;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.actionbar.ActionBar;

public final class MoreMenuItem extends ActionBar.ActionBarAction {
    public MoreMenuItem() {
        super("more", R.drawable.com_ixtefen_shopee_ic_more);
    }

    @Override
    public final void onClick() {
    }
}
