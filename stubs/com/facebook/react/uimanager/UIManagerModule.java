// Stand-in for React Native's com.facebook.react.uimanager.UIManagerModule: the native module that keeps the views of React
// root views by tag, sets their props and dispatches their events.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherImpl;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ReactModule(name = UIManagerModule.NAME)
public class UIManagerModule extends ReactContextBaseJavaModule implements UIManager {
    public static final String NAME = "UIManager";
    private static final int ROOT_VIEW_TAG_INCREMENT = 10;

    private final EventDispatcher mEventDispatcher;
    private final Map<String, ViewManager> mViewManagers = new HashMap<>();
    private final Map<Integer, View> mTagsToViews = new HashMap<>();
    private final Map<Integer, ViewManager> mTagsToViewManagers = new HashMap<>();
    private int mNextRootViewTag = 1;
    private final UIImplementation mUIImplementation = new UIImplementation(this);

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(reactContext);
        mEventDispatcher = new EventDispatcherImpl(reactContext);
        if (viewManagers != null) {
            for (ViewManager viewManager : viewManagers) {
                mViewManagers.put(viewManager.getName(), viewManager);
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    public UIImplementation getUIImplementation() {
        return mUIImplementation;
    }

    public EventDispatcher getEventDispatcher() {
        return mEventDispatcher;
    }

    /**
     * Adds view managers after the module was built (a plugin loaded later brings its own); one under
     * a name already known replaces it.
     */
    public void addViewManagers(List<? extends ViewManager> viewManagers) {
        for (ViewManager viewManager : viewManagers) {
            mViewManagers.put(viewManager.getName(), viewManager);
        }
    }

    public ViewManager getViewManager(String className) {
        return mViewManagers.get(className);
    }

    @Override
    public <T extends View> int addRootView(T rootView, WritableMap initialProps, String initialUITemplate) {
        int tag = mNextRootViewTag;
        mNextRootViewTag += ROOT_VIEW_TAG_INCREMENT;
        rootView.setId(tag);
        mTagsToViews.put(tag, rootView);
        return tag;
    }

    public View createView(int tag, String className, int rootViewTag, ReadableMap props) {
        ViewManager viewManager = mViewManagers.get(className);
        if (viewManager == null) {
            throw new IllegalViewOperationException("No ViewManager found for class " + className);
        }
        View rootView = mTagsToViews.get(rootViewTag);
        ThemedReactContext themedContext = new ThemedReactContext(getReactApplicationContext(),
                rootView != null ? rootView.getContext() : getReactApplicationContext(), null, rootViewTag);
        View view = viewManager.createView(tag, themedContext, props != null ? new ReactStylesDiffMap(props) : null);
        mTagsToViews.put(tag, view);
        mTagsToViewManagers.put(tag, viewManager);
        return view;
    }

    public void updateView(int tag, String className, ReadableMap props) {
        View view = resolveView(tag);
        ViewManager viewManager = mTagsToViewManagers.get(tag);
        if (viewManager != null && props != null) {
            viewManager.updateProperties(view, new ReactStylesDiffMap(props));
        }
    }

    @Override
    public void synchronouslyUpdateViewOnUIThread(int tag, ReadableMap props) {
        updateView(tag, null, props);
    }

    public void dropView(int tag) {
        View view = mTagsToViews.remove(tag);
        ViewManager viewManager = mTagsToViewManagers.remove(tag);
        if (view != null && viewManager != null) {
            viewManager.onDropViewInstance(view);
        }
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void stopSurface(int surfaceId) {
        dropView(surfaceId);
    }

    @Override
    public View resolveView(int tag) {
        View view = mTagsToViews.get(tag);
        if (view == null) {
            throw new IllegalViewOperationException("Trying to resolve view with tag " + tag + " which doesn't exist");
        }
        return view;
    }

    /** Hands a shadow node's extra data (a text update, say) to the view manager of the view with this tag. */
    @SuppressWarnings("unchecked")
    public void updateViewExtraData(int tag, Object extraData) {
        View view = resolveView(tag);
        ViewManager viewManager = mTagsToViewManagers.get(tag);
        if (viewManager == null) {
            throw new IllegalViewOperationException("ViewManager for tag " + tag + " could not be found");
        }
        viewManager.updateExtraData(view, extraData);
    }

    @Override
    public void dispatchCommand(int reactTag, String commandId, ReadableArray commandArgs) {
        View view = resolveView(reactTag);
        ViewManager viewManager = mTagsToViewManagers.get(reactTag);
        if (viewManager == null) {
            throw new IllegalViewOperationException("ViewManager for tag " + reactTag + " could not be found");
        }
        viewManager.receiveCommand(view, commandId, commandArgs);
    }

    /** A command to the view manager of the view with this tag, by the id of its commands map. */
    public void dispatchCommand(int reactTag, int commandId, ReadableArray commandArgs) {
        View view = resolveView(reactTag);
        ViewManager viewManager = mTagsToViewManagers.get(reactTag);
        if (viewManager == null) {
            throw new IllegalViewOperationException("ViewManager for tag " + reactTag + " could not be found");
        }
        viewManager.receiveCommand(view, commandId, commandArgs);
    }

    /**
     * JavaScript's command to a view (the id that its manager's commands map gives the name, or the name itself),
     * carried out on the UI thread.
     */
    @ReactMethod
    public void dispatchViewManagerCommand(final int reactTag, Dynamic commandId, final ReadableArray commandArgs) {
        final boolean byId = commandId.getType() == ReadableType.Number;
        final int id = byId ? commandId.asInt() : 0;
        final String name = byId ? null : commandId.asString();
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (byId) {
                    dispatchCommand(reactTag, id, commandArgs);
                } else {
                    dispatchCommand(reactTag, name, commandArgs);
                }
            }
        });
    }

    public void onBatchComplete() {
        mEventDispatcher.dispatchAllEvents();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        mEventDispatcher.onCatalystInstanceDestroyed();
    }
}
