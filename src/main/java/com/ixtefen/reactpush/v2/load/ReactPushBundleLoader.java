/*
 * Tracks which React bundles are loaded in bundleStates, a map from name to a loaded flag, and
 * holds sub-bundle loads back until the main bundle's context is up. initBundleStates sets every
 * manifest plugin, or every bundle when there are no plugins, to false, and
 * onReactContextInitialized sets the main bundle to true. loadSubBundles keeps the still-unloaded
 * requests in pendingBundles and either submits them to a shared executor at once or starts the
 * main context, whose initialization submits them later.
 */
package com.ixtefen.reactpush.v2.load;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.y;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.data.Plugin;
import com.ixtefen.reactpush.data.ReactBundle;
import com.ixtefen.reactpush.v1.load.BundleLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ReactPushBundleLoader extends BundleLoader {
  public final boolean finishOnLoad;
  public ArrayList<String> pendingBundles;
  /** Rebuild this loader's bundle states before the parent takes the manifest (false: after). */
  public boolean initFirst;
  public ConcurrentHashMap<String, Boolean> bundleStates = new ConcurrentHashMap<>();
  /** The folder the sub-bundle files lie in (ends with its separator), given at construction. */
  public final String bundlePath;
  /** The manager whose runtime the sub-bundles are loaded into. */
  public ReactInstanceManager instanceManager;
  /**
   * Static and single-threaded, so pending sub-bundle loads from every loader instance run one at
   * a time in submission order.
   */
  public static final ExecutorService executor =
      Executors.newSingleThreadExecutor(new ReactPushThreadFactory());

  @Override
  public final void initBundleStates(Manifest manifest) {
    if (!initFirst) {
      super.initBundleStates(manifest);
    }
    // A new map replaces the old one, so the main bundle's true flag is lost or reset to false,
    // and isReadyToLoad returns false until onReactContextInitialized runs again.
    this.bundleStates = new ConcurrentHashMap<>();
    // When any plugin exists, bundle names are not added at all.
    if (!manifest.getPlugins().isEmpty()) {
      for (Plugin plugin : manifest.getPlugins()) {
        bundleStates.put(plugin.getPlugin(), false);
      }
    } else {
      for (ReactBundle reactBundle : manifest.getBundles()) {
        bundleStates.put(reactBundle.getName(), false);
      }
    }
    if (initFirst) {
      super.initBundleStates(manifest);
    }
  }

  public ReactPushBundleLoader(String bundleName, boolean finishOnLoad) {
    super(bundleName);
    this.bundlePath = bundleName;
    bundleDir = bundleName;
    this.finishOnLoad = finishOnLoad;
  }

  @Override
  public final void loadSubBundles(@NonNull List<String> subBundles) {
    PixelDensity.logger.info(
        "Requested to load sub-bundles: " + TextUtils.join(", ", subBundles));
    ArrayList<String> toBeLoaded = new ArrayList<>();
    for (String subBundle : subBundles) {
      // Only names mapped to false are queued; loaded names and names absent from the map are
      // skipped, e.g. [a, b, x] with a false and b true gives [a].
      if (Boolean.FALSE.equals(bundleStates.get(subBundle))) {
        toBeLoaded.add(subBundle);
      }
    }
    pendingBundles = toBeLoaded;
    super.loadSubBundles(subBundles);
    // With the main bundle up, pending loads go to the executor now, or, with nothing pending, the
    // load finishes at once only if finishOnLoad is set.
    if (Boolean.TRUE.equals(
        bundleStates.get(getBundleName()))) {
      if (!toBeLoaded.isEmpty()) {
        executor.submit(new y(5, this, pendingBundles));
      } else if (finishOnLoad) {
        if (callback != null) callback.onLoadFinished();
      }
    } else {
      PixelDensity.sentinelG.getClass();
      // Nothing else starts the context that loads the main bundle: it starts here, or once the
      // manager is built (ReactInstanceManagerFactory replays a pending start).
      if (reactInstanceManager == null) {
        startPending = true;
        startParams = subBundles;
      } else if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
        reactInstanceManager.createReactContextInBackground();
      }
    }
  }

  @Override
  public final boolean isReadyToLoad(@NonNull List<String> subBundles) {
    // A sub-bundle missing from the map does not block readiness; only a main bundle not marked
    // true or a sub-bundle marked false does.
    if (!Boolean.TRUE.equals(bundleStates.get(getBundleName()))) {
      return false;
    }
    for (String subBundle : subBundles) {
      if (Boolean.FALSE.equals(bundleStates.get(subBundle))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public final boolean allBundlesLoaded() {
    // ConcurrentHashMap holds no null values, so unboxing here cannot fail; an empty map counts as
    // all loaded.
    for (Boolean pair : bundleStates.values()) {
      if (!pair) {
        return false;
      }
    }
    return true;
  }

  @NonNull
  @Override
  public final List<String> resolveBundleNames(@NonNull String pageName, boolean quick) {
    if (quick) {
      return Collections.emptyList();
    }
    Manifest manifest = this.manifest;
    if (manifest == null) {
      return Collections.emptyList();
    }
    ArrayList<String> subBundles = new ArrayList<>();
    // E.g. scope/cart/Main, with the scope matching the check below, yields [cart] when the
    // manifest has that bundle and [] otherwise; four or more scoped parts yield [], and any other
    // name yields the fallback bundles.
    String[] components = pageName.split(Pattern.quote("/"));
    if (components.length == 3 && "@shopee-rn".equals(components[0])) {
      String bundleName = components[1];
      if (manifest.containsBundle(bundleName)) {
        subBundles.add(bundleName);
      }
    } else if (components.length > 3 && "@shopee-rn".equals(components[0])) {
      // 4 or more components
    } else {
      subBundles.addAll(manifest.getFallbackBundleNames());
    }
    return subBundles;
  }

  @Override
  public final void onReactContextInitialized(ReactContext reactContext) {
    PixelDensity.logger.info(
        "onReactContextInitialized " + getBundleName());
    PixelDensity.sentinelG.getClass();
    bundleStates.put(getBundleName(), true);
    // Requests saved by loadSubBundles while the main bundle was down are submitted now; with
    // none, the load is reported finished.
    if (pendingBundles == null || pendingBundles.isEmpty()) {
      if (callback != null) {
        callback.onLoadFinished();
      }
    } else executor.submit(new y(5, this, pendingBundles));
  }

  @Override
  public String getBundleName() {
    throw null;
  }
}
