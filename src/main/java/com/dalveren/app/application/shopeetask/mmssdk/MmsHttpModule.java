package com.dalveren.app.application.shopeetask.mmssdk;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.sz.mmsregistry.modules.HttpModule;

import okhttp3.OkHttpClient;

/**
 * Gives the MMS SDK the app's own OkHttp client (the user component's); a() is null until the user
 * component has one, and the registry then keeps its default.
 */
public final class MmsHttpModule implements HttpModule {
    public final ShopeeApplication app;

    public MmsHttpModule(ShopeeApplication app) {
        this.app = app;
    }

    public OkHttpClient a() {
        return app.userComponent.getOkHttpClient();
    }

    @Override
    public OkHttpClient getHttpClient() {
        return a();
    }
}
