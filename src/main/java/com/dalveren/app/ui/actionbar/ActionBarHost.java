package com.dalveren.app.ui.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalveren.app.util.EventBusUtil;
import com.dalveren.app.util.HasComponent;

/**
 * Base view of the action bar: on creation it asks the screen's component (the context's
 * HasComponent) to inject it, which hands it the event bus.
 */
public abstract class ActionBarHost extends FrameLayout {
    public EventBusUtil eventBus;

    public ActionBarHost(Context context) {
        super(context);
        injectFromContext(context);
    }

    public ActionBarHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectFromContext(context);
    }

    private void injectFromContext(Context context) {
        // Only screens whose component injects action bars fill eventBus; others leave it null.
        if (context instanceof HasComponent) {
            Object component = ((HasComponent<?>) context).get();
            if (component instanceof Callback) {
                ((Callback) component).injectActionBar(this);
            }
        }
    }

    /**
     * A component that injects action bars.
     */
    public interface Callback {
        void injectActionBar(ActionBarHost host);
    }
}
