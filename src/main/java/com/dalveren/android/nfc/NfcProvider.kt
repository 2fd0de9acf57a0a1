/*
 * Wires NFC card reading into three hosts: web bridge registries built per activity, and two React
 * Native package variants that differ only in their bridge types and module classes. Each entry
 * point creates its own NfcTagManager and NfcCardReader and hands that one reader to every module
 * it builds, so the modules of one package share tag and reader state. Three lazy remote-config
 * flags, read through the SDK registry's ccms config, decide whether the tag-connect module
 * variants and the BCA Flazz modules are added, and whether the reader sends a close-tag command;
 * missing config always resolves to false. The React paths also pass an emitter so that card
 * reader events reach JavaScript as "didReceiveAppEvent".
 */
package com.dalveren.android.nfc

import android.app.Activity
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.bcaflazz.bridge.web.CheckBcaMutationBridge
import com.dalveren.addon.bcaflazz.bridge.web.CreateBcaDataSession1Bridge
import com.dalveren.addon.bcaflazz.bridge.web.CreateBcaDataSession2Bridge
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaCardBalanceBridge
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaConfigBridge
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaDataCardInfoBridge
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaVersionDllBridge
import com.dalveren.addon.bcaflazz.bridge.web.GetLastBcaTopUpBridge
import com.dalveren.addon.bcaflazz.bridge.web.IsBcaCardEligibleBridge
import com.dalveren.addon.bcaflazz.bridge.web.ReverseBCADataBridge
import com.dalveren.addon.bcaflazz.bridge.web.SetBCAConfigBridge
import com.dalveren.addon.bcaflazz.bridge.web.TopUpBCA1Bridge
import com.dalveren.addon.bcaflazz.bridge.web.TopUpBCA2Bridge
import com.dalveren.android.nfc.bcaflazz.NfcApduSender
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.android.nfc.bni.BniCardHandler
import com.dalveren.android.nfc.bni.module.BniCardModule
import com.dalveren.android.nfc.brizzi.BrizziBridgeModule
import com.dalveren.base.AppInitializer
import com.dalveren.base.react.ReactCallback
import com.dalveren.base.react.ReactPackageProvider
import com.dalveren.base.web.WebBridgeProvider
import com.dalveren.nfc.NfcCardReader
import com.dalveren.nfc.NfcTagManager
import com.dalveren.nfc.brizzi.BrizziNfcReader
import com.dalveren.sdk.SdkRegistry
import com.dalveren.sdk.modules.app.ccms.CcmsConfig
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry

/**
 * Acts as an app initializer and as a provider of both web bridges and React packages, so one
 * instance serves all hosts and holds the flags they read.
 */
class NfcProvider : AppInitializer(), WebBridgeProvider, ReactPackageProvider, ReactCallback {
    /**
     * Serves as the lazy initializer for ccmsModule; yields null when the registry has no modules
     * yet, which makes every flag below false.
     */
    private object CcmsModuleProvider : () -> CcmsConfig? {
        override fun invoke(): CcmsConfig? = SdkRegistry.modules?.ccms
    }

