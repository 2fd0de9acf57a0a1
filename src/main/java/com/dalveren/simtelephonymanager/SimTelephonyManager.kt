/*
 * Singleton that keeps a cached list of SIM snapshots up to date. ensureInitialized checks
 * READ_PHONE_STATE and, when it is granted, hooks a service-state listener and a SIM-state
 * broadcast receiver before starting a refresh. Each system event calls refreshSimInfo again.
 * Refreshes run one at a time on a single-thread executor: they call the subclass's buildSimSlots,
 * replace the shared list when its identity differs, and post an Event to SharedHub on the main
 * thread. awaitReady blocks until initialization has run and a refresh has finished.
 */
package com.dalveren.simtelephonymanager

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.dalveren.monitor.trace.Tracer
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

abstract class SimTelephonyManager(context: Context) {
    
    // Core data collection components
    protected val context: Context = context.applicationContext
    /**
     * Built from the application context kept above, so holding the singleton keeps no Activity
     * alive.
     */
    protected val telephonyManager: TelephonyManager = this.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    /**
     * Shared cache that refresh tasks replace under the list's own lock and that sims copies under
     * the same lock.
     */
    protected val simInfos: MutableList<SimSnapshot> = Collections.synchronizedList(ArrayList())

    // Asynchronous execution infrastructure
    protected val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Runs listener registration and event delivery on the main dispatcher. SupervisorJob stops
     * one failing child from cancelling the others, and the handler swallows their exceptions.
     */
    protected val scope: CoroutineScope = CoroutineScope(
        Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, _ -> }
    )

    // Android-version compatible telephony interface
    internal val telephonyInfo: TelephonyDataReader =
        when {
            // The first matching branch wins, checked from the newest API level down; for example,
            // API 29 meets Q but not R and so gets NoImeiTelephonyInfo.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                SubscriptionIdTelephonyInfo(telephonyManager)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                NoImeiTelephonyInfo(telephonyManager)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                CarrierIdTelephonyInfo(telephonyManager)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
                ImeiTelephonyInfo(telephonyManager)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ->
                SubIdDefaultReader(telephonyManager)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ->
                DeviceIdFallbackReader(telephonyManager)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ->
                ImeiReflectionReader(telephonyManager)
            else -> TelephonyDataReader(telephonyManager)
        }

    // Android-version specific helper, created lazily
    private val subscriptionCoordinator by lazy {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                SlotIndexCompatImpl()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                SlotIndexCompatBase()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->
                SlotIndexCompat()
            else -> com.google.android.exoplayer2.extractor.g()
        }
    }

    // Thread synchronization infrastructure
    private val permissionGranted = AtomicBoolean(false)
    /**
     * initLock and initCondition make waiters wait on initialized; readyLock and readyCondition
     * make them wait on listenerReady, which the first completed refresh sets.
     */
    private val initLock = ReentrantLock()
    private val initCondition = initLock.newCondition()
    private val readyLock = ReentrantLock()
    private val readyCondition = readyLock.newCondition()
    
    // Asynchronous operation control
    private var pendingRefresh: Future<*>? = null
    private var initialized = false
    private var listenerReady = false
    private var receiverRegistered = false
    private var listenerRegistered = false
    internal var lastSimInfo: SimSnapshot? = null

    // System event handlers (initialized after permission validation)
    private var simStateReceiver: SimStateReceiver? = null
    private var serviceStateListener: ServiceStateListener? = null

    /**
     * Subclass hook that every refresh runs on the executor thread. Its list order matters,
     * because index 0 decides primaryChanged.
     */
    abstract fun buildSimSlots(): ArrayList<SimSnapshot>

    /** The SIM cards found by the last finished refresh. */
    val sims: List<SimSnapshot>
        get() = synchronized(simInfos) { ArrayList(simInfos) }

    /**
     * Because listenerReady is only ever set from the executor task, this blocks at least until
     * one buildSimSlots run has completed.
     */
    @Throws(InterruptedException::class)
    fun awaitReady() {
        if (initialized && listenerReady) {
            return
        }
        // Starts initialization if nobody has. If another caller is already inside it, that caller
        // holds initLock, so this call blocks there until it finishes.
        ensureInitialized()
        initLock.withLock {
            while (!initialized) {
                initCondition.await()
            }
        }
        readyLock.withLock {
            while (!listenerReady) {
                readyCondition.await()
            }
        }
    }

    fun ensureInitialized() {
        if (initialized) {
            return
        }
        // Double-checked: the second test stops a thread that was queued on the lock from
        // repeating the setup.
        initLock.withLock {
            if (initialized) {
                return
            }
            try {
                if (!permissionGranted.get()) {
                    val canReadState = ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.READ_PHONE_STATE
                    ) == PackageManager.PERMISSION_GRANTED
                    if (canReadState) {
                        // Registration runs directly when already on the main thread. From other
                        // threads it is posted to the main scope, so permissionGranted may still
                        // be false when this method returns.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            val enabled = linkSystemListener()
                            permissionGranted.set(enabled)
                        } else {
                            scope.launch {
                                val enabled = linkSystemListener()
                                permissionGranted.set(enabled)
                            }
                        }
                    }
                }
                // Runs even without the permission, so buildSimSlots still supplies what it can
                // and the first refresh still releases awaitReady.
                refreshSimInfo()
            } finally {
                // Set in finally so that waiters are released even if the permission check or
                // scheduling throws; initialization is not attempted again afterwards.
                initialized = true
                initCondition.signalAll()
            }
        }
    }

    /**
     * Registers the service-state listener first, and the SIM-state receiver only if that
     * succeeded. Each step is skipped once it has succeeded, and any throw leaves its flag false.
     * Returns true only when both are registered.
     */
    open fun linkSystemListener(): Boolean {
        var registered = listenerRegistered
        if (!registered) {
            try {
                if (serviceStateListener == null) {
                    serviceStateListener = ServiceStateListener()
                }
                telephonyManager.listen(serviceStateListener, PhoneStateListener.LISTEN_SERVICE_STATE)
                listenerRegistered = true
            } catch (e: Throwable) {
                listenerRegistered = false
            }
            registered = listenerRegistered
        }
        if (!registered) {
            return false
        }
        registered = receiverRegistered
        if (!registered) {
            try {
                if (simStateReceiver == null) {
                    simStateReceiver = SimStateReceiver()
                }
                // Covers standard and vendor-prefixed SIM-state actions plus phone state; any of
                // them simply triggers a refresh.
                val filter = IntentFilter().apply {
                    addAction("android.intent.action.SIM_STATE_CHANGED")
                    addAction("android.intent.action.ACTION_SIM_STATE_CHANGED")
                    addAction("android.intent.action.PHONE_STATE")
                    addAction("vivo.intent.action.ACTION_SIM_STATE_CHANGED")
                }
                // The platform call that ContextCompat.registerReceiver makes (androidx.core 1.6 here
                // has no such helper).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.registerReceiver(
                        simStateReceiver,
                        filter,
                        Context.RECEIVER_EXPORTED
                    )
                } else {
                    context.registerReceiver(simStateReceiver, filter)
                }
                receiverRegistered = true
            } catch (e: Throwable) {
                receiverRegistered = false
            }
            registered = receiverRegistered
        }
        return registered
    }

    fun refreshSimInfo() {
        synchronized(this) {
            // Cancels the previous refresh. A queued task never runs, while a running one is only
            // interrupted, which buildSimSlots may ignore.
            pendingRefresh?.cancel(true)
            pendingRefresh = executor.submit {
                val cached = simInfos
                val current = buildSimSlots()
                // Relies on SimSnapshot.equals, so only subId, IMEI, IMSI or serial changes count,
                // and order is ignored; for example, cached [A,B] and current [B,A] count as
                // stable and post no event.
                val isStable = cached.size == current.size && cached.containsAll(current)
                if (!isStable) {
                    // For example, with cached [A,B] and current [A,C], the sizes match and index
                    // 0 agrees, so primaryChanged stays false; going from empty to [A] sets it
                    // true.
                    var primaryChanged = cached.size != current.size
                    if (!primaryChanged && cached.isNotEmpty() && current.isNotEmpty()) {
                        primaryChanged = cached[0] != current[0]
                    }
                    // Swapped under the list's lock so that sims never copies a half-filled list.
                    synchronized(cached) {
                        cached.clear()
                        cached.addAll(current)
                    }
                    val event = Event(cached, primaryChanged)
                    // Listeners are notified on the main thread, after the cache already holds the
                    // new list.
                    scope.launch {
                        SharedHub.notifyListeners(event)
                    }
                }
                // The first completed refresh sets listenerReady under readyLock and wakes
                // awaitReady; later runs return early here.
                if (listenerReady) {
                    return@submit
                }
                readyLock.withLock {
                    if (!listenerReady) {
                        listenerReady = true
                        readyCondition.signalAll()
                    }
                }
            }
        }
    }

    private inner class SimStateReceiver : BroadcastReceiver() {
        /**
         * Runs on the main thread for each matching broadcast; a null intent is traced but
         * triggers no refresh.
         */
        public override fun onReceive(context: Context?, intent: Intent?) {
            Tracer.begin(
                "onReceive",
                "com/dalveren/simtelephonymanager/SimTelephonyManager\$SimStateReceiver",
                "broadcast"
            )
            if (intent != null) {
                refreshSimInfo()
            }
            Tracer.end(
                "onReceive",
                "com/dalveren/simtelephonymanager/SimTelephonyManager\$SimStateReceiver",
                "broadcast"
            )
        }
    }

    private inner class ServiceStateListener : PhoneStateListener() {
        /**
         * Every service-state change schedules a refresh, and because refreshSimInfo cancels the
         * previous one, a burst of changes collapses to the latest.
         */
        public override fun onServiceStateChanged(serviceState: ServiceState?) {
            refreshSimInfo()
        }
    }

    companion object {
        @Volatile
        private var instance: SimTelephonyManager? = null

        /**
         * Double-checked creation on the class lock over a volatile field. The subclass is fixed
         * by the API level at the first call, and context arguments on later calls are ignored.
         */
        @JvmStatic
        fun getInstance(context: Context): SimTelephonyManager {
            if (instance == null) {
                synchronized(SimTelephonyManager::class) {
                    if (instance == null) {
                        instance =
                            when {
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                                    ListenerSubscriptionCollector(context)
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                                    SubscriptionCompatCollector(context)
                                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ->
                                    SubscriptionSimInfoCollector(context)
                                else -> LegacySimInfoCollector(context)
                            }
                    }
                }
            }
            return instance!!
        }
    }
}
