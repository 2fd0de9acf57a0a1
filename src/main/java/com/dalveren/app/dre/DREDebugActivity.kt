/*
 * Provides a debug screen for the dynamic rendering engine: it lets a user point a module name at
 * a download URL, fetch that bundle as a debug asset, preload or open it, and flip several engine
 * and logging switches. The download and preload paths both replace the remote asset held in one
 * shared config object. Download registers a provider that serves that config to the debug asset
 * manager before starting the debug download. The URL, module and page inputs are saved to storage
 * before each download or launch, and onCreate puts them back on the next open.
 */
package com.dalveren.app.dre

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.databinding.DreDebugBinding
import com.dalveren.app.hermes.HermesLoader
import com.dalveren.app.util.Navigator
import com.dalveren.app.util.redirect.AppRedirector
import com.dalveren.leego.DynamicRenderingEngine
import com.dalveren.leego.adapter.packagermanager.IDREAssetDataProvider
import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.adapter.packagermanager.model.DREAssetsConfig
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.module.Storage
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.packagemanager.util.setUsePatchIfNeed
import com.dalveren.leego.pool.DREEnginePool
import com.dalveren.leego.tools.ThreadUtils
import com.dalveren.leego.utils.ToastUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

class DREDebugActivity : AppCompatActivity() {
    private lateinit var binding: DreDebugBinding

    /**
     * Single config shared by download and preload; each call replaces its remote asset, so only
     * the most recent module and URL are offered to the asset manager.
     */
    val debugDREAssetConfig = DREAssetsConfig(null)

    /**
     * Builds a debug asset from the URL's last two path segments and hands it to the debug asset
     * manager through a provider. A URL that fails the pattern is still downloaded, with an empty
     * version and md5 and a warning toast.
     */
    private fun download(moduleName: String, url: String) {
        var versionMd5 = ""
        var version = ""
        // The url is expected to end with /<version>/<md5>
        val p = Pattern.compile("^.*/(.+)/(\\w+)$")
        val m = p.matcher(url)
        if (m.matches()) {
            versionMd5 = m.group(2) ?: ""
            version = m.group(1) ?: ""
        } else {
            ToastUtils.showIfNotPublic("The url maybe not valid, no md5")
            Logs.d(TAG, "The url maybe not valid, no md5")
        }
        val newAsset = DREAsset(moduleName, 999999999, "999.999.999", "", url, versionMd5, false, false, null)
        // Under the new Hermes type the asset also carries an hbc patch at level 90 with the same
        // md5 and URL. A version other than "90" only triggers a warning and does not stop the
        // patch being attached.
        if (HermesLoader.defaultType == HermesLoader.HermesType.NewHermes) {
            if (version != "90") {
                ToastUtils.showIfNotPublic("The url is not hbc 90 url, new hermes is on")
                Logs.d(TAG, "The url is not hbc 90 url, new hermes is on")
            }
            newAsset.patch = listOf(
                DREAsset.Patch(
                    "hbc",
                    90,
                    DREAsset.Patch.Content(versionMd5, url)
                )
            )
            newAsset.setUsePatchIfNeed()
        }
        debugDREAssetConfig.setRemoteAsset(newAsset)
        // Each fetch returns a new list holding the same shared config object, so changes made to
        // it later are still seen. The md5 queries report null or empty values.
        DREAssetManager.debugAAssetsManager?.dreDebugAssetsProvider = (object : IDREAssetDataProvider {
            override fun fetchAssets(): CopyOnWriteArrayList<DREAssetsConfig> {
                val appInfoList = CopyOnWriteArrayList<DREAssetsConfig>()
                appInfoList.add(debugDREAssetConfig)
                return appInfoList
            }

            override fun getAssetConfigMd5(): String? = null

            override fun getAssetRMSConfigMd5AndDREAssetsConfig(): Pair<String, CopyOnWriteArrayList<DREAssetsConfig>> =
                Pair("", CopyOnWriteArrayList())
        })

        DREAssetManager.debugAAssetsManager?.downloadDebug(object : DownloadUtil.OnDownloadListener {
            override fun onDownloadFailed(exception: Exception?) {
                ToastUtils.show("onDownloadFailed ${exception?.message}")
                Logs.e(TAG, "onDownloadFailed", exception)
            }

            override fun onDownloadSuccess(savedFile: String) {
                ToastUtils.show("Download success")
            }

            override fun onDownloading(progress: Int) {
                // The progress bar is set only on the main thread, whichever thread reports the
                // progress.
                ThreadUtils.runOnUiThread {
                    binding.downloadProgress.progress = progress
                }
            }
        })
    }

