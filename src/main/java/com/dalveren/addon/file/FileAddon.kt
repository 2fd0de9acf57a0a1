/*
 * Exposes one LogFileFactory to two bridge layers: a React Native package that registers
 * RNFileModule, and a web module registry that offers open, close, read, read-line and write
 * bridges. Each path calls the factory's init with a context to get the file manager that its
 * modules share. The factory is private to the addon, so the nested package reaches it through its
 * owner reference.
 */
package com.dalveren.addon.file

import android.content.Context
import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.dalveren.addon.common.BridgeProvider
import com.dalveren.addon.file.bridge.react.RNFileModule
import com.dalveren.addon.file.bridge.web.CloseFileBridge
import com.dalveren.addon.file.bridge.web.OpenFileBridge
import com.dalveren.addon.file.bridge.web.ReadFileBridge
import com.dalveren.addon.file.bridge.web.ReadLineFileBridge
import com.dalveren.addon.file.bridge.web.WriteFileBridge
import com.dalveren.addon.file.impl.LogFileFactory
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry
import java.util.Collections

open class FileAddon(private val mFactory: LogFileFactory) : BridgeProvider {

    final override fun createReactPackage(): ReactPackage {
        return FileReactPackage(this)
    }

    final override fun createBridge(context: Context): ModuleRegistry {
        return object : ModuleRegistry() {
            override fun getModules(): List<BridgeModule<*, *>> {
                // init runs on every getModules call rather than when the registry is built, and
                // all five bridges receive that same manager.
                val fileManager = mFactory.init(context)
                return listOf(
                    OpenFileBridge(context, fileManager),
                    CloseFileBridge(context, fileManager),
                    ReadFileBridge(context, fileManager),
                    ReadLineFileBridge(context, fileManager),
                    WriteFileBridge(context, fileManager)
                )
            }
        }
    }

    class FileReactPackage(private val owner: FileAddon) : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
            // Passes the application context, not the React context itself, to init.
            val fileManager = owner.mFactory.init(reactContext.applicationContext)
            return Collections.singletonList(RNFileModule(reactContext, fileManager))
        }

        /**
         * No views are provided, only the native module.
         */
        override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> =
            emptyList()
    }
}
