/*
 * Collects small adapters for several library callback interfaces, along with static helpers for
 * strings, ASN.1 octets, exceptions and bit flags. The interface methods mostly cast their
 * argument and pass it to a single library call, or return a value built from app or context data.
 * The class has no fields, so nothing carries over between calls. The StringBuilder helpers append
 * to the caller's builder and return its whole text, so anything the builder already held is part
 * of the result.
 */
package text

import app.text.StringFormatter
import android.content.Context
import android.os.Bundle
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.internal.FeatureManager
import com.facebook.shopee.react.common.mapbuffer.ReadableMapBuffer
import com.facebook.shopee.react.defaults.DefaultReactHost
import com.facebook.shopee.react.interfaces.exceptionmanager.ReactJsExceptionHandler
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Sequence
import org.bouncycastle.util.Arrays
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.ThumbRating
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler
import com.dalveren.app.ui.sharing.base.helper.SnapshotImageHelper
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.basesdk.util.padVersion
import com.ixbevo.network.gateway.api.LanguageCode
import java.io.File
import kotlin.jvm.internal.Intrinsics

class AppHelper : FeatureManager.Callback, ReactJsExceptionHandler, com.google.android.exoplayer2.Bundleable.Creator<Rating>,
    com.google.android.exoplayer2.util.Consumer<Any?>, com.google.firebase.platforminfo.f.a_2, androidx.arch.core.util.Function<Any?, Any?>,
    SppLoginErrorHandler.SppAuthDialogHelper, LanguageCode {

    companion object {
        @JvmStatic
        fun getStringFromMap(map: PropertyMap?, key: String?, i: Int): String? {
            // Throws a NullPointerException when map is null, using key as the parameter name in
            // that message. The lookup itself is by index i.
            Intrinsics.checkNotNullParameter(map, key)
            return map!!.getString(i)
        }

        @JvmStatic
        fun appendFilePath(file: File, builder: StringBuilder, s: String?): String {
            // The path goes after whatever the builder already holds. For example, a builder
            // holding "dir:", the path "/data/x" and s "/a" return "dir:/data/x/a".
            builder.append(file.path)
            builder.append(s)
            return builder.toString()
        }

        /**
         * Kotlin string concatenation prints a null s or s1 as "null". So ("id", 42, ".tmp") gives
         * "id42.tmp", and (null, 1, null) gives "null1null".
         */
        @JvmStatic
        fun concatWithLong(s: String?, l1: Long, s1: String?): String = s + l1 + s1

        @JvmStatic
        fun appendObjectChar(builder: StringBuilder, o: Any?, c: Char): String {
            builder.append(o)
            builder.append(c)
            return builder.toString()
        }

        @JvmStatic
        fun appendBooleanChar(builder: StringBuilder, z: Boolean, c: Char): String {
            builder.append(z)
            builder.append(c)
            return builder.toString()
        }

        /**
         * The message and the cause are wrapped in one new Exception, so the reporter receives a
         * single throwable that carries both.
         */
        @JvmStatic
        fun reportException(s: String?, e1: Throwable?, reporter: ExceptionReporter) {
            reporter.report(Exception(s, e1))
        }

        /**
         * Fails when i is outside the sequence or when the element at i is not an octet string.
         * Because the bytes are cloned, the caller can change the result without touching the
         * parsed octets.
         */
        @JvmStatic
        fun cloneOctetsAt(sequence: ASN1Sequence, i: Int): ByteArray =
            Arrays.clone(ASN1OctetString.getInstance(sequence.getObjectAt(i)).octets)

        /**
         * Bit 0x80 is always set in the result, whatever the inputs. For example, 1, 2 and 4 give
         * 0x87, which is 135.
         */
        @JvmStatic
        fun orFlags(i: Int, i1: Int, i2: Int): Int = i or i1 or i2 or 0 or 0x80
    }

    /**
     * A missing applicationInfo yields an empty string. Otherwise the result is the target SDK
     * level as decimal text, so 34 becomes "34".
     */
    override fun a(context: Context): String =
        context.applicationInfo?.targetSdkVersion?.toString() ?: ""

    // Rebuilds a rating from the type id stored under key "0"
    override fun fromBundle(bundle: Bundle): Rating {
        // A rating of any of the four kinds, read back as ExoPlayer writes it.
        return com.google.android.exoplayer2.Rating.CREATOR.fromBundle(bundle)
    }

    /**
     * Reads rnVersion from DalneZo's appInfoProvider and returns what padVersion gives for it,
     * with 3 as the first argument.
     */
    override fun getValue(): String? {
        val constants = DalneZo.Companion
        return padVersion(3, DalneZo.appInfoProvider.rnVersion)
    }

    override fun accept(o: Any) {
        (o as com.google.android.exoplayer2.source.h0.b_2).b.release()
    }

    /**
     * The argument must be a non-null String, or the cast fails before the snapshot lookup runs.
     */
    override fun apply(o: Any?): Any? =
        SnapshotImageHelper.getSnapshotFile(o as String)

    override fun onDismiss() {}
    override fun onCompleted(z: Boolean) {
        ActivityLifecycleTracker.d(z)
    }

    override fun reportJsException(buffer: ReadableMapBuffer) {
        DefaultReactHost.a(buffer)
    }
}
