package com.dalveren.app.apprl.helpers;

/**
 * Names shared by the app-route (apprl) handlers.
 */
public final class AppRlHelpers {
  /** The intent extra under which an opened route's URL travels. */
  public static final String extraUrl = "apprl";

  private AppRlHelpers() {
  }
}
