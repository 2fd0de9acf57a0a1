package com.dalveren.app.data

import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.impl.DataBridgeHandler
import com.dalveren.addon.databridge.impl.DataHelper
import com.dalveren.addon.databridge.impl.RunnableTask
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.addon.databridge.proto.TextTransformRequest
import com.dalveren.app.manager.DataBridgeManager
import com.dalveren.react.sdk.util.ThreadUtils2
import com.renreren.login.v2.ui.activity.DispatchRunnable2

/**
 * The app's data bridge: reads and writes go through the helper's providers and updaters, a text
 * transform through the manager's algorithms; each answers on ThreadUtils2's thread.
 */
class CwsDataBridgeHandler(helper: DataHelper, val manager: DataBridgeManager) : DataBridgeHandler(helper) {

    override fun setData(request: DataBridgeRequest2, callback: DataBridge2.DataCallback) {
        ThreadUtils2.post(RunnableTask(0, callback, this, request))
    }

    override fun removeData(request: TextTransformRequest, callback: DataBridge2.DataCallback) {
        ThreadUtils2.post(DispatchRunnable2(4, this, request, callback))
    }
}
