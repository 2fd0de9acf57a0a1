/*
 * Gives one class two roles: it wraps text in a span, and it is an ExoPlayer listener event that
 * calls a0 on each listener. The companion adds static helpers for parcels, provider algorithm
 * registration, format checks and a null check.
 */
package androidx.camera.camera2.internal

import android.os.Parcel
import android.text.SpannableString
import android.text.SpannedString
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import com.google.android.gms.dynamic.IObjectWrapper
import com.dalveren.chat.sdk.ui.chatroom.cell.HelpCentreLinkSpanSecond
import java.util.Arrays
import kotlin.jvm.internal.Intrinsics

/**
 * One class serves both interfaces. The three-argument constructor is the surface size event
 * (the event time, width and height) told to each analytics listener.
 */
class TextHelper : com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, com.amulyakhare.textie.a_2 {

    private var eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime? = null
    private var first = 0
    private var second = 0

    constructor()

    constructor(eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime, first: Int, second: Int) {
        this.eventTime = eventTime
        this.first = first
        this.second = second
    }

    /**
     * The span covers the whole text, from 0 to its length, and value must be a non-null
     * CharSequence. The result is an immutable SpannedString copy.
     */
    override fun a(value: Any?): SpannedString {
        val sequence = value as CharSequence
        val string = SpannableString(sequence)
        string.setSpan(HelpCentreLinkSpanSecond(), 0, string.length, 33)
        return SpannedString(string)
    }

    override fun invoke(listener: Any) {
        (listener as com.google.android.exoplayer2.analytics.b_2).a0()
    }

    companion object {

        /**
         * This reads a strong binder and wraps it, then recycles the parcel, so the caller must
         * not use the parcel again.
         */
        @JvmStatic
        fun getParcelVersion(data: Parcel): IObjectWrapper {
            val parent = IObjectWrapper.Stub.asInterface(data.readStrongBinder())
            data.recycle()
            return parent
        }

        /**
         * key is registered with prefix followed by suffix, so "a." and "B" give "a.B". A new
         * builder that starts with start is then returned.
         */
        @JvmStatic
        fun addAlgorithmAndStart(
            prefix: String,
            suffix: String,
            configurableProvider: ConfigurableProvider,
            key: String,
            start: String,
        ): StringBuilder {
            configurableProvider.addAlgorithm(key, prefix + suffix)
            return StringBuilder().append(start)
        }

        /**
         * The format sees only the first count args, and a count above args.size pads with nulls.
         * The result is checked for non-null, with message as the failure text.
         */
        @JvmStatic
        fun checkFormatted(args: Array<Any?>, count: Int, format: String, message: String) {
            Intrinsics.checkNotNullExpressionValue(String.format(format, *Arrays.copyOf(args, count)), message)
        }

        // Only a null value passes; anything else fails like a bad cast.
        @JvmStatic
        fun ensureNull(value: Any?) {
            if (value != null) {
                throw ClassCastException()
            }
        }
    }
}
