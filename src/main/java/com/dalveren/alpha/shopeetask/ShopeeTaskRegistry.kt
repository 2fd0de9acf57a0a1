/*
 * Registers the app's startup tasks under string keys and hands them to the shared AlphaManager as
 * one project. The constructor fills the tasks map through run(), so that submit() can resolve
 * each key. submit() then passes the keys to ProjectBuilder in a fixed sequence of addTask and
 * completeTask calls. Finally it passes two keys to addAnchors, sets two flags and starts the
 * manager with the built project.
 */
package com.dalveren.alpha.shopeetask

import com.dalveren.alpha.alphastart.AlphaManager
import com.dalveren.alpha.alphastart.task.AlphaTask
import com.dalveren.alpha.alphastart.task.project.ProjectTask
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.BuildComponentTask
import com.dalveren.app.application.shopeetask.ClientConfigTask
import com.dalveren.app.application.shopeetask.ContextConfigTask
import com.dalveren.app.application.shopeetask.DataStoreTask
import com.dalveren.app.application.shopeetask.DynamicSdkInitTask
import com.dalveren.app.application.shopeetask.NetworkProviderConfigTask
import com.dalveren.app.application.shopeetask.PluginBridgeTask
import com.dalveren.app.application.shopeetask.SdkConfigTask
import com.dalveren.app.application.shopeetask.StartupTracker
import com.dalveren.app.application.shopeetask.UserChangeTask
import com.dalveren.app.application.shopeetask.UserComponentTask
import com.dalveren.app.application.shopeetask.WebviewConfigTask

import java.util.HashMap

@Suppress("PropertyName")
class ShopeeTaskRegistry(@JvmField var context: ShopeeApplication) : ShopeeTaskCallback {
    /**
     * Every name used in submit() with addTask, completeTask or addAnchors must be a key in this
     * map.
     */
    @JvmField
    var tasks: HashMap<String, AlphaTask> = HashMap()

    /**
     * Fills tasks during construction, so the map is already populated before any call to
     * submit().
     */
    init {
        run()
    }

    /**
     * Each assignment replaces any earlier entry under that key, so calling run() again swaps in
     * new task instances without adding keys.
     */
    override fun run() {
        tasks["ShopeeContextConfigTask"] = ContextConfigTask(context)
        tasks["ShopeeSdkConfigTask"] = SdkConfigTask(false, context)
        tasks["ShopeeNetworkProviderConfigTask"] = NetworkProviderConfigTask(context)
        tasks["ShopeeClientConfigTask"] = ClientConfigTask(context)
        tasks["ShopeeDataStoreTask"] = DataStoreTask(context)
        tasks["ShopeeBuildComponentTask"] = BuildComponentTask(context)
        tasks["ShopeeUserChangeTask"] = UserChangeTask(context)
        tasks["ShopeeUserComponentTask"] = UserComponentTask(context)
        tasks["ShopeeWebviewConfigTask"] = WebviewConfigTask(true, context)
        // The key differs from the class name; submit() and the anchor list refer to this task
        // only by the key.
        tasks["ShopeeAppConfig"] = DynamicSdkInitTask(context)
        tasks["ShopeeCommonBaseLibInitTask"] =
            PluginBridgeTask("ShopeeCommonBaseLibInitTask", context, 0)
    }

    /**
     * The startupTracker reaches AlphaManager only when this call creates the shared instance; if
     * an instance already exists, the argument goes unused.
     */
    override fun submit(startupTracker: StartupTracker?) {
        val alphaTasks = com.google.android.play.core.assetpacks.internal.ValueHolder(tasks)
        // The builder resolves task names through TaskLookup, which wraps the map filled by run().
        val project = ProjectTask.ProjectBuilder(ProjectTask.TaskLookup(alphaTasks))
        // From here on, each new key is added and then followed by a completeTask call on a key
        // added earlier; ProjectBuilder receives the calls in exactly this order.
        project.addTask("ShopeeContextConfigTask")
        project.addTask("ShopeeSdkConfigTask")
        project.completeTask("ShopeeContextConfigTask")
        project.addTask("ShopeeNetworkProviderConfigTask")
        project.completeTask("ShopeeSdkConfigTask")
        project.addTask("ShopeeClientConfigTask")
        project.completeTask("ShopeeNetworkProviderConfigTask")
        project.addTask("ShopeeDataStoreTask")
        project.completeTask("ShopeeClientConfigTask")
        project.addTask("ShopeeBuildComponentTask")
        project.completeTask("ShopeeDataStoreTask")
        project.addTask("ShopeeUserChangeTask")
        project.completeTask("ShopeeBuildComponentTask")
        project.addTask("ShopeeUserComponentTask")
        project.completeTask("ShopeeUserChangeTask")
        project.addTask("ShopeeWebviewConfigTask")
        project.completeTask("ShopeeBuildComponentTask")
        project.addTask("ShopeeAppConfig")
        project.completeTask("ShopeeUserComponentTask")
        project.completeTask("ShopeeWebviewConfigTask")
        project.addTask("ShopeeCommonBaseLibInitTask")
        project.completeTask("ShopeeClientConfigTask")

        // Creates the shared manager only on the first submit; later calls reuse it with the
        // tracker and context it was created with.
        if (AlphaManager.instance == null) {
            AlphaManager.instance = AlphaManager(null, startupTracker, context)
        }
        val alphaManager = AlphaManager.instance as AlphaManager
        // Both anchor names are keys registered in run(), so they refer to tasks already placed in
        // the project.
        alphaManager.addAnchors("ShopeeAppConfig")
        alphaManager.addAnchors("ShopeeCommonBaseLibInitTask")
        // Both flags are set before start(), so the manager already holds them when it receives
        // the built project.
        alphaManager.useBlockingQueue = true
        alphaManager.useUptime = true
        alphaManager.start(project.build())
    }
}
