/*
 * Sends the confirmation-page request for a payment token and routes each gateway reply back by
 * request id. requestConfirmationPage builds the body from the cached location, Wi-Fi state,
 * device id and session token, then sends it with a CwsNetCallback that later calls recordData.
 * recordData keeps the raw reply in responseRecords and passes it to any data-bridge callback
 * waiting on the same id. It then parses the data string into a CwsResponse kept in responseModels
 * and hands that model to a matching preload task. The request id is the key that ties all these
 * maps together.
 */
package com.dalveren.app.cws.net;

import app.text.MessageFormatter;

import com.google.gson.JsonObject;
import com.dalveren.addon.databridge.DataBridge2;
import com.dalveren.addon.databridge.proto.BridgeResult2;
import com.dalveren.addon.location.proto.GetCachedLocationResponse;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.utils.JsonElementAsPrimitive;
import com.dalveren.app.apm.utils.JsonHelper;
import com.dalveren.app.apm.utils.StringPrimitiveFilter;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.cws.CwsContentCallback;
import com.dalveren.app.cws.CwsDeepLinkManager;
import com.dalveren.app.cws.ccms.CcmsFlags;
import com.dalveren.app.deeplink.DeepLinkConfig;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.react.modules.app.wifiinfo.WifiInfoModule;
import com.dalveren.app.react.modules.app.wifiinfo.WifiInfoResponse;
import com.dalveren.app.ui.permissions.LocationPermissions;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.dynamic.utils.GsonUtils2;
import com.ixbevo.network.gateway.api.GatewayManager;
import com.ixbevo.network.gateway.api.GatewayRequest;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class CwsNetworkManager {
    public static final long timeout;
    @NotNull
    public static final ConcurrentHashMap<Integer, String> errorMessages;
    @NotNull
    public static final HashMap<String, RNDataContextData> sessions;
    @NotNull
    public static ConcurrentHashMap<String, DataBridge2.DataCallback> databridgeCallbacks;
    @NotNull
    public static ConcurrentHashMap<String, JsonObject> responseRecords;
    @NotNull
    public static ConcurrentHashMap<String, CwsResponse> responseModels;

    static {
        boolean nativeEnabled = CcmsFlags.enabled;

        timeout = DeepLinkConfig.deeplinkCwsCronetInitWaitingTime;
        errorMessages = new ConcurrentHashMap<>();
        databridgeCallbacks = new ConcurrentHashMap<>();
        responseRecords = new ConcurrentHashMap<>();
        responseModels = new ConcurrentHashMap<>();
        sessions = new HashMap<>();
    }

    /**
     * Steps run in a fixed order: the raw record is saved before the data-bridge callback fires,
     * and the parsed model is saved before the preload task runs, so each consumer can already
     * read the maps for its own id. Any exception, such as malformed JSON in data, is reported as
     * non-fatal and stops the later steps.
     */
    public static void recordData(@NotNull JsonObject query, @NotNull String request_id) {
        DataBridge2.DataCallback cb;
        try {
            responseRecords.put(request_id, query);
            cb = databridgeCallbacks.get(request_id);
            if (cb != null) {
                // The callback gets the whole record, code and msg included, not only the data
                // string.
                cb.onData(new BridgeResult2.Success(query, null));
            }

            com.google.gson.Gson gson = GsonUtils2.GSON;
            // Pulls out the data field, which CwsNetCallback filled with the raw response body or
            // the error's response data.
            String data = JsonHelper.getOrNull(query, "data", StringPrimitiveFilter.INSTANCE, JsonElementAsPrimitive.INSTANCE);

            CwsResponse model;
            model = gson.fromJson(data, CwsResponse.class);
            // An error or an empty body parses to null: the map takes no null and the task's
            // onResult takes none either, so both are skipped.
            if (model != null) {
                responseModels.put(request_id, model);
                CwsContentCallback task = CwsDeepLinkManager.preloadTasks.get(request_id);
                if (task != null) {
                    task.onResult(model);
                }
            }
            Logger2.info("CwsNetworkManager", request_id + "->recordDat,data=" + query);
        } catch (Exception e) {
            Throwable tr = e;
            LuBanMgr.getNonFatalTracker().report(tr, "CwSNative-recordDat");
        }
    }

    @NotNull
    public static String getMessage(int code) {
        String msg = errorMessages.get(code);
        return msg != null ? msg : "";
    }

    public static void requestConfirmationPage(@NotNull JsonObject params, @NotNull String requestId)
    {
        // Both coordinates come only from the cached location, with no fresh fix requested, so
        // either may be absent.
        GetCachedLocationResponse location = ShopeeApplication.getInstance().userComponent.getLocationStore().getCachedLocation();
        Double longitude = null;
        Double latitude = location != null ? location.getLatitude() : null;
        if(location != null) {
            longitude = location.getLongitude();
        }

        String latitudeText;
        // A coordinate of exactly 0.0 is treated like a missing one and sent as an empty string.
        if(latitude != null && latitude.doubleValue() != 0.0) {
            latitudeText = latitude.toString();
        }
        else {
            latitudeText = "";
        }

        String longitudeText;
        if(longitude != null && longitude.doubleValue() != 0.0) {
            longitudeText = longitude.toString();
        }
        else {
            longitudeText = "";
        }

        String tokenKey;
        // status: 1 = location known, 0 = unknown with permission granted, 2 = unknown without permission
        int result;
        // Status 1 needs just one known coordinate. Latitude 12.5 with longitude 0.0 gives
        // latitude "12.5", longitude "" and status 1. Only when both are empty does the
        // fine-location permission choose between 0 and 2.
        if(latitudeText.length() == 0 && longitudeText.length() == 0) {
            if(LocationPermissions.isFineLocationGranted(ShopeeApplication.getInstance())) {
                result = 0;
            }
            else {
                result = 2;
            }
        }
        else {
            result = 1;
        }

        JsonObject locationJson = new JsonObject();
        locationJson.addProperty("latitude", latitudeText);
        locationJson.addProperty("longitude", longitudeText);
        locationJson.addProperty("status", result);
        WifiInfoResponse wifiInfo = WifiInfoModule.getWifiBasicInfo();
        JsonObject wifiJson = new JsonObject();
        wifiJson.addProperty("wifi_authorization_status", wifiInfo.getWifiAuthorizationStatus());
        wifiJson.addProperty("wifi_connected_status", wifiInfo.getWifiConnectedStatus());
        wifiJson.addProperty("connected_wifi_ssid", wifiInfo.getConnectedWifiSsid());
        wifiJson.addProperty("connected_wifi_bssid", wifiInfo.getConnectedWifiBssid());
        StringPrimitiveFilter primitiveFilter = StringPrimitiveFilter.INSTANCE;
        JsonElementAsPrimitive elementAsPrimitive = JsonElementAsPrimitive.INSTANCE;
        tokenKey = "token";
        JsonObject token = params;
        // The payment token is read from params, and a missing token is sent as an empty string
        // rather than failing the request.
        String tokenValue = JsonHelper.getOrNull(token, tokenKey, primitiveFilter, elementAsPrimitive);
        if(tokenValue == null) {
            tokenValue = "";
        }

        String deviceId = DalneZo.SdkAccessors.getDeviceInfoProvider().getDeviceId(ShopeeApplication.getInstance());
        String sessionToken = AppManagerHelper.getSessionToken();
        if(sessionToken == null) {
            sessionToken = "";
        }

        FraudCheckInfo fraudCheckInfo = new FraudCheckInfo(deviceId, sessionToken);
        // preferred_method is read from params too, with the same empty-string fallback.
        String preferredMethod = JsonHelper.getOrNull(token, "preferred_method", primitiveFilter, elementAsPrimitive);
        if(preferredMethod == null) {
            preferredMethod = "";
        }

        PaymentConfirmationRequest confirmationRequest = new PaymentConfirmationRequest(tokenValue, false, true, true, fraudCheckInfo, preferredMethod);
        String locationInfo = locationJson.toString();
        String wifiInfoJson = wifiJson.toString();
        // The status and both coordinate strings are sent twice, inside the location JSON and
        // again as separate metadata fields.
        RequestMetadata metadata = new RequestMetadata(result, locationInfo, latitudeText, longitudeText, wifiInfoJson);
        RequestData body = new RequestData(confirmationRequest, metadata);
        GatewayRequest.Builder builder = new GatewayRequest.Builder();

        if(DeepLinkConfig.enableCwsActiveDomain) {
            JsonObject routeParams = params;

            String routeToken = JsonHelper.getOrNull(routeParams, tokenKey, primitiveFilter, elementAsPrimitive);
            if(routeToken == null) {
                routeToken = "";
            }

            String envUrl = GatewayManager.Companion.getInstance().environment.endpoint.baseUrl;
            // The host is chosen from the token's first character, case-sensitively. A token
            // starting with y turns the first api.gw in the base URL into gw1.api.gw. Any other
            // token, including an empty one, turns it into gw0.api.gw. The confirmation-page path
            // is then added to form a full url.
            builder.url = MessageFormatter.concat(kotlin.text.StringsKt.startsWith(routeToken, "y", false) ? kotlin.text.StringsKt.replaceFirst(envUrl, "api.gw", "gw1.api.gw", false) : kotlin.text.StringsKt.replaceFirst(envUrl, "api.gw", "gw0.api.gw", false), "/acquiring/v1/jumpapp/confirmation-page/get");
        }
        else {
            // Without the active-domain switch only the path is set, so the host comes from the
            // gateway's own setup.
            builder.path = "/acquiring/v1/jumpapp/confirmation-page/get";
        }

        builder.body = body;
        builder.responseType = String.class;
        builder.method = "POST";
        GatewayRequest request = builder.build();
        // The reply comes back through CwsNetCallback keyed by requestId. Besides being recorded,
        // it reaches only a data-bridge callback or preload task stored under that same id.
        GatewayDispatcher.Companion.getInstance().send(new com.dalveren.app.cws.net.CwsNetCallback(requestId), request);
    }

}