    /**
     * The module and page arguments are not read here. Any exception from the redirect is logged
     * and shown as a toast instead of crashing the screen.
     */
    private fun launch(moduleName: String, pageName: String) {
        try {
            startChatActivity()
        } catch (t: Exception) {
            Logs.e(TAG, "open page failed", t)
            ToastUtils.show(t.toString())
        }
    }

    private fun restoreLaunchConfigs() {
        // Saved values are restored only when a URL or module name was stored earlier. Otherwise
        // the module field defaults to "chatModule".
        if (!readConfig("downloadUrl").isNullOrEmpty() || !readConfig("moduleName").isNullOrEmpty()) {
            binding.downloadUrlView.setText(readConfig("downloadUrl").toString())
            binding.moduleNameView.setText(readConfig("moduleName").toString())
            binding.pageNameView.setText(readConfig("pageName").toString())
        } else {
            binding.moduleNameView.setText("chatModule")
        }
    }

    private fun saveLaunchConfigs() {
        saveConfig("downloadUrl", binding.downloadUrlView.text.toString())
        saveConfig("moduleName", binding.moduleNameView.text.toString())
        saveConfig("pageName", binding.pageNameView.text.toString())
    }

    private fun startChatActivity() {
        // Routes through the app redirector with the "n/BIZ_CHAT" target, empty JSON params and
        // the "Native" type, built from this activity's navigator and the user component's
        // navigator.
        val userComponent = ShopeeApplication.getInstance().userComponent
        AppRedirector(Navigator(this), userComponent.navigator()).redirect(
            "n/BIZ_CHAT",
            "{}",
            "Native",
            false
        )
    }

