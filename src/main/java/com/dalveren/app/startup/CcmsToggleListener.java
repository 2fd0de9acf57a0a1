/*
 * Copies four provider feature-toggle values into the "provider_config" SharedPreferences each
 * time a CCMS_TOGGLE_UPDATE event arrives on the network bus; ProviderToggleBootstrap.readBoolean
 * reads the last stored values back. The preferences handle is the static
 * ProviderToggleBootstrap.providerConfigPrefs, which is opened lazily by whichever of the two
 * classes needs it first. ProviderToggleBootstrap creates and registers one listener in its static
 * initializer. The stored keys are the same four that ProviderConfig.toggleProviders maps to
 * provider class names.
 */
package com.dalveren.app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.eventbus.EventBus;
import com.ixtefen.android.appkit.eventbus.EventBusHandler;
import com.ixtefen.android.appkit.eventbus.IEventHandler;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

public final class CcmsToggleListener implements IEventHandler {
    public final ProviderToggleBootstrap bootstrap;
    public final EventBusHandler handler;

    public CcmsToggleListener(ProviderToggleBootstrap providerToggleBootstrap) {
        this.bootstrap = providerToggleBootstrap;
        this.handler = new EventBusHandler() {
            @Override
            public void onEvent(BusEvent busEvent) {
                Object result;
                try {
                    // Without an application object there is no context to open the preferences,
                    // so the event is dropped and nothing is written.
                    if (ShopeeApplication.getInstance() == null) {
                        return;
                    }
                    if (ProviderToggleBootstrap.providerConfigPrefs == null) {
                        // The file is opened with the same name and mode as in readBoolean, so
                        // both classes share one file, and the handle is kept for later events.
                        ProviderToggleBootstrap.providerConfigPrefs = ShopeeApplication.getInstance().getSharedPreferences("provider_config", Context.MODE_PRIVATE);
                    }
                    SharedPreferences multimediaPrefs = ProviderToggleBootstrap.providerConfigPrefs;
                    if (multimediaPrefs != null) {
                        // Each key gets its own editor and apply(), so the four writes are queued
                        // separately; a failure partway through leaves the earlier keys already
                        // written.
                        SharedPreferences.Editor multimediaEdit = multimediaPrefs.edit();
                        if (multimediaEdit != null) {
                            // The second argument is passed as the default value. Multimedia and
                            // facebook default to true, while firebase perf and firebase init
                            // default to false, so with no toggle value set the first two store
                            // true and the last two store false.
                            SharedPreferences.Editor multimediaPut = multimediaEdit.putBoolean("multimedia_provider_toggle", FeatureToggle2.getToggleValue("android_provider_management_multimedia_lateinit_enable", true));
                            if (multimediaPut != null) {
                                multimediaPut.apply();
                            }
                        }
                    }
                    SharedPreferences facebookPrefs = ProviderToggleBootstrap.providerConfigPrefs;
                    if (facebookPrefs != null) {
                        SharedPreferences.Editor facebookEdit = facebookPrefs.edit();
                        if (facebookEdit != null) {
                            SharedPreferences.Editor facebookPut = facebookEdit.putBoolean("facebook_provider_toggle", FeatureToggle2.getToggleValue("android_provider_management_facebook_lateinit_enable", true));
                            if (facebookPut != null) {
                                facebookPut.apply();
                            }
                        }
                    }
                    SharedPreferences firebasePerfPrefs = ProviderToggleBootstrap.providerConfigPrefs;
                    if (firebasePerfPrefs != null) {
                        SharedPreferences.Editor firebasePerfEdit = firebasePerfPrefs.edit();
                        if (firebasePerfEdit != null) {
                            SharedPreferences.Editor firebasePerfPut = firebasePerfEdit.putBoolean("firebase_perf_provider_toggle", FeatureToggle2.getToggleValue("android_provider_management_firebaseperf_lateinit_enable", false));
                            if (firebasePerfPut != null) {
                                firebasePerfPut.apply();
                            }
                        }
                    }
                    SharedPreferences firebaseInitPrefs = ProviderToggleBootstrap.providerConfigPrefs;
                    if (firebaseInitPrefs != null) {
                        SharedPreferences.Editor firebaseInitEdit = firebaseInitPrefs.edit();
                        if (firebaseInitEdit != null) {
                            SharedPreferences.Editor firebaseInitPut = firebaseInitEdit.putBoolean("firebase_init_provider_toggle", FeatureToggle2.getToggleValue("android_provider_management_firebaseinit_lateinit_enable", false));
                            if (firebaseInitPut != null) {
                                firebaseInitPut.apply();
                                result = Unit.INSTANCE;
                            } else {
                                result = null;
                            }
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
            }
        };
    }

    @Override
    public final void register() {
        // The handler is created once in the constructor, so register and unregister always refer
        // to the same instance.
        EventBus.register("CCMS_TOGGLE_UPDATE", this.handler, EventBus.BusType.NETWORK_BUS);
    }

    @Override
    public final void unregister() {
        EventBus.unregister("CCMS_TOGGLE_UPDATE", this.handler, EventBus.BusType.NETWORK_BUS);
    }
}
