package com.dalveren.app.react;

import android.content.Context;

import com.dalveren.core.context.BaseContext;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.ixtefen.reactpush.data.ManifestInfo;
import com.ixtefen.reactpush.listener.SyncListener;
import com.ixtefen.reactpush.store.BundleStore;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;
import com.dalveren.app.react.dagger2.ReactPushModule;

/**
 * The app's React session: one per process. It builds the React dagger component over the
 * current user component (again after a session switch, see {@link #reset()}), answers for the
 * React instance managers, and starts bundle syncs through the component's sync pipeline.
 */
public final class ReactManager {
    private static volatile ReactManager instance;

    /** The route to open once the user has logged in; taken and cleared by the login flow. */
    public static String pendingRoute;
    /** The home path (with its app link) to open when the home screen is shown next. */
    public static String pendingPath;
    /** What to run once the login screen finishes; cleared when the user backs out. */
    public static Runnable pendingCallback;

    /** Built by {@link #initialize()}; null until the user component exists. */
    public ReactDaggerComponent reactComponent;
    /** True once the component is built, so React screens can be shown. */
    public volatile boolean reactEnabled;
    /** Set by the instance manager factory when the first instance manager is built. */
    public volatile boolean initialized;
    /** Set once the JS app of the home screen has started. */
    public volatile boolean isJSAppStarted;
    /** What last paused or resumed the React host (kept for the trace log). */
    public volatile String lastSource;
    /** Set once a page's bundle has loaded (told by the page's host through onBundleLoaded). */
    public volatile boolean bundleLoaded;
    /** Tells its listeners of the manager's React-side events (a fragment's callback emits through it). */
    public final ReactEventEmitter reactEventEmitter = new ReactEventEmitter();

    /**
     * The manager's event emitter: emit tells each listener added, in order, of the event (which may
     * be null). guess: nothing in the tree shows its listeners or events.
     */
    public static final class ReactEventEmitter {
        private final java.util.List<java.util.function.Consumer<Object>> listeners =
                new java.util.concurrent.CopyOnWriteArrayList<>();

        public void addListener(java.util.function.Consumer<Object> listener) {
            listeners.add(listener);
        }

        public void removeListener(java.util.function.Consumer<Object> listener) {
            listeners.remove(listener);
        }

        public void emit(Object event) {
            for (java.util.function.Consumer<Object> listener : listeners) {
                listener.accept(event);
            }
        }
    }

    /** A React fragment's callback; this$0 is the manager it reports to (the posted task n2 kind 8 emits through it). */
    public static final class ReactFragmentCallback {
        public final ReactManager this$0;

        public ReactFragmentCallback(ReactManager manager) {
            this.this$0 = manager;
        }
    }

    public static ReactManager getInstance() {
        if (instance == null) {
            synchronized (ReactManager.class) {
                if (instance == null) {
                    instance = new ReactManager();
                }
            }
        }
        ReactManager manager = instance;
        if (manager.reactComponent == null) {
            manager.initialize();
        }
        return manager;
    }

    /** The id of the home screen's React fragment; 0 until one is set. */
    public volatile long homeFragmentId;

    /** The home screen's React fragment id, which the error dialog saves before a restart. */
    public long getHomeFragmentId() {
        return homeFragmentId;
    }

    /** Told by a page's host once its bundle has loaded. */
    public void onBundleLoaded() {
        bundleLoaded = true;
    }

    public static ReactManager get() {
        return getInstance();
    }

    /** The app's core context, which the React packages and view managers are built with. */
    public static BaseContext getContext() {
        return ShopeeApplication.getInstance().getCoreContext();
    }

    public static boolean isMultiContextEnabled() {
        return MultiContextManager.isFeatureEnabled();
    }

    /** True when the legacy instance manager has a React context with a live JS bridge. */
    public static boolean isBridgeReady() {
        ReactInstanceManager manager = getInstance().getReactInstanceManager();
        if (manager == null) {
            return false;
        }
        ReactContext context = manager.getCurrentReactContext();
        return context != null && context.hasActiveCatalystInstance();
    }

    /** The version of the bundle manifest in use, "" when none is installed. */
    public static String getRnVersion() {
        BundleStore store = getInstance().bundleStore();
        if (store == null) {
            return "";
        }
        String version = store.getMainManifest().getVersion();
        return version == null ? "" : version;
    }

    /** The instance manager of the multi-context (Fabric) runtime. */
    public static com.facebook.shopee.react.ReactInstanceManager getFabricInstanceManager() {
        return MultiContextManager.INSTANCE.getReactHolder().getReactInstanceManagerLazy().getValue();
    }

    /**
     * Builds the React component over the current user component, once; nothing happens while
     * no user session exists yet.
     */
    public synchronized void initialize() {
        if (reactComponent != null) {
            return;
        }
        ShopeeApplication application = ShopeeApplication.getInstance();
        if (application == null || application.userComponent == null) {
            return;
        }
        reactComponent = new ReactDaggerComponent(new ReactPushModule(this), application.userComponent);
        reactEnabled = true;
    }

    /** Drops the component after a user session switch and builds it over the new session. */
    public synchronized void reset() {
        reactComponent = null;
        reactEnabled = false;
        initialize();
    }

    public boolean isEnabled() {
        return reactEnabled;
    }

    /** The app's info (version, device, region) as JSON, as the React app-info module gives it. */
    public String getInfo() {
        return com.dalveren.app.web.WebRegister.GSON.toJson(com.dalveren.app.react.modules.app.appmanager.AppManagerHelper.getAppData());
    }

    public boolean isNewArchitecture() {
        return MultiContextManager.isFeatureEnabled();
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactComponent == null ? null : reactComponent.getReactInstanceManager();
    }

    /** What hosts the React pages: the multi-context runtime's instance manager when it is on, else the classic one. */
    public Object getReactHost() {
        return isNewArchitecture() ? getFabricInstanceManager() : getReactInstanceManager();
    }

    private BundleStore bundleStore() {
        return reactComponent == null ? null : reactComponent.getReactPushStore();
    }

    /** The bundle version sent to the servers: the version of the manifest in use. */
    public String getBundleVersion() {
        return getRnVersion();
    }

    public String getVersionCode() {
        return getRnVersion();
    }

    /** The snapshot id of the installed bundles, "" when no manifest info is stored. */
    public String getRnChunkVersion() {
        BundleStore store = bundleStore();
        ManifestInfo info = store == null ? null : store.currentManifestInfo();
        String snapshotId = info == null ? null : info.getSnapshotId();
        return snapshotId == null ? "" : snapshotId;
    }

    /** Starts a bundle sync; listener hears its start and outcome. */
    public void startSync(SyncListener listener) {
        initialize();
        if (reactComponent == null) {
            return;
        }
        reactComponent.bundleProvider.get().sync(listener);
    }

    public void sync(SyncListener listener) {
        startSync(listener);
    }

    public void syncBundles(SyncListener listener) {
        startSync(listener);
    }

    /** Syncs even when a sync ran a moment ago (the safe mode's "update RN" recovery). */
    public void requestUpdate(SyncListener listener) {
        initialize();
        if (reactComponent == null) {
            return;
        }
        reactComponent.bundleProvider.get().forceSync(listener);
    }
}
