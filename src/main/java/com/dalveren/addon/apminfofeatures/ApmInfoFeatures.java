/*
 * Declares a monitoring lifecycle (start, pause, resume, stop, flush), event reporting with an int
 * and a string bundle, and app, device and SDK details.
 */
package com.dalveren.addon.apminfofeatures;

import org.jetbrains.annotations.NotNull;

public interface ApmInfoFeatures {

   void start();

   void pause();

   @NotNull
   void stop();

   @NotNull
   void resume();

   void flush();

   void report( int event, @NotNull String bundle);

   @NotNull
   String getAppName();

   int getDeviceType();

   @NotNull
   String getSdkVersion();
}
