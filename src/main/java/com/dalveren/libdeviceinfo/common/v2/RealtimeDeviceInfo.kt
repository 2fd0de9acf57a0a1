/*
 * Takes a one-time snapshot of changing device state when constructed: battery voltage, first
 * non-loopback IPv4 address, Wi-Fi SSID, HTTP proxy system properties, roaming flag and connection
 * type. Most values come from a freshly built DeviceContext, so constructing this class also
 * constructs everything DeviceContext builds. Off the main thread the constructor also starts a
 * HandlerThread, registers a SensorCollector for the light and proximity sensors, sleeps briefly,
 * copies the readings and then removes the listeners and stops the thread. On the main thread the
 * two sensor fields keep their defaults.
 */
package com.dalveren.libdeviceinfo.common.v2

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.asm.fix.androidx.StackSizeFix
import com.dalveren.libdeviceinfo.device.ProxyInfo2
import com.dalveren.libdeviceinfo.device.SensorCollector
import com.dalveren.libdeviceinfo.kernel.CpuInfo
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections

class RealtimeDeviceInfo(context: Context) {

    val kernelInfo: CpuInfo
    val ipAddress: String
    val identifiers: List<String?>
    val deviceModel: String
    val ssid: String
    val proxySettings: ProxyInfo2
    val networkType: String
    val deviceBrand: String
    val voltage: Double
    val roaming: Boolean

    /**
     * Mutable because they hold a default until the background sensor pass overwrites them;
     * gyroscopeData receives the light sensor value.
     */
    var gyroscopeData: String
    var proximityData: String

    init {
        val deviceContext = DeviceContext(context)

        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns
            // the last battery intent without subscribing to further updates.
            deviceContext.context.registerReceiver(
                    null, batteryFilter,
                    if (batteryFilter.countActions() > 0) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
        } else {
            deviceContext.context.registerReceiver(null, batteryFilter)
        }
        // EXTRA_VOLTAGE is in millivolts; 3850 becomes 3.85, a missing extra gives -1 and so
        // -0.001, and a null intent gives 0.0.
        val vol = batteryManager?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1) ?: 0
        voltage = vol / 1000.0

        ipAddress = try {
            // Walks interfaces in enumeration order and takes the first IPv4 non-loopback address
            // of the first interface that has one; uppercasing leaves dotted digits unchanged, and
            // no match or any exception gives an empty string.
            Collections.list(NetworkInterface.getNetworkInterfaces()).firstNotNullOfOrNull { i ->
                Collections.list(i.inetAddresses).firstOrNull { !it.isLoopbackAddress && it is Inet4Address }?.hostAddress?.uppercase()
            }.orEmpty()
        } catch (ex: Exception) {
            ""
        }

        identifiers = deviceContext.deviceIdList
        // deviceModel and later deviceBrand are filled from the gateway and ipAddress of
        // deviceIdentifiers, empty on null.
        deviceModel = deviceContext.deviceIdentifiers.gateway ?: ""
        // Gives "-2" when the location gate fails, "-1" on any exception such as a failed service
        // cast, an empty string when Wi-Fi is off or unassociated, else the connection's ssid.
        ssid = try {
            val locationManager =
                    deviceContext.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val wifiManager =
                    deviceContext.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            var networkConnected = true
            val isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

            // From O on, reading the SSID requires fine location permission plus an enabled GPS
            // provider; before O networkConnected stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                networkConnected = ContextCompat.checkSelfPermission(deviceContext.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && isGpsProviderEnabled
            }

            if (!networkConnected) {
                "-2"
            } else {
                val connectionInfo = wifiManager.connectionInfo
                val networkId = connectionInfo?.networkId ?: -1
                if (!wifiManager.isWifiEnabled || networkId == -1) "" else connectionInfo?.ssid ?: ""
            }
        } catch (e: Exception) {
            "-1"
        }


        val proxyHost = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")
        // A missing http.proxyHost gives an empty host and a missing http.proxyPort gives port -1.
        proxySettings = ProxyInfo2(if (proxyHost != null) proxyHost else "", (port ?: "-1").toInt())
        networkType = deviceContext.networkType
        deviceBrand = deviceContext.deviceIdentifiers.ipAddress ?: ""

        kernelInfo = deviceContext.kernelInfo

        var isRoaming: Boolean
        try {
            // A missing TelephonyManager or any exception while reading the flag leaves roaming
            // false.
            isRoaming = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).isNetworkRoaming
        } catch (e: Exception) {
            isRoaming = false
        }

        roaming = isRoaming

        // Set to default value.
        gyroscopeData = "-1.0"
        proximityData = "-1.0"

        // Sampling blocks this thread with Thread.sleep, so it is skipped on the main looper's
        // thread and the "-1.0" defaults stand.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            // only run on background thread
            val collector = SensorCollector(context)
            // A thread is only started and listeners only registered when the collector has no
            // handlerThread yet.
            if (collector.handlerThread == null) { // only if not already started
                val handlerThread = HandlerThread(SensorCollector::class.java.simpleName).also {
                    try {
                        // Stack size adjustment is best effort: any Throwable is reported to the
                        // non-fatal tracker and the thread still starts.
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(it)
                        }
                    } catch (throwable: Throwable) {
                        LuBanMgr.getNonFatalTracker().report(throwable)
                    }
                    it.start()
                }.also { collector.handlerThread = it }
                // Sensor callbacks are delivered on the handler thread's looper, so they can
                // arrive while this thread sleeps.
                val sensorHandler = Handler(handlerThread.looper)
                collector.sensorManager.let {
                    it.registerListener(collector, it.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_NORMAL, sensorHandler)
                    it.registerListener(collector, it.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL, sensorHandler)
                }
            }

            // The values read next are whatever the collector has received by the end of this
            // pause.
            Thread.sleep(10)    // wait for 10ms

            gyroscopeData = collector.lightValue.toString()
            proximityData = collector.proximityValue.toString()
            // Unregister the listeners and stop the sensor thread.
            collector.sensorManager.unregisterListener(collector)
            // quitSafely lets already queued messages run before the looper stops; nulling the
            // field marks the collector as having no running thread.
            collector.handlerThread?.quitSafely()
            collector.handlerThread = null
        }
    }
}
