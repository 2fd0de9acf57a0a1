/*
 * Holds process-wide Cronet start-up state, and in init subscribes initListener to the SDK event
 * emitter's notifyCronetInitFinisehed event.
 */
package com.dalveren.app.network.cronet;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.sdk.SdkRegistry;
import text.LogHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class CronetUtils {
    @NotNull
    public static final ArrayList<Function0<Unit>> pendingInitCallbacks = new ArrayList<>();
    @NotNull
    public static final AtomicBoolean cronetInitialized = new AtomicBoolean(false);
    @NotNull
    public static final CronetInitListener initListener = new CronetInitListener();

    public static void init() {
        // The remote toggle defaults to true, so the listener is registered unless the toggle is
        // explicitly off. When it is off, init returns and nothing is subscribed.
        boolean cronetToggle = ShopeeApplication.getInstance().userComponent.getToggleManager().isEnabled("spp_network-android", "cronet_android", true);
        LogHelper.logInfo("CronetUtils", "cronetToggle: " + cronetToggle);
        if (!cronetToggle) {
            return;
        }
        SdkRegistry.getEventEmitter().addListener("notifyCronetInitFinisehed", initListener);
    }

}
