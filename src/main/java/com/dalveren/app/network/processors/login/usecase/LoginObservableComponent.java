/*
 * Dagger component contract in AuthScope that injects a SwitchAccountLoginObservable and is built
 * by its Factory from an AppUserComponent.
 */
package com.dalveren.app.network.processors.login.usecase;

import com.dalveren.app.appuser.AppUserComponent;

import org.jetbrains.annotations.NotNull;

@AuthScope
public interface LoginObservableComponent {

    void inject(@NotNull SwitchAccountLoginObservable switchAccountLoginObservable);

    interface Factory {
        @NotNull
        LoginObservableComponent create(@NotNull AppUserComponent userComponent);
    }
}
