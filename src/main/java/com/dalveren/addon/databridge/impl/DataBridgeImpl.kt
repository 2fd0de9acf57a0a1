/*
 * Binds a DataBridge2 provider into DataBridge without adding behavior.
 */
package com.dalveren.addon.databridge.impl

import com.dalveren.addon.databridge.DataBridge
import com.dalveren.addon.databridge.DataBridge2

class DataBridgeImpl(provider: DataBridge2) : DataBridge(provider)
