/*
 * Snapshots the device's build identity for JSON output with Gson. Eighteen fields read
 * android.os.Build once, when an instance is constructed. Eight public string fields start empty
 * until a caller assigns them. The SerializedName annotations fix the JSON keys independently of
 * the Kotlin property names. equals, hashCode and toString all walk the same 27 fields in
 * declaration order, so two instances are equal only when every captured Build value and every
 * assigned string matches.
 */
package com.dalveren.luban.module.devicelabel.data

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * Every property has an initializer, so the class has a no-argument constructor, and
 * SystemPropertyInfo() alone captures the current Build values.
 */
class SystemPropertyInfo {
    /**
     * These Build-backed values are private vals. After construction they change only through
     * reflection, and outside code sees them only through the JSON form, equals, hashCode and
     * toString.
     */
    @SerializedName("build_board")
    private val buildBoard: String = Build.BOARD

    @SerializedName("build_brand")
    private val buildBrand: String = Build.BRAND

    @SerializedName("build_device")
    private val buildDevice: String = Build.DEVICE

    @SerializedName("build_display")
    private val buildDisplay: String = Build.DISPLAY

    @SerializedName("build_fingerprint")
    private val buildFingerPrint: String = Build.FINGERPRINT

    @SerializedName("build_serial")
    private val buildSerial: String = Build.SERIAL

    @SerializedName("build_id")
    private val buildId: String = Build.ID

    @SerializedName("build_manufacture")
    private val buildManufacture: String = Build.MANUFACTURER

    @SerializedName("build_model")
    private val buildModel: String = Build.MODEL

    @SerializedName("build_hardware")
    private val buildHardware: String = Build.HARDWARE

    @SerializedName("build_product")
    private val buildProduct: String = Build.PRODUCT

    @SerializedName("build_tags")
    private val buildTags: String = Build.TAGS

    @SerializedName("build_type")
    private val buildType: String = Build.TYPE

    @SerializedName("build_version_codename")
    private val buildVersionCodeName: String = Build.VERSION.CODENAME

    /**
     * Stored as Int rather than String, so it serializes as a JSON number and enters hashCode
     * directly, without a hashCode() call.
     */
    @SerializedName("build_version_sdk_int")
    private val buildVersionSdkInt: Int = Build.VERSION.SDK_INT

    @SerializedName("build_host")
    private val buildHost: String = Build.HOST

    @SerializedName("build_user")
    private val buildUser: String = Build.USER

    /**
     * Build.TIME is milliseconds since the epoch; as a Long it is also written as a JSON number.
     */
    @SerializedName("build_time")
    private val buildTime: Long = Build.TIME

    /**
     * These eight mutable fields default to the empty string, so an instance nobody has filled in
     * still compares and hashes consistently, with all of them empty.
     */
    @SerializedName("build_supported_abis")
    var buildSupportedAbis: String = ""

    @SerializedName("os_version")
    var osVersion: String = ""

    @SerializedName("os_name")
    var osName: String = ""

    @SerializedName("os_arch")
    var osArch: String = ""

    @SerializedName("ro_chipname")
    var roChipName: String = ""

    @SerializedName("ro_board_platform")
    var roBoardPlatform: String = ""

    @SerializedName("ro_product_board")
    var roProductBroad: String = ""

    @SerializedName("ro_mediatek_platform")
    var roMediatekPlatform: String = ""

