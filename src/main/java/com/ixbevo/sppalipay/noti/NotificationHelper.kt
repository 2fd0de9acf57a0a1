package com.ixbevo.sppalipay.noti

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.ixbevo.sppalipay.SppAlipaySdk

object NotificationHelper {
    val mainHandler = Handler(Looper.getMainLooper())
    /** mainHandler, under the name AliPayForegroundListener posts to. */
    @JvmField
    val handler: Handler = mainHandler
    // not const, so that reading it initialises this object and creates the channel
    val CHANNEL_ID = "spp_alipay_channel"
    val clickListener = NotificationClickListener

    /**
     * The channel is created once, when this object first initialises; if no application is set
     * then, it is not created in this process.
     */
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "ShopeePay Alipay", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "ShopeePay Alipay notifications"
            }
            (SppAlipaySdk.getApplication()?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(channel)
        }
    }

    /**
     * Takes one location fix, turns it into the device's country and hands it to
     * ShouldSendNotificationCheck, which asks for the Alipay notification when the user is in
     * another supported region; onNotification shows it. Without a location permission or an
     * enabled provider nothing is checked.
     */
    @SuppressLint("MissingPermission")
    fun checkShouldSendNotification(onNotification: (Context, NotificationData) -> Unit) {
        val application = SppAlipaySdk.getApplication() ?: return
        val granted = ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) {
            SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, no location permission")
            return
        }
        val locationManager = application.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // The network provider answers sooner; GPS is the fallback.
        val provider = when {
            RegionUtil.isNetworkProviderEnabled(locationManager) -> LocationManager.NETWORK_PROVIDER
            RegionUtil.isGpsProviderEnabled(locationManager) -> LocationManager.GPS_PROVIDER
            else -> {
                SppAlipaySdk.logger?.info("AliPayNotificationManager", "checkShouldSendNotification, no location provider")
                return
            }
        }
        val listener = SingleLocationListener(
            application,
            locationManager,
            ShouldSendNotificationCheck(onNotification, application)
        )
        // The main looper delivers the fix, whatever thread this runs on.
        locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
    }
}
