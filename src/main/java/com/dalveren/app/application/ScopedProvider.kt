/*
 * Provider whose type picks the object built on each get. Type 0 gives an ApplicationAddon from
 * the delegate's ApplicationInfoProvider, and type 1 gives a PluginBundleLoader on the ReactConfig
 * bundle directory. Type 2 returns the delegate's BizChatApiImpl. Any other type gives an
 * OnMessagesReceivedInteractor pairing a ChatApi from owner with the delegate's dispatcher. A
 * companion function exposes ScopedProvider2's activity provider to Java callers.
 */
package com.dalveren.app.application

import com.ixtefen.reactpush.v4.load.PluginBundleLoader
import com.dalveren.addon.application.ApplicationAddon
import com.dalveren.addon.application.ApplicationInfoProvider
import com.dalveren.app.react.config.ReactConfig
import com.dalveren.chat.sdk.data.api.BizChatApiImpl
import com.dalveren.chat.sdk.data.api.ChatApi
import com.dalveren.chat.sdk.domain.interactor.OnMessagesReceivedInteractor
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Provider

// type selects which dependency this provider creates
class ScopedProvider(
        val owner: Any,
        val delegate: Provider<*>,
        val type: Int
) : Provider<Any?> {
    /**
     * Swaps the argument order and fixes type 3, so owner must be a Provider that yields a ChatApi
     * for the else branch.
     */
    constructor(delegate: Provider<*>, owner: Provider<*>) : this(owner, delegate, 3)

    override fun get(): Any? = when (type) {
        0 -> ApplicationAddon(delegate.get() as ApplicationInfoProvider)
        // The loader flag comes from ccmsConfig and falls back to true when userComponent or its
        // config is null.
        1 -> PluginBundleLoader((delegate.get() as ReactConfig).bundleDir, ShopeeApplication.getInstance().userComponent?.ccmsConfig?.getBooleanConfig("spp_performance-android","android_rn_call_bundleloadistener_when_all_bundles_already_loaded",true) ?: true)
        2 -> delegate.get() as BizChatApiImpl
        else -> {
            val dispatcher = delegate.get() as CoroutineDispatcher
            OnMessagesReceivedInteractor((owner as Provider<*>).get() as ChatApi, dispatcher)
        }
    }

    companion object {
        /** The activity's shadow container provider (ScopedProvider2's), where Java callers ask for it here. */
        @JvmStatic
        fun ofActivity(module: com.dalveren.app.activity.ActivityModule): ScopedProvider2<com.dalveren.app.ui.common.ShadowView> =
            ScopedProvider2.ofActivity<com.dalveren.app.ui.common.ShadowView>(module) as ScopedProvider2<com.dalveren.app.ui.common.ShadowView>
    }
}
