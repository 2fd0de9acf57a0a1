/*
 * Gathers mostly static system and telephony facts in one constructor pass: radio version, display
 * language, operator codes, voicemail number, files path, a hash of the system font listing,
 * emulator signature matches, the security patch value and installed packages carrying
 * xposedmodule metadata. It builds its own DeviceContext for shared pieces such as kernelStats,
 * sdkInt and status. The private getMD5 and bytesToHexString helpers turn the font listing into a
 * lowercase hex digest.
 */
package com.dalveren.libdeviceinfo.common.v2

import android.Manifest
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.q
import com.dalveren.libdeviceinfo.device.SecurityPatch
import com.dalveren.libdeviceinfo.emulator.EmulatorSignatures
import com.dalveren.libdeviceinfo.kernel.KernelInfo
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Locale

class SystemInfo(context: Context) {
    val deviceSerial: String
    val deviceStatus: String
    val radioVersion: String
    val fontListHash: String
    val voiceMailNumber: String
    val fingerprint: String
    val language: String
    val filesPath: String
    val mobileNetworkCode: String
    val mobileCountryCode: String
    val kernelStats: KernelInfo
    val sdkInt: Int
    /**
     * Filled during init with each installed package whose application metadata contains the
     * xposedmodule key; stays empty when the package query throws.
     */
    val xposedModules = ArrayList<PackageInfo>()
    val hasEmulatorName: Boolean
    val hasEmulatorBrand: Boolean
    val hasEmulatorModel: Boolean
    val hasEmulatorHardware: Boolean
    val hasEmulatorProduct: Boolean

    init {
        val deviceContext = DeviceContext(context)
        radioVersion = Build.getRadioVersion() ?: ""

        language = Locale.getDefault().displayLanguage ?: ""

        kernelStats = deviceContext.kernelStats
        val telephonyManager = deviceContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        val networkOperator = telephonyManager.networkOperator ?: ""
        // networkOperator is the country code followed by the network code, so "310260" gives 310
        // here and 260 for mobileNetworkCode below.
        mobileCountryCode = if (!TextUtils.isEmpty(networkOperator)) {
            networkOperator.substring(0, Math.min(3, networkOperator.length))
        } else {
            ""
        }
        val networkOperator2 = (deviceContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperator ?: ""
        // An operator string of three characters or fewer gives an empty network code.
        mobileNetworkCode = if (TextUtils.isEmpty(networkOperator2) || networkOperator2.length <= 3) {
            ""
        } else {
            networkOperator2.substring(3)
        }
        // Without READ_PHONE_STATE the value is "-2"; an exception while reading gives "-1"; a
        // null number gives an empty string.
        voiceMailNumber = if (ContextCompat.checkSelfPermission(deviceContext.context, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            try {
                (deviceContext.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).voiceMailNumber ?: ""
            } catch (ex: Exception) {
                "-1"
            }
        } else {
            "-2"
        }
        deviceStatus = deviceContext.status
        deviceSerial = deviceContext.deviceIdentifiers.netmask ?: ""
        sdkInt = deviceContext.sdkInt
        filesPath = deviceContext.context.filesDir.absolutePath ?: ""
        // Hashes the string form of the /system/fonts entry list, so the digest changes whenever
        // an entry is added, removed, renamed or listed in a different order.
        fontListHash = getMD5(File("/system/fonts").listFiles().map { it.toString() }.toString())!!

        // Each of these flags is true when at least one entry of the matching EmulatorSignatures
        // list satisfies q.k.
        hasEmulatorName =
                EmulatorSignatures.emulatorNames.any { q.k(it) }
        hasEmulatorBrand =
                EmulatorSignatures.emulatorBrands.any { q.k(it) }
        hasEmulatorModel =
                EmulatorSignatures.emulatorModels.any { q.k(it) }
        hasEmulatorHardware =
                EmulatorSignatures.emulatorHardware.any { q.k(it) }
        hasEmulatorProduct =
                EmulatorSignatures.emulatorProducts.any { q.k(it) }

        fingerprint = SecurityPatch.getSecurityPatch()

        // A RuntimeException from the package query yields an empty list, so no modules are
        // recorded.
        val packages = try {
            context.packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        } catch (e: RuntimeException) {
            // no packages available
            emptyList()
        }
        if (packages != null) {
            for (packageInfo in packages) {
                // Packages whose metaData is null are skipped.
                val metadata = packageInfo.applicationInfo.metaData
                if (metadata != null && metadata.containsKey("xposedmodule")) {
                    xposedModules.add(packageInfo)
                }
            }
        }
    }

    /**
     * Returns null only when MD5 is unavailable; otherwise the 16-byte digest of the UTF-8 bytes
     * of inputStr as 32 hex characters.
     */
    private fun getMD5(inputStr: String): String? {
        var digest: MessageDigest? = null
        try {
            digest = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            return null
        }

        digest!!.update(inputStr.toByteArray())
        return bytesToHexString(digest.digest())
    }

    /**
     * Writes two lowercase hex characters per byte, high nibble first; ushr on the sign-extended
     * int then and 15 keeps only bits 4 to 7, so byte -1 gives "ff" and 10 gives "0a".
     */
    private fun bytesToHexString(bytes: ByteArray): String {
        val md5str = CharArray(bytes.size * 2)
        val hexDigital = charArrayOf('0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f')
        var k = 0
        for (i in bytes.indices) {
            val byte0 = bytes[i]
            md5str[k++] = hexDigital[byte0.toInt() ushr 4 and 15]
            md5str[k++] = hexDigital[byte0.toInt() and 15]
        }
        return String(md5str)
    }
}
