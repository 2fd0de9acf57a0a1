package com.dalveren.app.network.http.data.datapoint.p1

/**
 * The high-frequency section of a device-info report: network, battery, CPU, memory and screen
 * readings that change often. Its arguments are positional and in the order of the tracker's
 * DeviceStatus, which the collectors fill from the same readings.
 */
class HighFrequency(
    @JvmField val gatewayAddress: String?,
    @JvmField val proxyInfo: ProxyInfo?,
    @JvmField val wifiIp: String?,
    @JvmField val batteryVoltage: Double?,
    @JvmField val cellIp: String?,
    @JvmField val dnsAddresses: List<String>?,
    @JvmField val cpu: Cpu?,
    @JvmField val ssid: String?,
    @JvmField val radioType: String?,
    @JvmField val lightSensor: String?,
    @JvmField val proximitySensor: String?,
    @JvmField val isNetworkRoaming: Boolean?,
    @JvmField val batteryTemperature: Float?,
    @JvmField val batteryPercent: Float?,
    @JvmField val isCharging: Boolean?,
    @JvmField val chargingSource: Int,
    @JvmField val availableMemory: Long?,
    @JvmField val availableStorage: Long?,
    @JvmField val brightness: Int,
)
