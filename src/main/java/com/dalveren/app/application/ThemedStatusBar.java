/*
 * Status bar addon that only forwards its ThemeManager to the StatusBarAddon constructor.
 */
package com.dalveren.app.application;

import com.dalveren.addon.statusbar.StatusBarAddon;
import com.dalveren.app.util.theme.ThemeManager;

public final class ThemedStatusBar extends StatusBarAddon {

  public ThemedStatusBar(ThemeManager settings) {
    super(settings);
  }
}
