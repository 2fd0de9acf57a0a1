/*
 * Each invoke builds and returns a separate, new NetworkClientService instance.
 */
package com.ixbevo.basesdk

import com.ixbevo.basesdk.network.NetworkClientService

object NetworkClientFactory : () -> NetworkClientService {
  override fun invoke(): NetworkClientService {
    return NetworkClientService()
  }
}
