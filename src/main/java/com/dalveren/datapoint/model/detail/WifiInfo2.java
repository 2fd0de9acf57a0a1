package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

/**
 * One Wi-Fi network seen with a location reading, filled field by field through its setters.
 */
public final class WifiInfo2 {

    @SerializedName("ssid")
    private String ssid;

    @SerializedName("mac_address")
    private String macAddress;

    @SerializedName("signal_level")
    private Integer signalLevel;

    @SerializedName("channel")
    private Integer channel;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Integer getSignalLevel() {
        return signalLevel;
    }

    public void setSignalLevel(Integer signalLevel) {
        this.signalLevel = signalLevel;
    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }
}