    /**
     * Sends each string from the card reader to JavaScript as a "didReceiveAppEvent" device event.
     * Any exception from getJSModule or emit is dropped, so event delivery can never fail the
     * reader's own work.
     */
    private class DidReceiveAppEventEmitter(private val reactContext: ReactApplicationContext) :
        (String) -> Unit {
        override fun invoke(data: String) {
            try {
                reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("didReceiveAppEvent", data)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Same behaviour as DidReceiveAppEventEmitter, bound to the second React bridge's context and
     * emitter types.
     */
    private class DidReceiveAppEventEmitterV2(private val reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext) :
        (String) -> Unit {
        override fun invoke(data: String) {
            try {
                reactContext
                    .getJSModule(com.facebook.shopee.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("didReceiveAppEvent", data)
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Web bridge registry for one activity; it reads the feature flags from the provider at
     * module-build time rather than copying them in.
     */
    class WebBridgePackage(
        private val activity: Activity,
        private val provider: NfcProvider
    ) : ModuleRegistry() {
        /**
         * Supplies the fixed activity as a function value, the shape NfcApduSender takes.
         */
        class ActivityProvider(private val activity: Activity) : () -> Activity {
            override fun invoke(): Activity = activity
        }

        /**
         * Builds a fresh tag manager and reader on every call, so modules from separate calls do
         * not share NFC state. Order is base modules, then the connect bridge, then the BNI and
         * BCA group.
         */
        override fun getModules(): List<BridgeModule<*, *>> {
            val tagManager = NfcTagManager(activity)
            // Unlike the React paths, the web reader gets no plugin context and no event emitter,
            // so reader events are not forwarded anywhere here.
            val cardReader = NfcCardReader(
                null,
                tagManager,
                null,
                provider.sendCommandCloseTagWhenLastTagNotConnectedEnabled
            )
            return mutableListOf<BridgeModule<*, *>>().apply {
                addAll(
                    listOf(
                        BrizziBridgeModule(activity, BrizziNfcReader(activity.applicationContext, tagManager)),
                        NfcCommandBridge(activity, tagManager, cardReader),
                        NfcDetectingBridge(activity),
                        WebGetCardInfoModule(activity, cardReader)
                    )
                )
                // The connect-to-tag bridge shares the same tagManager as the base modules.
                if (provider.connectToNfcTagBridgesEnabled) {
                    add(NfcConnectToTagBridge(activity, tagManager))
                }
                // BniCardModule is gated by the BCA Flazz flag too, not by a flag of its own.
                // Every BCA bridge below shares one NfcApduSender, and that sender uses the same
                // cardReader as NfcCommandBridge.
                if (provider.bcaFlazzBridgesEnabled) {
                    val nfcApduSender = NfcApduSender(
                        ActivityProvider(activity),
                        cardReader
                    )

                    addAll(
                        listOf(
                            BniCardModule(activity, BniCardHandler()),
                            GetBcaVersionDllBridge(activity, nfcApduSender),
                            SetBCAConfigBridge(activity, nfcApduSender),
                            GetBcaConfigBridge(activity, nfcApduSender),
                            IsBcaCardEligibleBridge(activity, nfcApduSender),
                            GetBcaCardBalanceBridge(activity, nfcApduSender),
                            CreateBcaDataSession1Bridge(activity, nfcApduSender),
                            CreateBcaDataSession2Bridge(activity, nfcApduSender),
                            TopUpBCA1Bridge(activity, nfcApduSender),
                            TopUpBCA2Bridge(activity, nfcApduSender),
                            ReverseBCADataBridge(activity, nfcApduSender),
                            GetLastBcaTopUpBridge(activity, nfcApduSender),
                            GetBcaDataCardInfoBridge(activity, nfcApduSender),
                            CheckBcaMutationBridge(activity, nfcApduSender)
                        )
                    )
                }
            }
        }
    }

    /**
     * Returns a single package; native modules are created per React context, each with its own
     * tag manager and reader.
     */
    override fun provideReactPackages(): List<ReactPackage> {
        return listOf(object : ReactPackage {
            override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
                // Reading pluginContext may throw here, so any exception falls back to null and
                // the reader is built without it.
                val pluginContext = try {
                    pluginContext
                } catch (ignore: Exception) {
                    null
                }
                val tagManager = NfcTagManager(reactContext)
                val cardReader = NfcCardReader(
                    pluginContext,
                    tagManager,
                    DidReceiveAppEventEmitter(reactContext),
                    sendCommandCloseTagWhenLastTagNotConnectedEnabled
                )
                // Exactly one NFC module is always added, plus an optional BCA module. Example:
                // both flags false gives [RNNfcModule]; both true gives [RNNfcModuleV2,
                // RNBCAFlazzModule], both using the same cardReader.
                return mutableListOf<NativeModule>().apply {
                    add(
                        if (connectToNfcTagBridgesEnabled) {
                            RNNfcModuleV2(
                                reactContext,
                                tagManager,
                                cardReader,
                                BniCardHandler(),
                                BrizziNfcReader(reactContext.applicationContext, tagManager)
                            )
                        } else {
                            RNNfcModule(
                                reactContext,
                                tagManager,
                                cardReader,
                                BniCardHandler(),
                                BrizziNfcReader(reactContext.applicationContext, tagManager)
                            )
                        }
                    )
                    if (bcaFlazzBridgesEnabled) add(RNBCAFlazzModule(reactContext, cardReader))
                }
            }

            // This package contributes native modules only, no views.
            override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> = emptyList()
        })
    }

    /**
     * Mirrors provideReactPackages for the second React bridge types, choosing the RN73 module
     * classes with the same flag rules.
     */
    override fun provideReactPackagesV2(): List<com.facebook.shopee.react.ReactPackage> {
        return listOf(object : com.facebook.shopee.react.ReactPackage {
            override fun createNativeModules(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): MutableList<NativeModule> {
                // Same fallback as the first package: a throwing pluginContext read becomes null.
                val pluginContext = try {
                    pluginContext
                } catch (ignore: Exception) {
                    null
                }
                val tagManager = NfcTagManager(reactContext)
                val cardReader = NfcCardReader(
                    pluginContext,
                    tagManager,
                    DidReceiveAppEventEmitterV2(reactContext),
                    sendCommandCloseTagWhenLastTagNotConnectedEnabled
                )
                // Same selection as the first package: either RNNfcModuleV2RN73 or
                // RNNfcModuleRN73, then RNBCAFlazzModuleRN73 only when the BCA flag is on.
                return mutableListOf<NativeModule>().apply {
                    add(
                        if (connectToNfcTagBridgesEnabled) {
                            RNNfcModuleV2RN73(
                                reactContext,
                                tagManager,
                                cardReader,
                                BniCardHandler(),
                                BrizziNfcReader(reactContext.applicationContext, tagManager)
                            )
                        } else {
                            RNNfcModuleRN73(
                                reactContext,
                                tagManager,
                                cardReader,
                                BniCardHandler(),
                                BrizziNfcReader(reactContext.applicationContext, tagManager)
                            )
                        }
                    )
                    if (bcaFlazzBridgesEnabled) add(RNBCAFlazzModuleRN73(reactContext, cardReader))
                }
            }

            override fun createViewManagers(reactContext: com.facebook.shopee.react.bridge.ReactApplicationContext): List<com.facebook.shopee.react.uimanager.ViewManager<View, com.facebook.shopee.react.uimanager.ReactShadowNode<*>>> = emptyList()
        })
    }

    /**
     * One registry per activity; passing this lets the registry read the flags lazily.
     */
    override fun provideWebBridgePackages(activity: Activity): List<ModuleRegistry> {
        return listOf(WebBridgePackage(activity, this))
    }

    /**
     * Resolved on first flag access and then cached. If the registry had no ccms config at that
     * moment, null stays cached and all three flags are false for this instance.
     */
    private val ccmsModule: CcmsConfig? by lazy(CcmsModuleProvider)

    /**
     * Each flag is computed once per provider instance, so a config change after the first read is
     * not seen. The default false covers both a missing key and a missing ccms module.
     */
    internal val bcaFlazzBridgesEnabled by lazy {
        ccmsModule?.getBooleanConfig("spp_platform-android", "enable_bca_flazz_bridge", false) ?: false
    }
    internal val connectToNfcTagBridgesEnabled by lazy {
        ccmsModule?.getBooleanConfig("spp_platform-android", "enable_connect_to_nfc_tag_bridges", false) ?: false
    }
    /**
     * Passed into every NfcCardReader this class creates, in both the web and the React paths.
     */
    internal val sendCommandCloseTagWhenLastTagNotConnectedEnabled by lazy {
        ccmsModule?.getBooleanConfig("spp_platform-android", "enable_nfc_send_command_close_tag", false) ?: false
    }
}
