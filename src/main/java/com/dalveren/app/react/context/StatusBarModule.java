/*
 * A status bar addon on the V2 base, given the app's theme manager to pass along.
 */
package com.dalveren.app.react.context;

import com.dalveren.addon.statusbar.StatusBarAddonV2;
import com.dalveren.app.util.theme.ThemeManager;

public final class StatusBarModule extends StatusBarAddonV2 {

  public StatusBarModule(ThemeManager theme) {
    super(theme);
  }
}
