package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One location reading of a data point: coordinates scaled by base, when and how it was taken,
 * and the cell towers and Wi-Fi networks seen around it. Any part may be null.
 */
public final class LocationInfo2 {

    @SerializedName("base")
    public Integer base;

    @SerializedName("longitude")
    public Long longitude;

    @SerializedName("latitude")
    public Long latitude;

    @SerializedName("location_timestamp")
    public Integer locationTimestamp;

    @SerializedName("location_permission")
    public Boolean locationPermission;

    @SerializedName("location_service")
    public Boolean locationService;

    @SerializedName("altitude")
    public Long altitude;

    @SerializedName("cell_towers")
    public List<CellTowerDetail> cellTowers;

    @SerializedName("wifi_list")
    public List<WifiInfo2> wifiList;

    public LocationInfo2(Integer base, Long longitude, Long latitude, Integer locationTimestamp,
                         Boolean locationPermission, Boolean locationService, Long altitude,
                         List<CellTowerDetail> cellTowers, List<WifiInfo2> wifiList) {
        this.base = base;
        this.longitude = longitude;
        this.latitude = latitude;
        this.locationTimestamp = locationTimestamp;
        this.locationPermission = locationPermission;
        this.locationService = locationService;
        this.altitude = altitude;
        this.cellTowers = cellTowers;
        this.wifiList = wifiList;
    }
}
