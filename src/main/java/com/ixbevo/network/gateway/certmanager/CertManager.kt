/*
 * Holds the process-wide TLS client identity and per-host server trust for the gateway. Callers
 * must set the companion initialized flag and assign configProvider first, because every method
 * that reads config passes checkInitialized and then reads that provider. createKeyManager builds
 * an AndroidKeyStore-backed X509 key manager from the app cert config and places it in one
 * long-lived X509KeyManagerProxy, so later calls swap the delegate without replacing the object
 * others hold. injectSslManagers hands that proxy to the ClientKeyManager singleton and stores one
 * trust manager per configured host in ServerTrustRegistry.
 */
package com.ixbevo.network.gateway.certmanager

import android.os.Build
import android.util.Pair
import com.ixbevo.network.config.NetworkConfigService
import com.ixbevo.network.exception.ExceptionReporter2
import com.ixbevo.network.gateway.util.GatewayLogger
import java.io.IOException
import java.net.Socket
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.Principal
import java.security.PrivateKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.Arrays
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.X509KeyManager
import javax.net.ssl.X509TrustManager
import text.LogHelper

class CertManager {

    companion object {
        private const val TAG = "CertManager"

        /**
         * Gate read by checkInitialized; volatile so a true written on one thread is seen on the
         * others.
         */
        @Volatile
        var initialized: Boolean = false

        @Volatile
        private var instance: CertManager? = null

        /**
         * Double-checked locking: the volatile field plus the second null check inside the lock
         * let racing threads create only one CertManager, so the result is non-null despite the
         * nullable type.
         */
        fun getInstance(): CertManager? {
            if (instance == null) {
                synchronized(CertManager::class.java) {
                    if (instance == null) {
                        instance = CertManager()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Created by the first createKeyManager call and reused afterwards, so anyone holding it sees
     * later delegate swaps.
     */
    var keyManagerProxy: X509KeyManagerProxy? = null
    private val lock = Any()

    /**
     * Throws IllegalStateException while the flag is false; the locked re-read only checks the
     * flag again and does not wait for initialisation.
     */
    fun checkInitialized() {
        if (!initialized) {
            synchronized(lock) {
                if (!initialized) {
                    throw IllegalStateException("CertManager must init first!")
                }
            }
        }
    }
    /**
     * Must be assigned before any method past checkInitialized runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configProvider: NetworkConfigService

    fun getHostPins(host: String): List<String> {
        checkInitialized()
        return configProvider.getHostPins(host)
    }

    /**
     * Exceptions are reported and swallowed, so a missing config, an empty file path or any key
     * store failure all leave the delegate null. The file path is only checked for emptiness; the
     * keys always come from AndroidKeyStore.
     */
    fun createKeyManager(): X509KeyManagerProxy? {
        checkInitialized()
        val keyStore: KeyStore
        var clientkeyManager: X509KeyManager? = null
        val certConfig = configProvider.getAppCertConfig()
        if (certConfig == null) {
            GatewayLogger.debug(TAG, "[createKeyManager] app cert config is null.")
        } else if (LogHelper.isNullOrEmpty(certConfig.filePath)) {
            GatewayLogger.debug(TAG, "[createKeyManager] filePath is null.")
        } else {
            GatewayLogger.debug(TAG, "[createKeyManager] create key manager --> start... ")
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore")
                // A KeyStore must be loaded before use; AndroidKeyStore takes no stream, hence the
                // null.
                keyStore.load(null)
                try {
                    val kmf = KeyManagerFactory.getInstance("X509")
                    kmf.init(keyStore, null)
                    val keyManagers = kmf.keyManagers
                    // Only the first key manager is used, and only when it is an X509KeyManager;
                    // otherwise the delegate stays null.
                    if (keyManagers.isNotEmpty() && keyManagers[0] is X509KeyManager) {
                        clientkeyManager = keyManagers[0] as X509KeyManager
                    }
                } catch (e: NoSuchAlgorithmException) {
                    ExceptionReporter2.logException(e)
                } catch (e: UnrecoverableKeyException) {
                    ExceptionReporter2.logException(e)
                } catch (e: KeyStoreException) {
                    ExceptionReporter2.logException(e)
                }
            } catch (e: KeyStoreException) {
                ExceptionReporter2.logException(e)
            } catch (e: CertificateException) {
                ExceptionReporter2.logException(e)
            } catch (e: NoSuchAlgorithmException) {
                ExceptionReporter2.logException(e)
            } catch (e: IOException) {
                ExceptionReporter2.logException(e)
            }
        }
        // On later calls the delegate is replaced under the proxy's lock even when the rebuild
        // failed, so a failure clears a previously working key manager to null.
        if (keyManagerProxy == null) {
            keyManagerProxy = X509KeyManagerProxy(clientkeyManager)
        } else {
            synchronized(keyManagerProxy!!) {
                GatewayLogger.verbose(TAG, "[START][X509]update X509 KeyManager in Proxy.")
                keyManagerProxy!!.keyManager = clientkeyManager
                GatewayLogger.verbose(TAG, "[END][X509]update X509 KeyManager in  Proxy.")
            }
        }
        return keyManagerProxy
    }

    fun injectSslManagers() {
        GatewayLogger.verbose(TAG, "injectGatewaySslManager start!")

        // The key manager is built first; if the manager is uninitialized, checkInitialized throws
        // here before either singleton or the registry is touched.
        val keyManagerProxy = createKeyManager()
        keyManagerProxy?.let {
            // Same double-checked pattern as getInstance, so concurrent injections share one
            // ClientKeyManager.
            if (ClientKeyManager.instance == null) {
                synchronized(ClientKeyManager::class.java) {
                    if (ClientKeyManager.instance == null) {
                        ClientKeyManager.instance = ClientKeyManager()
                    }
                }
            }
            ClientKeyManager.instance!!.keyManager = it
        }

        // Trust
        val trustManagers = createTrustManagers()
        // Each host's trust manager is put under that host's name in the shared registry.
        val serverTrustRegistry = ServerTrustRegistry.Holder.INSTANCE
        for (trustManagerPair in trustManagers) {
            val registryHost = trustManagerPair.first
            val trustManager = trustManagerPair.second
            serverTrustRegistry.trustManagers.put(registryHost, trustManager)
        }
        GatewayLogger.verbose(TAG, "injectGatewaySslManager end!")
    }

    fun createTrustManagers(): ArrayList<Pair<String, X509TrustManager>> {
        val trustPairs: ArrayList<Pair<String, X509TrustManager>> = ArrayList()
        checkInitialized()
        val certConfig = configProvider.getServerCertConfig()
        // Only the first server cert info entry is read. A null config, an empty list or no hosts
        // give an empty result; hosts [a, b] give two pairs.
        val certInfo = certConfig?.serverCertInfoList?.firstOrNull()
        val hosts = certInfo?.hosts
        if (hosts?.isNotEmpty() == true) {
            for (host in hosts) {
                checkInitialized()
                // Build.VERSION_CODES.N is API level 24, so devices from 24 up get
                // HostnameAwareTrustManager and older ones get PinnedTrustManager.
                val trustManagerImpl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    HostnameAwareTrustManager(this, host)
                } else {
                    PinnedTrustManager(this, host)
                }
                trustPairs.add(Pair.create(host, trustManagerImpl))
            }
        }
        return trustPairs
    }

    // Delegates to a client key manager that can be swapped at runtime.
    class X509KeyManagerProxy(keyManager: X509KeyManager?) : X509KeyManager {
        /**
         * Volatile so a swap made under the lock in createKeyManager is seen by TLS threads, which
         * read it without locking.
         */
        @Volatile
        @JvmField
        var keyManager: X509KeyManager? = null
        override fun chooseClientAlias(keyType: Array<out String>?, issuers: Array<out Principal>?, socket: Socket?): String? {
            GatewayLogger.verbose(TAG, "[X509]chooseClientAlias keyType is " + Arrays.toString(keyType))
            return keyManager?.chooseClientAlias(keyType, issuers, socket)
        }

        override fun chooseServerAlias(keyType: String?, issuers: Array<out Principal>?, socket: Socket?): String? {
            return keyManager?.chooseServerAlias(keyType, issuers, socket)
        }

        override fun getCertificateChain(alias: String?): Array<X509Certificate>? {
            GatewayLogger.verbose(TAG, "[X509]getCertificateChain alias is $alias")
            // let reads the volatile field once, so a swap between the null check and the call
            // cannot slip through. With no delegate, the array getters return empty arrays while
            // the other methods return null.
            return keyManager.let { if (it != null) it.getCertificateChain(alias) else arrayOf() }
        }

        override fun getClientAliases(keyType: String?, issuers: Array<out Principal>?): Array<String>? {
            GatewayLogger.verbose(TAG, "[X509]getClientAliases keyType is $keyType")
            return keyManager.let { if (it != null) it.getClientAliases(keyType, issuers) else arrayOf() }
        }

        override fun getServerAliases(keyType: String?, issuers: Array<out Principal>?): Array<String>? {
            return keyManager.let { if (it != null) it.getServerAliases(keyType, issuers) else arrayOf() }
        }

        override fun getPrivateKey(alias: String?): PrivateKey? {
            GatewayLogger.verbose(TAG, "[X509]getPrivateKey alias is $alias")
            return keyManager?.getPrivateKey(alias)
        }

        /**
         * Runs after the property initializer, replacing its null default with the constructor
         * argument.
         */
        init {
            GatewayLogger.verbose(TAG, "[START][X509]init X509 KeyManager in Proxy.")
            this.keyManager = keyManager
            GatewayLogger.verbose(TAG, "[END][X509]init X509 KeyManager in Proxy.")
        }
    }
}
