/*
 * Plugs the NFC module into the host app as an initializer, React package provider and route
 * provider. Two addon objects are built once per provider. BackupKycAddon supplies the package for
 * provideReactPackages, and DefaultKycAddon supplies the one for provideReactPackagesV2, which
 * uses a different ReactPackage type. provideApprlRoutes adds the NFC settings route.
 */
package com.ixbevo.nfc.kyc

import android.app.Application
import androidx.annotation.Keep
import com.facebook.react.ReactPackage
import com.dalveren.base.AppInitializer
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.route.AppRouteProvider
import com.dalveren.navigator.routing.RouteHandler
import com.ixbevo.nfc.kyc.addon.AbstractNfcKycAddon
import com.ixbevo.nfc.kyc.addon.AbstractNfcKycReactAddon
import com.ixbevo.nfc.kyc.addon.impl.BackupKycAddon
import com.ixbevo.nfc.kyc.addon.impl.DefaultKycAddon
import com.ixbevo.nfc.kyc.route.NfcSettingsRoute
import com.ixbevo.nfc.kyc.util.NfcKycLogger

@Keep
class NfcKycPluginProvider :
    AppInitializer(),
    ReactPackageProvider,
    ReactCallback,
    AppRouteProvider {
    private val nfcForKycAddon = BackupKycAddon()

    private val nfcForKycAddon73 = DefaultKycAddon()

    override fun init(app: Application) {
        super.init(app)

        NfcKycLogger.logInfo("NfcKycPluginProvider", "Initialising")
    }

    override fun provideReactPackages(): List<ReactPackage> {
        NfcKycLogger.logInfo("NfcKycPluginProvider", "provideReactPackages")
        return listOf(nfcForKycAddon.NfcReactPackage())
    }

    override fun provideReactPackagesV2(): List<com.facebook.shopee.react.ReactPackage> {
        // Logs the same text as provideReactPackages, so the two calls look alike in the log.
        NfcKycLogger.logInfo("NfcKycPluginProvider", "provideReactPackages")
        return listOf(nfcForKycAddon73.NfcReactPackage73())
    }

    override fun provideApprlRoutes(): List<RouteHandler> {
        return listOf(NfcSettingsRoute())
    }
}
