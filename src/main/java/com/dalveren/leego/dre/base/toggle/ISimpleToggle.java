package com.dalveren.leego.dre.base.toggle;

/**
 * The host's A/B feature values that the engine reads by key (held by SimpleToggle): the value
 * as text, or null when the key has none.
 */
public interface ISimpleToggle {

    String getABFeatureString(String key);
}
