package com.dalveren.app.dre.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.network.NetInfoManager

/**
 * The "DRENetInfo" module: tells scripts the device's connection as NetInfoManager sees it.
 * Changes arrive on their own as the DREEventEmitter event NetInfoManager.EVENT_NETWORK_CHANGE.
 */
@InstantModuleComponent(DRENetInfoModule.MODULE_NAME)
class DRENetInfoModule(context: InstantModuleContext?) : BaseInstantModule(context) {

    /** Resolves with {"type": ..., "isConnected": ...} as JSON text. */
    fun getCurrentState(promise: DREPromise?) {
        promise?.resolve(NetInfoManager.currentStateJson())
    }

    companion object {
        const val MODULE_NAME = "DRENetInfo"
    }
}
