package com.dalveren.datapoint.model.detail;

import com.google.gson.annotations.SerializedName;

public final class ProxyInfo2 {

    @SerializedName("port")
    public int port;

    @SerializedName("host")
    public String host;

    /**
     * port is an int and always serialized; a null host is left out by default Gson.
     */
    public ProxyInfo2(int port, String host) {
        this.port = port;
        this.host = host;
    }

    // Not meant to be called; instances are built with the field constructor.
    public ProxyInfo2() {
        throw null;
    }
}
