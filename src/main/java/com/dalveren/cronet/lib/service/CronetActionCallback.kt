package com.dalveren.cronet.lib.service

import com.google.android.datatransport.runtime.scheduling.persistence.ServerCertificateChecker
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import org.chromium.net.X509Util

/**
 * Cronet's custom certificate verifier: each server chain Cronet checks goes to the app's
 * certificate check that CronetService.saveEvent was given.
 */
class CronetActionCallback(private val listener: ServerCertificateChecker) : X509Util.CustomCertificateVerifyListener {
    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>?, authType: String?, host: String?) {
        listener.checkServerTrusted(chain, authType, host)
    }
}
