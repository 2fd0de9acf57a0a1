/*
 * Holds one network-detection report that NetworkDetectTask fills and turns into JSON with Gson.
 * Each field's name becomes its JSON key, so renaming a field changes the report format.
 */
package com.dalveren.sz.networkmonitor.reporter;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keeps the class and its fields from being renamed or stripped by code shrinking, so the Gson
 * keys stay the same as the field names.
 */
@Keep
public class NetworkMonitorReportModel implements Serializable {

    private String domain;
    /**
     * Ping delay in whole milliseconds, cut from the long passed to executeReport.
     */
    private int ping_delay;
    /**
     * Traceroute hop addresses, joined with ";" in list order by executeReport.
     */
    private String tr_routers;
    /**
     * Traceroute delay for each hop, ";"-joined in the same order as tr_routers.
     */
    private String tr_delay;
    /**
     * MTR hop addresses, ";"-joined; mtr_loss_rate and mtr_avg_delay follow the same order.
     */
    private String mtr_routers;
    private String mtr_loss_rate;
    private String mtr_avg_delay;
    /**
     * DNS lookup time, cut from a float to an int by executeReport.
     */
    private int dns_delay;
    private String server_ip;

    private int signal_strength;
    private int download_speed;
    private int download_size;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPing_delay() {
        return ping_delay;
    }

    public void setPing_delay(int ping_delay) {
        this.ping_delay = ping_delay;
    }

    public String getTr_routers() {
        return tr_routers;
    }

    public void setTr_routers(String tr_routers) {
        this.tr_routers = tr_routers;
    }

    public String getTr_delay() {
        return tr_delay;
    }

    public void setTr_delay(String tr_delay) {
        this.tr_delay = tr_delay;
    }

    public String getMtr_routers() {
        return mtr_routers;
    }

    public void setMtr_routers(String mtr_routers) {
        this.mtr_routers = mtr_routers;
    }

    public String getMtr_loss_rate() {
        return mtr_loss_rate;
    }

    public void setMtr_loss_rate(String mtr_loss_rate) {
        this.mtr_loss_rate = mtr_loss_rate;
    }

    public String getMtr_avg_delay() {
        return mtr_avg_delay;
    }

    public void setMtr_avg_delay(String mtr_avg_delay) {
        this.mtr_avg_delay = mtr_avg_delay;
    }

    public int getDns_delay() {
        return dns_delay;
    }

    public void setDns_delay(int dns_delay) {
        this.dns_delay = dns_delay;
    }

    public String getServer_ip() {
        return server_ip;
    }

    public void setServer_ip(String server_ip) {
        this.server_ip = server_ip;
    }

    public int getSignal_strength() {
        return signal_strength;
    }

    public void setSignal_strength(int signal_strength) {
        this.signal_strength = signal_strength;
    }

    public int getDownload_speed() {
        return download_speed;
    }

    public void setDownload_speed(int download_speed) {
        this.download_speed = download_speed;
    }

    public int getDownload_size() {
        return download_size;
    }

    public void setDownload_size(int download_size) {
        this.download_size = download_size;
    }

    @Override
    public String toString() {
        // Prints only domain, ping, traceroute, DNS and server IP; the MTR, signal and download
        // fields are left out.
        return "NetworkMonitorReportModel{" +
            "domain='" + domain + '\'' +
            ", ping_delay=" + ping_delay +
            ", tr_routers='" + tr_routers + '\'' +
            ", tr_delay='" + tr_delay + '\'' +
            ", dns_delay=" + dns_delay +
            ", server_ip='" + server_ip + '\'' +
            '}';
    }
}
