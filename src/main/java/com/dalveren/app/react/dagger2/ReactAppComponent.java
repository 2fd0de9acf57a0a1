package com.dalveren.app.react.dagger2;

import com.facebook.react.ReactInstanceManager;
import com.ixtefen.reactpush.listener.ReactPushManager;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.tracking.firebase.RnMainBundleLoadListener;

/**
 * The dependencies {@link ReactTabComponent} needs on top of {@link AppUserComponent}.
 */
public interface ReactAppComponent extends AppUserComponent {

    /**
     * ReactTabComponent checks each of these results with the same non-null message before using
     * it.
     */
    ReactManager getReactSession();

    ReactConfig getReactConfig();

    RnMainBundleLoadListener getFirebaseTracker2();
    ReactPushManager getReactPushManager();
    ReactInstanceManager getReactInstanceManager();

    /**
     * The "shop store" of the older version is this version's rating store (RatingInteractor takes
     * it); made the way the app makes it, through the user module's rating store provider.
     */
    default com.dalveren.app.data.store.RatingStore getShopStore() {
        return (com.dalveren.app.data.store.RatingStore)
                new com.dalveren.app.appuser.RatingStoreProvider(
                        new com.dalveren.app.appuser.AppUserModule(getUserInfo()), 0).get();
    }

    /**
     * The home screen's login store (tutorial, install guide, redirect flags), over the "login"
     * shared preferences that LoginPrefs also reads.
     */
    default com.dalveren.app.data.store.LoginStore getLoginStore() {
        return new com.dalveren.app.data.store.LoginStore(
                me.lwn.library.globalcontext.GlobalContext.getApplication()
                        .getSharedPreferences("login", android.content.Context.MODE_PRIVATE));
    }

    /**
     * The app lifecycle manager of the older version is this version's activity lifecycle hub
     * (WebViewComponent hands it to WebViewState in the same place).
     */
    default com.dalveren.app.application.lifecycle.ActivityLifecycleHub getAppLifecycleManager() {
        return getActivityLifecycleHub();
    }

    /**
     * The page data store of the older version is this version's app data store (WebViewComponent
     * hands getDataStore() to WebViewState in the same place).
     */
    default com.dalveren.app.data.store.AppDataStore getPageDataStore() {
        return getDataStore();
    }

    /** The web bridge's api, made from the user component's Retrofit. */
    default com.dalveren.app.network.http.api.WebBridgeApi getWebBridgeApi() {
        return getRetrofit().create(com.dalveren.app.network.http.api.WebBridgeApi.class);
    }

    /**
     * The action box's config of the older version is this version's notification page store
     * (the folders' page data and category lists).
     */
    default com.dalveren.app.data.store.NotiPageStore getActionBoxConfig() {
        return getNotiPageStore();
    }

    /** A view helper for the home activity (see BaseViewHelper). */
    default com.dalveren.app.ui.base.BaseViewHelper getBaseViewHelper() {
        return new com.dalveren.app.ui.base.BaseViewHelper();
    }
}
