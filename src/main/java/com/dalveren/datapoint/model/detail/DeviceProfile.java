/*
 * Carries a snapshot of device facts as a Gson-mapped object: telephony codes, kernel details,
 * build and hardware strings, screen, memory and storage sizes, network masks, identifiers and a
 * list of PackageInfo records. The JSON keys come from each field's @SerializedName. Callers fill
 * it through the field constructor. Every field is public and mutable, so values can also be set
 * or replaced after construction. KernelInfo is nested as its own JSON object.
 */
package com.dalveren.datapoint.model.detail;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class DeviceProfile {

    /**
     * The MNC and MCC keys are upper case while most other keys are snake_case, and JSON consumers
     * must match them exactly.
     */
    @SerializedName("MNC")
    public String mobileNetworkCode;

    @SerializedName("voicemail")
    public String voicemailNumber;

    @SerializedName("kernel")
    public KernelInfo kernel;

    @SerializedName("font_list_hash")
    public String fontListHash;

    @SerializedName("cell_netmask")
    public String cellNetmask;

    @SerializedName("sdk_version")
    public int sdkVersion;

    @SerializedName("current_language")
    public String currentLanguage;

    @SerializedName("file_absolute_path")
    public String fileAbsolutePath;

    @SerializedName("baseband_version")
    public String basebandVersion;

    @SerializedName("MCC")
    public String mobileCountryCode;

    @SerializedName("wifi_netmask")
    public String wifiNetmask;

    /**
     * The five flags whose keys end in _existing are boxed Booleans, so each can hold null as well
     * as true or false, unlike the int fields, which always carry a number.
     */
    @SerializedName("vbox_existing")
    public Boolean vboxExisting;

    @SerializedName("goldfish_existing")
    public Boolean goldfishExisting;

    @SerializedName("bluestacks_existing")
    public Boolean bluestacksExisting;

    @SerializedName("microvirt_existing")
    public Boolean microvirtExisting;

    @SerializedName("mumut_existing")
    public Boolean mumutExisting;

    @SerializedName("security_patch_date")
    public String securityPatchDate;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("model")
    public String model;

    @SerializedName("product")
    public String product;

    @SerializedName("brand")
    public String brand;

    @SerializedName("device_name")
    public String deviceName;

    @SerializedName("mac_address")
    public String macAddress;

    @SerializedName("bluetooth_mac_address")
    public String bluetoothMacAddress;

    @SerializedName("android_id")
    public String androidId;

    /**
     * buildTime, totalMemory and totalStorage are boxed Longs and so may be null; this class does
     * not fix their units.
     */
    @SerializedName("build_time")
    public Long buildTime;

    @SerializedName("total_memory")
    public Long totalMemory;

    @SerializedName("total_storage")
    public Long totalStorage;

    @SerializedName("screen_width")
    public int screenWidth;

    @SerializedName("screen_height")
    public int screenHeight;

    @SerializedName("country_iso")
    public String countryIso;

    @SerializedName("freefire_user_id")
    public String freefireUserId;

    @SerializedName("freefire_fingerprint")
    public String freefireFingerprint;

    @SerializedName("hardware")
    public String hardware;

    /**
     * Declared as List<PackageInfo> but filled from a raw ArrayList constructor argument, so the
     * element type is not checked at compile time; the list reference is stored as given.
     */
    @SerializedName("xposed_package")
    public List<PackageInfo> xposedPackages;

    /**
     * Assigns each argument to its matching field in declaration order. The two fields between
     * countryIso and hardware have no parameter. With so many adjacent String parameters, swapping
     * two arguments still compiles, so call sites must follow this order exactly.
     */
    public DeviceProfile(String mobileNetworkCode, String voicemailNumber, KernelInfo kernel, String fontListHash, String cellNetmask,
                         int sdkVersion, String currentLanguage, String fileAbsolutePath, String basebandVersion, String mobileCountryCode, String wifiNetmask, Boolean vboxExisting, Boolean goldfishExisting, Boolean bluestacksExisting, Boolean microvirtExisting, Boolean mumutExisting, String securityPatchDate, String manufacturer, String model, String product, String brand, String deviceName, String macAddress, String bluetoothMacAddress, String androidId, Long buildTime, Long totalMemory, Long totalStorage, int screenWidth, int screenHeight, String countryIso, String hardware, ArrayList xposedPackages) {
        this.mobileNetworkCode = mobileNetworkCode;
        this.voicemailNumber = voicemailNumber;
        this.kernel = kernel;
        this.fontListHash = fontListHash;
        this.cellNetmask = cellNetmask;
        this.sdkVersion = sdkVersion;
        this.currentLanguage = currentLanguage;
        this.fileAbsolutePath = fileAbsolutePath;
        this.basebandVersion = basebandVersion;
        this.mobileCountryCode = mobileCountryCode;
        this.wifiNetmask = wifiNetmask;
        this.vboxExisting = vboxExisting;
        this.goldfishExisting = goldfishExisting;
        this.bluestacksExisting = bluestacksExisting;
        this.microvirtExisting = microvirtExisting;
        this.mumutExisting = mumutExisting;
        this.securityPatchDate = securityPatchDate;
        this.manufacturer = manufacturer;
        this.model = model;
        this.product = product;
        this.brand = brand;
        this.deviceName = deviceName;
        this.macAddress = macAddress;
        this.bluetoothMacAddress = bluetoothMacAddress;
        this.androidId = androidId;
        this.buildTime = buildTime;
        this.totalMemory = totalMemory;
        this.totalStorage = totalStorage;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.countryIso = countryIso;
        // These two fields have no constructor parameter and start as null; a caller has to assign
        // the public fields after construction.
        this.freefireUserId = null;
        this.freefireFingerprint = null;
        this.hardware = hardware;
        this.xposedPackages = xposedPackages;
    }

    // Not meant to be called; instances are built with the field constructor.
    public DeviceProfile() {
        throw null;
    }
}
