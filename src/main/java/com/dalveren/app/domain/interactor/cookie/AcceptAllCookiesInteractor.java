/*
 * Tells the cookie backend to accept all cookies, passing the locally stored cookie preference
 * version. It hands the backend's ApiResult unchanged to the shared acceptAllCookiesEvent,
 * whatever its outcome. doWork has no catch, so an IOException from the backend leaves the method
 * and no event is sent.
 */
package com.dalveren.app.domain.interactor.cookie;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.AcceptAllCookiesEvent;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.cookiesmanager.remote.ApiResult;
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class AcceptAllCookiesInteractor extends AbstractInteractor {

  @NotNull
  public final EventBusHelper eventBus;

  @NotNull
  public final RnBundleInfoHolder dataStore;

  public AcceptAllCookiesInteractor(@NotNull EventBusHelper eventBus,
                                    @NotNull RnBundleInfoHolder dataStore) {
    super(eventBus);
    this.eventBus = eventBus;
    this.dataStore = dataStore;
  }

  @Override
  public final void doWork() throws IOException {
    Integer prefVersion = dataStore.getCookiePrefVersion();
    // A missing stored version is sent as 0.
    int cookiePrefVersion = prefVersion != null ? prefVersion.intValue() : 0;
    ApiResult<PreferencesResponse> apiResult =
            CookieManagerHolder.getCookieBackend().acceptAllCookies(cookiePrefVersion);
    // The event object comes from the bus holder and is reused, so its data field is overwritten
    // just before each send.
    AcceptAllCookiesEvent event = EventBusHelper.getBus().acceptAllCookiesEvent;
    event.data = apiResult;
    event.send();
  }

  @NotNull
  @Override
  public final String getInteractorName() {
    return "AcceptAllCookiesInteractor";
  }

}
