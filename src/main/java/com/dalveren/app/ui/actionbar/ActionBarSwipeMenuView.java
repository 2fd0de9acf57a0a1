package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalveren.app.util.EventBusUtil;

/**
 * The action bar's swipe menu; its activity component gives it the page's event bus
 * (injectActionBarSwipeMenuView).
 */
public class ActionBarSwipeMenuView extends FrameLayout {
    public EventBusUtil eventBusUtil;

    public ActionBarSwipeMenuView(Context context) {
        super(context);
    }

    public ActionBarSwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
