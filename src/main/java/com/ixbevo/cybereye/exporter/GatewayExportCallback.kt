/*
 * Receives the outcome of a gateway upload and only logs it: success at info level, failure at
 * warning level with the code and message.
 */
package com.ixbevo.cybereye.exporter

import com.dalveren.react.sdk.LoggerHolder

class GatewayExportCallback {

    fun reportSuccess(resp: String) {
        LoggerHolder.logger?.i("Cybereye-GatewayExporter", "export success!")
    }

    fun reportFailure(errCode: Int, msg: String) {
        LoggerHolder.logger?.w("Cybereye-GatewayExporter", "export failed, errCode: $errCode, errMsg: $msg", null)
    }
}
