/*
 * Reports Wi-Fi state to React Native: whether location is usable, whether Wi-Fi is connected, the
 * connected SSID and BSSID, and a short list of nearby networks from a fresh scan. getWifiInfo
 * gathers the connection facts through static helpers. getScannedWifiList then starts a scan and
 * blocks on a latch until the scan-results receiver fills currentWifiList or the timeout passes.
 * cleanCurrentScan undoes the scan state by unregistering the receiver, opening the latch and
 * clearing the scanning flag. getWifiBasicInfo returns the same facts without scanning.
 */
package com.dalveren.app.react.modules.app.wifiinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@ReactModule(name = WifiInfoModule.NAME)
public class WifiInfoModule extends CompatReactContextBaseJavaModule {

  public static final String NAME = "WifiInfo";
  /**
   * Set while a scan is in flight, so overlapping calls return an empty list instead of
   * registering a second receiver and latch.
   */
  private final AtomicBoolean isScanning = new AtomicBoolean(false);
  /**
   * The receiver and latch of the scan in flight; cleanCurrentScan nulls both.
   */
  private BroadcastReceiver currentWifiScanReceiver = null;
  private CountDownLatch currentScanLatch = null;
  /**
   * Filled by the receiver and copied out by the waiting caller once the latch opens. It is
   * cleared on timeout or failure, so the caller then sees nothing.
   */
  private List<ScannedWifiInfo> currentWifiList = new ArrayList<>();

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  public WifiInfoModule(ReactApplicationCompatContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void getWifiInfo(int timeout, Promise promise) {
    try {
      boolean hasFineLocation =
          ContextCompat.checkSelfPermission(
                  getCompatReactApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
              == PackageManager.PERMISSION_GRANTED;

      boolean isPreciseLocationEnabled = isPreciseLocationEnabled();
      // Reported as enabled only when the permission is granted and both location providers are
      // on.
      boolean isFineLocationPermissionEnabled = hasFineLocation && isPreciseLocationEnabled;
      boolean isWifiConnected = isWifiConnected();

      String connectedSSID = getConnectedWifiSSID();
      String connectedBSSID = getConnectedWifiBSSID();

      String cleanSsid = cleanWifiValue(connectedSSID);
      String cleanBssid = cleanWifiValue(connectedBSSID);

      List<ScannedWifiInfo> scannedWifiList = getScannedWifiList(timeout);
      if (scannedWifiList == null) {
        scannedWifiList = new ArrayList<>();
      }

      WifiInfoResponse response =
          new WifiInfoResponse(
              isFineLocationPermissionEnabled,
              isWifiConnected,
              cleanSsid,
              cleanBssid,
              scannedWifiList);

      DataResponse<WifiInfoResponse> dataResponse = DataResponse.success(response);
      promise.resolve(NavigatorJson.gson.toJson(dataResponse));
    } catch (Exception e) {
      DataResponse<WifiInfoResponse> errorResponse = DataResponse.error("Failed to get WiFi info");
      promise.resolve(NavigatorJson.gson.toJson(errorResponse));
    }
  }

  /**
   * When the connectivity proxy is enabled, the network info comes from ConnectivityStateCallback
   * instead of ConnectivityManager. A missing service or missing network info counts as not
   * connected.
   */
  private static boolean isWifiConnected() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager)
            ShopeeApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    }

