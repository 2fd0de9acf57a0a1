/*
 * Concrete NotifyBridge that passes its NotifyModuleProvider to the base constructor and adds no
 * members of its own.
 */
package com.dalveren.addon.notify.bridge.impl

import com.dalveren.addon.notify.bridge.NotifyBridge
import com.dalveren.app.react.modules.app.notify.NotifyModuleProvider

class NotifyBridgeImpl(
    notifyModuleProvider: NotifyModuleProvider,
) : NotifyBridge(notifyModuleProvider)
