package com.dalveren.addon.databridge;

import com.dalveren.addon.databridge.proto.BridgeResult2;
import com.dalveren.addon.databridge.proto.DataBridgeRequest2;
import com.dalveren.addon.databridge.proto.TextTransformRequest;

/**
 * The data bridge that the web bridges call: each call answers once through its DataCallback.
 */
public interface DataBridge2 {
    void getData(DataBridgeRequest2 request, DataCallback callback);

    void setData(DataBridgeRequest2 request, DataCallback callback);

    void removeData(TextTransformRequest request, DataCallback callback);

    interface DataCallback {
        void onData(BridgeResult2 result);
    }
}
