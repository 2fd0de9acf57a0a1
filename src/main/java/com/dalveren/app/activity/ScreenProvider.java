/*
 * Returns one of three objects by kind. Kind 0, the only one create() makes, returns the
 * ActivityModule's Attachable, and kind 1 a new DeviceScreenPackage. Any other kind returns the
 * shared EventBusSingleton instance. The source is cast to the type each kind expects, so a wrong
 * pairing fails with ClassCastException on get().
 */
package com.dalveren.app.activity;

import androidx.biometric.g0;

import com.dalveren.addon.screen.DeviceScreenPackage;
import com.dalveren.app.application.AppModule;
import com.dalveren.app.util.Attachable;
import com.dalveren.chat.sdk.di.eventbus.EventBusSingleton;

import javax.inject.Provider;

public final class ScreenProvider implements Provider {
  public final int kind;
  public final Object source;

  public ScreenProvider(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  public static ScreenProvider create(ActivityModule module) {
    return new ScreenProvider(module, 0);
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        {
          Attachable helper = ((ActivityModule) this.source).helper;
          g0.c(helper, "Cannot return null from a non-@Nullable @Provides method");
          return helper;
        }
      case 1:
        {
          ((AppModule) this.source).getClass();
          return new DeviceScreenPackage();
        }
      default:
        {
          ((androidx.appcompat.e) this.source).getClass();
          // The chat SDK's event bus: its providers hand out the EventBusSingleton object itself.
          return EventBusSingleton.INSTANCE;
        }
    }
  }
}
