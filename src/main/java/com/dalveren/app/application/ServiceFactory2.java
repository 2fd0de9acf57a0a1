/*
 * Builds a fresh object on each get call: an error handler, a network helper or a login store,
 * selected by caseIndex.
 */
package com.dalveren.app.application;

import android.content.Context;
import com.dalveren.addon.commonerrorhandler.impl.CommonErrorHandlerImpl;
import com.dalveren.app.data.store.UserLoginStore;
import com.dalveren.app.errorhandler.JsCrashErrorHandler;
import com.dalveren.app.util.NetworkUtil;

import javax.inject.Provider;

public final class ServiceFactory2 implements Provider {
  public final int caseIndex;
  public final AppModule component;

  @Override
  public final Object get()
  {
    switch (caseIndex)
    {
      case 0:
        return new CommonErrorHandlerImpl(new JsCrashErrorHandler());
      case 1:
        return new NetworkUtil(component.application);
      default:
        // Any index besides 0 and 1 lands here; the store reads the app-private "userLoginData"
        // preferences file from the module's application context.
        return new UserLoginStore(component.application.getSharedPreferences("userLoginData", Context.MODE_PRIVATE));
    }
  }

  public ServiceFactory2(AppModule component, int caseIndex)
  {
      this.caseIndex = caseIndex;
      this.component = component;
  }
}