    NetworkInfo networkInfo;
    if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
      networkInfo =
          ConnectivityStateCallback.getInstance()
              .fetchNetworkInfo(connectivityManager, ConnectivityManager.TYPE_WIFI);
    } else {
      networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    return networkInfo != null && networkInfo.isConnected();
  }

  /**
   * Needs both the GPS and the network providers enabled; with either one off, or no location
   * service, the result is false.
   */
  private static boolean isPreciseLocationEnabled() {
    LocationManager locationManager =
        (LocationManager)
            ShopeeApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
    if (locationManager == null) {
      return false;
    }

    boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    return isGPSEnabled && isNetworkEnabled;
  }

  private static String getConnectedWifiSSID() {
    WifiManager wifiManager =
        (WifiManager)
            ShopeeApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null) {
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      if (wifiInfo != null) {
        String ssid = wifiInfo.getSSID();
        // A UTF-8 SSID arrives wrapped in double quotes, so a quoted Home becomes Home; an
        // unquoted value passes through. Both results go through cleanWifiValue, so placeholder
        // values become empty.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
          return cleanWifiValue(ssid.substring(1, ssid.length() - 1));
        }
        return cleanWifiValue(ssid);
      }
    }
    return "";
  }

  /**
   * Returns an empty string when the service or connection info is missing or the BSSID fails
   * isValidWifiValue.
   */
  private static String getConnectedWifiBSSID() {
    WifiManager wifiManager =
        (WifiManager)
            ShopeeApplication.getInstance()
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    if (wifiManager != null) {
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      if (wifiInfo != null) {
        return cleanWifiValue(wifiInfo.getBSSID());
      }
    }
    return "";
  }

  /**
   * Returns an empty list without scanning when fine location is not granted, when the timeout is
   * zero or negative, or when another scan holds the flag.
   */
  private List<ScannedWifiInfo> getScannedWifiList(int timeout) {
    boolean hasFineLocation =
        ContextCompat.checkSelfPermission(
                getCompatReactApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;

    if (!hasFineLocation) {
      return new ArrayList<>();
    }

    if (timeout <= 0) {
      return new ArrayList<>();
    }

    if (isScanning.get()) {
      return new ArrayList<>();
    }

    // compareAndSet is the real claim: if two calls pass the get check together, only one wins and
    // the other returns empty.
    if (!isScanning.compareAndSet(false, true)) {
      return new ArrayList<>();
    }

    isScanning.set(true);

    final long startTime = System.currentTimeMillis();
    // Each scan gets a fresh one-count latch; the receiver's cleanup counts it down to wake the
    // waiting thread.
    currentScanLatch = new CountDownLatch(1);
    currentWifiList.clear();

    try {
      final WifiManager wifiManager =
          (WifiManager)
              getCompatReactApplicationContext()
                  .getApplicationContext()
                  .getSystemService(Context.WIFI_SERVICE);

      if (wifiManager != null) {
        // Elapsed time is measured from startTime, taken just above, so remainingTimeout is close
        // to the full timeout. A non-positive value ends the scan through cleanup.
        long elapsedTime = System.currentTimeMillis() - startTime;
        long remainingTimeout = timeout - elapsedTime;
        if (remainingTimeout <= 0) {
          cleanCurrentScan(true);
          return new ArrayList<>();
        }

        currentWifiScanReceiver =
            new BroadcastReceiver() {
              @Override
              public void onReceive(Context context, Intent intent) {
                Tracer.begin(
                    "onReceive",
                    "com/dalveren/app/react/modules/app/wifiinfo/WifiInfoModule$1",
                    "broadcast");
                // When the results were not updated, currentWifiList stays as it was cleared at
                // the start of the scan, and the caller gets an empty list.
                boolean success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                if (success) {
                  List<ScanResult> results = wifiManager.getScanResults();
                  // The list is rebuilt from scratch out of getScanResults.
                  currentWifiList.clear();

                  for (ScanResult result : results) {
                    // Networks with a null or empty SSID are skipped, and quote-wrapped SSIDs are
                    // unwrapped as in getConnectedWifiSSID. The signal level is kept for sorting.
                    if (result.SSID != null && !result.SSID.isEmpty()) {
                      String cleanSsid = result.SSID;
                      if (cleanSsid.length() >= 2
                          && cleanSsid.startsWith("\"")
                          && cleanSsid.endsWith("\"")) {
                        cleanSsid = cleanSsid.substring(1, cleanSsid.length() - 1);
                      }

                      String cleanBssid = cleanWifiValue(result.BSSID);

                      ScannedWifiInfo wifiInfo =
                          new ScannedWifiInfo(cleanSsid, cleanBssid, result.level);
                      currentWifiList.add(wifiInfo);
                    }
                  }

                  if (!currentWifiList.isEmpty()) {
                    // Sorts strongest signal first, with ties broken by SSID, then keeps the first
                    // five. For example, eight named networks leave the five strongest.
                    Collections.sort(currentWifiList, new WifiScanResultComparator());

                    ArrayList<ScannedWifiInfo> filteredWifiList = new ArrayList<>();
                    filteredWifiList.addAll(currentWifiList);

                    final int MAX_WIFI_COUNT = 5;
                    if (filteredWifiList.size() > MAX_WIFI_COUNT) {
                      // subList is a view over the sorted copy; the caller copies it again before
                      // returning.
                      currentWifiList = filteredWifiList.subList(0, MAX_WIFI_COUNT);
                    }
                  }
                }

                // Cleanup without the timeout flag keeps the list and counts the latch down, which
                // releases the caller waiting in getScannedWifiList.
                cleanCurrentScan(false);
                Tracer.end(
                    "onReceive",
                    "com/dalveren/app/react/modules/app/wifiinfo/WifiInfoModule$1",
                    "broadcast");
              }
            };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // The filter holds one action, so countActions is 1 and the flag chosen is
        // RECEIVER_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          getCompatReactApplicationContext().getApplicationContext().registerReceiver(
              currentWifiScanReceiver,
              intentFilter,
              intentFilter.countActions() > 0
                  ? Context.RECEIVER_EXPORTED
                  : Context.RECEIVER_NOT_EXPORTED);
        } else {
          getCompatReactApplicationContext().getApplicationContext().registerReceiver(
              currentWifiScanReceiver, intentFilter);
        }

        // If startScan returns false, cleanup clears the list, and the method falls through to
        // return an empty copy.
        if (wifiManager.startScan()) {
          // If remainingTimeout elapses first, cleanup is posted to the main thread, where the
          // receiver runs, and an empty list is returned.
          if (!currentScanLatch.await(remainingTimeout, TimeUnit.MILLISECONDS)) {
            new Handler(Looper.getMainLooper()).post(() -> cleanCurrentScan(true));
            return new ArrayList<>();
          }
        } else {
          cleanCurrentScan(true);
        }
      }
    } catch (Exception e) {
      // Any exception tears the scan down and yields an empty list.
      e.getMessage();
      cleanCurrentScan(true);
      return new ArrayList<>();
    }

    // Returns a copy, so a later scan that clears or replaces the field does not change the
    // returned list.
    return new ArrayList<>(currentWifiList);
  }

  /**
   * Undoes the state that getScannedWifiList sets up. isTimeout true also clears the collected
   * networks and is used for timeouts and failures; false keeps them for the caller.
   */
  private void cleanCurrentScan(boolean isTimeout) {
    if (currentWifiScanReceiver != null) {
      try {
        getCompatReactApplicationContext()
            .getApplicationContext()
            .unregisterReceiver(currentWifiScanReceiver);
      } catch (IllegalArgumentException e) {
        // Receiver was already unregistered, ignore
        e.getMessage();
      }
      currentWifiScanReceiver = null;
    }

    // Reads the field into a local before counting it down and nulling it.
    CountDownLatch currentScanLatch = this.currentScanLatch;
    if (currentScanLatch != null) {
      currentScanLatch.countDown();
      this.currentScanLatch = null;
    }

    if (isTimeout) {
      currentWifiList.clear();
    }

    // Resetting the flag lets the next call start a scan.
    isScanning.set(false);
  }

  /**
   * Returns the value unchanged if it passes isValidWifiValue, otherwise an empty string.
   */
  private static String cleanWifiValue(String value) {
    if (isValidWifiValue(value)) {
      return value;
    } else {
      return "";
    }
  }

  /**
   * Rejects null, empty, anything containing unknown in any letter case (such as <unknown ssid>),
   * and the three fixed addresses listed.
   */
  private static boolean isValidWifiValue(String value) {
    if (value == null || value.isEmpty()) {
      return false;
    }

    String lowercaseValue = value.toLowerCase();

    if (lowercaseValue.contains("unknown")) {
      return false;
    }

    if (lowercaseValue.equals("02:00:00:00:00:00")
        || lowercaseValue.equals("00:00:00:00:00:00")
        || lowercaseValue.equals("ff:ff:ff:ff:ff:ff")) {
      return false;
    }

    if (value.contains("<") && value.contains(">") && lowercaseValue.contains("unknown")) {
      return false;
    }

    return true;
  }

  /**
   * A static variant that reports the same connection facts as getWifiInfo without scanning, so
   * its network list is always empty. It checks the permission against the application instance
   * rather than the React context.
   */
  public static WifiInfoResponse getWifiBasicInfo() {
    boolean hasFineLocation =
        ContextCompat.checkSelfPermission(
                ShopeeApplication.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED;

    boolean isPreciseLocationEnabled = isPreciseLocationEnabled();
    boolean isFineLocationPermissionEnabled = hasFineLocation && isPreciseLocationEnabled;
    boolean isWifiConnected = isWifiConnected();

    String connectedSSID = getConnectedWifiSSID();
    String connectedBSSID = getConnectedWifiBSSID();

    String cleanSsid = cleanWifiValue(connectedSSID);
    String cleanBssid = cleanWifiValue(connectedBSSID);

    return new WifiInfoResponse(
        isFineLocationPermissionEnabled,
        isWifiConnected,
        cleanSsid,
        cleanBssid,
        new ArrayList<>());
  }
}
