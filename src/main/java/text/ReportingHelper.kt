/*
 * Holds a React Native exception handler that files non-fatal errors with the safe-mode helper. It
 * also offers static helpers for AWS regions, string building, Kotlin null checks and swapping
 * ExoPlayer DRM sessions. The class has no fields, and each helper acts only on its arguments.
 */
package text

import androidx.camera.core.impl.b2
import com.amazonaws.regions.Region
import com.facebook.react.util.IExceptionHandler
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import com.dalveren.app.safemode.SafeModeHelper
import com.dalveren.app.safemode.domain.model.CrashType
import java.util.HashMap
import kotlin.jvm.internal.Intrinsics

class ReportingHelper : IExceptionHandler {

    companion object {
        @JvmStatic
        fun createRegionAndAdd(s1: String?, s2: String?, list: ArrayList<Region>): Region {
            // The region is appended to list and the same instance is returned. The served SDK
            // builds regions only itself, so the known region of that name is taken.
            val region = Region.getRegion(s1)
            list.add(region)
            return region
        }

        @JvmStatic
        fun concatWithOid(s1: String?, identifier: ASN1ObjectIdentifier?, s2: String?): String =
            s1 + identifier + s2

        @JvmStatic
        fun getIntParam(config: b2): Int =
            config.b(b2.q, 0) as Int

        @JvmStatic
        fun concatWithInt(s1: String?, s2: String?, i: Int): String = s1 + s2 + i

        @JvmStatic
        fun appendFive(s1: String?, s2: String?, s3: String?, s4: String?, s5: String?): StringBuilder {
            return StringBuilder().append(s1).append(s2).append(s3).append(s4).append(s5)
        }

        @JvmStatic
        fun checkNotNullPairs(
            s1: String?,
            s2: String?,
            s3: String?,
            s4: String?,
            s5: String?,
            s6: String?,
            s7: String?,
            s8: String?,
            s9: String?,
            s10: String?
        ) {
            // Each odd argument is a value, and the argument after it is that value's name. The
            // first null value throws an exception naming it, and later pairs are not checked.
            Intrinsics.checkNotNullParameter(s1, s2)
            Intrinsics.checkNotNullParameter(s3, s4)
            Intrinsics.checkNotNullParameter(s5, s6)
            Intrinsics.checkNotNullParameter(s7, s8)
            Intrinsics.checkNotNullParameter(s9, s10)
        }

        @JvmStatic
        fun swapDrmSessions(d1: com.google.android.exoplayer2.drm.DrmSession?, d2: com.google.android.exoplayer2.drm.DrmSession?) {
            // If both arguments are the same instance, or both are null, nothing changes.
            // Otherwise the new session is acquired before the old one is released, so the
            // incoming session is held before the outgoing reference is dropped. A call with (old,
            // null) only releases old.
            if (d1 === d2) {
                return
            }
            if (d2 != null) {
                d2.acquire(null)
            }
            if (d1 != null) {
                d1.release(null)
            }
        }
    }

    override fun reportNonFatal(e1: Throwable) {
        // Each throwable is filed under the framework critical-error crash type, with an empty
        // extras map.
        SafeModeHelper.reportError(e1, CrashType.RN_CRITICAL_ERROR_FRAMEWORK, HashMap<String, Any>(), null)
    }
}
