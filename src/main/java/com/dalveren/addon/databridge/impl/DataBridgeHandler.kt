/*
 * Base for DataBridge2 providers that hold a DataHelper. getData does no lookup itself; it passes
 * the callback, this handler and the request to ThreadUtils2.post.
 */
package com.dalveren.addon.databridge.impl

import androidx.camera.camera2.internal.compat.q
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.react.sdk.util.ThreadUtils2

abstract class DataBridgeHandler(
    internal val helper: DataHelper
) : DataBridge2 {

    override fun getData(request: DataBridgeRequest2, callback: DataBridge2.DataCallback) {
        ThreadUtils2.post(q(4, callback, this, request))
    }

}
