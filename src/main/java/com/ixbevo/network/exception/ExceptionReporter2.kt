/*
 * Reports errors by writing the code and message to the gateway verbose log.
 */
package com.ixbevo.network.exception

import com.ixbevo.network.gateway.util.GatewayLogger

object ExceptionReporter2 {
  /**
   * log error
   */
  @JvmStatic
  fun logError(code: Int, error: String?) {
    GatewayLogger.verbose("Exception","code = $code, error = $error")
  }

  @JvmStatic
  fun logException(e: Exception) {
    logError(10, e.message )
  }
}
