/*
 * Combines ExoPlayer, datatransport and render callbacks with static helpers for promises, strings
 * and lists. The database adapter lists the transport contexts that still have events. The
 * extractor factory offers a single Ogg extractor whatever the URI, and the listener event calls
 * the first-frame callback on each listener it receives. Render exceptions go to
 * ExceptionReporter, while a(Exception) does nothing. The class has no fields.
 */
package text

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import androidx.camera.camera2.internal.d1
import com.facebook.react.bridge.Promise
import org.bouncycastle.asn1.ASN1Sequence
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.dalveren.leego.render.common.VVExceptionCallback
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver
import com.ixbevo.network.gateway.manager.GatewayConfig
import kotlin.jvm.internal.Intrinsics

class SqlTransportHelper : com.google.android.datatransport.h,
    com.google.android.datatransport.runtime.scheduling.persistence.u.a_2<Any?, Any?>, com.google.android.exoplayer2.util.ListenerSet.Event<Any?>,
    com.google.android.exoplayer2.Bundleable.Creator<MediaItem>, com.google.android.exoplayer2.extractor.ExtractorsFactory, VVExceptionCallback {

    companion object {
        @JvmStatic
        fun createPromiseModule(s: String?, s1: String?, promise: Promise): PromiseResolver<Any> {
            // Throws when s is null, using s1 as the name in the message. The returned resolver
            // wraps promise.
            Intrinsics.checkNotNullParameter(s, s1)
            return PromiseResolver(promise)
        }

        @JvmStatic
        fun appendSequenceSize(sequence: ASN1Sequence, builder: StringBuilder): String {
            builder.append(sequence.size())
            return builder.toString()
        }

        @JvmStatic
        fun concatThree(s: String?, s1: String?, s2: String?): StringBuilder {
            return StringBuilder().append(s).append(s1).append(s2)
        }

        /**
         * Passes the four strings to list.add in argument order, nulls included.
         */
        @JvmStatic
        fun addAllStrings(list: GatewayConfig.ValueList, s: String?, s1: String?, s2: String?, s3: String?) {
            list.add(s)
            list.add(s1)
            list.add(s2)
            list.add(s3)
        }

        @JvmStatic
        fun appendAllStrings(
            builder: StringBuilder,
            s: String?,
            s1: String?,
            s2: String?,
            s3: String?
        ) {
            builder.append(s)
            builder.append(s1)
            builder.append(s2)
            builder.append(s3)
        }

        /** appendAllStrings, under the name RequestLogger calls. */
        @JvmStatic
        fun appendAll(builder: StringBuilder, s: String?, s1: String?, s2: String?, s3: String?) =
            appendAllStrings(builder, s, s1, s2, s3)

        /**
         * Int arithmetic wraps on overflow. Since "a" hashes to 97, ("a", 1, 2) gives (97 + 1) * 2
         * = 196.
         */
        @JvmStatic
        fun hashScaled(s: String, i1: Int, i2: Int): Int = (s.hashCode() + i1) * i2
    }

    override fun apply(o2: Any?): Any? {
        val sQLiteDatabase = o2 as SQLiteDatabase
        val encoding = com.google.android.datatransport.runtime.scheduling.persistence.u.f
        var q: List<*>?
        q = com.google.android.datatransport.runtime.scheduling.persistence.u.q(
            sQLiteDatabase.rawQuery(
                "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                arrayOf()
            ), d1(2)
        ) as List<*>?
        return q
    }

    override fun fromBundle(bundle: Bundle): MediaItem {
        // A media item, read back as ExoPlayer writes it.
        return com.google.android.exoplayer2.MediaItem.CREATOR.fromBundle(bundle)
    }

    override fun a(e1: Exception?) {}
    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<com.google.android.exoplayer2.extractor.Extractor> {
        // The uri and the response headers do not affect the choice. The result matches the
        // no-argument form.
        return createExtractors()
    }

    override fun createExtractors(): Array<com.google.android.exoplayer2.extractor.Extractor> {
        // Creates a new OggExtractor on every call, because extractors carry parsing state between
        // reads. Only Ogg streams can be recognised.
        return arrayOf<com.google.android.exoplayer2.extractor.Extractor>(com.google.android.exoplayer2.extractor.ogg.OggExtractor())
    }

    override fun invoke(o2: Any) {
        (o2 as Player.Listener).onRenderedFirstFrame()
    }

    override fun onException(e1: Exception) {
        ExceptionReporter.report(e1)
    }
}
