/*
 * Fetches the cookie preferences for the locally stored preference version, using 0 when none is
 * stored, and publishes the preference data on the shared cookiePreferencesEvent. Only a Success
 * result whose response holds non-null data produces an event. Any other ApiResult is dropped
 * without notice, and an IOException from the backend propagates out of doWork.
 */
package com.dalveren.app.domain.interactor.cookie;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.CookiePreferencesEvent;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.cookiesmanager.remote.ApiResult;
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class GetCookiesInteractor extends AbstractInteractor {

  @NotNull
  public final EventBusHelper eventBus;

  @NotNull
  public final RnBundleInfoHolder dataStore;

  public GetCookiesInteractor(@NotNull EventBusHelper eventBus,
                              @NotNull RnBundleInfoHolder dataStore) {
    super(eventBus);
    this.eventBus = eventBus;
    this.dataStore = dataStore;
  }

  @Override
  public final void doWork() throws IOException {
    Integer prefVersion = dataStore.getCookiePrefVersion();
    // This is the same null-to-0 fallback used by the accept and reject interactors.
    int cookiePrefVersion = prefVersion != null ? prefVersion.intValue() : 0;
    ApiResult<PreferencesResponse> apiResponse =
            CookieManagerHolder.getCookieBackend().getCookiePreferences(cookiePrefVersion, true);
    if (apiResponse instanceof ApiResult.Success) {
      PreferencesResponse preferencesResponse = ((ApiResult.Success<PreferencesResponse>)
          apiResponse).getData();
      PreferencesResponse.PreferencesData data = preferencesResponse.getData();
      if (data != null) {
        // The same event instance is reused each time: setting data and then calling send
        // publishes this run's preferences.
        CookiePreferencesEvent event = EventBusHelper.getBus().cookiePreferencesEvent;
        event.data = data;
        event.send();
      }
    }
  }

  @NotNull
  @Override
  public final String getInteractorName() {
    return "GetCookiesInteractor";
  }

}
