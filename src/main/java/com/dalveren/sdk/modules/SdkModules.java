/*
 * Bundles the optional service modules the SDK reads, such as application info, navigation,
 * lifecycle, tracking and remote config. An instance is made by filling a SdkModulesBuilder and
 * passing it to the constructor, which copies each slot across. SdkRegistry.modules holds the
 * instance that the rest of the SDK reads.
 */
package com.dalveren.sdk.modules;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.dalveren.addon.socialaccount.SocialAccountApi;
import com.dalveren.app.sdk.modules.FeatureFlagHelper;
import com.dalveren.app.sdk.modules.FriendsStatusProvider;
import com.dalveren.app.sdk.modules.LocalizedStringProvider;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;
import com.dalveren.sdk.modules.app.ccms.CcmsConfig;
import com.dalveren.sdk.modules.app.react.ReactModule2;
import com.dalveren.sdk.modules.app.tracker.ShopeeTrackerModule;
import com.dalveren.sdk.modules.app.userinfo.UserInfoModule2;
import com.dalveren.sdk.modules.ui.lifecycle.LifecycleObserver2;
import com.dalveren.sdk.modules.ui.navigator.Navigator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SdkModules {
    /**
     * Every module is public and nullable, so callers must null-check each one, and any module may
     * be reassigned after construction.
     */
    @Nullable
    public ApplicationModule2 application;
    @Nullable
    public UserInfoModule2 userInfo;
    @Nullable
    public Navigator navigator;
    @Nullable
    public LifecycleObserver2 lifecycle;
    @Nullable
    public CompositeLoader oktcpModule;
    @Nullable
    public ShopeeTrackerModule tracker;
    @Nullable
    public ReactModule2 react;
    @Nullable
    public FeatureFlagHelper shopeeModule;
    @Nullable
    public SocialAccountApi socialAccount;
    @Nullable
    public LocalizedStringProvider sdkModule;
    @Nullable
    public FriendsStatusProvider appFeature;
    /**
     * Read by ThreadSafeCollectionFlag when SdkRegistry.routes is first built; if it is null then,
     * that flag stays false.
     */
    @Nullable
    public CcmsConfig ccms;

    /**
     * Copies each builder reference at construction, so assigning builder fields afterwards leaves
     * this instance unchanged; an untouched builder yields all-null modules.
     */
    public SdkModules(@NotNull SdkModulesBuilder builder) {
        this.application = builder.application;
        this.userInfo = builder.userInfo;
        this.navigator = builder.navigator;
        this.lifecycle = builder.lifecycle;
        this.oktcpModule = builder.oktcpModule;
        this.tracker = builder.tracker;
        this.react = builder.react;
        this.shopeeModule = builder.shopeeModule;
        this.socialAccount = builder.socialAccount;
        this.sdkModule = builder.sdkModule;
        this.appFeature = builder.appFeature;
        this.ccms = builder.ccms;
    }

    /**
     * Has no build method: set its public fields, then pass it to the SdkModules constructor;
     * every field starts null.
     */
    public static final class SdkModulesBuilder {
        @Nullable
        public ApplicationModule2 application;
        @Nullable
        public UserInfoModule2 userInfo;
        @Nullable
        public Navigator navigator;
        @Nullable
        public LifecycleObserver2 lifecycle;
        @Nullable
        public CompositeLoader oktcpModule;
        @Nullable
        public ShopeeTrackerModule tracker;
        @Nullable
        public ReactModule2 react;
        @Nullable
        public FeatureFlagHelper shopeeModule;
        @Nullable
        public SocialAccountApi socialAccount;
        @Nullable
        public LocalizedStringProvider sdkModule;
        @Nullable
        public FriendsStatusProvider appFeature;
        @Nullable
        public CcmsConfig ccms;
    }
}
