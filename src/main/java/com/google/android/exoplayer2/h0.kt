/*
 * A single adapter implements several unrelated callback interfaces, and each method casts the
 * shared target to the type that its interface needs before forwarding the event. The player event
 * reports whether playback is active. The task continuation either releases a latch or finishes
 * remote config activation, with the kind field choosing between the two. Other callbacks resolve
 * a web promise, resend an OTP, or hand a promise to the LRU cache module. The certificate check
 * picks a per-host trust manager or falls back to the platform default.
 */
package com.google.android.exoplayer2

import com.facebook.react.bridge.Promise
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.dalveren.addon.bcaflazz.bridge.web.GetBcaConfigBridge
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.app.network.keymanagers.NetworkKeyManager
import com.dalveren.app.react.modules.app.LRUCache.LRUCacheModuleV2
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView
import com.dalveren.sz.picuploadsdk.SdkLogger
import com.ixbevo.widget.edittext.VerifyCodeEditText
import io.reactivex.functions.Action
import org.chromium.net.X509Util
import org.json.JSONException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.CountDownLatch
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class h0(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : ListenerSet.Event<Any>,
    Continuation<Any?, Any?>,
    BcaCall.ResponseCallback2<BcaCall.ConfigCall.ConfigResponse>,
    Action,
    VerifyCodeEditText.OnCompleteInputListener,
    X509Util.CustomCertificateVerifyListener {

    /**
     * The RxJava Action callback requires the target to be a Promise, and any other target type
     * fails with ClassCastException.
     */
    override fun run() {
        LRUCacheModuleV2.onRemoveAllSuccess(target as Promise)
    }

    override fun invoke(receiver: Any) {
        // The player counts as playing when it is ready, set to play and not suppressed.
        val info = target as m1
        (receiver as Player.Listener).onIsPlayingChanged(
            info.e == Player.STATE_READY && info.l && info.m == Player.PLAYBACK_SUPPRESSION_REASON_NONE
        )
    }

    override fun onMessage(data: BcaFlazzResponse<out BcaCall.ConfigCall.ConfigResponse>) {
        (target as GetBcaConfigBridge).webPromise?.resolve(data)
    }

    /**
     * Kind 1 treats the target as a CountDownLatch, counts it down and returns null whatever the
     * task outcome. Every other kind treats the target as the remote config instance and returns
     * whether the task succeeded.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        1 -> {
            val lock = target as CountDownLatch
            lock.countDown()
            null
        }
        else -> {
            val remoteConfig = target as com.google.firebase.remoteconfig.b_2
            if (task.isSuccessful()) {
                // Activation succeeded: clear the fetched cache and replace the running experiments.
                val fetchedCache = remoteConfig.c
                // Each reset holds the lock of the object it modifies, so any code synchronizing
                // on the same object never observes a half-finished reset.
                synchronized(fetchedCache) {
                    fetchedCache.c = Tasks.forResult(null)
                }
                val storageClient = fetchedCache.b
                synchronized(storageClient) {
                    storageClient.a.deleteFile(storageClient.b)
                }
                // A successful task with a null result still returns true. Experiments are
                // replaced only when a result exists and remoteConfig.a is non-null.
                if (task.getResult() != null) {
                    val experiments = (task.getResult() as com.google.firebase.remoteconfig.internal.e).d
                    if (remoteConfig.a != null) {
                        // JSON errors and the library's own exception are swallowed here, so the
                        // method still returns true after a failed experiment update.
                        try {
                            val experimentInfo = com.google.firebase.remoteconfig.b_2.b(experiments)
                            remoteConfig.a.b(experimentInfo)
                        } catch (ignored: JSONException) {
                        } catch (ignored: com.google.firebase.abt.a_2) {
                        }
                    }
                }
                true
            } else {
                false
            }
        }
    }

    /**
     * This runs whenever the code field reports complete input, and the target must be an
     * OtpBaseView.
     */
    override fun onInputComplete(text: VerifyCodeEditText) {
        (target as OtpBaseView).resendOtp()
    }

    /**
     * The key manager's trust manager for the host is used when it returns one, otherwise the
     * platform default. A CertificateException from the chosen manager propagates, so the success
     * log runs only when the chain is accepted.
     */
    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?, host: String?) {
        val manager: X509TrustManager? = NetworkKeyManager.Holder.INSTANCE.trustManager.getTrustManager(host)
        SdkLogger.log("CronetNetwork", "onCheckServerTrusted host: $host with manager: $manager")
        (manager ?: platformTrustManager()).checkServerTrusted(chain, authType)
        SdkLogger.log("CronetNetwork", "onCheckServerTrusted host: $host success")
    }

    @Throws(CertificateException::class)
    private fun platformTrustManager(): X509TrustManager {
        try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(null as KeyStore?)
            return factory.trustManagers.filterIsInstance<X509TrustManager>().firstOrNull()
                ?: throw CertificateException("No X509TrustManager available")
        } catch (e: java.security.GeneralSecurityException) {
            // A CertificateException is rethrown unchanged, while other failures such as
            // NoSuchAlgorithmException or KeyStoreException are wrapped, so callers only handle
            // CertificateException.
            if (e is CertificateException) throw e
            throw CertificateException(e)
        }
    }
}
