/*
 * Provides a PinnedShortcutModule for id 0 or a new Wire for any other id. For id 0 the module
 * must be an AppModule, and its application goes with a new HomeIntentLauncher into the
 * PinnedShortcutManager. For other ids the module is cast to e and only checked for null.
 */
package com.dalveren.app.application;

import androidx.appcompat.e;

import com.dalveren.addon.shortcut.impl.PinnedShortcutManager;
import com.dalveren.addon.shortcut.impl.PinnedShortcutModule;
import com.dalveren.app.intentlauncher.HomeIntentLauncher;
import com.squareup.wire.Wire;

import javax.inject.Provider;

public final class ShortcutProvider implements Provider {
    public final int id;
    public final Object module;

    public ShortcutProvider(Object obj, int i) {
        this.id = i;
        this.module = obj;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        switch (this.id) {
            case 0:
                AppModule appModule = (AppModule) this.module;
                return new PinnedShortcutModule(
                        new PinnedShortcutManager(appModule.application, new HomeIntentLauncher())
                );
            default:
                ((e) this.module).getClass();
                return new Wire();
        }
    }
}
