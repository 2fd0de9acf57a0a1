/*
 * Concrete file downloader addon built on the given factory.
 */
package com.dalveren.app.appuser;

public final class AppFileDownloaderAddon extends com.dalveren.addon.filedownloader.FileDownloaderAddon {
  public AppFileDownloaderAddon(FileDownloaderFactory factory) {
    super(factory);
  }
}
