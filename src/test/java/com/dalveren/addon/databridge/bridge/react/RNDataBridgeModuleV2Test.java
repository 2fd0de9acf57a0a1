package com.dalveren.addon.databridge.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.databridge.DataBridge2;
import com.dalveren.addon.databridge.proto.BridgeResult2;
import com.dalveren.addon.databridge.proto.DataBridgeRequest2;
import com.dalveren.addon.databridge.proto.TextTransformRequest;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNDataBridgeModuleV2Test {

    @Test
    public void getResolvesTheProvidersDataAndAFailedPostRejectsWithItsCode() {
        DataBridge2 provider = new DataBridge2() {
            @Override
            public void getData(DataBridgeRequest2 request, DataCallback callback) {
                callback.onData(new BridgeResult2.Failure(404, "no " + request.getKey()));
            }

            @Override
            public void setData(DataBridgeRequest2 request, DataCallback callback) {
                JsonObject data = new JsonObject();
                data.addProperty(request.getKey(), "v1");
                callback.onData(new BridgeResult2.Success(data, null));
            }

            @Override
            public void removeData(TextTransformRequest request, DataCallback callback) {
            }
        };
        RNDataBridgeModuleV2 module = new RNDataBridgeModuleV2(provider);
        List<Object> resolved = new ArrayList<>();
        List<Object> rejected = new ArrayList<>();

        module.get("{\"key\":\"cart\",\"data\":\"\"}", new PromiseImpl(args -> resolved.add(args[0]), null));
        module.post("{\"key\":\"wish\",\"data\":\"x\"}", new PromiseImpl(null, args -> rejected.add(args[0])));

        assertEquals("{\"cart\":\"v1\"}", resolved.get(0));
        ReadableMap error = (ReadableMap) rejected.get(0);
        assertEquals("404", error.getString("code"));
        assertTrue(error.getString("message").contains("no wish"));
    }
}
