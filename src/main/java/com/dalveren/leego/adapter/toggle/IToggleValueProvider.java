package com.dalveren.leego.adapter.toggle;

/**
 * The host's A/B test values and feature toggles, by name; null when unknown.
 */
public interface IToggleValueProvider {

    String getValueOfABTest(String eventName);

    String getValueOfABTestFeatureKey(String eventName);

    Boolean getValueOfFeatureToggles(String key);
}
