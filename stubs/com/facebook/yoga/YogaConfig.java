// Stands in for Yoga's YogaConfig (com.facebook.yoga): the settings nodes are made with; the
// plain-Java layout here has none to set.
package com.facebook.yoga;

public class YogaConfig {
}
