/*
 * Base for the icon windows: it holds the view that subclasses show, move and remove, and leaves
 * show to them. adjustForStatusBar takes the status bar height as decor view height minus content
 * view height and turns fixed dp sizes into pixels, with the padding being 77 dp less that height,
 * floored at 0.
 */
package com.dalveren.livechat.chatcore.window;

import android.app.Activity;
import android.view.View;

import com.dalveren.livechat.chatcore.util.ScreenUtil;

public abstract class AbstractWindow implements FloatWindowController {
    public View view;

    public abstract void show(Activity activity);

    public final void adjustForStatusBar(Activity activity) {
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        int windowWidth = activity.getWindow().getDecorView().getWidth();

        int statusBarHeight = windowHeight - activity.findViewById(android.R.id.content).getHeight();

        int statusBarPadding = Math.max((int) ScreenUtil.dpToPx(activity, 77.0F) - statusBarHeight, 0);
        int offsetX = (int) ScreenUtil.dpToPx(activity, 12.0F);
        int marginBottom = (int) ScreenUtil.dpToPx(activity, 130.0F);
        int SPACE_HEIGHT = (int) ScreenUtil.dpToPx(activity, 100.0F);
    }
}
