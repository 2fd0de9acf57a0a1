/*
 * Builds and starts the app's launch task graph. Construction fills taskMap with one task object
 * per name, and submit then wires those names into a ProjectTask through ProjectBuilder and
 * TaskLookup and starts it on the shared AlphaManager. Each name used in submit is a key put by
 * run, so the map must be filled first, which init ensures. Task objects are shared across submit
 * calls, so a second submit adds its links onto the same instances.
 */
package com.dalveren.alpha.shopeetask

import com.google.android.play.core.assetpacks.internal.ValueHolder
import com.dalveren.alpha.alphastart.AlphaManager
import com.dalveren.alpha.alphastart.task.AlphaTask
import com.dalveren.alpha.alphastart.task.project.ProjectTask.ProjectBuilder
import com.dalveren.alpha.alphastart.task.project.ProjectTask.TaskLookup
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.AnrProtectTask
import com.dalveren.app.application.shopeetask.ApmConfigTask
import com.dalveren.app.application.shopeetask.ApmUiConfigTask
import com.dalveren.app.application.shopeetask.BuildComponentTask
import com.dalveren.app.application.shopeetask.ChatPluginLibInitTask
import com.dalveren.app.application.shopeetask.ClientConfigTask
import com.dalveren.app.application.shopeetask.ContextConfigTask
import com.dalveren.app.application.shopeetask.DataBridgeLibInitTask
import com.dalveren.app.application.shopeetask.DataStoreTask
import com.dalveren.app.application.shopeetask.DynamicSdkInitTask
import com.dalveren.app.application.shopeetask.HeavyObjectTask
import com.dalveren.app.application.shopeetask.HmsModuleTask
import com.dalveren.app.application.shopeetask.ImageLoaderInitTask
import com.dalveren.app.application.shopeetask.InternalConfigTask
import com.dalveren.app.application.shopeetask.LaterAppConfigTask
import com.dalveren.app.application.shopeetask.LifecycleRegisterTask
import com.dalveren.app.application.shopeetask.LightInitTask
import com.dalveren.app.application.shopeetask.MmsSdkRegistryTask
import com.dalveren.app.application.shopeetask.NativeHomeConfigTask
import com.dalveren.app.application.shopeetask.NetworkClientTask
import com.dalveren.app.application.shopeetask.NetworkProviderConfigTask
import com.dalveren.app.application.shopeetask.OkHttpClientConfigTask
import com.dalveren.app.application.shopeetask.PluginBridgeTask
import com.dalveren.app.application.shopeetask.PreloadFeatureToggleTask
import com.dalveren.app.application.shopeetask.ReactMakerListenerTask
import com.dalveren.app.application.shopeetask.RouterConfigTask
import com.dalveren.app.application.shopeetask.SdkConfigTask
import com.dalveren.app.application.shopeetask.ShopeeDevUserConfigTask
import com.dalveren.app.application.shopeetask.ShopeeFixAnrTask
import com.dalveren.app.application.shopeetask.ShopeeSdkConfigTask
import com.dalveren.app.application.shopeetask.StartupTracker
import com.dalveren.app.application.shopeetask.UserChangeTask
import com.dalveren.app.application.shopeetask.UserComponentTask
import com.dalveren.app.application.shopeetask.WebPopupUserAgentTask
import com.dalveren.app.application.shopeetask.WebViewFixTask
import com.dalveren.app.application.shopeetask.WebviewConfigTask
import java.util.HashMap

class ShopeeLaunchTaskSet(private val app: ShopeeApplication) : ShopeeTaskCallback {

    /**
     * Keyed by the names that submit passes to addTask and completeTask; several keys differ from
     * their class names, for example ShopeeAppConfig holds a DynamicSdkInitTask.
     */
    private var taskMap = HashMap<String, AlphaTask>()

    /**
     * taskMap is declared above this block, so it is already set when run fills it; moving the
     * declaration below init would make run see null.
     */
    init {
        run()
    }

