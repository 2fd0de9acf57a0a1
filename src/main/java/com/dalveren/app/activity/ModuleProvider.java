/*
 * Returns one of four objects by kind. Kind 0, the one create() makes, returns the
 * ActivityModule's activity itself and kind 1 a new SystemAudioModeProvider. Kind 2 returns a new
 * ChatDataProcessor over an extension pulled from the source, which must then be a Provider.
 * Otherwise it returns a new LoadingProgress over the chat module's activity. Only kind 0 hands
 * back an existing object rather than a new one.
 */
package com.dalveren.app.activity;

import android.app.Activity;

import androidx.biometric.g0;

import com.dalveren.addon.systemaudioservice.impl.SystemAudioModeProvider;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.chat.sdk.data.processor.ChatDataProcessor;
import com.dalveren.chat.sdk.data.processor.extend.ChatProcessorExtension;
import com.dalveren.chat.sdk.ui.common.LoadingProgress;

import javax.inject.Provider;

public final class ModuleProvider implements Provider {
  public final int kind;
  public final Object source;

  public ModuleProvider(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  public static ModuleProvider create(ActivityModule module) {
    return new ModuleProvider(module, 0);
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        {
          Activity activity = ((ActivityModule) source).activity;
          g0.c(activity, "Cannot return null from a non-@Nullable @Provides method");
          return activity;
        }
      case 1:
        {
          ((AppUserModule) source).getClass();
          return new SystemAudioModeProvider();
        }
      case 2:
        return new ChatDataProcessor((ChatProcessorExtension) ((Provider) source).get());
      // Every kind above 2 lands here, so source must then be the chat ActivityModule.
      default:
        {
          com.dalveren.chat.sdk.di.module.ActivityModule chatModule = (com.dalveren.chat.sdk.di.module.ActivityModule) source;
          return new LoadingProgress(chatModule.activity);
        }
    }
  }
}
