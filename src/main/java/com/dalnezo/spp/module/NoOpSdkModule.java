/*
 * Implements SdkLifecycle with methods that do no work of their own. The info getters return a new
 * object on each call, and init, pause and onReset only read a module singleton.
 */
package com.dalnezo.spp.module;

import com.ixbevo.basesdk.SdkLifecycle;

import org.jetbrains.annotations.NotNull;

public final class NoOpSdkModule implements SdkLifecycle {

    @Override
    @NotNull
    public final SppModuleInfo getModuleInfo() {
        return new SppModuleInfo();
    }

    @Override
    public final SppModule getModule() {
        return new SppModule();
    }

    @Override
    @NotNull
    public final void init() {
        // Reading a static INSTANCE field makes the JVM initialize that class if it is not
        // initialized yet. The same holds in pause and onReset.
        DigitalSignatureModule module = DigitalSignatureModule.INSTANCE;
    }

    @Override
    @NotNull
    public final void start() {}

    @Override
    public final void stop() {}

    @Override
    @NotNull
    public final void pause() {
        AppInfoModule module = AppInfoModule.INSTANCE;
    }

    @Override
    @NotNull
    public final void resume() {}

    @Override
    @NotNull
    public final void onCreate() {}

    @Override
    @NotNull
    public final void onDestroy() {}

    @Override
    @NotNull
    public final void onReset() {
        EventBusModule module = EventBusModule.INSTANCE;
    }

}
