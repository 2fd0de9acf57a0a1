/*
 * Serves four bindings picked by the kind passed to the constructor, since no create() method
 * fixes it. The source object must match the kind, because each case casts it without checking.
 * Cases 1 and 2 build a new store or logger over SharedPreferences on every call, while case 0
 * wraps the module's activity and the last case returns an object read straight out of its module.
 */
package com.dalveren.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.biometric.g0;

import com.dalveren.app.activity.lifecycle.ActivityLifecycleHolder;
import com.dalveren.app.application.AppModule;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.tracklog.ShopeeTrackLogger;
import com.dalveren.chat.sdk.ui.base.PresenterAttachable;

import javax.inject.Provider;

/**
 * Kind 0 reads an ActivityModule, 1 an AppModule, 2 a AppUserModule, and anything else the chat ActivityModule.
 */
public final class MiscProvider implements Provider {
  public final int kind;
  public final Object source;

  public MiscProvider(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        {
          Activity activity = ((ActivityModule) source).activity;
          ActivityLifecycleHolder handler;
          // Only a BaseActivity gets an ActivityLifecycleHolder; any other activity leaves handler
          // null when it reaches the check.
          if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            handler = new ActivityLifecycleHolder(baseActivity);
          } else {
            handler = null;
          }
          g0.c(handler, "Cannot return null from a non-@Nullable @Provides method");
          return handler;
        }
      case 1:
        {
          // Uses the private preferences file named data_point_store of the module's application.
          SharedPreferences sharedPreferences =
              ((AppModule) source).application.getSharedPreferences("data_point_store", Context.MODE_PRIVATE);
          return new PreferencesStore(sharedPreferences);
        }
      case 2:
        {
          ((AppUserModule) source).getClass();
          // The preferences name is derived by AppUserModule.buildStoreName from the logger key;
          // the module itself is only dereferenced.
          SharedPreferences preferences =
              ShopeeApplication.getDefaultPreferences(AppUserModule.buildStoreName("shopee_track_logger"));
          return new ShopeeTrackLogger(preferences);
        }
      default:
        {
          PresenterAttachable view = ((com.dalveren.chat.sdk.di.module.ActivityModule) source).activity;
          g0.c(view, "Cannot return null from a non-@Nullable @Provides method");
          return view;
        }
    }
  }
}
