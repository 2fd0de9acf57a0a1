/*
 * Acts as one manifest-declared content provider that reads its own meta-data to build holders for
 * other providers, then starts them by launch phase and forwards data calls to them. onCreate must
 * run its steps in order: split the toggle-controlled providers between phases, record priorities
 * and holders from meta-data, then launch the provider-create phase. The companion maps are shared
 * with ProviderLauncher and ProviderHolder. providers is keyed by meta-data key and used for URI
 * lookup, providersByName is keyed by each holder's authority field, and priorities is keyed by
 * phase entry name.
 */
package com.dalveren.app.startup

import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.luban.module.launch2.launchtype.LaunchTracker
import com.dalveren.monitor.trace.Tracer
import androidx.browser.a_2
import java.util.concurrent.ConcurrentHashMap

class InitialProvider : LaunchTrackingProvider() {

    // Checks the manifest's providers against the allowed list.
    private fun scanPackageProviders() {
        val ctx = context ?: return

        val pm = ctx.packageManager
        // Keeps only the manifest providers whose name matches no entry in allowedProviders. The
        // list is null when the package declares no providers.
        val providers =
            pm.getPackageInfo(ctx.packageName, PackageManager.GET_PROVIDERS).providers
                ?.filter { provider ->
                    !ProviderConfig.allowedProviders.any { it == provider?.name }
                }

        if (!providers.isNullOrEmpty()) {
            // unauthorized providers are tolerated
        }
    }

    override fun attachInfo(
        context: Context,
        info: ProviderInfo,
    ) {
        Tracer.begin("attachInfo", "com/dalveren/app/startup/InitialProvider", "provider")
        super.attachInfo(context, info)
        Tracer.end("attachInfo", "com/dalveren/app/startup/InitialProvider", "provider")
    }

    override fun call(
        method: String?,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        // Records the call but does not forward it. Unlike the data methods below, it goes to the
        // base implementation, not to a provider found by URI.
        reportProviderLaunch("call")
        return super.call(method, arg, extras)
    }

    override fun onCreate(): Boolean {
        Tracer.begin("onCreate", "com/dalveren/app/startup/InitialProvider", "provider")
        try {
            // initLaunchLists must come before loadProviderMetaData, which uses pendingProviders
            // to tell priority entries from provider entries. Both must come before launch, which
            // reads providersByName and priorities.
            initLaunchLists()
            scanPackageProviders()
            loadProviderMetaData()
            ProviderLauncher.launch(LaunchPhase.PROVIDER_CREATE)
        } catch (err: Throwable) {
            // Any exception skips the remaining steps, for example a bad meta-data value stopping
            // the launch. It is only reported, and the method still returns true.
            err.report()
        }
        Tracer.end("onCreate", "com/dalveren/app/startup/InitialProvider", "provider")
        return true
    }

    private fun initLaunchLists() {
        ProviderConfig.toggleProviders.forEach { (configKey, providerList) ->
            val currentValue = ProviderToggleBootstrap.instance.readBoolean(context, configKey, false)
            if (currentValue) {
                // When the phase has no list in phaseProviders, the safe call drops these
                // providers silently.
                ProviderConfig.phaseProviders[LaunchPhase.HOMEPAGE_RENDER_END]?.addAll(providerList)
            } else {
                ProviderConfig.phaseProviders[LaunchPhase.PROVIDER_CREATE]?.addAll(providerList)
            }
        }
        // Collects the names from every phase list into pendingProviders. Each call appends again,
        // so calling it twice would add duplicates.
        ProviderConfig.pendingProviders.addAll(ProviderConfig.phaseProviders.values.flatMap { it })
    }

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? {
        reportProviderLaunch("insert")
        val provider = findProviderForUri(uri)
        return provider?.insert(uri, values)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        reportProviderLaunch("query")
        val provider = findProviderForUri(uri)
        return provider?.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        reportProviderLaunch("update")
        val provider = findProviderForUri(uri)
        // Returns -1, not a row count, when no provider exists for the authority. delete below
        // does the same.
        return provider?.update(uri, values, selection, selectionArgs) ?: -1
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        reportProviderLaunch("delete")
        val provider = findProviderForUri(uri)
        return provider?.delete(uri, selection, selectionArgs) ?: -1
    }

    override fun getType(uri: Uri): String? {
        reportProviderLaunch("getType")
        val provider = findProviderForUri(uri)
        return provider?.getType(uri)
    }

    override fun openFile(
        uri: Uri,
        mode: String
    ): ParcelFileDescriptor? {
        // Is neither counted as a launch nor forwarded, so file requests never reach the delegated
        // provider.
        return super.openFile(uri, mode)
    }

    private fun reportProviderLaunch(method: String) {
        LaunchTracker.reportProviderLaunch(a_2.n(this, method))
    }

    private fun loadProviderMetaData() {
        val ctx = context ?: return

        val componentName = ComponentName(
            ctx.packageName,
            InitialProvider::class.java.name
        )
        val info = ctx.packageManager.getProviderInfo(
            componentName,
            PackageManager.GET_META_DATA
        )
        val metaData = info.metaData
        metaData?.keySet()?.forEach { key ->
            if (ProviderConfig.pendingProviders.contains(key)) {
                // A non-Int value throws ClassCastException, which stops the loop and is caught in
                // onCreate. putIfAbsent keeps the first value stored for a key.
                metaData.get(key)?.let { priorities.putIfAbsent(key, it as Int) }
            } else {
                metaData.get(key)?.let {
                    val name = it as String
                    val holder = ProviderHolder(
                        authority = name,
                        context = ctx,
                        providerInfo = info,
                        runAsync = ProviderConfig.initProviders.contains(name)
                    )
                    providers.putIfAbsent(key, holder)
                }
            }

        }
        // Re-indexes the holders by their authority field, which holds the class name, and copies
        // them into providersByName. If two keys name the same class, whichever holder comes last
        // in the map's unordered iteration replaces the other.
        providers.values.map { it.authority to it }.toMap(providersByName)
    }

    companion object {
        @JvmField
        val providers = ConcurrentHashMap<String, ProviderHolder>()
        @JvmField
        val providersByName = ConcurrentHashMap<String, ProviderHolder>()
        @JvmField
        val priorities = ConcurrentHashMap<String, Int>()

        // Starts the provider registered for the uri's authority on first use.
        @JvmStatic
        fun findProviderForUri(uri: Uri): ContentProvider? {
            // The URI authority is looked up among the meta-data keys. instantiateProvider does
            // its work only on the first call for a holder, so later calls just read the field.
            val provider = providers[uri.authority]?.let {
                it.instantiateProvider()
                // Locks the holder, the same monitor as the synchronized instantiateProvider, so
                // this read waits for an instantiation running on another thread. For async
                // holders, attachInfo may still be pending on the pool thread.
                synchronized(it) { it.provider }
            }
            // A null result is reported as non-fatal together with the whole map, and is still
            // returned. Callers then return null or -1.
            if (provider == null) {
                LuBanMgr.getNonFatalTracker()
                    .reportException(
                        Exception(
                            "Cannot find provider for ${uri.authority}, authorityToProvider is: $providers"
                        )
                    )
            }
            return provider
        }
    }
}
