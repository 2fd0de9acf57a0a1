package com.dalveren.app.ui.home.react;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.ixtefen.android.uikit.tab.cell.TabCell;
import com.ixtefen.reactpush.listener.ReactPushManager;
import com.ixtefen.reactpush.util.ReactPushException;
import com.ixtefen.reactpush.v4.download.PluginDownloader;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.app.application.ReactPushListener;
import com.dalveren.app.e2ereporting.RnFlowReporter;
import com.dalveren.app.react.PreloadTaskRunnable;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.react.dynamic.DynamicBundleLoader;
import com.dalveren.app.react.dynamic.NetworkErrorView;
import com.dalveren.app.react.lifecycle.PageMountCallback;
import com.dalveren.app.react.lifecycle.ReactTabHost;
import com.dalveren.app.react.lifecycle.ReactTabNotifier;
import com.dalveren.app.tracking.firebase.RnMainBundleLoadListener;
import com.dalveren.app.ui.common.DataStoreHolder;
import com.dalveren.rncompat.compat.CompatReactContext;

import java.util.List;

/**
 * A home tab whose content is a React Native module (RnTabComponent makes one per React tab).
 * The tab's bundle is loaded through the DynamicBundleLoader as host type 1; once it is there the
 * module is started in a root view on the shared instance manager. The page tells its mount over
 * the REACT_PAGE_DID_MOUNT bus event (ReactPageDidMountObserver); the tab's appear and disappear
 * reach the page as viewWillAppear / viewDidDisappear events.
 */
public class ReactTabView extends TabCell implements ReactTabHost {

    /** A marker the plugin-status task reads before it works on a tab; its value is not used. */
    public static final int STATIC_INIT = 1;

    /** Fills a tab's fields from the host's component (RnTabComponent casts the host's component to it). */
    public interface Injector {
        void injectReactTabView(ReactTabView view);
    }

    /** The activity component's form of {@link Injector}. */
    public interface ReactTabInjector extends Injector {
    }

    /** The home screen's component: it fills the React tabs through inject. */
    public interface Listener extends Injector {
        void inject(ReactTabView view);

        @Override
        default void injectReactTabView(ReactTabView view) {
            inject(view);
        }
    }

    public ReactManager reactManager;
    public PermissionHandler permissionHandler;
    public ReactInstanceManager reactInstanceManager;
    public ReactConfig reactConfig;
    public ReactPushManager pushService;
    public RnMainBundleLoadListener bundleLoadListener;
    public DataStoreHolder dataStoreHolder;

    public final String moduleName;
    /** The tab's props, as the tab config keeps them: one string. */
    public final String props;

    public final DynamicBundleLoader bundleLoader = new DynamicBundleLoader();
    public final ReportFailOnceTask reportFailOnceTask = new ReportFailOnceTask();
    public final BundleListener bundleListener = new BundleListener(this);
    public final PluginChecker pluginChecker = new PluginChecker();
    public final StaticPropsTracker staticPropsTracker;
    public final TabLifecycle lifecycle = new TabLifecycle();
    public final VisibilityTracker visibilityTracker = new VisibilityTracker();
    public final PropsEvent lifecycleEvent = new PropsEvent();
    public final InputState scrollState = new InputState();
    public final InputState touchState = new InputState();

    /** Guards loadStatus and createTime, which the plugin status task sets off the main thread. */
    public final Object stateLock = new Object();
    public String loadStatus;
    /** When the tab was made; -1 once the create-to-render report has gone. */
    public long createTime;

    public final FrameLayout reactFragment;
    public final ReactRootView rootView;
    public final TabLoading loadingController;
    public NetworkErrorView errorView;
    public IEventHandler pageMountObserver;

    /** The bundle is loaded and the module started. */
    public boolean isReady;
    public boolean isPageMounted;
    public boolean isPageReady;
    /** The region setup that needs an activity has run for this tab. */
    public boolean activityInitDone;
    /** Jump params that came before the page mounted; sent once it has. */
    public JsonObject pendingProps;

