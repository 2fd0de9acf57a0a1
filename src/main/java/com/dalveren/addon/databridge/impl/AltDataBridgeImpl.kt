/*
 * Binds a DataBridge2 provider into DataBridgeV2 and adds no behavior of its own.
 */
package com.dalveren.addon.databridge.impl

import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.DataBridgeV2

class AltDataBridgeImpl(provider: DataBridge2) : DataBridgeV2(provider)
