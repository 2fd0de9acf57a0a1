package com.dalveren.app.util.datapoint.location

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.util.Pair
import androidx.core.content.ContextCompat
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.splitinstall.ResultHandoff
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.location.HmsLocationClientHolder
import com.dalveren.app.location.LocationClientHolder
import com.dalveren.app.location.LocationTaskListener
import com.dalveren.app.ui.permissions.LocationPermissions
import com.dalveren.app.util.datapoint.base.common.TriggerAction
import com.dalveren.app.util.datapoint.base.common.TriggerCondition
import com.dalveren.app.util.datapoint.location.store.LocationStoreHolder
import com.dalveren.datapoint.model.DataPointRecord
import com.dalveren.datapoint.model.detail.CellTowerDetail
import com.dalveren.datapoint.model.detail.LocationInfo2
import com.dalveren.intercom.ModuleProvider
import com.dalveren.intercom.ModuleRegistry
import com.dalveren.intercom.error.ModuleNotFoundException
import com.dalveren.intercomprotocol.LocationListener2 as LocationProvider
import com.dalveren.libdeviceinfo.celltower.CellTowerScanner
import com.dalveren.libdeviceinfo.wifi.WifiInfo
import com.dalveren.libdeviceinfo.wifi.WifiInfoCollector
import com.dalveren.libdeviceinfo.wifi.WifiScanReceiver
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.sz.picuploadsdk.Logger2
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import loan.data_point.LocationInfo

/**
 * Sends location readings to TrackerFactory as DataPointRecords, and also starts a Wi-Fi scan
 * report. The last request's source and callback are kept in fields, so later results are tagged
 * with the most recent request.
 */
class LocationSyncManager : OnSuccessListener<Location> {
    val store = ShopeeApplication.getInstance().userComponent!!.deviceStore()
    var infoProvider =  LocationStoreHolder(store)
    var localSource: String? = null
    var localCallback: TriggerAction? = null

    fun requestLocationSync(
        app: ShopeeApplication,
        source: String,
        condition: TriggerCondition,
        callback: TriggerAction?
    ) {
        // When the condition rejects the current time, nothing is recorded: no location, no Wi-Fi
        // report, and the callback is not run.
        if (!condition.shouldTrigger(CountryDateFormats.currentUnixTime())) {
            AppLogger.debug("SyncManager %s", "Location Filter conditions not met, source $source")
            return
        }
        // Set before any branch because syncLocation and onSuccess read these fields rather than
        // taking them as parameters.
        localSource = source
        localCallback = callback
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        val isLocationServiceOn = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false
        if (LocationPermissions.isFineLocationGranted(app)) {
            if (isLocationServiceOn) {
                val deferred = ResultHandoff()

                val gmsHolder = lazy {
                    LocationClientHolder(app)
                }
                val hmsHolder = lazy {
                    HmsLocationClientHolder(app)
                }

                // GMS is tried first, then the HMS module from the registry. Any failure while
                // loading HMS is logged and leaves no provider.
                val locationModule: LocationProvider? = when {
                    androidx.appcompat.c.l() -> LocationTaskListener(gmsHolder.value.client.lastLocation)
                    Logger2.isHmsAvailable() -> {
                        hmsHolder.value
                        try {
                            val registry = ModuleRegistry.instance
                            // The registry is locked so that initModule and the lookup see the
                            // same module map.
                            val module = synchronized(registry) {
                                registry.resolveModule("HmsModule")
                                ModuleRegistry.modulesByName["HmsModule"] as ModuleProvider<*>?
                                    ?: throw ModuleNotFoundException()
                            }
                            module.invoke() as LocationProvider
                        } catch (e: Throwable) {
                            AppLogger.error(e)
                            null
                        }
                    }
                    else -> null
                }

                // without a location provider there is nothing to wait for
                if (locationModule != null) {
                    locationModule.onLocationChanged(SplitInstallHolder(deferred))
                    try {
                        // Blocks the calling thread for up to 20 seconds. A timeout returns null,
                        // and then no location record is sent.
                        val locationResult =
                            (deferred.a as ArrayBlockingQueue<*>).poll(20, TimeUnit.SECONDS) as Pair<*, *>?
                        if (locationResult != null && locationResult.first as Boolean) {
                            onSuccess(locationResult.second as Location?)
                        }
                    } catch (e: InterruptedException) {
                        // interrupted while waiting: no location is reported
                    }
                }
            } else {
                // After reset() latitude, longitude and altitude are 0, so this record carries
                // zero coordinates. The service flag says why.
                val loc = Location("dummyprovider")
                loc.reset()
                // Degrees are scaled by base 1e8 and truncated toward zero, e.g. 1.3521 becomes
                // 135210000.
                val latitude = (loc.latitude * 1e8).toLong()
                val longitude = (loc.longitude * 1e8).toLong()
                val altitudr = (loc.altitude * 1e8).toLong()
                val ts = CountryDateFormats.currentUnixTime()

                val locationInfo = LocationInfo.Builder()
                    .base(100000000) // 1e8
                    .latitude(latitude)
                    .longitude(longitude)
                    .altitude(altitudr)
                    .location_service(isLocationServiceOn)
                    .location_timestamp(ts)
                    .location_permission(true)
                    .item_id(buildItemId(ts, latitude, longitude))
                    .build()
                syncLocation(locationInfo, ts)
            }
        } else {
            val loc = Location("dummyprovider")
            loc.reset()
            val latitude = (loc.latitude * 1e8).toLong()
            val longitude = (loc.longitude * 1e8).toLong()
            val altitudr = (loc.altitude * 1e8).toLong()
            val ts = CountryDateFormats.currentUnixTime()

            val locationInfo = LocationInfo.Builder()
                .base(100000000) // 1e8
                .latitude(latitude)
                .longitude(longitude)
                .altitude(altitudr)
                .location_service(isLocationServiceOn)
                .location_timestamp(ts)
                .location_permission(false)
                .item_id(buildItemId(ts, latitude, longitude))
                .build()
            syncLocation(locationInfo, ts)
        }

        // Runs after every location branch, so a Wi-Fi report is made whenever the trigger
        // condition passed.
        val wifiHelper = LocationSyncHolder(ShopeeApplication.getInstance(), store)
        val wifiInfoCollector = WifiInfoCollector(ShopeeApplication.getInstance())
        val result = WifiScanSyncCallback(wifiHelper, localSource)
        // Without fine location permission a single placeholder entry is reported at once instead
        // of scanning.
        if (ContextCompat.checkSelfPermission(wifiInfoCollector.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            val wifiInfo = arrayListOf(WifiInfo("-9001", "-9001", -9001L, -9001, -9001, 0))
            result.onScanResult(wifiInfo)
        } else {
            wifiInfoCollector.receiver = WifiScanReceiver(wifiInfoCollector, result)
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wifiInfoCollector.context.registerReceiver(wifiInfoCollector.receiver, intentFilter, if (intentFilter.countActions() > 0) Context.RECEIVER_EXPORTED else Context.RECEIVER_NOT_EXPORTED)
            } else {
                wifiInfoCollector.context.registerReceiver(wifiInfoCollector.receiver, intentFilter)
            }
        }
    }

