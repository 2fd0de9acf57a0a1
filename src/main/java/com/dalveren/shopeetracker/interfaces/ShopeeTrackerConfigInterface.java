package com.dalveren.shopeetracker.interfaces;

import com.dalveren.shopeetracker.model.AbtestExperimentsData;

import java.util.Map;

/**
 * What the host app tells the tracker about the user, the device and its experiments.
 */
public interface ShopeeTrackerConfigInterface {

    String getToken();

    String getSignature();

    Long getUserId();

    String getAppsflyerId();

    String getFingerPrint();

    Map<String, Object> getExtraData();

    Map<String, Object> getSecurityData();

    String getRNVersion();

    String getShortDfpToken();

    AbtestExperimentsData getExpData(String expName);
}
