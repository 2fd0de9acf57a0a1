/*
 * Collects unrelated callback implementations in one class, one per interface, and each of them
 * delegates to a library or app call. Only the analytics listener event uses the two fields, which
 * just the two-argument constructor sets. The no-argument constructor leaves them null and false,
 * so invoke then fails. The companion holds stateless string, logging, provider and null-check
 * helpers, and some of them are second names that forward to another helper.
 */
package app.text.bundle

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.facebook.appevents.`AppEventsManager$start$1`
import com.facebook.internal.FeatureManager
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.measurement.internal.zzge
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentContainer
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.huawei.hms.support.log.HMSLog
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.ccms.CcmsConfigLoader
import com.dalveren.app.appuser.AppUserComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.spx.deliverystatus.ui.onhold.OnHoldCardCell
import com.dalveren.luban.LuBanSDK
import com.dalveren.threadpool.Task2
import kotlin.jvm.internal.Intrinsics

/**
 * Implements a number of unrelated callbacks: feature checks, DRM and analytics listener
 * events, ad group restoring, a background task, chat cell creation and a component factory.
 */
class AnalyticsCallbackHelper() : FeatureManager.Callback, Consumer<Any?>, Bundleable.Creator<Bundleable>, Task2<Any?>,
    ChatRoomAdapterFactory.ViewCreator, ListenerSet.Event<Any?>, ComponentFactory<Any?> {

    /**
     * Stays null unless the two-argument constructor ran, and invoke's !! then throws
     * NullPointerException.
     */
    private var eventTime: AnalyticsListener.EventTime? = null
    /**
     * Passed to both loading callbacks as the loading state and defaults to false.
     */
    private var flag = false

    /**
     * The loading-changed event (eventTime, isLoading) that invoke hands to each analytics listener.
     */
    constructor(eventTime: AnalyticsListener.EventTime?, flag: Boolean) : this() {
        this.eventTime = eventTime
        this.flag = flag
    }

    /**
     * Reads the bundle through the ad group's own CREATOR, so the keys it expects are the ones
     * that creator writes.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        // An ad group of AdPlaybackState, read back as ExoPlayer writes it.
        return AdPlaybackState.AdGroup.CREATOR.fromBundle(bundle)
    }
    
    override fun invoke(p1: Any) {
        // Throws if the event is not an AnalyticsListener. The old loading callback runs before the
        // new one on every listener.
        val listener = p1 as AnalyticsListener
        // eventTime is read twice, so both callbacks get the same event time and flag.
        listener.onLoadingChanged(eventTime!!, flag)
        listener.onIsLoadingChanged(eventTime!!, flag)
    }
    
    override fun accept(p1: Any) {
        // Throws ClassCastException for any other type. Which DRM event is dispatched nothing
        // shows, so it is only logged.
        val exception = p1 as DrmSessionEventListener.EventDispatcher
        // Reads only windowIndex from the dispatcher and sends nothing on to its listeners.
        android.util.Log.d("AnalyticsCallbackHelper", "DRM event for window " + exception.windowIndex)
    }
    
    override fun onCompleted(p1: Boolean) {
        // Passes the feature-check result through unchanged.
        `AppEventsManager$start$1`.a(p1)
    }
    
    override fun onDoTask(): Any? {
        val userComponent: AppUserComponent? = LuBanMgr.appUser
        try {
            // Any Exception from loading or applying the CCMS data is swallowed, so the task
            // finishes normally either way.
            LuBanSDK.onCCMSUpdate(
                CcmsConfigLoader.loadCcmsDataClass(
                    ShopeeApplication.getInstance().userComponent
                )
            )
        } catch (e: Exception) {
            // Failed CCMS updates are ignored.
        }
        // Always returns null, so callers cannot tell success from a swallowed failure.
        return null
    }
    
    override fun create(components: ComponentContainer): Any? {
        // Registrar setup is left to RemoteConfigRegistrar, and each call gets whatever it
        // returns.
        return RemoteConfigRegistrar.a(components)
    }
    
    override fun createView(context: Context, cellHost: CellHost, cascade: Boolean): View {
        // Builds a new cell on every call and keeps no view for reuse.
        return OnHoldCardCell(context, cellHost, cascade)
    }

    companion object {
        @JvmStatic
        fun joinWithNumber(capacity: Int, text: String?, number: Int): String {
            // joinWithNumber(16, "page", 3) gives "page3". A null text becomes "null".
            return StringBuilder(capacity).append(text).append(number).toString()
        }

        @JvmStatic
        fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String?): String {
            // Class.name gives the binary name, so a nested class appears as "Outer$Inner". The
            // caller's builder keeps the appended text.
            builder.append(type.name)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Returns the same string as appendClassName and leaves the builder extended in the same
         * way.
         */
        @JvmStatic
        fun buildMessage(type: Class<*>, builder: StringBuilder, suffix: String?): String =
            appendClassName(type, builder, suffix)

        /**
         * Returns nothing and only mutates the builder through appendPair.
         */
        @JvmStatic
        fun appendAll(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) =
            appendPair(builder, first, separator, second, suffix)

        @JvmStatic
        fun appendLong(prefix: String?, value: Long): String {
            // appendLong("t=", 5L) gives "t=5". A null prefix gives "null5".
            return prefix + value
        }

        /** Registers an algorithm under an identifier and starts a new builder with [start]. */
        @JvmStatic
        fun addAlgorithmAndStartBuilder(
            provider: ConfigurableProvider,
            key: String?,
            identifier: ASN1ObjectIdentifier?,
            value: String?,
            start: String?
        ): StringBuilder {
            // Uses the provider's identifier overload, and the builder returned is new and
            // unrelated to the registration.
            provider.addAlgorithm(key, identifier, value)
            return StringBuilder().append(start)
        }

        @JvmStatic
        fun logToMeasurement(service: zzge, message: String?) {
            service.zzay().zzk().zza(message)
        }

        @JvmStatic
        fun logInfo(message: String?, number: Int, tag: String?) {
            // The number is appended straight after the message, so ("retry ", 3, tag) logs "retry
            // 3".
            HMSLog.i(tag, message + number)
        }

        @JvmStatic
        fun checkThreeNotNull(
            first: String?,
            firstName: String?,
            second: String?,
            secondName: String?,
            third: String?,
            thirdName: String?
        ) {
            // The checks run in argument order, so the first null among the three is the one
            // reported.
            Intrinsics.checkNotNullParameter(first, firstName)
            Intrinsics.checkNotNullParameter(second, secondName)
            Intrinsics.checkNotNullParameter(third, thirdName)
        }

        /** checkThreeNotNull, under the name the attribute and request classes call. */
        @JvmStatic
        fun checkAllNotNull(
            first: String?,
            firstName: String?,
            second: String?,
            secondName: String?,
            third: String?,
            thirdName: String?
        ) = checkThreeNotNull(first, firstName, second, secondName, third, thirdName)

        @JvmStatic
        fun appendPair(builder: StringBuilder, first: Int, separator: String?, second: Int, suffix: String?) {
            // No separators are added beyond those passed in: (sb, 3, "x", 4, "") appends "3x4".
            builder.append(first)
            builder.append(separator)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun scaleAndOffset(value: Double, factor: Double, offset: Double, divisor: Double): Double {
            // Uses Double arithmetic, so a zero divisor gives Infinity or NaN instead of throwing.
            // (2, 3, 1, 7) gives 1.0.
            return (value * factor + offset) / divisor
        }
    }
}
