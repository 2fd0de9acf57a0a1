/*
 * A javax.inject Provider whose get builds one of three objects, chosen by switchId, and pulls
 * each dependency from the stored providers at call time. Case 0 makes a NavigationHelper, case 1
 * a BizChatUnreadNotificationProcessor, and any other value a Sharing instance. The AppModule
 * constructor fixes switchId to 2 and stores the module in extraProvider, which the Sharing branch
 * never reads. Each get call creates a new object, and nothing is cached.
 */
package com.dalveren.app.util;

import com.dalveren.app.application.AppModule;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.tracking.TabTracker;
import com.dalveren.arch.network.store.NetworkConfigStore;
import com.dalveren.chat.sdk.ChatListener;
import com.dalveren.chat.sdk.data.processor.notification.task.BizChatUnreadNotificationProcessor;
import com.dalveren.chat.sdk.data.store.BizChatBadgeStore;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.navigator.Navigator;
import com.dalveren.sharing.FileDownloadConfig;
import com.dalveren.sharing.Sharing;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ServiceProvider implements Provider {
  /**
   * Selects the branch in get; every value other than 0 and 1 reaches the Sharing branch.
   */
  public final int switchId;

  public final Provider primaryProvider;

  public final Provider secondaryProvider;

  public final Provider tertiaryProvider;

  /** A provider for cases 0 and 1, the module for case 2. */
  public final Object extraProvider;

  /**
   * For switchId 0 or 1, extraProvider must be a Provider, because get casts it before calling get
   * on it.
   */
  public ServiceProvider(Provider primaryProvider, Provider
          secondaryProvider, Provider tertiaryProvider, Provider extraProvider, int switchId)
  {
      this.switchId = switchId;
      this.primaryProvider = primaryProvider;
      this.secondaryProvider = secondaryProvider;
      this.tertiaryProvider = tertiaryProvider;
      this.extraProvider = extraProvider;
  }

  public ServiceProvider(AppModule module, Provider primaryProvider, Provider
          secondaryProvider, Provider tertiaryProvider)
  {
      this.switchId = 2;
      this.extraProvider = module;
      this.primaryProvider = primaryProvider;
      this.secondaryProvider = secondaryProvider;
      this.tertiaryProvider = tertiaryProvider;
  }

  @Override
  public final Object get() {
    switch (this.switchId) {
      case 0: {
        NavigationHelper helper = new NavigationHelper(
                (com.dalveren.app.util.Navigator) this.primaryProvider.get(),
                (Navigator) this.secondaryProvider.get()
            );
        // tabTracker and userSession are set as fields after construction rather than passed to
        // the constructor.
        helper.tabTracker = (TabTracker) this.tertiaryProvider.get();
        helper.userSession = (UserSession) ((Provider) this.extraProvider).get();
        return helper;
      }
      case 1:
        // The casts fix the order of the providers: badge store, chat listener, Gson, then a Set
        // from extraProvider; a mismatch fails with a ClassCastException when get is called.
        return new BizChatUnreadNotificationProcessor(
                (BizChatBadgeStore) this.primaryProvider.get(),
                (ChatListener) this.secondaryProvider.get(),
                (com.google.gson.Gson) this.tertiaryProvider.get(),
                (Set) ((Provider) this.extraProvider).get()
            );
      default: {
        FileStorage fileStorage = (FileStorage) this.primaryProvider.get();
        OkHttpClient client = (OkHttpClient) this.secondaryProvider.get();
        NetworkConfigStore networkConfigStore = (NetworkConfigStore) this.tertiaryProvider.get();
        Sharing sharing;
        // The OkHttpClient is passed to FileDownloadConfig only when HTTP DNS coverage is enabled;
        // otherwise the config is built without it, though secondaryProvider.get() has already
        // run.
        if (networkConfigStore.isHttpDnsCoverageEnabled()) {
          sharing = new Sharing(
                  new FileDownloadConfig(
                      fileStorage,
                      "sharing",
                      "com.beeasy.toppay.fileprovider",
                      client
                  )
          );
        } else {
          sharing = new Sharing(
                  new FileDownloadConfig(fileStorage, "sharing", "com.beeasy.toppay.fileprovider")
              );
        }
        return sharing;
      }
    }
  }
}
