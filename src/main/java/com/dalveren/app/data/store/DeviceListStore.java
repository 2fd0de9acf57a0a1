package com.dalveren.app.data.store;

import android.os.Build;

import com.google.gson.reflect.TypeToken;
import com.dalveren.app.util.datastore.GsonPref;
import com.dalveren.core.datastore.DataStore2;

import java.util.List;

/**
 * The list of device models kept in "device_list_config_store": devices on it are left out of
 * the features the list guards (performance collection at launch).
 */
public final class DeviceListStore {
    private final GsonPref<List<String>> deviceList;

    public DeviceListStore(DataStore2 dataStore) {
        this.deviceList = new GsonPref<>(dataStore, "device_list", "[]", new TypeToken<List<String>>() {});
    }

    public List<String> getDeviceList() {
        return deviceList.getValue();
    }

    public void setDeviceList(List<String> models) {
        deviceList.setValue(models);
    }

    /** Whether this device's model is on the stored list (case ignored). */
    public boolean isInDeviceList() {
        List<String> models = deviceList.getValue();
        if (models == null) {
            return false;
        }
        for (String model : models) {
            if (model != null && model.equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }
}
