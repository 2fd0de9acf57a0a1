package com.dalveren.nfc.hce

import com.dalveren.navigator.JsonModel
import com.dalveren.nfc.hce.bridge.HceResponse
import com.dalveren.react.sdk.bridge.protocol.DataResponse
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live card-emulation services' reply handlers: each HceHostApduService adds its handler on
 * create and removes it on destroy; the bridge hands every JS reply to all of them.
 */
object HceResponseHandlers {

    @JvmField
    val handlers = CopyOnWriteArrayList<(HceResponse, (DataResponse<JsonModel>) -> Unit) -> Unit>()
}
