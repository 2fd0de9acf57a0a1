/*
 * Tells the cookie backend to reject all cookies for the locally stored preference version. It
 * passes the resulting ApiResult, success or not, to the shared rejectAllCookiesEvent. An
 * IOException from the backend is not caught here, so it leaves doWork before any event is sent.
 */
package com.dalveren.app.domain.interactor.cookie;

import com.ixtefen.andriod.appkit.eventbus.AppEvents.RejectAllCookiesEvent;
import com.dalveren.app.domain.interactor.AbstractInteractor;
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.cookiesmanager.CookieManagerHolder;
import com.dalveren.cookiesmanager.remote.ApiResult;
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class RejectAllCookiesInteractor extends AbstractInteractor {

  @NotNull
  public final EventBusHelper eventBus;

  @NotNull
  public final RnBundleInfoHolder dataStore;

  public RejectAllCookiesInteractor(@NotNull EventBusHelper eventBus,
                                    @NotNull RnBundleInfoHolder dataStore) {
    super(eventBus);
    this.eventBus = eventBus;
    this.dataStore = dataStore;
  }

  @Override
  public final void doWork() throws IOException {
    Integer prefVersion = dataStore.getCookiePrefVersion();
    // A null stored version becomes 0 before the call.
    int cookiePrefVersion = prefVersion != null ? prefVersion.intValue() : 0;
    ApiResult<PreferencesResponse> apiResult =
            CookieManagerHolder.getCookieBackend().rejectAllCookies(cookiePrefVersion);
    // data is replaced on the shared event object just before send.
    RejectAllCookiesEvent event = EventBusHelper.getBus().rejectAllCookiesEvent;
    event.data = apiResult;
    event.send();
  }

  @NotNull
  @Override
  public final String getInteractorName() {
    return "RejectAllCookiesInteractor";
  }

}
