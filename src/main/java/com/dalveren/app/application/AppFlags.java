/*
 * Holds one mutable static switch, true until some code reassigns it.
 */
package com.dalveren.app.application;

public final class AppFlags {
  public static boolean enabled = true;
}
