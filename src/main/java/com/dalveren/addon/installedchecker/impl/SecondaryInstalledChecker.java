/*
 * Builds the secondary installed-checker addon and gives its base class a fresh
 * InstalledCheckerImpl of its own.
 */
package com.dalveren.addon.installedchecker.impl;

import com.dalveren.addon.installedchecker.SecondaryInstalledCheckerAddon;

public final class SecondaryInstalledChecker extends SecondaryInstalledCheckerAddon {

  public SecondaryInstalledChecker() {
    super(new InstalledCheckerImpl());
  }
}
