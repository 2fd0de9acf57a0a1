/*
 * Adapts one captured target to twelve callback interfaces, and each callback casts the target to
 * the type it needs and forwards the call to it. Only attachCompleter and onSuccess read the Int,
 * and they use it to choose a branch. Every other method assumes a single target type, so an
 * instance built with one target and then registered under an unrelated interface fails with a
 * ClassCastException when that callback fires. No state is kept beyond the two constructor values.
 */
package androidx.camera.core.impl

import android.location.Location
import android.view.View
import android.widget.EditText
import com.facebook.GraphResponse
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModule
import com.dalveren.app.react.sync.BundleSyncService
import com.dalveren.ccms.storage.KvStorageFactory
import com.dalveren.mms.mmsgenericuploader.signaling.UploadIdClient
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadIdTask
import com.dalveren.mms.mmsgenericuploader.ussupload.SliceUploader
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.dalnezo.keyboard.interfaces.InputBuffer
import com.dalveren.dalnezo.keyboard.keyboard.BaseKeyboardView
import com.dalveren.shpssdk.risk.task.collector.LocationCollector
import com.dalveren.shpssdk.risk.task.location.LocationFetcher
import com.tencent.mmkv.MMKV

/**
 * Adapts [target] to a number of callback interfaces; [value] selects the behaviour where one
 * interface is shared by several targets.
 */
class k0(val target: Any, val value: Int) : androidx.concurrent.futures.CallbackToFutureAdapter.Resolver<Any?>, DaemonRequest.Callback,
    LoginClient.OnCompletedListener, com.google.android.exoplayer2.util.ListenerSet.Event<Any?>,
    com.google.android.exoplayer2.scheduler.b_2.b_3, com.google.firebase.crashlytics.internal.breadcrumbs.b_2,
    OnSuccessListener<Any?>, BcaCall.ResponseCallback2<BcaMessage>, MMKV.LibLoader,
    UploadIdClient.UploadIdCallback, BaseKeyboardView.RegulationInterface,
    LocationFetcher.LocationUpdateListener {

    /**
     * Returns true only when the keyboard's bound view is an EditText or InputBuffer holding more
     * than zero characters. A null view or any other view type gives false.
     */
    fun a(): Boolean {
        val inputView: View? = (target as BaseKeyboardView).boundView
        return inputView != null && (if (inputView is EditText) inputView.length() > 0
        else inputView is InputBuffer && inputView.length() > 0)
    }

    override fun attachCompleter(completer: androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>): String {
        // Value 0 hands the completer to the target while holding its lock, then returns a label
        // that embeds the target's toString. Every other value starts a BundleSyncService sync and
        // returns "BundleSyncService" as the label.
        return when (value) {
            0 -> {
                val surface = target as l0
                synchronized(surface.a) {
                    surface.d = completer
                }
                "DeferrableSurface-termination($surface)"
            }
            else -> {
                val service = target as BundleSyncService
                // The completer is cast to the Result completer the task needs. The task is stored
                // in syncTask before it is started on BundleSyncService's shared executor, so the
                // service holds a reference to it for the whole run.
                BundleSyncService.SyncTask(completer as androidx.concurrent.futures.CallbackToFutureAdapter.Completer<androidx.work.ListenableWorker.Result>).also { service.syncTask = it }
                    .executeOnExecutor(BundleSyncService.executor)
                "BundleSyncService"
            }
        }
    }

    override fun c(handler: com.google.firebase.crashlytics.internal.common.v) {
        val proxy = target as com.google.firebase.crashlytics.a_2
        // The type check and the forwarding both run under the proxy's monitor, so they see the
        // same b. The handler is added to c only while b is an instance of breadcrumbs.c, but it
        // is passed to b.c in either case.
        synchronized(proxy) {
            if (proxy.b is com.google.firebase.crashlytics.internal.breadcrumbs.c) {
                proxy.c.add(handler)
            }
            proxy.b.c(handler)
        }
    }

    override fun loadLibrary(libName: String) {
        val storage = target as KvStorageFactory
        // Loads the native library through ReLinker using the storage factory's context, with no
        // load listener attached.
        com.getkeepsafe.relinker.ReLinker.loadLibrary(storage.context, libName, null as com.getkeepsafe.relinker.ReLinker.LoadListener?)
    }

    override fun onSuccess(result: Any?) {
        // Value 6 is the only special case. Any other value treats the target as a one-argument
        // function and calls it with the result.
        when (value) {
            6 -> {
                val messaging = target as FirebaseMessaging
                val subscriber = result as com.google.firebase.messaging.h0
                val autoInit = messaging.g
                // Reading the stored flag and falling back when it is null both happen in one
                // block synchronized on autoInit, so the two steps see consistent state.
                val autoInitEnabled = synchronized(autoInit) {
                    autoInit.a()
                    val enabledFlag = autoInit.c
                    enabledFlag ?: autoInit.`this$0`.a.g()
                }
                if (autoInitEnabled && subscriber.h.a() != null) {
                    // When the flag read under the subscriber's lock is true, no new call is made;
                    // otherwise e is called with a delay of 0.
                    val syncScheduledOrRunning = synchronized(subscriber) {
                        subscriber.g
                    }
                    if (!syncScheduledOrRunning) {
                        subscriber.e(0L)
                    }
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                (target as Function1<Any?, Any?>).invoke(result)
            }
        }
    }

    override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
        (target as PromiseResolver2<Any?>).resolve(response)
    }

    override fun e(value: String, code: Int, flag: Boolean, extra: String?) {
        val task = target as SliceUploader
        // The result is not handled on the calling thread. It is wrapped in an UploadIdTask and
        // posted to the uploader's handler, with the arguments reordered as code, uploader, extra,
        // value, flag.
        task.handler.post(UploadIdTask(code, task, extra, value, flag))
    }

    override fun invoke(listener: Any) {
        val playbackInfo = target as com.google.android.exoplayer2.m1
        val eventListener = listener as com.google.android.exoplayer2.Player.Listener
        eventListener.onPlaybackStateChanged(playbackInfo.e)
    }

    /**
     * Both onCompleted overloads, like onLocationUpdate, pass the target as the first argument to
     * a static helper on the target's own class, along with the received value.
     */
    override fun onCompleted(response: GraphResponse) {
        ContextChooseDialog.b(target as ContextChooseDialog, response)
    }

    override fun onCompleted(result: LoginClient.Result) {
        LoginFragment.a(target as LoginFragment, result)
    }

    override fun onLocationUpdate(location: Location) {
        LocationCollector.dispatchLocation(target as LocationCollector, location)
    }
}
