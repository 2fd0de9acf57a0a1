/*
 * Mutable domain and cert pair whose toString joins them with separator strings taken from
 * NativeBridge.vmr.
 */
package vn.ai.faceauth.sdk.presentation.domain.configs

import guard.core.NativeBridge

data class Certificate(
    var domain: String,
    var cert: String
) {
    override fun toString(): String =
        NativeBridge.vmr(88) + domain + NativeBridge.vmr(89) + cert
}
