/*
 * Groups the compression, upload and deprecated endpoint settings into one serializable object;
 * toString prints each part through its own toString, or "null" when that part is missing.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import unnamed.Invoker;

@Keep
public class Config implements Serializable {
    public Compress compress;
    public Upload upload;
    @Deprecated
    public Endpoint endpoint;  // Deprecated

    @Override
    public String toString() {
        StringBuilder sb = Invoker.toStringBuilder("Config{compress=");
        sb.append(this.compress);
        sb.append(", upload=");
        sb.append(this.upload);
        sb.append(", endpoint=");
        sb.append(this.endpoint);
        sb.append('}');
        return sb.toString();
    }
}
