/*
 * Dagger members injector that sets the mUserLoginStore field of a SwitchAccountLoginObservable.
 * injectMembers reads a store from the provider on each call. The static setter lets a component
 * pass in a store it already holds, without going through a provider.
 */
package com.dalveren.app.network.processors.login.usecase;

import com.dalveren.app.data.store.UserLoginStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchAccountLoginObservable_MembersInjector
    implements MembersInjector<SwitchAccountLoginObservable> {
  private final Provider<UserLoginStore> mUserLoginStoreProvider;

  public SwitchAccountLoginObservable_MembersInjector(
      Provider<UserLoginStore> mUserLoginStoreProvider) {
    this.mUserLoginStoreProvider = mUserLoginStoreProvider;
  }

  public static MembersInjector<SwitchAccountLoginObservable> create(
      Provider<UserLoginStore> mUserLoginStoreProvider) {
    return (new SwitchAccountLoginObservable_MembersInjector(mUserLoginStoreProvider));
  }

  @Override
  public void injectMembers(SwitchAccountLoginObservable instance) {
    injectMUserLoginStore(instance, mUserLoginStoreProvider.get());
  }

  public static void injectMUserLoginStore(
      SwitchAccountLoginObservable instance, UserLoginStore mUserLoginStore) {
    // Writes the field directly, so the field must be visible to this package.
    instance.mUserLoginStore = mUserLoginStore;
  }
}
