package com.dalveren.app.application.shopeetask

import com.dalveren.core.context.ContextHolder
import android.annotation.SuppressLint
import android.text.TextUtils
import androidx.annotation.NonNull
import com.renreren.common.thread.MainThreadPoster
import com.facebook.react.so.SoLoaderHelper
import com.facebook.soloader.SoLoader
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.alpha.alphastart.aspect.AspectTracker
import com.dalveren.app.application.AppComponent
import com.dalveren.app.application.AppModule
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.anr.AnrPreloader
import com.dalveren.app.appuser.AppUserComponentImpl
import com.dalveren.app.appuser.AppUserModule
import com.dalveren.app.asm.fix.dynamicfeature.LoadLibraryFactory
import com.dalveren.app.diskusagemanager.DiskUsageUtilProvider
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.app.hermes.HermesLoader.HermesType
import com.dalveren.app.network.util.ForceHttpsHostsLoader
import com.dalveren.app.network.util.HttpDnsUpdateListener
import com.dalveren.app.noti.channeltype.ChannelTypeMapper
import com.dalveren.app.plugin.DownloadTrigger
import com.dalveren.app.plugin.PluginInitHelper
import com.dalveren.app.plugin.PluginManager
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.util.ProcessUtil
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.ccms.util.CcmsLog
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.diskusagemanager.CleanUpStore
import com.dalveren.react.sdkv2.SdkHelper
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.app.soloader.SoLoader2
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.threadpool.PoolType
import com.dalveren.threadpool.Task2
import com.dalveren.threadpool.TaskRequest
import com.ixbevo.common.UserChannelHandler
import com.ixbevo.common.channel.ChannelRegistry
import com.ixbevo.common.channel.ChannelType
import com.ixbevo.common.channel.InitAction
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.services.message.NotiCodeListener
import com.ixbevo.merge_common.services.message.TaskNameListener
import com.ixbevo.merge_common.services.user.UserAuthServices
import com.ixbevo.merge_common.tcp.ShopeeTcpType
import com.ixbevo.message_center.MessageCenterManager
import com.ixbevo.notification.NotificationManager2
import com.ixbevo.notification.UnreadMessageManager
import com.ixbevo.notification.handler.AccountBannedPopupHandler
import com.ixbevo.notification.handler.ActionRequireCmdHandler
import com.ixbevo.notification.handler.ApmLogTriggerHandler
import com.ixbevo.notification.handler.PushNotificationCmdHandler
import com.ixbevo.service.scheme.ExternalLinkManager
import logging.AppLog
import okhttp3.HttpUpdateNotifyManager
import okhttp3.utils.ShpOKHttpConfig
import okhttp3.utils.ShpOKHttpContext

