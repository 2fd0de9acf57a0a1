package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel;

import android.content.Context;
import android.content.res.Resources;

/**
 * The height of the system status bar.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /**
     * The status bar height (px) that the system resources give, or 0 when they give none.
     */
    public static int getStatusbarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
