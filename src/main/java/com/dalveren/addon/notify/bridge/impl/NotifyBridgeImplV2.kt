/*
 * Concrete NotifyBridgeV2 that passes its NotifyModuleProvider to the base constructor and adds no
 * members of its own.
 */
package com.dalveren.addon.notify.bridge.impl

import com.dalveren.addon.notify.bridge.NotifyBridgeV2
import com.dalveren.app.react.modules.app.notify.NotifyModuleProvider

class NotifyBridgeImplV2(
    notifyModuleProvider: NotifyModuleProvider,
) : NotifyBridgeV2(notifyModuleProvider)
