/*
 * Turns a finished wifi scan into one data-point record and hands it to the tracker. The record is
 * labelled with syncTag and with the device id and last-login device read from the owner's
 * DeviceStore. Each scanned entry is copied field by field into a WifiInfo2, duplicates are
 * merged, and the resulting list is the record's location detail. One record is sent per callback,
 * even for an empty scan, whose wifi list is then empty.
 */
package com.dalveren.app.util.datapoint.location;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.datapoint.model.DataPointRecord;
import com.dalveren.datapoint.model.detail.LocationInfo2;
import com.dalveren.datapoint.model.detail.WifiInfo2;
import com.dalveren.libdeviceinfo.wifi.WifiInfo;
import com.dalveren.libdeviceinfo.wifi.WifiScanCallback;
import com.dalveren.shopeetracker.TrackerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class WifiScanSyncCallback implements WifiScanCallback {

    public final LocationSyncHolder owner;

    /**
     * syncTag is copied unchanged into the eventName of every record this callback sends.
     */
    public WifiScanSyncCallback(LocationSyncHolder owner, String syncTag) {
        this.owner = owner;
        this.syncTag = syncTag;
    }

    public final String syncTag;

    @Override
    public final void onScanResult(@NotNull ArrayList list) {
        DataPointRecord record = new DataPointRecord();
        record.eventName = syncTag;
        record.eventId = owner.store.getDeviceId();
        record.eventType = owner.store.getLastLoginDevice();
        // The map is presized from the list's size and never below 16; a scan of 5 networks yields
        // a capacity under 16, so 16 is used.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(list, 10));
        LinkedHashMap map = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        // each scanned network is keyed by itself, so equal entries collapse into one
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            // Every element must be a WifiInfo; any other type makes this cast throw before
            // onDataPoint, so no record is sent.
            WifiInfo info = (WifiInfo) item;
            WifiInfo2 wifiInfo = new WifiInfo2();
            wifiInfo.setSsid(info.getSsid());
            wifiInfo.setMacAddress(info.getMacAddress());
            wifiInfo.setSignalLevel(info.getSignalLevel());
            wifiInfo.setChannel(info.getChannel());
            map.put(item, wifiInfo);
        }
        // LinkedHashMap keeps each key at its first insertion position, so the list follows scan
        // order.
        List wifiList = CollectionsKt.toList(map.values());
        // only the wifi list is set
        record.locationData = new LocationInfo2(null, null, null, null, null, null, null, null, wifiList);
        TrackerFactory.getDataPoint().onDataPoint(record);
        AppLogger.log("SyncManager WifiScanSyncInfo logged to TrackerFactory ");
    }
}
