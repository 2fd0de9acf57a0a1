package com.alibaba.gaiax.dre.adapter;

/**
 * Looks up A/B test strings and boxed feature-toggle flags by key; a toggle result may be null.
 */
public interface FeatureProvider {
    String getValueOfABTest(String key);

    Boolean getValueOfFeatureToggles(String key);
}
