/*
 * Serializable holder for a single configs string, stored as given and printed by toString inside
 * CloudConfigData{, configs=...}.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import unnamed.Invoker;

@Keep
public class CloudConfigData implements Serializable {

    public String configsData;

    @Override
    public String toString() {
        StringBuilder sb = Invoker.toStringBuilder("CloudConfigData{, configs=");
        return sb.append(configsData).append('}').toString();
    }
}
