// Stand-in for React Native's com.facebook.react.uimanager.UIManagerHelper: finds the UIManager and EventDispatcher of a view.
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.uimanager.events.EventDispatcher;

public class UIManagerHelper {
    public static final int PADDING_START_INDEX = 0;
    public static final int PADDING_END_INDEX = 1;
    public static final int PADDING_TOP_INDEX = 2;
    public static final int PADDING_BOTTOM_INDEX = 3;

    public static UIManager getUIManagerForReactTag(ReactContext context, int reactTag) {
        return getUIManager(context, 1);
    }

    public static UIManager getUIManager(ReactContext context, int uiManagerType) {
        return context.getNativeModule(UIManagerModule.class);
    }

    public static EventDispatcher getEventDispatcherForReactTag(ReactContext context, int reactTag) {
        return getEventDispatcher(context, 1);
    }

    public static EventDispatcher getEventDispatcher(ReactContext context, int uiManagerType) {
        UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
        return uiManager == null ? null : uiManager.getEventDispatcher();
    }

    public static ReactContext getReactContext(View view) {
        Context context = view.getContext();
        if (!(context instanceof ReactContext) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (ReactContext) context;
    }

    public static int getSurfaceId(View view) {
        return getSurfaceId(view.getContext());
    }

    public static int getSurfaceId(Context context) {
        if (context instanceof ThemedReactContext) {
            return ((ThemedReactContext) context).getSurfaceId();
        }
        return -1;
    }
}
