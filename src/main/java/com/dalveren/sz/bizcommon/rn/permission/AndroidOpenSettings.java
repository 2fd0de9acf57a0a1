package com.dalveren.sz.bizcommon.rn.permission;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.sz.bizcommon.logger.BizLogger;

/**
 * React Native module (react-native-android-open-settings' API) that opens a page of the system
 * settings, the app's own pages included. Each page opens as a new task; a page the device lacks
 * is logged and nothing opens.
 */
@ReactModule(name = AndroidOpenSettings.NAME)
public class AndroidOpenSettings extends ReactContextBaseJavaModule {

    public static final String NAME = "RNAndroidOpenSettings";

    public AndroidOpenSettings(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void generalSettings() {
        open(new Intent(Settings.ACTION_SETTINGS));
    }

    @ReactMethod
    public void homeSettings() {
        open(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    @ReactMethod
    public void appDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getReactApplicationContext().getPackageName()));
        open(intent);
    }

    @ReactMethod
    public void wifiSettings() {
        open(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @ReactMethod
    public void locationSourceSettings() {
        open(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @ReactMethod
    public void wirelessSettings() {
        open(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    @ReactMethod
    public void airplaneModeSettings() {
        open(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    @ReactMethod
    public void apnSettings() {
        open(new Intent(Settings.ACTION_APN_SETTINGS));
    }

    @ReactMethod
    public void bluetoothSettings() {
        open(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    @ReactMethod
    public void dateSettings() {
        open(new Intent(Settings.ACTION_DATE_SETTINGS));
    }

    @ReactMethod
    public void localeSettings() {
        open(new Intent(Settings.ACTION_LOCALE_SETTINGS));
    }

    @ReactMethod
    public void inputMethodSettings() {
        open(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
    }

    @ReactMethod
    public void displaySettings() {
        open(new Intent(Settings.ACTION_DISPLAY_SETTINGS));
    }

    @ReactMethod
    public void securitySettings() {
        open(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    @ReactMethod
    public void internalStorageSettings() {
        open(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
    }

    @ReactMethod
    public void memoryCardSettings() {
        open(new Intent(Settings.ACTION_MEMORY_CARD_SETTINGS));
    }

    @ReactMethod
    public void accessibilitySettings() {
        open(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    @ReactMethod
    public void applicationSettings() {
        open(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
    }

    @ReactMethod
    public void deviceInfoSettings() {
        open(new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS));
    }

    /**
     * From Android 8 the app's notification page; before that the app's details page, which holds
     * its notification switch.
     */
    @ReactMethod
    public void appNotificationSettings() {
        String packageName = getReactApplicationContext().getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
            open(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            open(intent);
        }
    }

    private void open(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getReactApplicationContext().startActivity(intent);
        } catch (Exception e) {
            BizLogger.logException(e, NAME + " cannot open " + intent.getAction());
        }
    }
}
