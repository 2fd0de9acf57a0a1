/*
 * Supplies one of two Retrofit API services through the javax.inject Provider interface, with
 * caseIndex picking which one. Each get call asks the wrapped provider for a Retrofit instance and
 * creates the service interface from it.
 */
package com.dalveren.app.application;

import com.dalveren.app.network.http.api.ContactApi;
import com.dalveren.app.network.http.api.NotificationSoundApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceProvider implements Provider {
  public final int caseIndex;
  public final AppModule component;
  public final Provider provider;

  @Override
  public final Object get()
  {
    // Index 0 yields ContactApi; every other value, not just 1, falls to the NotificationSoundApi
    // branch.
    switch (caseIndex)
    {
      case 0:
      {
        // The wrapped provider must hand back a Retrofit, or this cast throws ClassCastException.
        Retrofit retrofit = (Retrofit) provider.get();
        ContactApi contactApi = retrofit.create(ContactApi.class);
        androidx.biometric.g0.c(contactApi, "Cannot return null from a non-@Nullable @Provides method");
        return contactApi;
      }
      default:
      {
        Retrofit retrofit = (Retrofit) provider.get();
        NotificationSoundApi notificationSoundApi = retrofit.create(NotificationSoundApi.class);
        androidx.biometric.g0.c(notificationSoundApi, "Cannot return null from a non-@Nullable @Provides method");
        return notificationSoundApi;
      }
    }
  }

  public ApiServiceProvider(AppModule component, Provider provider, int caseIndex)
  {
      this.caseIndex = caseIndex;
      this.component = component;
      this.provider = provider;
  }
}