    /**
     * HashMap.put replaces existing keys, so calling run again swaps in new task objects rather
     * than adding duplicates.
     */
    override fun run() {
        taskMap.put("ShopeeContextConfigTask", ContextConfigTask(app))
        taskMap.put("ShopeeAnrProtectTask", AnrProtectTask(app))

        taskMap.put("ShopeeSdkConfigTask", SdkConfigTask(true, app))

        taskMap.put("ShopeeClientConfigTask", ClientConfigTask(app))
        taskMap.put("ShopeeLaterAppConfigTask", LaterAppConfigTask(app))
        taskMap.put("ShopeeWebviewConfigTask", WebviewConfigTask(false, app))
        taskMap.put("ShopeeNetworkProviderConfigTask", NetworkProviderConfigTask(app))
        taskMap.put("ShopeeDataStoreTask", DataStoreTask(app))
        taskMap.put("ShopeeBuildComponentTask", BuildComponentTask(app))
        taskMap.put("ShopeeFixAnrTaskV2", ShopeeFixAnrTask(app))
        taskMap.put(
            "ShopeePreloadFeatureToggleTaskV2",
            PreloadFeatureToggleTask(app)
        )
        taskMap.put("ShopeeAppConfig", DynamicSdkInitTask(app))
        taskMap.put("ShopeeApmConfigTask", ApmConfigTask(app))
        taskMap.put("ShopeeApmUIConfigTask", ApmUiConfigTask(app))
        taskMap.put("ShopeeImageLoaderTaskV2", ImageLoaderInitTask(app))
        taskMap.put("ShopeeOkHttpClientConfigTaskV2", OkHttpClientConfigTask(app))
        taskMap.put("ShopeeReactMakerListenerTask", ReactMakerListenerTask(app))
        taskMap.put("ShopeeRouterConfigTask", RouterConfigTask(app))
        taskMap.put("ShopeeSdkConfigDependOnRouterTask", ShopeeSdkConfigTask(app))
        taskMap.put("ShopeeLightInitTask", LightInitTask(app))
        taskMap.put("ShopeeInternalConfigTask", InternalConfigTask(app))
        taskMap.put("RegisterUserComponentLifecycle", LifecycleRegisterTask(app))
        taskMap.put("ShopeeNetworkClientTask", NetworkClientTask(app))
        taskMap.put("ShopeeWebPopupViewTask", WebPopupUserAgentTask(app))
        // The key is repeated as the task's name argument; the two PluginBridgeTask entries differ
        // only in name and the final argument.
        taskMap.put(
            "ShopeeCommonBaseLibInitTask",
            PluginBridgeTask(
                "ShopeeCommonBaseLibInitTask", app, 0
            )
        )
        taskMap.put("ShopeeDataBridgeLibInitTask", DataBridgeLibInitTask(app))
        taskMap.put(
            "ShopeeUserPluginLibInitTask",
            PluginBridgeTask(
                "ShopeeUserPluginLibInitTask", app, 1
            )
        )
        taskMap.put("ShopeeUserChangeTask", UserChangeTask(app))
        taskMap.put("ShopeeUserComponentTask", UserComponentTask(app))
        taskMap.put("ShopeeChatPluginLibInitTask", ChatPluginLibInitTask(app))
        taskMap.put("ShopeeDevUserComponentConfigTask", ShopeeDevUserConfigTask(app))
        taskMap.put("ShopeeHeavyObjectTask", HeavyObjectTask(app))
        taskMap.put("ShopeeHmsModuleTask", HmsModuleTask(app))
        taskMap.put("ShopeeWebViewFixTask", WebViewFixTask(app))
        taskMap.put(
            "ShopeeNativeHomeConfigurationTask",
            NativeHomeConfigTask(app)
        )
        taskMap.put("MmsSdkRegistryTask", MmsSdkRegistryTask(app))
    }

