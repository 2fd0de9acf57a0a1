/*
 * Wraps one untyped target so that a single object can be handed to many callback interfaces. Each
 * override casts target to the class that its callback needs and forwards to a method on it, so a
 * v0 works only through the interface matching what it was built with. A wrong target type throws
 * ClassCastException when the callback fires. Some overrides also take their other object from the
 * call's argument, as the ExoPlayer event and consumer do with each listener.
 */
package androidx.camera.core

import androidx.camera.view.PreviewView
import androidx.core.util.Predicate
import androidx.recyclerview.widget.LinearLayoutManager
import com.renreren.common.ui.indexablerv.IndexableAdapter
import com.renreren.login.v2.ui.activity.LoginAreaCodeActivity
import com.facebook.FacebookException
import com.facebook.internal.FeatureManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.shopee.react.views.text.ReactForegroundColorSpan
import com.facebook.shopee.react.views.textinput.ReactEditText
import com.google.android.gms.tasks.OnFailureListener
import com.dalveren.addon.bcaflazz.proto.BcaCall
import com.dalveren.addon.bcaflazz.proto.BcaFlazzResponse
import com.dalveren.addon.bcaflazz.proto.BcaMessage
import com.dalveren.android.nfc.bcaflazz.RNBCAFlazzModuleRN73
import com.dalveren.app.network.processors.notification.NotificationProcessor
import com.dalveren.app.react.modules.app.LRUCache.LRUCacheModule
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.shpssdk.risk.RiskTokenManager2
import io.reactivex.functions.Action

/**
 * Adapter wrapping target to various listener interfaces.
 */
class v0(@JvmField val target: Any?) : u1.e, androidx.arch.core.util.Function<Any?, Any?>, IndexableAdapter.InitCallback,
    FeatureManager.Callback, Predicate<Any?>, com.google.android.exoplayer2.util.ListenerSet.Event<Any?>,
    com.google.android.exoplayer2.util.Consumer<Any?>, BcaCall.ResponseCallback2<BcaMessage>, NotificationProcessor.PayloadSender, Action,
    OnFailureListener {
    override fun onMessage(response: BcaFlazzResponse<out BcaMessage>) {
        @Suppress("UNCHECKED_CAST")
        RNBCAFlazzModuleRN73.notifyCardData(target as PromiseCallback<BcaFlazzResponse<*>>, response)
    }

    /**
     * Needs a LoginAreaCodeActivity target whose searchFragment is already set, or !! throws. The
     * fragment gets the country list, a new adapter and a linear layout, and any keyword it
     * already holds filters the new adapter at once.
     */
    override fun onInit() {
        (target as LoginAreaCodeActivity).apply {
            val innerSearchFragment = searchFragment!!
            innerSearchFragment.cities = countries
            innerSearchFragment.adapter = innerSearchFragment.CountrySearchAdapter()
            innerSearchFragment.recyclerView.layoutManager = LinearLayoutManager(innerSearchFragment.activity)
            innerSearchFragment.recyclerView.setHasFixedSize(true)
            innerSearchFragment.recyclerView.adapter = innerSearchFragment.adapter
            if (innerSearchFragment.keyword != null) {
                innerSearchFragment.adapter.filter.filter(innerSearchFragment.keyword)
            }
        }
    }

    override fun onCompleted(z: Boolean) {
        FacebookException.a(target as String?, z)
    }

    /**
     * The device info in target is passed to onDeviceInfoChanged unchanged.
     */
    override fun invoke(p1: Any) {
        // ListenerSet calls invoke once for each listener, so every Player.Listener gets the same
        // DeviceInfo held in target.
        val error = target as com.google.android.exoplayer2.DeviceInfo
        (p1 as com.google.android.exoplayer2.Player.Listener).onDeviceInfoChanged(error)
    }

    override fun onFailure(p0: Exception) {
        RiskTokenManager2.accessOnFetchException(
            target as RiskTokenManager2,
            p0,
        )
    }

    /**
     * Works the same way for DRM: each EventDispatcher passed in is told of the Exception held in
     * target.
     */
    override fun accept(p1: Any) {
        val error = target as Exception
        (p1 as com.google.android.exoplayer2.drm.DrmSessionEventListener.EventDispatcher).drmSessionManagerError(error)
    }

    /**
     * A null context makes send do nothing. Otherwise the string reaches JavaScript as the
     * didReceiveServerEvent device event.
     */
    override fun send(p0: String) {
        (target as ReactContext?)?.run {
            getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)?.emit("didReceiveServerEvent", p0)
        }
    }

    override fun test(p0: Any?): Boolean =
        ReactEditText.b(target as ReactEditText, p0 as ReactForegroundColorSpan)

    override fun run() {
        LRUCacheModule.resolveRemoveSuccess(target as Promise)
    }

    override fun apply(p1: Any?): Any? {
        // The Void argument is never read; a receives STREAMING on the target, and the function
        // always returns null.
        with(target as androidx.camera.view.f) {
            (p1 as Void?).let {
                a(PreviewView.StreamState.STREAMING)
            }
        }
        return null
    }
}
