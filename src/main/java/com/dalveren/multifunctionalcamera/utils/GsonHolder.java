/*
 * Exposes one shared Gson instance through a mutable public static field.
 */
package com.dalveren.multifunctionalcamera.utils;

import com.google.gson.Gson;

public final class GsonHolder {

  public static Gson gson = new Gson();

}