    override fun submit(tracker: StartupTracker) {
        // A fresh builder for each submit: its marker names carry the current time in
        // milliseconds, and it starts with no current task.
        val projectBuilder =
            ProjectBuilder(TaskLookup(ValueHolder(taskMap)))
        // Builder steps pair up: completeTask(Y) right after addTask(X) calls Y.addDependency(X),
        // and every added task also gets the end marker as a dependency. So the first completeTask
        // below makes ShopeeContextConfigTask call addDependency with ShopeeAnrProtectTask.
        projectBuilder.addTask("ShopeeContextConfigTask")
        // 添加ANR防护task
        projectBuilder.addTask("ShopeeAnrProtectTask")
        projectBuilder.completeTask("ShopeeContextConfigTask")
        projectBuilder.addTask("ShopeeSdkConfigTask")
        // Completing a name again adds one more dependency from it to the new current task:
        // ShopeeContextConfigTask ends up with ShopeeAnrProtectTask, ShopeeSdkConfigTask and
        // ShopeeClientConfigTask, and endTask.addDependent runs for it each time.
        projectBuilder.completeTask("ShopeeContextConfigTask")
        projectBuilder.addTask("ShopeeClientConfigTask")
        projectBuilder.completeTask("ShopeeContextConfigTask")
        projectBuilder.addTask("ShopeeLaterAppConfigTask")
        projectBuilder.completeTask("ShopeeClientConfigTask")
        projectBuilder.addTask("ShopeeWebviewConfigTask")
        projectBuilder.completeTask("ShopeeLaterAppConfigTask")
        projectBuilder.addTask("ShopeeNetworkProviderConfigTask")
        projectBuilder.completeTask("ShopeeWebviewConfigTask")
        projectBuilder.addTask("ShopeeDataStoreTask")
        projectBuilder.completeTask("ShopeeNetworkProviderConfigTask")
        projectBuilder.addTask("ShopeeBuildComponentTask")
        projectBuilder.completeTask("ShopeeDataStoreTask")
        projectBuilder.addTask("ShopeeFixAnrTaskV2")
        // A name can be completed before it is added, because the lookup resolves
        // ShopeeLightInitTask by name either way; its addTask comes later in this sequence.
        projectBuilder.completeTask("ShopeeLightInitTask")
        projectBuilder.addTask("ShopeePreloadFeatureToggleTaskV2")
        projectBuilder.completeTask("ShopeeLightInitTask")
        projectBuilder.addTask("ShopeeAppConfig")
        projectBuilder.completeTask("ShopeeBuildComponentTask")
        projectBuilder.addTask("ShopeeApmConfigTask")
        projectBuilder.completeTask("ShopeeBuildComponentTask")
        projectBuilder.addTask("ShopeeApmUIConfigTask")
        projectBuilder.completeTask("ShopeeBuildComponentTask")
        projectBuilder.addTask("ShopeeImageLoaderTaskV2")
        projectBuilder.completeTask("ShopeeBuildComponentTask")
        projectBuilder.addTask("ShopeeOkHttpClientConfigTaskV2")
        projectBuilder.completeTask("ShopeeLightInitTask")
        // react sdk
        projectBuilder.addTask("ShopeeReactMakerListenerTask")
        projectBuilder.completeTask("ShopeeSdkConfigTask")
        projectBuilder.addTask("ShopeeRouterConfigTask")
        projectBuilder.completeTask("ShopeeAppConfig")
        projectBuilder.addTask("ShopeeSdkConfigDependOnRouterTask")
        projectBuilder.completeTask("ShopeeRouterConfigTask")
        projectBuilder.addTask("ShopeeLightInitTask")
        projectBuilder.completeTask("ShopeeSdkConfigDependOnRouterTask")
        projectBuilder.addTask("ShopeeInternalConfigTask")
        projectBuilder.completeTask("ShopeeLightInitTask")
        projectBuilder.addTask("RegisterUserComponentLifecycle")
        projectBuilder.completeTask("ShopeeInternalConfigTask")
        projectBuilder.addTask("ShopeeNetworkClientTask")
        projectBuilder.completeTask("RegisterUserComponentLifecycle")
        projectBuilder.addTask("ShopeeWebPopupViewTask")
        projectBuilder.completeTask("ShopeeNetworkClientTask")
        projectBuilder.addTask("ShopeeCommonBaseLibInitTask")
        // ShopeeAppConfig and, after the comment below, ShopeeSdkConfigDependOnRouterTask both
        // call addDependency with ShopeeCommonBaseLibInitTask, which stays current until the next
        // addTask.
        projectBuilder.completeTask("ShopeeAppConfig")
        // The plugins' SDK init reads the host SDK registry that SDKManager sets up.
        projectBuilder.completeTask("ShopeeSdkConfigDependOnRouterTask")
        projectBuilder.addTask("ShopeeDataBridgeLibInitTask")
        projectBuilder.completeTask("ShopeeCommonBaseLibInitTask")
        projectBuilder.addTask("ShopeeUserPluginLibInitTask")
        projectBuilder.completeTask("ShopeeDataBridgeLibInitTask")
        projectBuilder.addTask("ShopeeUserChangeTask")
        projectBuilder.completeTask("ShopeeUserPluginLibInitTask")
        projectBuilder.addTask("ShopeeUserComponentTask")
        projectBuilder.completeTask("ShopeeUserChangeTask")
        projectBuilder.addTask("ShopeeChatPluginLibInitTask")
        projectBuilder.completeTask("ShopeeUserComponentTask")
        projectBuilder.addTask("ShopeeDevUserComponentConfigTask")
        projectBuilder.completeTask("ShopeeUserChangeTask")
        projectBuilder.addTask("ShopeeHeavyObjectTask")
        // ShopeeHmsModuleTask is completed against ShopeeHeavyObjectTask here and then added
        // itself, so the five completeTask calls after its addTask all call addDependency with
        // ShopeeHmsModuleTask.
        projectBuilder.completeTask("ShopeeHmsModuleTask")
        projectBuilder.addTask("ShopeeHmsModuleTask")
        projectBuilder.completeTask("ShopeeWebPopupViewTask")
        projectBuilder.completeTask("ShopeeDevUserComponentConfigTask")
        projectBuilder.completeTask("ShopeeReactMakerListenerTask") // react sdk
        projectBuilder.completeTask("ShopeeApmUIConfigTask")
        projectBuilder.completeTask("ShopeeAnrProtectTask")
        projectBuilder.addTask("ShopeeWebViewFixTask")
        projectBuilder.completeTask("ShopeeDataStoreTask")
        projectBuilder.addTask("ShopeeNativeHomeConfigurationTask")
        projectBuilder.completeTask("ShopeeSdkConfigDependOnRouterTask")
        // Last addTask: the two completions after it tie ShopeeBuildComponentTask and
        // ShopeeSdkConfigDependOnRouterTask to MmsSdkRegistryTask and leave hasCurrent false.
        projectBuilder.addTask("MmsSdkRegistryTask")
        projectBuilder.completeTask("ShopeeBuildComponentTask")
        projectBuilder.completeTask("ShopeeSdkConfigDependOnRouterTask")
        val projectTask = projectBuilder.build()
        // An existing instance is reused as is, so tracker and app reach AlphaManager only when
        // this call creates it.
        if (AlphaManager.instance == null) {
            AlphaManager.instance =
                AlphaManager(
                    null,
                    tracker,
                    app
                )
        }
        val alphaManager = AlphaManager.instance as AlphaManager
        // These settings are made before start(projectTask). useUptime = true makes
        // UploadDataRunnable pick uptime or elapsed timings over wall-clock ones when it reads
        // this same instance.
        alphaManager.addAnchors("ShopeeHmsModuleTask")
        alphaManager.useBlockingQueue = true
        alphaManager.useUptime = true
        alphaManager.start(projectTask)
    }


}
