/*
 * Location helpers for country detection: reverse geocoding a coordinate pair, checking whether
 * the GPS or network location provider is enabled, and turning an Address into a CountryInfo.
 * Reverse geocoding picks its path by platform level. It either calls the platform's asynchronous
 * Geocoder method or submits a task to a shared cached thread pool through the executor proxy.
 * Every method writes a log entry only when the SDK logger has been set, and otherwise works the
 * same without it.
 */
package com.ixbevo.sppalipay.noti;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function1;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.ixbevo.sppalipay.SppAlipaySdk;
import com.ixbevo.sppalipay.api.log.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * Location based country detection helpers.
 */
public final class RegionUtil {
    /**
     * Handler bound to the main looper, created once when the class loads. Looper.getMainLooper
     * works from any thread, so the thread that loads the class does not matter.
     */
    @NotNull
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared cached pool: threads are created on demand and idle ones are reused, so concurrent
     * lookups on older platforms do not wait in a queue behind each other.
     */
    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

    /**
     * Reverse geocodes the given location. On API 33+ the asynchronous Geocoder API is used,
     * otherwise the lookup runs on a background executor.
     *
     * @param context           context used to create the geocoder
     * @param latitude          latitude
     * @param longitude         longitude
     * @param onAddressResolved callback invoked with the result
     */
    public static final void reverseGeocode(Context context, double latitude, double longitude, Function1 onAddressResolved) {
        Application application = SppAlipaySdk.application;
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.info("RegionUtil", "getCountryFromLocation");
        }
        // The default locale decides the language of the returned address names.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks for at most one address for the coordinates.
            geocoder.getFromLocation(latitude, longitude, 1, new GeocodeListenerAdapter(onAddressResolved));
        } else {
            ExecutorProxy.executeOn(new ReverseGeocodeTask(geocoder, latitude, longitude, onAddressResolved),
                    backgroundExecutor);
        }
    }

    public static boolean isGpsProviderEnabled(LocationManager locationManager) {
        boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.info("RegionUtil", "isGPSProviderAvailable, ret:" + isEnabled);
        }
        return isEnabled;
    }

    public static boolean isNetworkProviderEnabled(LocationManager locationManager) {
        boolean isEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.info("RegionUtil", "isNetworkProviderAvailable, ret:" + isEnabled);
        }
        return isEnabled;
    }

    public static CountryInfo toCountryInfo(Address address) {
        // Copies the country name and code exactly as the Address reports them.
        CountryInfo countryInfo = new CountryInfo(address.getCountryName(), address.getCountryCode());
        Logger2 logger = SppAlipaySdk.logger;
        if (logger != null) {
            logger.debug("RegionUtil", "toCountryInfo, ret:" + countryInfo);
        }
        return countryInfo;
    }


}
