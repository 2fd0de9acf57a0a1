/*
 * Dagger component that fills the user login store of a SwitchAccountLoginObservable. The factory
 * wraps a non-null AppUserComponent. Each inject call asks that component for its UserLoginStore
 * and writes it into the target through the members injector's static setter.
 */
package com.dalveren.app.network.processors.login.usecase;

import androidx.biometric.g0;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.UserLoginStore;

public final class DaggerLoginObservableComponent implements LoginObservableComponent {
  private final AppUserComponent userComponent;

  private DaggerLoginObservableComponent(AppUserComponent userComponent) {
    this.userComponent = userComponent;
  }

  public static LoginObservableComponent.Factory factory() {
    return (new Factory());
  }

  @Override
  public void inject(SwitchAccountLoginObservable switchAccountLoginObservable) {
    injectSwitchAccountLoginObservable(switchAccountLoginObservable);
  }

  private SwitchAccountLoginObservable injectSwitchAccountLoginObservable(SwitchAccountLoginObservable instance) {
    // The store is fetched again on every inject, so this component keeps no copy of its own.
    UserLoginStore userLoginStore = userComponent.getUserLoginStore();
    g0.c(userLoginStore, "Cannot return null from a non-@Nullable component method");
    SwitchAccountLoginObservable_MembersInjector.injectMUserLoginStore(
        instance, userLoginStore);
    return (instance);
  }

  public static final class Factory implements LoginObservableComponent.Factory {
    private Factory() {
    }

    @Override
    public LoginObservableComponent create(AppUserComponent userComponent) {
      // A null parent fails here, when the component is created, and not at the first inject.
      if (userComponent == null) {
        throw new NullPointerException();
      }
      return (new DaggerLoginObservableComponent(userComponent));
    }
  }
}
