/*
 * Streams a file through an MD5 digest in 8192-byte chunks and returns the digest as a lowercase
 * hex string. It returns an empty string when the file does not exist, or when reading or hashing
 * throws, in which case the error is logged first.
 */
package unnamed

import com.dalveren.iv.utils.IvLogger
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

object Md5Utils {
    @JvmStatic
    fun getFileMd5(file: File): String {
        if (!file.exists()) {
            return ""
        }
        return try {
            FileInputStream(file).use { fileInputStream ->
                val messageDigest = MessageDigest.getInstance("MD5")
                val buffer = ByteArray(8192)
                var length: Int
                // read returns how many bytes it actually filled, so only that many are fed to the
                // digest, and -1 ends the loop at end of file.
                while ((fileInputStream.read(buffer).also { length = it }) != -1) {
                    messageDigest.update(buffer, 0, length)
                }
                val stringBuilder = StringBuilder()
                val bytes = messageDigest.digest()
                for (b in bytes) {
                    // "%02x" always gives two digits per byte, so the 16-byte digest becomes 32
                    // characters; byte 0x0A gives "0a" and byte -1 gives "ff".
                    stringBuilder.append(String.format("%02x", b))
                }
                stringBuilder.toString()
            }
        } catch (e: Exception) {
            IvLogger.log(e, "MessageDigest5Utils", "getFileMD5 Error")
            ""
        }
    }
}
