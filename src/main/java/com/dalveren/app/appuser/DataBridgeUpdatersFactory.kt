/*
 * Assembles a DataHelper from a fixed list of data providers and updaters, drawing the stores and
 * managers they need from injected providers on every get(). Each dependency is resolved once per
 * call. Entries that share a dependency therefore hold the same instance within one DataHelper;
 * examples are the notification data store, the NotiStore and the client IP objects. Providers are
 * added through the builder in a fixed order, and updaters go into its updaters list; both lists
 * are handed to the helper at the end. Each call creates a new helper and new provider objects.
 */
package com.dalveren.app.appuser

import com.dalveren.addon.databridge.impl.DataHelper
import com.dalveren.app.data.store.NotificationSoundConfigStore
import com.dalveren.app.data.store.NotificationDataStore
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.data.store.noti.NotiStore
import com.dalveren.app.react.modules.app.data.AppInfoDataProvider
import com.dalveren.app.react.modules.app.data.CCMSConfigProvider
import com.dalveren.app.react.modules.app.data.ClientIpDataProvider
import com.dalveren.app.react.modules.app.data.ClientIpProvider
import com.dalveren.app.react.modules.app.data.DeviceIdDataProvider
import com.dalveren.app.react.modules.app.data.DeviceInfoDataProvider
import com.dalveren.app.react.modules.app.data.ExperimentDataProvider
import com.dalveren.app.react.modules.app.data.FeatureToggleProvider
import com.dalveren.app.react.modules.app.data.FirstLaunchVariantBridge
import com.dalveren.app.react.modules.app.data.LanguageDataProvider
import com.dalveren.app.react.modules.app.data.LaunchDataProvider
import com.dalveren.app.react.modules.app.data.LocationDataProvider
import com.dalveren.app.react.modules.app.data.NetworkDataProvider
import com.dalveren.app.react.modules.app.data.NotiBadgeDataProvider
import com.dalveren.app.react.modules.app.data.NotiSettingDataProvider
import com.dalveren.app.react.modules.app.data.NotificationSoundProvider
import com.dalveren.app.react.modules.app.data.SessionDataUpdater
import com.dalveren.app.react.modules.app.data.SoundConfigUpdater
import com.dalveren.app.react.modules.app.data.UnreadChatCountBridge
import com.dalveren.app.react.modules.app.data.DataProviderFactory
import com.dalveren.app.react.modules.app.data.UserInfoDataProvider
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.ExperimentManager
import com.dalveren.app.util.FeatureToggleManager
import javax.inject.Provider

@JvmSuppressWildcards
class DataBridgeUpdatersFactory(val module: AppUserModule, val settingConfigStoreProvider: Provider<SettingConfigStore>, val abTestingDataBridgeProvider: Provider<FeatureToggleManager>, val clientIpProvider: Provider<ClientIpProvider>, val notiStoreProvider: Provider<NotiStore>, val experimentManagerProvider: Provider<ExperimentManager>, val notifSoundProvider: Provider<NotificationSoundConfigStore>, val notifToggleBridgeProvider: Provider<NotificationDataStore>, val firstLaunchVariantBridgeProvider: Provider<FirstLaunchVariantBridge>, val ccmsProvider: Provider<CcmsConfigManager>) : Provider<DataHelper> {
    /**
     * Taken from DataProviderFactory.instance rather than the constructor, so this dependency is
     * fixed when the factory is created.
     */
    val unreadChatCountBridgeProvider: Provider<UnreadChatCountBridge> = DataProviderFactory.instance

    /**
     * Resolves every dependency first, then registers the entries. Reordering the addProvider
     * calls changes the order of the providers list passed to DataHelper.
     */
    override fun get(): DataHelper {
        var settingConfigStore = settingConfigStoreProvider.get() as SettingConfigStore
        var abTestingDataBridge = abTestingDataBridgeProvider.get() as FeatureToggleManager
        // This local shadows the constructor property. The this. prefix selects the injected
        // provider, and later code uses the resolved ClientIpProvider.
        var clientIpProvider = this.clientIpProvider.get() as ClientIpProvider
        var notiStore = notiStoreProvider.get() as NotiStore
        var experimentManager = experimentManagerProvider.get() as ExperimentManager
        var unreadChatCountBridge = unreadChatCountBridgeProvider.get() as UnreadChatCountBridge
        var notifSoundConfigStore = notifSoundProvider.get() as NotificationSoundConfigStore
        // This one NotificationDataStore feeds both SoundConfigUpdater and
        // NotificationSoundDataProvider, so both see the same state.
        var dataStore = notifToggleBridgeProvider.get() as NotificationDataStore
        var firstLaunchVariantBridge = firstLaunchVariantBridgeProvider.get() as FirstLaunchVariantBridge
        var ccmsConfigManager = ccmsProvider.get() as CcmsConfigManager
        // Created once and registered twice, as a provider and as an updater, so the object that
        // receives updates is the same object that serves reads.
        val clientIpDataProvider = ClientIpDataProvider(clientIpProvider)
        val builder = DataHelper.Builder()
        builder.addProvider(AppInfoDataProvider())
        builder.addProvider(DeviceInfoDataProvider())
        builder.addProvider(DeviceIdDataProvider())
        builder.addProvider(UserInfoDataProvider())
        builder.addProvider(CCMSConfigProvider(settingConfigStore, ccmsConfigManager))
        // The raw ClientIpProvider is added as a reader, separate from the ClientIpDataProvider
        // that wraps it.
        builder.addProvider(clientIpProvider)
        builder.addProvider(FeatureToggleProvider(abTestingDataBridge))
        // NotiBadgeDataProvider and NotiSettingDataProvider share the one NotiStore resolved
        // above.
        builder.addProvider(NotiBadgeDataProvider(notiStore))
        builder.addProvider(NotiSettingDataProvider(notiStore))
        builder.addProvider(NetworkDataProvider())
        builder.addProvider(ExperimentDataProvider(experimentManager))
        // Updaters are added straight to builder.updaters rather than through addProvider. They
        // sit only in the updaters list unless they are also added as providers, as
        // clientIpDataProvider is.
        builder.updaters.add(SessionDataUpdater())
        builder.updaters.add(SoundConfigUpdater(dataStore))
        builder.addProvider(LanguageDataProvider())
        builder.addProvider(NotificationSoundProvider(notifSoundConfigStore, dataStore))
        // Registered directly as a data provider with no wrapper, just like clientIpProvider and
        // unreadChatCountBridge.
        builder.addProvider(firstLaunchVariantBridge)
        builder.addProvider(clientIpDataProvider)
        builder.addProvider(unreadChatCountBridge)
        // The client IP data provider also listens for updates
        builder.updaters.add(clientIpDataProvider)
        builder.addProvider(LocationDataProvider())
        builder.addProvider(LaunchDataProvider())
        // DataHelper receives the builder's two lists directly, updaters first and providers
        // second.
        return DataHelper(builder.updaters, builder.providers)
    }
}
