// Stand-in for React Native's com.facebook.react.modules.common.ModuleDataCleaner: the mark of a
// native module that holds user data and clears it when the user session ends.
package com.facebook.react.modules.common;

public class ModuleDataCleaner {

  public interface Cleanable {
    void clearSensitiveData();
  }
}
