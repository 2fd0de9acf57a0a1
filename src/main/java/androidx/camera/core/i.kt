/*
 * Puts four unrelated single-method callbacks on one class and keeps static string, logging and
 * registration helpers in its companion. The no-argument constructor serves the span, insets and
 * error-logging callbacks. The three-argument constructor stores an ExoPlayer event time, format
 * and decoder evaluation for the listener event that invoke() dispatches.
 */
package androidx.camera.core

import android.text.SpannableString
import android.text.SpannedString
import android.view.View
import com.facebook.react.bridge.Promise
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.chat.sdk.ui.chatroom.cell.LearnMoreLinkSpanThird
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.shopeexlog.config.XlogLogger
import kotlin.jvm.internal.Intrinsics

/** Shared helpers plus several small callbacks. */
class i() : com.google.android.exoplayer2.util.ListenerSet.Event<Any?>, com.amulyakhare.textie.a_2,
    androidx.core.view.OnApplyWindowInsetsListener, io.reactivex.functions.Consumer<Any?> {

    /**
     * These stay null unless the three-argument constructor sets them, and invoke() needs
     * eventTime and format to be non-null.
     */
    private var eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime? = null
    private var format: com.google.android.exoplayer2.Format? = null
    private var evaluation: com.google.android.exoplayer2.decoder.DecoderReuseEvaluation? = null

    constructor(
        eventTime: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime?,
        format: com.google.android.exoplayer2.Format?,
        evaluation: com.google.android.exoplayer2.decoder.DecoderReuseEvaluation?
    ) : this() {
        this.eventTime = eventTime
        this.format = format
        this.evaluation = evaluation
    }

    /**
     * Copies the text into a SpannableString, spans the link style over its whole length and
     * returns an immutable SpannedString. A value that is not a CharSequence throws
     * ClassCastException.
     */
    override fun a(value: Any?): SpannedString {
        val sequence = value as CharSequence
        val string = SpannableString(sequence)
        string.setSpan(LearnMoreLinkSpanThird(), 0, string.length, 33)
        return SpannedString(string)
    }

    override fun invoke(target: Any) {
        // A changed video input format, told in the listener's old and new form (the served
        // player has no third, decoder-level callback).
        val listener = target as com.google.android.exoplayer2.analytics.AnalyticsListener
        @Suppress("DEPRECATION")
        listener.onVideoInputFormatChanged(eventTime!!, format!!)
        listener.onVideoInputFormatChanged(eventTime!!, format!!, evaluation)
    }

    override fun onApplyWindowInsets(view: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        // Applies the selected insets as padding on all four sides and returns the insets
        // unconsumed.
        val padding = insets.getInsets(7)
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom)
        return insets
    }

    override fun accept(error: Any?) {
        XlogLogger.logMessage("TaskManager", "postOnUIThread error: %s", error as Throwable?)
    }

    companion object {
        @JvmStatic
        fun b(s: String?, i: Int): Int {
            return s.toString().length + i
        }

        @JvmStatic
        fun c(
            value: String?,
            valueName: String,
            promise: Promise?,
            promiseName: String,
            resolverPromise: Promise
        ): PromiseResolver2<Any> {
            // Throws, using the supplied name, if value or promise is null. The returned resolver
            // wraps resolverPromise, not promise.
            Intrinsics.checkNotNullParameter(value, valueName)
            Intrinsics.checkNotNullParameter(promise, promiseName)
            return PromiseResolver2<Any>(resolverPromise)
        }

        @JvmStatic
        fun d(
            sb: StringBuilder,
            json: String,
            helper: CacheHelper,
            key: Int
        ): Int? {
            // Changes the caller's builder, and the whole accumulated text, not json alone,
            // becomes the key passed to decodeInt.
            sb.append(json)
            val cacheKey = sb.toString()
            return helper.decodeInt(cacheKey, key)
        }

        @JvmStatic
        fun e(sb: StringBuilder, index: Int, value: String): String {
            // For a builder holding "k", e(sb, 3, "v") returns "k3v" and leaves sb holding that
            // text.
            sb.append(index)
            sb.append(value)
            return sb.toString()
        }

        @JvmStatic
        fun f(
            sb: StringBuilder,
            oid: ASN1ObjectIdentifier,
            provider: ConfigurableProvider,
            alg: String,
            prefix: String
        ): StringBuilder {
            // The algorithm is registered under the builder's full text. The returned builder is a
            // new one that starts with prefix, ready for the next entry.
            sb.append(oid)
            provider.addAlgorithm(sb.toString(), alg)
            return StringBuilder().append(prefix)
        }

        @JvmStatic
        fun g(
            tag: String,
            message: String,
            throwable: Throwable?,
            args: Array<Any?>,
            previous: Throwable
        ) {
            // The message is logged with throwable, but the non-fatal tracker receives previous.
            Logs.e(tag, message, throwable, *args)
            LuBanMgr.getNonFatalTracker().report(previous)
        }
    }
}