class BuildComponentTask(x: ShopeeApplication) : BaseConfigTask("ShopeeBuildComponentTask", false, x) {
    @SuppressLint("LongLogTag")
    override fun execute(@NonNull name: String) {
        val app = application

        AspectTracker.markStarted("com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.buildComponents",
            "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#buildComponents")
        // The user info is loaded through the app component's repository, so the app component has
        // to exist before the user component can be built from it.
        val appComponent = AppComponent(AppModule(app))
        val userInfo = appComponent.getUserSession().userInfo()
        val userComponent = AppUserComponentImpl(AppUserModule(userInfo), appComponent)
        AspectTracker.markEnded("com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.buildComponents",
            "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#buildComponents")

        AspectTracker.markStarted("com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.setShopeeApplicationInfo",
            "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#setShopeeApplicationInfo")
        // The user component is assigned before the app component and user info. MetaSubConfig is
        // only fetched in the Toppay app, on the IO pool, which poolSubmit uses by default.
        application.userComponent = userComponent
        application.component = userComponent
        application.appComponent = userComponent
        application.applicationComponent = userComponent
        if (ProcessUtil.isToppayApp()) {
            poolSubmit {
                MetaSubConfig.get()
            }
        }

        application.sessionHolder = appComponent
        application.userInfo = userInfo
        AspectTracker.markEnded("com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.setShopeeApplicationInfo",
            "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#setShopeeApplicationInfo")

        // Init Hermes SoLoaderHelper
        try {
            // Only NewHermes registers loaders. Both SoLoaderHelper classes then load native
            // libraries through SoLoader. Any Throwable is swallowed so that startup continues.
            if (HermesLoader.defaultType == HermesType.NewHermes) {
                HermesLoader.logMessage("init, register rnSoLoader enableNewHermes() SoLoaderHelper.setRnSoLoader")
                SoLoaderHelper.setRnSoLoader { libName -> SoLoader.loadLibrary(libName) }
                com.facebook.shopee.react.so.SoLoaderHelper.setRnSoLoader { libName -> SoLoader.loadLibrary(libName) }
            }
        } catch (throwable: Throwable) {
            // ignored
        }
        // Init http config
        val config: ShpOKHttpConfig = ShpOKHttpContext.get().getConfig()
        // The toggle defaults to true, so force-HTTPS stays on unless it is explicitly turned off.
        config.setEnabledForceHttps(FeatureToggle2.getToggleValue("android_enabled_okhttp_force_https", true))
        val exactlyMatchHosts = listOf("cdn.app.example")
        val fuzzyMatchHosts = listOf("cf.app.example")
        for (matchHost in exactlyMatchHosts) {
            config.addForceHttpsHost(ShpOKHttpConfig.ShpForceHttpsHost(0, matchHost))
        }
        for (matchHost in fuzzyMatchHosts) {
            config.addForceHttpsHost(ShpOKHttpConfig.ShpForceHttpsHost(1, matchHost))
        }

        // This runs after the exact and fuzzy hosts have been added to the config.
        ForceHttpsHostsLoader.updateForceHttpsHosts()

        HttpUpdateNotifyManager.addListener(HttpDnsUpdateListener())

        AspectTracker.markStarted("com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.setProvider",
            "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#setProvider")
        // Init cleanup Store
        val serviceRouter = ServiceRouter
        serviceRouter.registerClass(CleanUpStore::class.java, DiskUsageUtilProvider)
        AspectTracker.markEnded("com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.setProvider",
            "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#setProvider")

        AspectTracker.markStarted(
                "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.initFeaturesProvider",
                "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#initFeaturesProvider")
        try {
            // A registration failure is only logged, so the plugin providers below still get
            // initialized.
            serviceRouter.registerClass(SoLoader2::class.java, LoadLibraryFactory)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        System.currentTimeMillis()
        // Skipped names are matched against the plugin's moduleName. A plugin without a dynamic
        // feature has a null moduleName.
        val skippedPluginNames = PluginManager.skippedPluginNames()
        // Init providers of install-time plugins that are not skipped
        PluginManager.plugins.values
            .filter { plugin ->
                val feature = plugin.dfConfig
                // A plugin without a dynamic feature is always kept. One with a dynamic feature is
                // kept only when its trigger is INSTALL_TIME.
                if (feature != null) {
                    DownloadTrigger.Companion.fromValue(feature.trigger) == DownloadTrigger.INSTALL_TIME
                } else {
                    true
                }
            }
            .filter { plugin -> !skippedPluginNames.contains(plugin.dfConfig?.moduleName) }
            .forEach { plugin ->
                val provider = PluginManager2.createProvider(plugin)
                // A plugin without a provider is skipped. Each provider gets a context that uses
                // the plugin name for both arguments.
                if (provider != null) {
                    val pluginName = plugin.pluginId
                    provider.init(app, ContextHolder.createContext(pluginName, pluginName))
                }
            }
        System.currentTimeMillis()
        AspectTracker.markEnded(
                "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask.initFeaturesProvider",
                "com/dalveren/app/application/shopeetask/ShopeeBuildComponentTask#initFeaturesProvider")

        val ccmsManager = application.userComponent.ccmsConfig.ccmsClient
        try {
            // This guard makes only the first run set the manager. Later runs keep the first one.
            if (!CcmsConfigReader.isInitialized) {
                CcmsConfigReader.client = ccmsManager
                CcmsConfigReader.isInitialized = true
            }
        } catch (e: Exception) {
            CcmsLog.error("[spp_ccms2]", e)
        }
        RegionDiffApiHolder.initialize()

        val messageCenterCcms = application.userComponent.ccmsConfig.ccmsClient
        val channelTypes = ChannelTypeMapper.toChannelType(ShopeeTcpType.Spp_Noti)
        // When the mapper returns null, all message-center setup below is skipped.
        if (channelTypes != null) {
            val channelHandler = UserChannelHandler.lazyInstance.value
            AppLog.info("MessageCenterInitTask", "init, types:" + channelTypes)
            channelHandler.subscribedTypes = channelTypes
            ChannelRegistry.mapChannels(channelTypes, InitAction)
            UserAuthServices.getUserAuthService().registerLoginStatusListener(channelHandler)
            // Only ChannelType.Noti does any work here. Every other type is ignored.
            for (channelType in channelTypes) {
                when (channelType) {
                    ChannelType.Noti -> {
                        val notiMessageCenter = MessageCenterManager.instance
                        val notiHandlers = listOf<NotiCodeListener>(PushNotificationCmdHandler(), ActionRequireCmdHandler())
                        // The listeners are added on the main thread via post, so they are
                        // registered some time after this method returns.
                        MainThreadPoster.getInstance().post { notiMessageCenter.addNotiCodeListeners(notiHandlers) }

                        val taskMessageCenter = MessageCenterManager.instance
                        val taskHandlers = arrayListOf<TaskNameListener>(AccountBannedPopupHandler(), ApmLogTriggerHandler())
                        // If the call returns null, no extra listeners are added. Extra listeners
                        // come first in the combined list, ahead of the two fixed handlers.
                        val extraHandlers = androidx.fragment.app.m.a()?.getTaskNameListeners() ?: emptyList()
                        val allTaskHandlers = extraHandlers + taskHandlers
                        MainThreadPoster.getInstance().post { taskMessageCenter.addTaskNameListeners(allTaskHandlers) }

                        val unreadManager = UnreadMessageManager.instance.value
                        // The unread count is restored from mmkv and is 0 when nothing has been
                        // stored.
                        unreadManager.unreadCount = unreadManager.mmkv.value.getInt("__notimsg__unread_count", 0)
                        val eventManager = NotificationManager2.getInstance()
                        SdkRegistry.getEventEmitter().asyncStoreListener(eventManager.eventKey, eventManager.eventHandler)
                        val listenerManager = NotificationManager2.getInstance()
                        listenerManager.listeners.add(unreadManager)
                        (SdkHelper.application ?: app).registerActivityLifecycleCallbacks(unreadManager.activityCallbacks)
                    }
                    else -> {}
                }
            }
        }

        val externalLinkManager = ExternalLinkManager.getInstance()
        if (TextUtils.isEmpty(externalLinkManager.extLinkUri)) {
            Logger2.log("SPPRnExternalLinkManager", "[handleExtLink] extLinkUri \u4e3a\u7a7a.")
        } else {
            ExternalLinkManager.handleExtLink(app, externalLinkManager.extLinkUri)
            // The URI is cleared after handling, so a later run does not handle the same link
            // again.
            externalLinkManager.extLinkUri = ""
        }

        // submit all preload tasks
        AnrPreloader.preloadTasks.value[PoolType.IO]?.let { list ->
            poolSubmit { AnrPreloader.runPreloadTasks(list) }
        }

        // Each preload list runs as one task, so its entries run one after another on a single
        // worker. A pool type with no list is skipped.
        AnrPreloader.preloadTasks.value[PoolType.Cache]?.let { list ->
            poolSubmit(poolType = PoolType.Cache) { AnrPreloader.runPreloadTasks(list) }
        }
    }

    // Picks the request whose pool matches poolType and submits the task on it
    private fun poolSubmit(poolType: PoolType = PoolType.IO, task: () -> Unit) {
        var request = TaskRequest<Unit>()
        // The request starts on Cache. Any poolType other than Single, CPU or IO, Cache included,
        // is therefore submitted on the cache pool.
        request.poolType = PoolType.Cache
        val singleRequest = TaskRequest<Unit>()
        singleRequest.poolType = PoolType.Single
        val cpuRequest = TaskRequest<Unit>()
        cpuRequest.poolType = PoolType.CPU
        val ioRequest = TaskRequest<Unit>()
        ioRequest.poolType = PoolType.IO
        when (poolType) {
            PoolType.Single -> request = singleRequest
            PoolType.CPU -> request = cpuRequest
            PoolType.IO -> request = ioRequest
            else -> {}
        }
        request.work = Task2 { task() }
        request.submit()
    }
}
