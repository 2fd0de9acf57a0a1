/*
 * Opens the merged scan page as a React Native route, first attaching precheck results to the
 * route JSON under bscPreloadData. Both createIntent and createIntentWithOption run the same
 * preparation. When the forced-transparent-page setting is on, they mark the active scanner
 * activity as resumed, stop its camera preview and force the boolean flag to true before
 * delegating. createIntent then goes to the inherited ReactNativeRoute implementation and
 * createIntentWithOption to NavigateHelper.buildIntent. Failures during preparation are swallowed,
 * so an intent is still built.
 */
package com.dalveren.app.apprl.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.huawei.hms.hmsscankit.RemoteView;
import com.dalveren.app.bsc.BscConfig;
import com.dalveren.app.bsc.BscPreManager;
import com.dalveren.app.dynamic.activity.DynamicScannerActivity;
import com.dalveren.app.react.flow.NavigateHelper;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.navigator.routing.path.NamedRoutePath;
import com.dalveren.navigator.routing.path.PathMatcher;
import com.ixbevo.dynamic.render.view.ScannerView;
import com.ixbevo.dynamic.utils.GsonUtils2;
import com.ixbevo.scan.hmsscan.CodeScanView;

import org.jetbrains.annotations.NotNull;

public final class DynamicScannerRoute extends ReactNativeRoute {
    @NotNull
    @Override
    public final Intent createIntent(
            Activity activity,
            NavigationRoute navigationRoute,
            JsonObject jsonObject,
            boolean b) {
        // A null JSON is replaced by an empty object so the preload data always has a target; a
        // non-null caller's object is modified in place.
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        try {
            // getAsJsonObject throws if the results do not serialize to a JSON object. The outer
            // catch then skips both the preload data and the transparent-page handling, and b
            // keeps the value passed in.
            jsonObject.add(
                    "bscPreloadData",
                    GsonUtils2.GSON.toJsonTree(BscPreManager.INSTANCE.getPrecheckResults()).getAsJsonObject());
            if (BscConfig.INSTANCE.getForceTransparentPageEnabled()) {
                // stop the preview of the active scanner page before leaving it
                try {
                    Context context = null;
                    // The active scan view is fetched again before each get(), and every step from
                    // host view to activity to remote view is null-checked, so any missing link
                    // simply skips stopping the preview.
                    if (ScannerView.Companion.getActiveScanView() != null) {
                        View hostView = ScannerView.Companion.getActiveScanView().get();
                        context = hostView != null ? hostView.getContext() : null;
                    }
                    DynamicScannerActivity scannerActivity =
                            context instanceof DynamicScannerActivity
                                    ? (DynamicScannerActivity) context
                                    : null;
                    if (scannerActivity != null) {
                        scannerActivity.setScannerResumed(true);
                        if (ScannerView.Companion.getActiveScanView() != null) {
                            CodeScanView codeScanView =
                                    ScannerView.Companion.getActiveScanView().get();
                            if (codeScanView != null) {
                                RemoteView scanView = codeScanView.getRemoteView();
                                if (scanView != null) {
                                    scanView.onStop();
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                // Set even when no scanner activity was found or stopping its preview threw,
                // because the inner catch ends before this assignment.
                b = true;
            }
        } catch (Exception ignore) {

        }
        return super.createIntent(activity, navigationRoute, jsonObject, b);
    }

    /**
     * Repeats the preparation of createIntent line for line; a change to one copy has to be made
     * in the other.
     */
    @NotNull
    @Override
    public final Intent createIntentWithOption(
            Activity activity,
            NavigationRoute navigationRoute,
            JsonObject jsonObject,
            boolean b,
            @NotNull PushOption pushOption) {
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }
        try {
            jsonObject.add(
                    "bscPreloadData",
                    GsonUtils2.GSON.toJsonTree(BscPreManager.INSTANCE.getPrecheckResults()).getAsJsonObject());
            if (BscConfig.INSTANCE.getForceTransparentPageEnabled()) {
                // stop the preview of the active scanner page before leaving it
                try {
                    Context context = null;
                    if (ScannerView.Companion.getActiveScanView() != null) {
                        View hostView = ScannerView.Companion.getActiveScanView().get();
                        context = hostView != null ? hostView.getContext() : null;
                    }
                    DynamicScannerActivity scannerActivity =
                            context instanceof DynamicScannerActivity
                                    ? (DynamicScannerActivity) context
                                    : null;
                    if (scannerActivity != null) {
                        scannerActivity.setScannerResumed(true);
                        if (ScannerView.Companion.getActiveScanView() != null) {
                            CodeScanView codeScanView =
                                    ScannerView.Companion.getActiveScanView().get();
                            if (codeScanView != null) {
                                RemoteView scanView = codeScanView.getRemoteView();
                                if (scanView != null) {
                                    scanView.onStop();
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
                b = true;
            }
        } catch (Exception ignore) {
        }
        // Unlike createIntent, this path hands the push option to the intent builder.
        return NavigateHelper.buildIntent(activity, navigationRoute, jsonObject, b, pushOption);
    }

    @Override
    @NotNull
    public final PathMatcher getPathMatcher() {
        // The matched name is the full React Native page path rather than a short route constant.
        return new NamedRoutePath(
                "@shopee-rn/shopeepay/WALLET_SHOPEE_MERGE_B_SCAN_C_PAGE_MERGE");
    }
}
