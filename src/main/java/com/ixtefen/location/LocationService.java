package com.ixtefen.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dalveren.luban.common.utils.context.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device location for the app, over Android's LocationManager (GPS and network providers): the
 * last known fix, one-off requests, and the address lookup and models the map picker uses. The
 * application context comes from AppContext, which the start-up sets.
 */
public final class LocationService {

    /** No location provider is enabled. */
    public static final int ERROR_PROVIDER_DISABLED = 4097;

    /** The location permission is missing. */
    public static final int ERROR_NO_PERMISSION = 4098;

    /** No context or no LocationManager to ask. */
    public static final int ERROR_INTERNAL = 4101;

    private static volatile LocationService instance;

    private LocationService() {
    }

    public static LocationService getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }
        return instance;
    }

    static LocationManager locationManager() {
        Context context = AppContext.context;
        if (context == null) {
            return null;
        }
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newer of the GPS and network providers' last fixes, or null without permission or
     * without any fix.
     */
    public Location getLastLocation() {
        LocationManager manager = locationManager();
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission, or the provider does not exist on this device.
            }
        }
        return best;
    }

    /**
     * Hears the outcome of a location request: one error code, or each fix that is handed out.
     */
    public interface NiceLocationListener {
        void onError(int reason);

        void onGetNiceLocation(Location location);
    }

    /**
     * The listener type that screens register on LocationClient.
     */
    public interface LocationListener extends NiceLocationListener {
    }

    /**
     * Asks the enabled providers for one fix each and hands the fixes to every registered listener.
     * useGps and useNetwork tell whether this round has already handed out a fix from that provider:
     * a network fix is skipped once a GPS fix was handed out, and callers reset both flags to start
     * a new round.
     */
    public static final class LocationClient {
        private static final LocationClient INSTANCE = new LocationClient();

        public volatile boolean useGps;

        public volatile boolean useNetwork;

        public final List<NiceLocationListener> listeners = new CopyOnWriteArrayList<>();

        private final android.location.LocationListener providerListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onFix(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        private LocationClient() {
        }

        public static LocationClient getInstance() {
            return INSTANCE;
        }

        /**
         * Registers the listener (once) and asks the enabled providers for a fix. Errors go to this
         * listener only.
         */
        public void addListener(NiceLocationListener listener) {
            if (listener == null) {
                return;
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            LocationManager manager = locationManager();
            if (manager == null) {
                listener.onError(ERROR_INTERNAL);
                return;
            }
            boolean requested = false;
            try {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (manager.isProviderEnabled(provider)) {
                        manager.requestSingleUpdate(provider, providerListener, Looper.getMainLooper());
                        requested = true;
                    }
                }
            } catch (SecurityException e) {
                listener.onError(ERROR_NO_PERMISSION);
                return;
            } catch (IllegalArgumentException e) {
                // A provider missing on this device is skipped.
            }
            if (!requested) {
                listener.onError(ERROR_PROVIDER_DISABLED);
            }
        }

        void onFix(Location location) {
            if (location == null) {
                return;
            }
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider())) {
                useGps = true;
            } else {
                // The GPS fix of this round is the better one; a later network fix is not handed out.
                if (useGps) {
                    return;
                }
                useNetwork = true;
            }
            for (NiceLocationListener listener : listeners) {
                listener.onGetNiceLocation(location);
            }
        }
    }

    /**
     * One-off requests: each listener gets the first fix or the first error, unless the request was
     * cancelled or stopped in between.
     */
    public static final class LocationServiceManager {
        private static final LocationServiceManager INSTANCE = new LocationServiceManager();

        public volatile boolean isCancelled;

        public volatile boolean isStopped;

        private LocationServiceManager() {
        }

        public static LocationServiceManager getInstance() {
            return INSTANCE;
        }

        public Location getLastLocation() {
            return LocationService.getInstance().getLastLocation();
        }

        public void requestLocation(final NiceLocationListener listener) {
            final LocationClient client = LocationClient.getInstance();
            client.useGps = false;
            client.useNetwork = false;
            client.addListener(new NiceLocationListener() {
                private boolean done;

                @Override
                public void onError(int reason) {
                    if (finish()) {
                        listener.onError(reason);
                    }
                }

                @Override
                public void onGetNiceLocation(Location location) {
                    if (finish()) {
                        listener.onGetNiceLocation(location);
                    }
                }

                private synchronized boolean finish() {
                    client.listeners.remove(this);
                    if (done || isCancelled || isStopped) {
                        return false;
                    }
                    done = true;
                    return true;
                }
            });
        }
    }

    /**
     * A picked point and its address, as the map picker sends it back.
     */
    public static final class LocationInfo {
        public String address;

        public double latitude;

        public double longitude;

        public String toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("address", address);
                json.put("latitude", latitude);
                json.put("longitude", longitude);
            } catch (JSONException e) {
                // Only non-finite numbers are refused; the fields that went in are kept.
            }
            return json.toString();
        }

        /** The intent extra is the JSON text. */
        public String toIntentExtra() {
            return toJson();
        }
    }

    public static final class SearchResult {
        private SearchResult() {
        }

        public static class LocationItem {
            public String formatAddress;
        }
    }

    public static final class AddressResult {
        private AddressResult() {
        }

        /**
         * An address found for a point. It is also a search-result item, so one list can fill the
         * picker's address list.
         */
        public static class AddressItem extends SearchResult.LocationItem {
            public String address;
        }
    }

    /**
     * Turns a point into addresses through the platform Geocoder, up to 10, each with its address
     * lines joined by spaces. The list is empty when there is no geocoder, no context or no match.
     */
    public static final class AddressParser {
        private AddressParser() {
        }

        public static List<AddressResult.AddressItem> parse(LocationInfo info) {
            List<AddressResult.AddressItem> items = new ArrayList<>();
            Context context = AppContext.context;
            if (info == null || context == null || !Geocoder.isPresent()) {
                return items;
            }
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(info.latitude, info.longitude, 10);
                if (addresses == null) {
                    return items;
                }
                for (Address address : addresses) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                        if (builder.length() > 0) {
                            builder.append(' ');
                        }
                        builder.append(address.getAddressLine(i));
                    }
                    AddressResult.AddressItem item = new AddressResult.AddressItem();
                    item.address = builder.toString();
                    item.formatAddress = item.address;
                    items.add(item);
                }
            } catch (Exception e) {
                // An I/O failure of the geocoder gives the empty list.
            }
            return items;
        }
    }
}
