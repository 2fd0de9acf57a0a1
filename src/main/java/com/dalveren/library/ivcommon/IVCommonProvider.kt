/*
 * Startup provider that hands React Native one IVSDKCommon module for the classic bridge and one
 * IVSDKCommonV2 for the second bridge, each built from the context it is given.
 */
package com.dalveren.library.ivcommon

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.dalveren.base.AppInitializer
import com.dalveren.base.react.ReactModuleProvider
import com.dalveren.base.react.ReactModuleProviderV2

class IVCommonProvider : AppInitializer(), ReactModuleProvider, ReactModuleProviderV2 {

    override fun provideReactModules(reactAppContext: ReactApplicationContext) : List<NativeModule> {
        return listOf(IVSDKCommon(reactAppContext))
    }

    /**
     * This overload takes the second bridge's context type, so it needs its own module class.
     */
    override fun provideReactModulesV2(reactAppContext: com.facebook.shopee.react.bridge.ReactApplicationContext) : List<NativeModule> {
        return listOf(IVSDKCommonV2(reactAppContext))
    }
}
