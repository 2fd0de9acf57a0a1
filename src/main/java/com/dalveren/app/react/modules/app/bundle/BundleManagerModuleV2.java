/*
 * Exposes bundle management to JavaScript as the React Native module GABundleManager, and every
 * method answers through the Promise it is given. The status methods resolve a JSON string that
 * carries a numeric status. loadBundles and preloadBundle parse a JSON message with Gson and
 * validate it. They then pass the names to the load factory on ReactManager's singleton, together
 * with a listener that later resolves a DataResponse. Parse and setup errors in those two methods
 * become an error DataResponse rather than a promise rejection.
 */
package com.dalveren.app.react.modules.app.bundle;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.listener.SyncListener;
import com.google.gson.JsonObject;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.protocol.BundleLoadRequest;
import com.dalveren.app.react.protocol.BundlePreloadRequest;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.JsonModel;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "GABundleManager")
public final class BundleManagerModuleV2 extends ReactContextBaseJavaModule {

    @NotNull
    public static final String NAME = "GABundleManager";

    public static final class Companion {
    }

    @NotNull
    public static final Companion Companion = new Companion();

    public BundleManagerModuleV2(@NotNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NotNull
    public String getName() {
        return NAME;
    }

    /**
     * Resolves with a JSON string rather than a map, so status 2 gives {"status":2}.
     */
    private void resolvePromise(@NotNull Promise promise, int status) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", status);
        promise.resolve(jsonObject.toString());
    }

    @ReactMethod
    public void isBundleManagerV2(@NotNull String message, @NotNull Promise promise) {
        // The message is ignored and the status is always 0.
        resolvePromise(promise, 0);
    }

    @ReactMethod
    public void sync(String message, @NotNull Promise promise) throws Exception{
        // Status mapping: 0 when sync reports an error, 1 when it completes without an update, and
        // 2 when it completes with one; onStart sends nothing.
        ReactManager.getInstance().sync(new SyncListener() {
            @Override
            public void onError(@NotNull Exception e) {
                resolvePromise(promise, 0);
            }

            @Override
            public void onComplete(boolean hasUpdate) {
                resolvePromise(promise, hasUpdate ? 2 : 1);
            }

            @Override
            public void onStart() {

            }
        });
    }

    @ReactMethod
    public void reload(String message, @NotNull Promise promise) {
        // Resolves status 1 at once without calling into ReactManager.
        resolvePromise(promise, 1);
    }

    @ReactMethod
    public void loadBundles(@NotNull String message, @NotNull Promise promise) {
        // Created before the try block so the catch block can answer the same promise.
        final PromiseResolver2<DataResponse<JsonModel>> resolver = new PromiseResolver2<>(promise);
        try {
            final BundleLoadRequest request = WebRegister.GSON.fromJson(message, BundleLoadRequest.class);
            List<String> bundles = request.getBundles();
            // The request's list is copied into a new ArrayList, and a missing bundles field stays
            // null so the check below catches it.
            ArrayList<String> bundleNames = bundles != null ? new ArrayList<>(bundles) : null;
            if (bundleNames == null || bundleNames.isEmpty()) {
                resolver.resolve(DataResponse.error("Bundle list must not be null or empty"));
                return;
            }
            // Uses no item limit (-1) and an empty prefix and postfix, so ["a","b"] becomes a,b.
            final String joinedBundles = CollectionsKt.joinToString(bundleNames, ",", "", "", -1, "...", null);
            // The listener gets this reference and clears it when it resolves the promise.
            AtomicReference<PromiseResolver2<DataResponse<JsonModel>>> resolverAtomicReference = new AtomicReference<>(resolver);

            PixelDensity.logger.info("GABundleManager - Loading: " + joinedBundles);

            // The promise is not resolved here; BundleLoadListener resolves it later from
            // onSuccess or onFailure.
            ReactManager.getInstance().reactComponent.getLoadFactory()
                    .loadBundles(
                            new BundleLoadListener(joinedBundles, resolverAtomicReference, request),
                            bundleNames,
                            getReactApplicationContext()
                    );
        } catch (Exception confirm) {
            // Any exception from parsing, validation or starting the load ends here, including a
            // NullPointerException if Gson returns null for the message; a null exception message
            // becomes empty error text.
            String localizedMessage = confirm.getMessage();
            if (localizedMessage == null) {
                localizedMessage = "";
            }
            resolver.resolve(DataResponse.error(localizedMessage));
        }
    }

    @ReactMethod
    public void preloadBundle(@NotNull String message, @NotNull Promise promise) {
        final PromiseResolver2<DataResponse<JsonModel>> resolver = new PromiseResolver2<>(promise);
        try {
            final BundlePreloadRequest request = WebRegister.GSON.fromJson(message, BundlePreloadRequest.class);
            String bundleName =request.getBundle();
            // A missing or empty bundle name is rejected before anything is loaded.
            if (bundleName == null || bundleName.length() == 0) {
                resolver.resolve(DataResponse.error("Bundle list must not be null or empty"));
                return;
            }
            // preloadBundles receives a list, so the single name is wrapped in a one-element
            // ArrayList.
            final ArrayList<String> bundleNames = CollectionsKt.arrayListOf(bundleName);
            AtomicReference<PromiseResolver2<DataResponse<JsonModel>>> resolverAtomicReference = new AtomicReference<>(resolver);

            PixelDensity.logger.info("GABundleManager - Loading: " + bundleName);

            // Unlike loadBundles, no React context is passed; on success BundlePreloadListener
            // resolves the promise with the preload request.
            ReactManager.getInstance().reactComponent.getLoadFactory()
                    .preloadBundles(
                            new BundlePreloadListener(bundleName, resolverAtomicReference, request),
                            bundleNames
                    );
        } catch (Exception confirm) {
            String localizedMessage = confirm.getMessage();
            if (localizedMessage == null) {
                localizedMessage = "";
            }
            resolver.resolve(DataResponse.error(localizedMessage));
        }
    }
}
