package com.dalveren.app.cws.delegate;

import com.google.gson.JsonObject;
import com.dalveren.app.cws.adapter.CwsContentAdapter;
import com.dalveren.app.cws.model.CwsItem;
import com.dalveren.app.cws.rn.ReactNativeManager;
import com.dalveren.app.web.WebRegister;

import org.jetbrains.annotations.NotNull;

public final class RnBundleHolder {
    @NotNull
    public final CwsContentAdapter adapter;

    @NotNull
    public final CwsItem.RnItem bundleModel;

    @NotNull
    public final ReactNativeManager rnHost;

    public RnBundleHolder(@NotNull CwsContentAdapter adapter, @NotNull ReactNativeManager rnHost) {
        this.adapter = adapter;
        // CoinsClickListener reads this host's react tag and sends it with each didClickCoins
        // event.
        this.rnHost = rnHost;
        // The item starts with empty strings and false, and reports its load result to
        // RnBundleListener.
        CwsItem.RnItem rnItem = new CwsItem.RnItem("", "", false, rnHost, new RnBundleListener());
        rnItem.index = 0;
        this.bundleModel = rnItem;
    }

    /**
     * Tells this host's RN page that pay now was clicked, with its react tag, as the coins card
     * tells it of a coins click.
     */
    public final void notifyPaynow() {
        JsonObject payload = new JsonObject();
        payload.addProperty("reactTag", this.rnHost.getReactTag());
        WebRegister.sendEvent("didClickPaynow", payload);
    }
}
