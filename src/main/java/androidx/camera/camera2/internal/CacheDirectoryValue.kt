package androidx.camera.camera2.internal

import android.content.Context
import com.ixbevo.basesdk.DalneZo
import com.ixbevo.network.gateway.api.LanguageCode

/**
 * The app's shared value holder class that the shrinker placed in this package: the kind picks the
 * holder. Kind 10 is the gateway's cache holder (NetworkClientService's cacheFactory): the HTTP
 * cache directory that DalneZo's resolver gives for the context.
 */
class CacheDirectoryValue(val target: Any?, val kind: Int) : LanguageCode {
    override fun getValue(): String {
        return when (kind) {
            10 -> DalneZo.valueProvider.value.resolve(target as Context)
            else -> throw IllegalArgumentException("unknown holder $kind")
        }
    }
}