    /**
     * Builds one DataPointRecord with nearby cell towers and tracks it, then runs the callback
     * with the same timestamp.
     */
    fun syncLocation(locationInfo: LocationInfo, timestamp: Int) {
        val holder = infoProvider
        val tag = syncTag
        val source = localSource
        val callback = localCallback
        val cellTowers = CellTowerScanner(ShopeeApplication.getInstance()).getCellTowers()
        // Towers are used as map keys, so equal towers collapse into one detail entry.
        val towerDetails = cellTowers.associateWith { tower ->
            CellTowerDetail().apply {
                setCellId(tower.cellId)
                setSignalStrength(tower.signalStrength)
                setLocationAreaCode(tower.locationAreaCode)
                setMobileCountryCode(tower.mobileCountryCode)
                setTimingAdvance(tower.timingAdvance)
                setMobileNetworkCode(tower.mobileNetworkCode)
                setRadioType(tower.radioType)
            }
        }.values.toList()
        val locationSyncInfo = LocationInfo2(
            locationInfo.base,
            locationInfo.longitude,
            locationInfo.latitude,
            locationInfo.location_timestamp,
            locationInfo.location_permission,
            locationInfo.location_service,
            locationInfo.altitude,
            towerDetails,
            null
        )
        val record = DataPointRecord().apply {
            this.taskId = tag
            this.locationData = locationSyncInfo
            this.eventName = source
            this.eventId = holder.store.deviceId
            this.eventType = holder.store.lastLoginDevice
        }
        TrackerFactory.getDataPoint().onDataPoint(record)
        // Runs only after track() returns, and only when a callback was stored.
        callback?.execute(timestamp)
        AppLogger.debug("SyncManager LocationSyncInfo logged to TrackerFactory ")
    }

    /**
     * The id is the app name, then s() applied to latitude and longitude written one after the
     * other, then the timestamp. For example 135210000 and 10381980000 give
     * "13521000010381980000".
     */
    fun buildItemId(timestamp: Int, latitude: Long, longitude: Long): String {
        return store.appName + androidx.browser.a_2.s("$latitude$longitude") + timestamp
    }

    var syncTag : String? = null

    /**
     * A null location is dropped without a record or callback. A non-null one is always sent with
     * permission and service flagged true.
     */
    override fun onSuccess(location: Location?) {
        if (location == null) return
        val latitude = (location.latitude * 1e8).toLong()
        val longitude = (location.longitude * 1e8).toLong()
        val altitude = (location.altitude * 1e8).toLong()
        val ts = CountryDateFormats.currentUnixTime()
        val locationInfo = LocationInfo.Builder()
                                .base(100000000) // 1e8
                                .latitude(latitude)
                                .longitude(longitude)
                                .altitude(altitude)
                                .location_service(true)
                                .location_timestamp(ts)
                                .location_permission(true)
                                .item_id(buildItemId(ts, latitude, longitude))
                            .build()
        syncLocation(locationInfo, ts)
    }

    companion object {
        @JvmField
        val NO_LOCATION: Pair<Boolean, Location?> = Pair(false, null)
    }
}
