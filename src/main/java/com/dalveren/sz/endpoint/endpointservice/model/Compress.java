/*
 * Serializable compression settings made of an integer type, an integer quality and a float scale;
 * Config holds one, and toString prints all three in declaration order.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import unnamed.Invoker;

@Keep
public class Compress implements Serializable {
    public int type;
    public int quality;
    public float scale;

    @Override
    public String toString() {
        StringBuilder sb = Invoker.toStringBuilder("Compress{type=");
        sb.append(this.type);
        sb.append(", quality=");
        sb.append(this.quality);
        sb.append(", scale=");
        sb.append(this.scale);
        sb.append('}');
        return sb.toString();
    }
}
