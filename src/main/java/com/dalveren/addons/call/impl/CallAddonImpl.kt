/*
 * Passes the app SDK's same-named CallAddonImpl, written fully qualified, to CallReactAddon
 * unchanged.
 */
package com.dalveren.addons.call.impl

import com.dalveren.addons.call.CallReactAddon

class CallAddonImpl(callProvider: com.dalveren.app.sdk.call.addon.CallAddonImpl) :
    CallReactAddon(callProvider)