    companion object {
        /** The download button's click, in the static form its shared click listener calls. */
        @JvmStatic
        fun downloadFromInput(activity: DREDebugActivity, view: View) = activity.downloadFromInput(view)

        private const val TAG = "DREDebugActivity"

        /** The Java form of the call on [activity], for the debug screen's click listener. */
        @JvmStatic
        fun preloadModule(activity: DREDebugActivity, view: View) = activity.preloadModule(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The engine is initialised before any view is inflated, so the switches below read state
        // that is already set up.
        if (!DREInit.isDreInited()) {
            DREInit.init(applicationContext)
        }
        binding = DreDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)
        restoreLaunchConfigs()

        binding.enableDebug.isChecked = SHPDREController.isDebugEnabled()
        // One switch drives three debug flags together so they stay in step.
        binding.enableDebug.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
            DebugUtil.setDebuggable(b)
            SHPDREController.setDebugEnabled(b)
            DREDebugUtil.enable = b
        }
        binding.forceUseDRE.isChecked = SHPDREController.isForceUseDRE()
        binding.forceUseDRE.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
            SHPDREController.setForceUseDRE(b)
        }

        binding.autoDumpJsMemory.isChecked = DebugUtil.shouldDumpJsMem()
        binding.autoDumpJsMemory.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
            DebugUtil.setDumpJsMemFlag(b)
        }

        binding.clearDebugBundleButton.setOnClickListener {
            // Drops the debug asset, then asks the manager to refresh its latest assets, tagged
            // with the "debug activity" source.
            DREAssetManager.debugAAssetsManager?.clearDebugAsset()
            DREAssetManager.updateLatestAssets("debug activity")
        }
        binding.downloadButton.setOnClickListener(::downloadFromInput)
        binding.launchButton.setOnClickListener(::launchModule)
        binding.checkButton.setOnClickListener(::showDreInfo)
        binding.preloadButton.setOnClickListener(::preloadModule)
        binding.clearButton.setOnClickListener {
            DynamicRenderingEngine.clearEngines()
        }
        binding.forceGcButton.setOnClickListener {
            DREEnginePool.gcEngines()
        }
        binding.enablePreload.isChecked = SHPDREController.isPreloadDebugSwitchEnabled()
        binding.enablePreload.setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
            SHPDREController.setPreloadDebugSwitchEnabled(b)
        }
        // Bytes are integer-divided by 1024 before the float division, so kilobytes are truncated.
        // For example, 3,670,016 bytes becomes 3584, which shows as 3.5M, while 1536 bytes becomes
        // 1 and shows as about 0.00098M.
        binding.diskLogSize.text = "diskLogSize=${DRELogger.getDiskLogSize().div(1024).div(1024.toFloat())}M"
        // Clears the disk log, then refreshes the label with the same formula as at startup.
        binding.clearDiskLog.setOnClickListener(TargetClickListener(this, 0))
        binding.writeDiskLog.isChecked = DRELogger.isDiskLogEnable()
        binding.writeDiskLog.setOnCheckedChangeListener { _, b ->
            DRELogger.setDiskLogToggle(b)
        }
        binding.writeImpressionLog.isChecked = DRELogger.isWriteImpression
        binding.writeImpressionLog.setOnCheckedChangeListener { _, b ->
            DRELogger.isWriteImpression = b
        }
    }

    /** Clears the disk log and shows its new size, as the clear button does. */
    internal fun clearDiskLogAndRefresh(view: View) {
        DRELogger.clearDiskLog()
        binding.diskLogSize.text = "diskLogSize=${DRELogger.getDiskLogSize().div(1024).div(1024.toFloat())}M"
    }

    /**
     * Saves the inputs first, so they are restored the next time the screen opens, even if the
     * launch fails.
     */
    internal fun launchModule(view: View) {
        saveLaunchConfigs()

        val moduleName = binding.moduleNameView.text.toString()
        val pageName = binding.pageNameView.text.toString()
        launch(moduleName, pageName)
    }

    /**
     * Registers the URL under the module name with version 1 and an empty md5, then calls the
     * engine's preload. No download listener or URL check is involved here.
     */
    private fun preloadModule(view: View) {
        val urlText = binding.downloadUrlView.text.toString()
        val moduleName = binding.moduleNameView.text.toString()
        val debugName = moduleName
        debugDREAssetConfig.setRemoteAsset(
            DREAsset(debugName, 1, "", "", urlText, "", false, false, null)
        )
        DynamicRenderingEngine.preload()
    }

    internal fun showDreInfo(view: View) {
        // Shows the result of the init-enable check, the current init state and the asset info for
        // the typed module name. A missing asset appears as "null" in the text.
        val debugText =
            "DREEnable: ${DREConfigManager.enableInit()} " +
                    "\n DREInit: ${DREInit.dreInited} " +
                    "\n asset: ${DREAssetManager.fetchAsset(binding.moduleNameView.text.toString())?.assetInfo}"
        HMLog.i("DREDEBUG", debugText)
        with(AlertDialog.Builder(this)) {
            setMessage(debugText)
            show()
        }
    }

    /**
     * Saving comes before the download so the inputs persist even when download throws. Any
     * Throwable is logged, and its message, which may be null, is shown in a toast.
     */
    private fun downloadFromInput(view: View) {
        saveLaunchConfigs()

        try {
            val moduleName = binding.moduleNameView.text.toString()
            val downloadUrl = binding.downloadUrlView.text.toString()
            download(moduleName, downloadUrl)
        } catch (t: Throwable) {
            Logs.e(TAG, "download exception", t)
            ToastUtils.show(t.message)
        }
    }

    /**
     * All keys live under the "DREConfig" namespace. A stored value that is not a String makes the
     * cast throw a ClassCastException.
     */
    private fun readConfig(name: String?): String? = Storage.get("DREConfig", name) as String?

    private fun saveConfig(name: String?, value: String?) {
        Storage.set("DREConfig", name, value)
    }
}
