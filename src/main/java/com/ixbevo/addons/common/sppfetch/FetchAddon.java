package com.ixbevo.addons.common.sppfetch;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.gson.JsonParser;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;
import com.ixbevo.addons.common.sppfetch.proto.FetchRequest;
import com.ixbevo.addons.common.sppfetch.proto.FetchResponse;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.basesdk.util.SchedulerUtil;
import com.ixbevo.network.gateway.api.GatewayRequest;
import com.ixbevo.network.gateway.api.GatewayResponse;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * The fetch addon: a page's request goes to the pay gateway and the gateway's answer comes back
 * as a FetchResponse. Web pages reach it through the "sppFetch" bridge; it adds no React module.
 */
public final class FetchAddon implements BridgeProvider, FetchClient {

    @Override
    public ModuleRegistry createBridge(Context context) {
        return new ModuleRegistry() {
            @Override
            public List<BridgeModule> getModules() {
                List<BridgeModule> modules = new ArrayList<>();
                modules.add(new FetchBridge(context, FetchAddon.this));
                return modules;
            }
        };
    }

    @Override
    public ReactPackage createReactPackage() {
        return new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }
        };
    }

    /**
     * Sends the request on the calling thread. data is sent as the JSON body it holds; the reply
     * body comes back as text with the gateway's code, message and headers.
     */
    @NotNull
    @Override
    public FetchResponse fetch(@NotNull FetchRequest params) {
        GatewayRequest.Builder<String> builder = new GatewayRequest.Builder<>();
        builder.path = params.getUrl();
        if (params.getMethod() != null) {
            builder.method = params.getMethod();
        }
        if (params.getHeaders() != null) {
            builder.headers = new HashMap<>(params.getHeaders());
        }
        if (params.getData() != null && !params.getData().isEmpty()) {
            builder.body = JsonParser.parseString(params.getData());
        }
        builder.responseType = String.class;
        GatewayResponse<String> response = GatewayDispatcher.getInstance().execute(builder.build());
        return new FetchResponse(response.message, response.code, response.headers, response.data);
    }

    /** The interface answers directly, so the asynchronous form sends the same way. */
    @NotNull
    @Override
    public FetchResponse fetchAsync(@NotNull FetchRequest params) {
        return fetch(params);
    }

    /** The web bridge: each call is sent on the SDK's scheduler and answered with the response. */
    static final class FetchBridge extends BridgeModule<FetchRequest, FetchResponse> {
        private final FetchClient client;

        FetchBridge(Context context, FetchClient client) {
            super(context, FetchRequest.class, FetchResponse.class);
            this.client = client;
        }

        @Override
        public String getModuleName() {
            return "sppFetch";
        }

        @Override
        public void onBridgeCalled(FetchRequest data) {
            SchedulerUtil.INSTANCE.submit(() -> {
                sendResponse(client.fetch(data));
                return Unit.INSTANCE;
            });
        }
    }
}
