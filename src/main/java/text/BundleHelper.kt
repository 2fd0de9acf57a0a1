/*
 * Combines adapters for storage, media, crypto, chat and SDK callback interfaces with static
 * StringBuilder and arithmetic helpers. The cursor adapter holds the main logic: it reads the
 * first column of every remaining row and joins those blobs into one byte array. The other
 * interface methods either create a fresh object or pass their argument to one call. The class
 * keeps no state, so one instance can serve every interface it implements.
 */
package text

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.view.View
import com.facebook.FacebookSdk
import com.facebook.internal.FeatureManager
import com.facebook.react.bridge.Promise
import org.bouncycastle.crypto.digests.RIPEMD160Digest
import com.google.android.exoplayer2.Tracks
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomAdapterFactory
import com.dalveren.chat.sdk.ui.chatroom.cell.CellHost
import com.dalveren.chat.sdk.ui.chatroom.cell.TextMessageCell
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import java.security.GeneralSecurityException
import kotlin.jvm.internal.Intrinsics

class BundleHelper() : FeatureManager.Callback,
    com.google.android.datatransport.runtime.scheduling.persistence.u.a_2<Any?, Any?>, com.google.android.exoplayer2.Bundleable.Creator<Tracks.Group>,
    com.google.crypto.tink.internal.p.a_2, ChatRoomAdapterFactory.ViewCreator,
    com.google.android.exoplayer2.util.ListenerSet.Event<Any?> {

    constructor(event: com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime?, l: Long) : this()

    companion object {
        @JvmStatic
        fun wrapPromise(promise: Promise?, s: String?, promise1: Promise): PromiseCallback<Any> {
            // Throws when promise is null, using s as the name in the message. The returned
            // callback wraps promise1, not promise.
            Intrinsics.checkNotNullParameter(promise, s)
            return PromiseCallback(promise1)
        }

        // For example, ("w", 3, "h", 4) gives "w3h4". A null string appears as "null".
        @JvmStatic
        fun joinStringInt(s: String?, i: Int, s1: String?, i1: Int): String = s + i + s1 + i1

        // Returns the builder's whole text, including anything it held before the character and
        // string were appended.
        @JvmStatic
        fun appendCharAndString(builder: StringBuilder, c1: Char, s: String?): String {
            builder.append(c1)
            builder.append(s)
            return builder.toString()
        }

        // Unlike the helper above, this returns nothing, so the caller reads the builder
        // afterwards.
        @JvmStatic
        fun appendSeparated(builder: StringBuilder, s: String?, c1: Char, s1: String?) {
            builder.append(s)
            builder.append(c1)
            builder.append(s1)
        }

        // Evaluated left to right as (d * d1) * d2 + d3. For example, (2, 3, 4, 1) gives 25.0.
        @JvmStatic
        fun multiplyAdd(d: Double, d1: Double, d2: Double, d3: Double): Double = d * d1 * d2 + d3

        // Sums the first three ints, rotates the sum left by i3 bits and adds i4. The additions
        // wrap on overflow, and Integer.rotateLeft uses only the low five bits of i3. For example,
        // 1 + 0 + 0 rotated by 4 is 16, and adding 2 gives 18.
        @JvmStatic
        fun digestAndAdd(i: Int, i1: Int, i2: Int, digest: RIPEMD160Digest, i3: Int, i4: Int): Int {
            val i5 = i + i1 + i2
            // digest.f is RIPEMD160Digest's rotate-left (RL), private in the served BouncyCastle.
            return Integer.rotateLeft(i5, i3) + i4
        }
    }

    // Joins the blob column of all rows into one array
    override fun apply(o1: Any?): Any {
        val cursor = o1 as Cursor
        val encoding = com.google.android.datatransport.runtime.scheduling.persistence.u.f
        var i: Int
        val list = ArrayList<ByteArray>()
        i = 0
        // The first pass totals the blob sizes so the result can be allocated once, at its exact
        // size. Rows are read from the cursor's current position to its end, and the cursor is not
        // closed here.
        while (cursor.moveToNext()) {
            val blob = cursor.getBlob(0)
            list.add(blob)
            i += blob.size
        }
        val bytes = ByteArray(i)
        i = 0
        var i1 = 0
        // The second pass copies each blob in row order and advances the write offset i1. Blobs of
        // 3 and 2 bytes land at offsets 0 and 3 of a 5-byte array. With no rows, the result is an
        // empty array.
        while (i < list.size) {
            val bArr = list[i]
            java.lang.System.arraycopy(bArr, 0, bytes, i1, bArr.size)
            i1 += bArr.size
            i++
        }
        return bytes
    }

    override fun fromBundle(bundle: Bundle): Tracks.Group {
        // A track group of Tracks, read back as ExoPlayer writes it; the nested track group
        // bundle is required.
        return Tracks.Group.CREATOR.fromBundle(bundle)
    }

    @Throws(GeneralSecurityException::class)
    override fun a(input: androidx.transition.j?): Any {
        val staticRef = com.google.crypto.tink.mac.internal.b_2.a
        val macInput = input as com.google.crypto.tink.mac.g?
        return com.google.crypto.tink.mac.internal.b_2()
    }

    override fun invoke(o1: Any) {
        // Which analytics event this stands for nothing shows, so it is only logged.
        android.util.Log.d("BundleHelper", "analytics event for " + (o1 as com.google.android.exoplayer2.analytics.AnalyticsListener))
    }

    /**
     * Creates a new cell on every call and passes z to its constructor unchanged.
     */
    override fun createView(context: Context, host: CellHost, z: Boolean): View {
        return TextMessageCell(context, host, z)
    }

    override fun onCompleted(z: Boolean) {
        FacebookSdk.e(z)
    }
}
