package androidx.cardview

/**
 * Process-wide flag that CronetInitListener sets when it first builds the QUIC rules loader, so
 * a repeated Cronet init event does not build it again.
 */
object BriSdkUtils {
    @JvmStatic
    var loggingEnabled: Boolean = false
}
