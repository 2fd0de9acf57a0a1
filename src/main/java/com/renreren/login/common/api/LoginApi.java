/*
 * Contracts for a pluggable login component. LoginApi itself covers logout, token delivery,
 * starting login and supplying React modules. Its nested interfaces split out module setup and
 * navigation, lifecycle init/release, intent and back-press handling, and login-page results.
 * Three nested methods have empty default bodies, so implementers may leave them out.
 */
package com.renreren.login.common.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dalveren.app.util.diff.UserCompleteCallback;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.ixbevo.merge_common.core.login.bean.ActivateResult2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface LoginApi {

    /**
     * Combines the app's entry activity classes with token state, login launching and URI
     * navigation.
     */
    public interface LoginModule {
        @NotNull
        Class<?> getHomeActivityClass();

        @NotNull
        Class<?> getLoginActivityClass();

        boolean hasToken();

        void init(@NotNull Application application);

        void launchLogin(@NotNull Activity activity);

        void openLoginPage(Context context);

        void navigateUri(Activity activity, String uri);

        void clearToken();

        void onSessionExpired();

        /** Neither login implementation overrides it, so by default it does nothing. */
        default void reset() {
        }

        /**
         * UserCompleteForwarder wraps this callback type as a CompletionCallback.
         */
        void setUserListener(@NotNull UserCompleteCallback userCompleteCallback);
    }

    void logout();

    @NotNull
    List<CompatReactContextBaseJavaModule> getReactModules(@NotNull ReactApplicationCompatContext reactApplicationCompatContext);

    void startLogin(@NotNull Activity activity, @NotNull ActivateResult2 activateResult);

    /**
     * Receives a token string from outside the login flow; hasToken and clearToken work with the
     * same token state.
     */
    void onTokenReceived(String token);

    public interface LifecycleCallback {
        /** Neither login implementation overrides it, so by default it does nothing. */
        default void initialize(Context context) {
        }

        void release(Context context);
    }

    public interface LoginIntentHandler {
        boolean canHandleBackPress(@NotNull Activity activity);

        void onNewIntent(@NotNull Intent intent);
    }

    public interface LoginPageCallback {
        /** Neither login implementation overrides it, so by default it does nothing. */
        default void onAccountResult(Activity activity, String account) {
        }

        void onLoginCancel(Activity activity);
    }
}
