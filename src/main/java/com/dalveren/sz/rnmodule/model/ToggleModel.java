package com.dalveren.sz.rnmodule.model;

/**
 * The features one business's React Native bundle supports, as it reports them through
 * SSZRNSupportedFeaturesModule; kept per biz type by ToggleController.
 */
public class ToggleModel {
    private String bizType;

    public String getBizType() {
        return bizType;
    }
}
