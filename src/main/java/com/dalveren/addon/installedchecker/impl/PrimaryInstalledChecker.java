/*
 * Builds the primary installed-checker addon around a new InstalledCheckerImpl instance of its
 * own.
 */
package com.dalveren.addon.installedchecker.impl;

import com.dalveren.addon.installedchecker.InstalledCheckerAddon;

public final class PrimaryInstalledChecker extends InstalledCheckerAddon {

  public PrimaryInstalledChecker() {
    super(new InstalledCheckerImpl());
  }
}
