package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

/**
 * One cell tower seen with a location reading, filled field by field through its setters.
 */
public final class CellTowerDetail {

    @SerializedName("cell_id")
    private Long cellId;

    @SerializedName("signal_strength")
    private Integer signalStrength;

    @SerializedName("location_area_code")
    private Integer locationAreaCode;

    @SerializedName("mobile_country_code")
    private String mobileCountryCode;

    @SerializedName("mobile_network_code")
    private String mobileNetworkCode;

    @SerializedName("timing_advance")
    private Integer timingAdvance;

    @SerializedName("radio_type")
    private String radioType;

    public Long getCellId() {
        return cellId;
    }

    public void setCellId(Long cellId) {
        this.cellId = cellId;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public Integer getLocationAreaCode() {
        return locationAreaCode;
    }

    public void setLocationAreaCode(Integer locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public String getMobileCountryCode() {
        return mobileCountryCode;
    }

    public void setMobileCountryCode(String mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public String getMobileNetworkCode() {
        return mobileNetworkCode;
    }

    public void setMobileNetworkCode(String mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }

    public Integer getTimingAdvance() {
        return timingAdvance;
    }

    public void setTimingAdvance(Integer timingAdvance) {
        this.timingAdvance = timingAdvance;
    }

    public String getRadioType() {
        return radioType;
    }

    public void setRadioType(String radioType) {
        this.radioType = radioType;
    }
}
