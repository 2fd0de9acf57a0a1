/*
 * Carries a snapshot of current device conditions as a Gson-mapped object keyed by each field's
 * @SerializedName. It covers network addresses and proxy, battery, CPU, sensors, memory, storage
 * and brightness. It nests a ProxyInfo2 and a CpuInfo object. Callers fill it through the field
 * constructor, whose parameters follow the field order one for one.
 */
package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DeviceStatus {

    @SerializedName("gateway_address")
    public String gatewayAddress;

    @SerializedName("proxy_info")
    public ProxyInfo2 proxyInfo;

    @SerializedName("wifi_ip")
    public String wifiIp;

    @SerializedName("battery_voltage")
    public Double batteryVoltage;

    @SerializedName("cell_ip")
    public String cellIp;

    /**
     * The key is singular but the value is a list, which Gson writes as a JSON array of address
     * strings.
     */
    @SerializedName("dns_address")
    public List<String> dnsAddresses;

    @SerializedName("cpu")
    public CpuInfo cpu;

    /**
     * The SSID key is upper case, unlike the snake_case keys around it.
     */
    @SerializedName("SSID")
    public String ssid;

    @SerializedName("radio_type")
    public String radioType;

    @SerializedName("light_sensor")
    public String lightSensor;

    @SerializedName("proximity_sensor")
    public String proximitySensor;

    @SerializedName("is_network_roaming")
    public Boolean isNetworkRoaming;

    @SerializedName("battery_temperature")
    public Float batteryTemperature;

    @SerializedName("battery_percent")
    public Float batteryPercent;

    @SerializedName("is_charging")
    public Boolean isCharging;

    /**
     * chargingSource and brightness are primitive ints, so they always carry a number and cannot
     * be null, unlike the boxed battery, memory and storage fields.
     */
    @SerializedName("charging_source")
    public int chargingSource;

    @SerializedName("available_memory")
    public Long availableMemory;

    @SerializedName("available_storage")
    public Long availableStorage;

    @SerializedName("brightness")
    public int brightness;

    /**
     * Stores every argument unchanged. The dnsAddresses list and the nested objects are kept by
     * reference, so later changes to them show up in this object.
     */
    public DeviceStatus(String gatewayAddress, ProxyInfo2 proxyInfo, String wifiIp, Double batteryVoltage, String cellIp, List<String> dnsAddresses, CpuInfo cpu, String ssid, String radioType, String lightSensor, String proximitySensor, Boolean isNetworkRoaming, Float batteryTemperature, Float batteryPercent, Boolean isCharging, int chargingSource, Long availableMemory, Long availableStorage, int brightness) {
        this.gatewayAddress = gatewayAddress;
        this.proxyInfo = proxyInfo;
        this.wifiIp = wifiIp;
        this.batteryVoltage = batteryVoltage;
        this.cellIp = cellIp;
        this.dnsAddresses = dnsAddresses;
        this.cpu = cpu;
        this.ssid = ssid;
        this.radioType = radioType;
        this.lightSensor = lightSensor;
        this.proximitySensor = proximitySensor;
        this.isNetworkRoaming = isNetworkRoaming;
        this.batteryTemperature = batteryTemperature;
        this.batteryPercent = batteryPercent;
        this.isCharging = isCharging;
        this.chargingSource = chargingSource;
        this.availableMemory = availableMemory;
        this.availableStorage = availableStorage;
        this.brightness = brightness;
    }

    // Not meant to be called; instances are built with the field constructor.
    public DeviceStatus() {
        throw null;
    }
}