    /**
     * Unlike the fields above it, roArch is a private val with an empty initializer, and nothing
     * in this class assigns it, so it contributes the same value in every instance.
     */
    @SerializedName("ro_arch")
    private val roArch: String = ""
    /**
     * Standard 31-multiplier fold over every field in declaration order, and Int overflow wraps
     * silently. For example, if buildBoard hashed to 1 and buildBrand to 2, result is 31 * 1 + 2 =
     * 33 after the second line, and each later field repeats the step.
     */
    override fun hashCode(): Int {
        var result = buildBoard.hashCode()
        result = 31 * result + buildBrand.hashCode()
        result = 31 * result + buildDevice.hashCode()
        result = 31 * result + buildDisplay.hashCode()
        result = 31 * result + buildFingerPrint.hashCode()
        result = 31 * result + buildSerial.hashCode()
        result = 31 * result + buildId.hashCode()
        result = 31 * result + buildManufacture.hashCode()
        result = 31 * result + buildModel.hashCode()
        result = 31 * result + buildHardware.hashCode()
        result = 31 * result + buildProduct.hashCode()
        result = 31 * result + buildTags.hashCode()
        result = 31 * result + buildType.hashCode()
        result = 31 * result + buildVersionCodeName.hashCode()
        result = 31 * result + buildVersionSdkInt
        result = 31 * result + buildHost.hashCode()
        result = 31 * result + buildUser.hashCode()
        // Long.hashCode folds the upper and lower 32 bits together with xor, so the whole
        // timestamp affects the hash.
        result = 31 * result + buildTime.hashCode()
        result = 31 * result + buildSupportedAbis.hashCode()
        result = 31 * result + osVersion.hashCode()
        result = 31 * result + osName.hashCode()
        result = 31 * result + osArch.hashCode()
        result = 31 * result + roChipName.hashCode()
        result = 31 * result + roBoardPlatform.hashCode()
        result = 31 * result + roProductBroad.hashCode()
        result = 31 * result + roMediatekPlatform.hashCode()
        result = 31 * result + roArch.hashCode()
        return result
    }

    /**
     * Prints every field by its property name rather than its JSON key, including the build serial
     * and fingerprint.
     */
    override fun toString(): String {
        return "SystemPropertyInfo(" +
            "buildBoard=$buildBoard, buildBrand=$buildBrand, " +
            "buildDevice=$buildDevice, buildDisplay=$buildDisplay, " +
            "buildFingerPrint=$buildFingerPrint, buildSerial=$buildSerial, " +
            "buildId=$buildId, buildManufacture=$buildManufacture, " +
            "buildModel=$buildModel, buildHardware=$buildHardware, " +
            "buildProduct=$buildProduct, buildTags=$buildTags, " +
            "buildType=$buildType, buildVersionCodeName=$buildVersionCodeName, " +
            "buildVersionSdkInt=$buildVersionSdkInt, buildHost=$buildHost, " +
            "buildUser=$buildUser, buildTime=$buildTime, " +
            "buildSupportedAbis=$buildSupportedAbis, osVersion=$osVersion, " +
            "osName=$osName, osArch=$osArch, " +
            "roChipName=$roChipName, roBoardPlatform=$roBoardPlatform, " +
            "roProductBroad=$roProductBroad, roMediatekPlatform=$roMediatekPlatform, " +
            "roArch=$roArch)"
    }

    /**
     * Fields are compared in the same order hashCode uses, which keeps equal instances hashing
     * equally; the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Kotlin classes are final by default, so this accepts only SystemPropertyInfo itself,
        // never a subtype.
        if (other !is SystemPropertyInfo) return false

        if (buildBoard != other.buildBoard) return false
        if (buildBrand != other.buildBrand) return false
        if (buildDevice != other.buildDevice) return false
        if (buildDisplay != other.buildDisplay) return false
        if (buildFingerPrint != other.buildFingerPrint) return false
        if (buildSerial != other.buildSerial) return false
        if (buildId != other.buildId) return false
        if (buildManufacture != other.buildManufacture) return false
        if (buildModel != other.buildModel) return false
        if (buildHardware != other.buildHardware) return false
        if (buildProduct != other.buildProduct) return false
        if (buildTags != other.buildTags) return false
        if (buildType != other.buildType) return false
        if (buildVersionCodeName != other.buildVersionCodeName) return false
        if (buildVersionSdkInt != other.buildVersionSdkInt) return false
        if (buildHost != other.buildHost) return false
        if (buildUser != other.buildUser) return false
        if (buildTime != other.buildTime) return false
        if (buildSupportedAbis != other.buildSupportedAbis) return false
        if (osVersion != other.osVersion) return false
        if (osName != other.osName) return false
        if (osArch != other.osArch) return false
        if (roChipName != other.roChipName) return false
        if (roBoardPlatform != other.roBoardPlatform) return false
        if (roProductBroad != other.roProductBroad) return false
        if (roMediatekPlatform != other.roMediatekPlatform) return false
        if (roArch != other.roArch) return false

        return true
    }
}
