/*
 * Reacts to an init event by wiring listeners into the Cronet component and the Cronet service,
 * each found through the service router. When the component is present, it creates the QUIC rules
 * loader at most once, registers the APMS and QUIC metrics listeners, and adds a call timing
 * listener to the shared registry. When the service is present, it saves a certificate checker,
 * adds DNS lookup only if the remote config toggle is on, marks Cronet as initialized and then
 * runs every pending init callback.
 */
package com.dalveren.app.network.cronet

import androidx.cardview.BriSdkUtils
import com.google.android.datatransport.runtime.scheduling.persistence.ServerCertificateChecker
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.cronet.event.CronetApmsEventListener
import com.dalveren.app.network.cronet.event.QuicMetricsReporter
import com.dalveren.app.network.cronet.quic.rules.QuicRulesLoader
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.cronet.service.CronetService
import com.dalveren.lib.integrate.CronetComponent
import com.dalveren.sdk.event.Event2
import com.dalveren.sdk.event.EventListener2
import com.dalveren.shopeenetwork.okhttp.EventListenerRegistry
import com.dalveren.sz.picuploadsdk.Logger2

internal class CronetInitListener : EventListener2 {
    override fun onEvent(event: Event2) {
        Logger2.info("CronetNetwork", "notifyCronetInitFinisehed executed")
        val router = ServiceRouter
        router.getService(CronetComponent::class.java)?.let { component ->
            Logger2.info("CronetNetwork", "notifyCronetInitFinished ServiceRouter get CronetComponent: $component, add listeners")
            // The QUIC rules loader is created only once.
            if (!BriSdkUtils.loggingEnabled) {
                // BriSdkUtils.loggingEnabled serves as the guard flag and is set before the loader
                // is built.
                BriSdkUtils.loggingEnabled = true
                QuicRulesLoader()
            }
            component.registerCronetListener(CronetApmsEventListener())
            component.registerQuicMetricsListener(QuicMetricsReporter())

            EventListenerRegistry.listeners.let { list ->
                val listener = CallTimingListener()
                // The check is by type, so a repeated init event never adds a second timing
                // listener, and the new instance is simply dropped.
                if (list.none { it is CallTimingListener }) {
                    list.add(listener)
                }
            }
        }

        router.getService(CronetService::class.java)?.let { service ->
            Logger2.info("CronetNetwork", "notifyCronetInitFinished ServiceRouter get CronetService: $service")

            service.saveEvent(ServerCertificateChecker())

            // The config lookup falls back to false, so DNS lookup stays off unless the toggle is
            // set.
            val ccmsEnabled = ShopeeApplication.getInstance().userComponent.ccmsConfig.run {
                getBoolean(
                    "spp_network-android",
                    "cronet_httpdns_android",
                    false
                )
            }
            Logger2.info("CronetNetwork", "setHostResolver ccms toggle: $ccmsEnabled")
            if (ccmsEnabled) {
                service.addListener(DnsLookup())
            }

            CronetUtils.cronetInitialized.set(true)

            // This runs only when CronetService is found; without it, the initialized flag stays
            // unset and the callbacks are not run here.
            CronetUtils.pendingInitCallbacks.forEach { it() }
        }
    }
}
