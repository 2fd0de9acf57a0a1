// Stands in for Yoga's YogaNodeJNIFinalizer (com.facebook.yoga), the node class apps extend; here
// it is the plain-Java YogaNode itself (no native node to free).
package com.facebook.yoga;

public class YogaNodeJNIFinalizer extends YogaNode {

  public YogaNodeJNIFinalizer() {
    super();
  }

  public YogaNodeJNIFinalizer(YogaConfig config) {
    super(config);
  }
}
