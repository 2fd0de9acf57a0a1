package com.ixtefen.reactpush.v1.load;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.ReactContext;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.util.UpdateHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the base bundle of a React instance and, on request, its sub-bundles (plugins) listed in
 * the manifest in use. Subclasses track which bundles are loaded and resolve the bundles a page
 * needs; this base keeps the manifest, the bundle directory, the sub-bundles asked for last and
 * the callback told when loading is done.
 */
public abstract class BundleLoader extends JSBundleLoader implements UpdateHandler,
        ReactInstanceManager.ReactInstanceEventListener, ReactInstanceManager.ReactInstanceEventJsThreadListener {
    /** Told once the requested bundles are loaded. */
    public interface LoadCallback {
        void onLoadFinished();
    }

    /** A bundle load's listener as this loader tells it (BundleLoadListener is one): its success. */
    public interface LoadListener {
        void onSuccess();
    }

    private final String baseBundleName;
    /** The manifest in use; null until one is applied. */
    public Manifest manifest;
    /** Where the bundle files lie. */
    public String bundleDir;
    public LoadCallback callback;
    /** The sub-bundles asked for by the last loadSubBundles call. */
    public List<String> requestedBundles = new ArrayList<>();

    /** The React instance this loader feeds; set once the instance is built. */
    public ReactInstanceManager reactInstanceManager;
    /** Registers with the instance as an async (JS thread) listener instead of a UI-thread one. */
    public boolean useAsyncListener;
    /** A start was asked for before the instance existed; startParams are its sub-bundles. */
    public boolean startPending;
    /** A manifest is applied, so the base bundle may be run. */
    public boolean bundleReady;
    public List<String> startParams = new ArrayList<>();

    protected BundleLoader(String baseBundleName) {
        this.baseBundleName = baseBundleName;
    }

    public String getBundleName() {
        return baseBundleName;
    }

    public String getBaseBundleName() {
        return getBundleName();
    }

    /** The base bundle's file under bundleDir; empty while no directory is known. */
    public String getBundlePath() {
        if (bundleDir == null) {
            return "";
        }
        return new File(bundleDir, getBundleName() + ".bundle").getPath();
    }

    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }

    /** Takes manifest as the one in use; subclasses reset their bundle states from it. */
    public void initBundleStates(Manifest manifest) {
        this.manifest = manifest;
        bundleReady = manifest != null;
    }

    public void registerManifest(Manifest manifest) {
        initBundleStates(manifest);
    }

    public void applyManifest(Manifest manifest) {
        initBundleStates(manifest);
    }

    public void loadSubBundles(@NonNull List<String> subBundles) {
        requestedBundles = new ArrayList<>(subBundles);
    }

    /** True when the base bundle and every named sub-bundle are loaded. */
    public abstract boolean isReadyToLoad(@NonNull List<String> subBundles);

    public boolean areBundlesReady(@NonNull List<String> subBundles) {
        return isReadyToLoad(subBundles);
    }

    /** The named sub-bundles that are not loaded yet. */
    @NonNull
    public List<String> getMissingBundleNames(@NonNull List<String> subBundles) {
        List<String> missing = new ArrayList<>();
        for (String subBundle : subBundles) {
            if (!isReadyToLoad(Collections.singletonList(subBundle))) {
                missing.add(subBundle);
            }
        }
        return missing;
    }

    public abstract boolean allBundlesLoaded();

    /** The sub-bundles the page needs; quick answers at once without looking into the manifest. */
    @NonNull
    public List<String> resolveBundleNames(@NonNull String pageName, boolean quick) {
        return Collections.emptyList();
    }

    @NonNull
    public List<String> resolveBundles(@NonNull String pageName, boolean quick) {
        return resolveBundleNames(pageName, quick);
    }

    public void onReactContextInitialized(ReactContext reactContext) {
    }

    /** Runs the base bundle through the delegate. */
    @Override
    public String loadScript(JSBundleLoaderDelegate delegate) {
        String path = getBundlePath();
        delegate.loadScriptFromFile(path, path, false);
        return path;
    }

    /**
     * Starts the instance's context with subBundles asked for; before the instance exists the start
     * is kept (startPending) and replayed once it is built.
     */
    public void startLoad(List<String> subBundles) {
        startParams = subBundles;
        if (reactInstanceManager == null) {
            startPending = true;
            return;
        }
        startPending = false;
        loadSubBundles(subBundles);
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.createReactContextInBackground();
        }
    }

    /**
     * Loads bundleNames into the React instance for the React context asking (context) and tells
     * listener once they are loaded: at once when they already are, else when post() reports the
     * load finished.
     */
    public void loadBundles(LoadListener listener, List<String> bundleNames, ContextWrapper context) {
        if (isReadyToLoad(bundleNames)) {
            listener.onSuccess();
            return;
        }
        setLoadCallback(listener::onSuccess);
        startLoad(bundleNames);
    }

    /** Gets bundleNames loaded ahead of their use, telling listener as loadBundles does. */
    public void preloadBundles(LoadListener listener, List<String> bundleNames) {
        loadBundles(listener, bundleNames, null);
    }

    /** Tells the callback, when one waits, that the requested bundles are loaded. */
    public void post() {
        LoadCallback waiting = callback;
        if (waiting != null) {
            waiting.onLoadFinished();
        }
    }

    // UpdateHandler: the multi-context loader (ReactRemoteLoader) asks its default loader through it.
    @Override
    public boolean hasPendingFiles(List<String> files) {
        return isReadyToLoad(files);
    }

    @Override
    public String getPath() {
        return getBaseBundleName();
    }

    @Override
    public ArrayList<String> collectPatches(List<String> patches) {
        return new ArrayList<>(getMissingBundleNames(patches));
    }

    /** This loader is bound to no React context of its own. */
    @Override
    public boolean isReady(Context context) {
        return false;
    }

    @Override
    public void onFilesDownloaded(List<String> files) {
        loadSubBundles(files);
    }
}
