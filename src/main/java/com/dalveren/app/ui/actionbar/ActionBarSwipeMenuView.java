package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalveren.app.react.modules.base.ReactModuleInjector;
import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.HasComponent;

/**
 * The swipe menu of a page's action bar: like ActionBarHost, on creation it asks the screen's
 * component (a ReactModuleInjector) to inject it, which hands it the event bus.
 */
public class ActionBarSwipeMenuView extends FrameLayout {
    public EventBusUtil eventBusUtil;

    public ActionBarSwipeMenuView(Context context) {
        super(context);
        injectFromContext(context);
    }

    public ActionBarSwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectFromContext(context);
    }

    private void injectFromContext(Context context) {
        if (context instanceof HasComponent) {
            Object component = ((HasComponent<?>) context).get();
            if (component instanceof ReactModuleInjector) {
                ((ReactModuleInjector) component).injectActionBarSwipeMenuView(this);
            }
        }
    }
}