    public ReactTabView(Activity activity, String moduleName, String props, Injector injector) {
        super(activity);
        this.moduleName = moduleName;
        this.props = props;
        this.createTime = SystemClock.elapsedRealtime();
        this.staticPropsTracker = new StaticPropsTracker(moduleName);
        injector.injectReactTabView(this);

        reactFragment = new FrameLayout(activity);
        rootView = new ReactRootView(activity);
        reactFragment.addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(reactFragment, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar progressBar = new ProgressBar(activity);
        addView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingController = new TabLoading(progressBar);
        // Scrolling and touch stay off until the page mounts.
        scrollState.enabled = false;
        touchState.enabled = false;

        pageMountObserver = new ReactPageDidMountObserver(this);
        pageMountObserver.register();
        loadingController.setLoading(true);
        bundleLoader.load(bundleListener, 1, moduleName);
    }

    /** The name the flow reporter keys this page by: the module name. */
    public String getPageName() {
        return moduleName;
    }

    @Override
    public int getReactTag() {
        return rootView.getRootViewTag();
    }

    @Override
    public CompatReactContext getReactContext() {
        ReactInstanceManager manager = getInstanceManager();
        ReactContext context = manager == null ? null : manager.getCurrentReactContext();
        return context == null ? null : CompatReactContext.from(context);
    }

    @Override
    public View getViewRef() {
        return this;
    }

    private ReactInstanceManager getInstanceManager() {
        return reactInstanceManager != null ? reactInstanceManager : ReactManager.getInstance().getReactInstanceManager();
    }

    /** Starts the tab's module with the tab props as its initial props. */
    public void startReactApplication() {
        Bundle initialProps = new Bundle();
        initialProps.putString("props", props);
        rootView.startReactApplication(getInstanceManager(), moduleName, initialProps);
        isReady = true;
    }

    /** Replaces the loading indicator with the network error view; its retry loads again. */
    public void showLoadError(final DynamicBundleLoader.RetryCallback retry) {
        loadingController.setLoading(false);
        if (errorView != null) {
            removeView(errorView);
        }
        final NetworkErrorView view = new NetworkErrorView(getContext(), true);
        view.setCallback(new NetworkErrorView.RetryCallback() {
            @Override
            public void onRetry() {
                removeView(view);
                errorView = null;
                loadingController.setLoading(true);
                retry.onRetry();
            }
        });
        errorView = view;
        addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Params of a jump to this tab. They reach the page as its "jumpParams" prop once it has
     * mounted; before that they wait in pendingProps (a later jump replaces them).
     */
    public void setJumpParams(JsonObject params) {
        if (isPageReady) {
            lifecycleEvent.payload = params;
            post(lifecycleEvent);
        } else {
            pendingProps = params;
        }
    }

    @Override
    public void onShow() {
        lifecycle.onShow();
    }

    @Override
    public void onHide() {
        lifecycle.onHide();
    }

    /** A tab whose bundle failed loads it again; a started one tells its page it reappears. */
    @Override
    public void refresh() {
        if (!isReady) {
            if (errorView != null) {
                removeView(errorView);
                errorView = null;
            }
            loadingController.setLoading(true);
            bundleLoader.load(bundleListener, 1, moduleName);
        } else {
            post(new ReactTabNotifier(this, "viewWillReappear"));
        }
    }

    @Override
    public void onDestroy() {
        if (pageMountObserver != null) {
            pageMountObserver.unregister();
            pageMountObserver = null;
        }
        rootView.unmountReactApplication();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches are dropped until the page has mounted.
        if (!touchState.enabled) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scrollState.enabled && super.canScrollVertically(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return scrollState.enabled && super.canScrollHorizontally(direction);
    }

    /** On or off; the page's mount turns scrolling and touch on. */
    public static final class InputState {
        public boolean enabled;
    }

    /** The tab's loading indicator; may be called from any thread (bus events come off the main thread). */
    public static final class TabLoading {
        public final View view;

        public TabLoading(View view) {
            this.view = view;
        }

        public void setLoading(final boolean loading) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /** Which flow the tab stands for, as the user-info bridge reports it: the module name. */
    public static final class StaticPropsTracker {
        public final String tagName;

        public StaticPropsTracker(String tagName) {
            this.tagName = tagName;
        }
    }

    /** Whether every named plugin bundle is on the device and this tab's bundle has loaded. */
    public final class PluginChecker {
        public boolean arePluginsReady(List<String> plugins) {
            if (!isReady) {
                return false;
            }
            for (String plugin : plugins) {
                if (!MultiContextManager.INSTANCE.isPluginDownloaded(plugin)) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Tells the page when the tab is shown and hidden. */
    public final class TabLifecycle {
        public void onShow() {
            visibilityTracker.visible = true;
            post(new ReactTabNotifier(ReactTabView.this, "viewWillAppear"));
        }

        public void onHide() {
            visibilityTracker.visible = false;
            post(new ReactTabNotifier(ReactTabView.this, "viewDidDisappear"));
        }
    }

    /** Holds whether the tab is shown; a page that mounts while it is shown is told it appears. */
    public final class VisibilityTracker implements PageMountCallback {
        public boolean visible;

        @Override
        public void onPageMounted(int reactTag) {
            if (visible) {
                post(new ReactTabNotifier(ReactTabView.this, "viewWillAppear"));
            }
        }
    }

    /** Hands payload to the running page as its "jumpParams" prop (the root view re-renders with it). */
    public final class PropsEvent implements Runnable {
        public JsonObject payload;

        @Override
        public void run() {
            if (payload == null) {
                return;
            }
            Bundle appProps = rootView.getAppProperties();
            Bundle next = appProps == null ? new Bundle() : new Bundle(appProps);
            next.putString("jumpParams", payload.toString());
            rootView.setAppProperties(next);
        }
    }

    /**
     * Reports the tab's failed bundle load to the flow reporter, once per tab however often the
     * user retries.
     */
    public final class ReportFailOnceTask {
        private boolean reported;

        public void execute(Object unused) {
            if (reported) {
                return;
            }
            reported = true;
            RnFlowReporter.INSTANCE.reportFlowError(
                    new Exception("React tab bundle failed to load: " + moduleName));
        }
    }

    /** A callback bound to one tab (this$0), whose React content frame is reactFragment. */
    public static class TabCallback {
        public final ReactTabView this$0;

        public TabCallback(ReactTabView tab) {
            this.this$0 = tab;
        }
    }

    /** Hears the bundle load of one tab and starts or fails the tab on the main thread. */
    public static class BundleListener extends ReactPushListener {
        public final ReactTabView this$0;
        /** The home page's did-mount trace has been written for this tab. */
        public boolean homePageDidMountEndTraced;

        public BundleListener(ReactTabView tab) {
            this.this$0 = tab;
        }

        @Override
        public void onBeginLoading() {
        }

        @Override
        public void onSuccess() {
            this$0.post(new Runnable() {
                @Override
                public void run() {
                    this$0.startReactApplication();
                }
            });
        }

        @Override
        public void onFailure(ReactPushException exception) {
            final BundleListener listener = this;
            this$0.post(new Runnable() {
                @Override
                public void run() {
                    this$0.showLoadError(new PreloadTaskRunnable(listener, 1));
                }
            });
        }

        @Override
        public void onBeginLoadingPlugins(List<String> bundles, PluginDownloader.ListenerRegistration registration, boolean isRetry) {
        }

        @Override
        public void onFirstLoad() {
        }

        @Override
        public void onEndLoading() {
        }

        @Override
        public void onProgress(int progress) {
        }
    }
}
