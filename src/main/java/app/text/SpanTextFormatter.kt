/*
 * Wraps a whole CharSequence in one LearnMoreLinkSpanAlt and hands window insets to
 * HVOverLayPanelLayout, and its companion holds stateless static helpers. The helpers build
 * strings and labels, add Gson properties, register provider algorithms, read SPP login state and
 * check parameters for null. No instance or companion state is kept, so calls can come in any
 * order. Several companion methods only forward to another one under a second name and share its
 * behaviour.
 */
package app.text

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import androidx.camera.core.internal.g
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.amulyakhare.textie.a_2
import com.facebook.react.bridge.Promise
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import com.google.gson.JsonObject
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.chat.sdk.ui.chatroom.cell.LearnMoreLinkSpanAlt
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout.overlayPanel.HVOverLayPanelLayout
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.ixbevo.cybereye.record.LabelMap
import java.util.Arrays
import kotlin.jvm.internal.Intrinsics

/**
 * Wraps text in a single link span and forwards window insets to the overlay panel layout.
 * Also holds small shared helpers.
 */
class SpanTextFormatter : a_2, OnApplyWindowInsetsListener {
    /**
     * Casts input to CharSequence, so null or any other type throws before a span is set.
     */
    override fun a(input: Any?): SpannedString {
        val spannableResult = SpannableString(input as CharSequence)
        
        val spanToApply = LearnMoreLinkSpanAlt()
        // The span runs from 0 to length, so it covers every character: "Learn more" (length 10)
        // gets one span over [0, 10).
        spannableResult.setSpan(spanToApply, 0, spannableResult.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        
        // Copying into SpannedString gives an immutable result, so callers cannot add or remove
        // spans afterwards.
        return SpannedString(spannableResult)
    }
    
    /**
     * The static call's return value is passed back unchanged, so what it does with the insets
     * decides what this listener returns.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        return HVOverLayPanelLayout.applyWindowInsets(view, insets)
    }

    companion object {
        /** Checks two values for null and wraps [target] in a callback. */
        @JvmStatic
        fun checkAndWrapPromise(
            value: String?,
            valueName: String?,
            promise: Promise?,
            promiseName: String?,
            target: Promise?
        ): PromiseCallback<*> {
            // Throws NullPointerException naming valueName if value is null, and value is checked
            // before promise, so that failure is reported first.
            Intrinsics.checkNotNullParameter(value, valueName)
            Intrinsics.checkNotNullParameter(promise, promiseName)
            // target itself is never checked, so a null target is wrapped without error.
            return PromiseCallback<Any?>(target)
        }

        @JvmStatic
        fun labelMapOf(key1: String?, value1: String?, key2: String?, value2: String?): LabelMap {
            // The LabelMap is filled through an unchecked MutableMap view, so its own put rules
            // apply.
            val labels = LabelMap()
            @Suppress("UNCHECKED_CAST")
            val map = labels as MutableMap<Any?, Any?>
            map.put(key1, value1)
            // Puts run in order, so equal keys keep the later value: labelMapOf("a", "1", "a",
            // "2") leaves {a=2}.
            map.put(key2, value2)
            return labels
        }

        /** Returns the current thread's name; the logger only has to be non-null. */
        @JvmStatic
        fun currentThreadName(logger: UploadLogger): String {
            // The logger argument is never read, and the name returned is the name of whichever
            // thread calls this.
            return Thread.currentThread().name
        }

        /** labelMapOf and currentThreadName under the names other callers use. */
        @JvmStatic
        fun buildParams(key1: String?, value1: String?, key2: String?, value2: String?): LabelMap =
            labelMapOf(key1, value1, key2, value2)

        /**
         * Like format below, it returns exactly what currentThreadName returns and ignores the
         * logger.
         */
        @JvmStatic
        fun threadName(logger: UploadLogger): String = currentThreadName(logger)

        @JvmStatic
        fun format(logger: UploadLogger): String = currentThreadName(logger)

        /** Whether the user's SPP session is authenticated. */
        @JvmStatic
        fun isSppAuthenticated(): Boolean = SppAuthManager2.instanceLazy.value.isSppAuthenticated

        /**
         * Runs the same null checks as checkAndWrapPromise and returns its callback.
         */
        @JvmStatic
        fun wrapPromise(
            value: String?,
            valueName: String?,
            promise: Promise?,
            promiseName: String?,
            target: Promise?
        ): PromiseCallback<*> = checkAndWrapPromise(value, valueName, promise, promiseName, target)

        @JvmStatic
        fun appendUri(prefix: String?, uri: Uri?): String {
            // A null prefix or uri becomes the text "null": appendUri("id=", null) gives
            // "id=null".
            return prefix + uri
        }

        @JvmStatic
        fun appendBoth(builder: StringBuilder, first: String?, second: String?): String {
            // The caller's builder keeps both appended strings after the call, so reusing it makes
            // later results longer.
            builder.append(first)
            builder.append(second)
            return builder.toString()
        }

        @JvmStatic
        fun builderOf(capacity: Int, first: String?, second: String?, third: String?, fourth: String?): StringBuilder {
            // capacity only sets the starting size and the builder grows past it, but a negative
            // capacity throws NegativeArraySizeException.
            return StringBuilder(capacity).append(first).append(second).append(third).append(fourth)
        }

        @JvmStatic
        fun addProperties(number: Int, json: JsonObject, numberKey: String?, key: String?, value: String?) {
            // The number is added before the string, so if numberKey equals key the string value
            // replaces the number. A null value is stored as JSON null.
            json.addProperty(numberKey, number)
            json.addProperty(key, value)
        }

        /** addProperties under the name its Java callers use. */
        @JvmStatic
        fun putJsonFields(number: Int, json: JsonObject, numberKey: String?, key: String?, value: String?) =
            addProperties(number, json, numberKey, key, value)

        /** Appends the identifier to [builder] and registers the result as an algorithm key. */
        @JvmStatic
        fun addAlgorithmForOid(
            builder: StringBuilder,
            identifier: ASN1ObjectIdentifier?,
            provider: ConfigurableProvider,
            value: String?
        ) {
            // The builder must already hold the key prefix: prefix "Alg.Alias.Signature." with OID
            // 1.2.3 registers key "Alg.Alias.Signature.1.2.3". The builder stays modified
            // afterwards.
            builder.append(identifier)
            provider.addAlgorithm(builder.toString(), value)
        }

        @JvmStatic
        fun isSppAvailable(): Boolean {
            // The holder's value is discarded, so only the access itself, made before isLoggedIn
            // is read, counts here.
            SppAuthManager2.ForceLogoutDialogHolder.instance
            return SppAuthManager2.isLoggedIn
        }

        /** isSppAvailable under the name the push token registrar uses. */
        @JvmStatic
        fun isEnabled(): Boolean = isSppAvailable()

        @JvmStatic
        fun readOption(config: g, valueIfMissing: String?): String? {
            return config.b(g.t, valueIfMissing)
        }

        @JvmStatic
        fun combineHash(bytes: ByteArray?, offset: Int, multiplier: Int): Int {
            // A null array hashes to 0 and an empty one to 1, so (empty, 0, 31) gives 31. Int
            // overflow wraps without an error.
            return (Arrays.hashCode(bytes) + offset) * multiplier
        }
    }
}
