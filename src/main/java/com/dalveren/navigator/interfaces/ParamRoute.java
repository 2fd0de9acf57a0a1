/*
 * Route contract that exposes a path string and receives JSON parameters.
 */
package com.dalveren.navigator.interfaces;

import com.google.gson.JsonObject;

public interface ParamRoute<Param> {
  String getPath();
  void bindParams(final JsonObject params);
}
