/*
 * Provider whose $id picks one of three objects, each built from up to four providers plus owner:
 * 0 a ServerConfigManager, 1 an SdkModules bundle, any other id a BizChatUpdateProcessor. The
 * first constructor takes the id; the second fixes it at 2. What each provider must supply depends
 * on the branch, so a wiring must match the types its branch casts to.
 */
package com.dalveren.app.application;

import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.ixtefen.oktcp.internal.CompositeLoader;
import com.dalveren.addon.socialaccount.SocialAccountApi;
import com.dalveren.app.data.store.ServerConfigStore;
import com.dalveren.app.manager.ServerConfigManager;
import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.app.sdk.modules.CcmsConfigProvider;
import com.dalveren.app.sdk.modules.DataStoreProvider;
import com.dalveren.app.sdk.modules.FeatureFlagHelper;
import com.dalveren.app.sdk.modules.FriendsStatusProvider;
import com.dalveren.app.sdk.modules.LocalizedStringProvider;
import com.dalveren.app.sdk.modules.ReactInstanceProvider;
import com.dalveren.app.sdk.modules.TrackerModuleAdapter;
import com.dalveren.app.sdk.modules.UserInfoProvider;
import com.dalveren.app.util.AppConfig;
import com.dalveren.app.util.TimeFormatUtil;
import com.dalveren.arch.network.factory.ConfigProvider;
import com.dalveren.arch.network.store.NetworkConfigStore;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.processor.notification.BizChatUpdateProcessor;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.ui.lifecycle.LifecycleObserver2;
import com.dalveren.sharing.Sharing;
import com.squareup.wire.Wire;

import java.util.List;
import java.util.Set;

import javax.inject.Provider;

public final class ServiceFactory implements Provider<Object> {
    public final int $id;
    public final Object owner;
    public final Provider provider1;
    public final Provider provider2;
    public final Provider provider3;
    public final Provider provider4;

    public ServiceFactory(Object obj, Provider provider, Provider provider2, Provider provider3, Provider provider4, int i) {
        this.$id = i;
        this.owner = obj;
        this.provider1 = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = this.$id;
        if (i == 0) {
            // For id 0 the four providers must give, in order, ServerConfigStore, TimeFormatUtil,
            // ConfigProvider and NetworkConfigStore.
            ServerConfigStore serverConfigStore = (ServerConfigStore) this.provider1.get();
            TimeFormatUtil timeFormatUtil = (TimeFormatUtil) this.provider2.get();
            ConfigProvider configProvider = (ConfigProvider) this.provider3.get();
            NetworkConfigStore networkConfigStore = (NetworkConfigStore) this.provider4.get();
            List<String> supportedLanguages = AppConfig.supportedLanguages;
            // The manager is built before the idle check, so it holds the same store object whose
            // values the check may then reset.
            ServerConfigManager serverConfigManager = new ServerConfigManager(serverConfigStore, timeFormatUtil, configProvider, networkConfigStore);
            // Reset the stored server addresses once they have gone unused for three hours
            if (CountryDateFormats.currentUnixTime() - serverConfigStore.getLastUsedTime() > 10800) {
                // The connection address is cleared, and the file and image-search upload servers
                // both go back to one fixed default host and port.
                serverConfigStore.setConnectionURL("");
                serverConfigStore.setFileServerURL("f.store-vn.example:18080");
                serverConfigStore.setImageSearchUploadServerURL("f.store-vn.example:18080");
                // Stamping the time last means the next build within three hours skips the reset.
                serverConfigStore.setLastUsedTime(CountryDateFormats.currentUnixTime());
            }
            return serverConfigManager;
        } else if (i == 1) {
            // For id 1 the providers supply, in order, the lifecycle observer, the SDK navigator,
            // the social account API and Sharing.
            LifecycleObserver2 lifecycleObserver2 = (LifecycleObserver2) this.provider1.get();
            com.dalveren.sdk.modules.ui.navigator.Navigator navigator = (com.dalveren.sdk.modules.ui.navigator.Navigator) this.provider2.get();
            SocialAccountApi socialAccountApi = (SocialAccountApi) this.provider3.get();
            Sharing sharing = (Sharing) this.provider4.get();
            // Fields are set directly and the builder is passed whole to SdkModules. Only
            // lifecycle, navigator and socialAccount come from providers; every other module is a
            // new object per call.
            SdkModules.SdkModulesBuilder sdkModulesBuilder = new SdkModules.SdkModulesBuilder();
            sdkModulesBuilder.application = new AppInfoProvider2();
            sdkModulesBuilder.lifecycle = lifecycleObserver2;
            sdkModulesBuilder.navigator = navigator;
            sdkModulesBuilder.oktcpModule = new CompositeLoader();
            sdkModulesBuilder.userInfo = new UserInfoProvider();
            sdkModulesBuilder.tracker = new TrackerModuleAdapter();
            sdkModulesBuilder.react = new ReactInstanceProvider();
            sdkModulesBuilder.shopeeModule = new FeatureFlagHelper();
            new DataStoreProvider();
            sdkModulesBuilder.socialAccount = socialAccountApi;
            sdkModulesBuilder.sdkModule = new LocalizedStringProvider();
            sdkModulesBuilder.appFeature = new FriendsStatusProvider();
            sdkModulesBuilder.ccms = new CcmsConfigProvider();
            return new SdkModules(sdkModulesBuilder);
        } else {
            // Here the providers give, in order, the badge store, Wire, the ChatListener and a
            // Set, and owner must be a Provider of Gson.
            return new BizChatUpdateProcessor((BizChatBadgeStore) this.provider1.get(), (Wire) this.provider2.get(), (ChatListener) this.provider3.get(), (Set) this.provider4.get(), (com.google.gson.Gson) ((Provider) this.owner).get());
        }
    }

    /**
     * Fixes $id at 2 for the chat update processor and keeps the fifth provider, the Gson source,
     * in owner.
     */
    public ServiceFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.$id = 2;
        this.provider1 = provider;
        this.provider2 = provider2;
        this.provider3 = provider3;
        this.provider4 = provider4;
        this.owner = provider5;
    }
}
