package com.dalveren.leego.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dalveren.leego.context.DREEngine
import com.dalveren.leego.js.core.util.HMLog
import java.util.Collections
import java.util.WeakHashMap

/**
 * The device's connection as the engines see it. init (from the SDK's init) starts watching the
 * default network; every change is sent to the running engines (those between start and release,
 * see DREEngine) as the DREEventEmitter event [EVENT_NETWORK_CHANGE] with the new state as JSON.
 */
object NetInfoManager {

    private const val TAG = "NetInfoManager"

    /** The event the engines get when the connection changes. */
    const val EVENT_NETWORK_CHANGE = "networkStatusDidChange"

    private val engines: MutableSet<DREEngine> = Collections.synchronizedSet(
        Collections.newSetFromMap(WeakHashMap<DREEngine, Boolean>())
    )

    private var connectivityManager: ConnectivityManager? = null

    @Volatile
    private var lastState: String? = null

    /** Starts watching the default network; a second call does nothing. */
    @Synchronized
    fun init(context: Context) {
        if (connectivityManager != null) {
            return
        }
        val manager = context.applicationContext
            .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
        connectivityManager = manager
        lastState = currentStateJson()
        try {
            manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) = onNetworkChanged()

                override fun onLost(network: Network) = onNetworkChanged()

                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
                    onNetworkChanged()
            })
        } catch (e: RuntimeException) {
            // Without the permission or the service the state is still read on demand.
            HMLog.e(TAG, "registerDefaultNetworkCallback failed: ${e.message}")
        }
    }

    fun register(engine: DREEngine) {
        engines.add(engine)
    }

    fun unregister(engine: DREEngine) {
        engines.remove(engine)
    }

    /** "wifi", "cellular", "ethernet", "other", or "none" without a connection; "unknown" before init. */
    fun getConnectionType(): String {
        val manager = connectivityManager ?: return "unknown"
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    /** True when the active network can reach the internet. */
    fun isConnected(): Boolean {
        val manager = connectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The state sent to scripts: {"type": ..., "isConnected": ...}. */
    fun currentStateJson(): String {
        return "{\"type\":\"${getConnectionType()}\",\"isConnected\":${isConnected()}}"
    }

    /** Sends the new state to every engine, once per actual change. */
    private fun onNetworkChanged() {
        val state = currentStateJson()
        if (state == lastState) {
            return
        }
        lastState = state
        val targets = synchronized(engines) { engines.toList() }
        targets.forEach { engine ->
            try {
                engine.callJsFunction("DREEventEmitter", "emit", EVENT_NETWORK_CHANGE, state)
            } catch (e: RuntimeException) {
                HMLog.e(TAG, "emit $EVENT_NETWORK_CHANGE failed: ${e.message}")
            }
        }
    }
}
