/*
 * Moves a finished download into the live React directory, using js.lock as the marker of a
 * complete set of files. promote() requires the download folder's lock first. If keepNames is
 * non-empty, it deletes filter-accepted files in reactDir whose base names are not listed. It then
 * removes both locks, moves each file from the download folder into reactDir, and recreates
 * reactDir's lock only after every move succeeds.
 */
package com.ixtefen.reactpush.update;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.v4.load.FileBundleVerifier;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import kotlin.io.FilesKt;

public final class DownloadPromoter {
  public final File downloadDir, reactDir;
  public final Set<String> keepNames;

  public DownloadPromoter(String downloadDir, String reactDir, Set<String> keepNames) {
    this.downloadDir = new File(downloadDir);
    this.reactDir = new File(reactDir);
    this.keepNames = keepNames;
  }

  public final boolean promote() {
    File downloadLock = new File(downloadDir, "js.lock");
    File lock = new File(reactDir, "js.lock");
    // Without the download lock nothing is touched and false is returned.
    if (!downloadLock.isFile()) {
      PixelDensity.logger.info("download/js.lock not found");
      return false;
    }

    if (!keepNames.isEmpty()) {
      File[] files = reactDir.listFiles(FileBundleVerifier.BUNDLE_FILTER);
      if (files != null) {
        for (File file : files) {
          String n = FilesKt.getNameWithoutExtension(file);
          // Names are compared without their extension. For example, with keepNames {"main"},
          // main.bundle is kept and other.bundle is deleted.
          if (!keepNames.contains(n)) {
            PixelDensity.logger.info("Deleting: " + file.getName());
            file.delete();
          }
        }
      }
    }

    // Both locks go before any file moves, so a move that stops partway leaves reactDir with no
    // lock rather than marked complete.
    lock.delete();
    downloadLock.delete();

    PixelDensity.logger.info("download/js.lock found");

    // When PixelDensity.enabled is set, only filter-accepted files are moved; otherwise every
    // entry is listed and directories are skipped below.
    File[] files = PixelDensity.enabled ? downloadDir.listFiles(FileBundleVerifier.BUNDLE_FILTER) : downloadDir.listFiles();
    if(files != null) {
      for (File file : files) {
        if (file.isFile()) {
          String name = file.getName();
          PixelDensity.logger.info("Copying: " + name);
          File dest = new File(reactDir, name);
          // A same-named file is removed first. renameTo moves rather than copies, and a failed
          // move returns false with reactDir still unlocked.
          dest.delete();
          if (!file.renameTo(dest)) {
            PixelDensity.logger.info("Failed to copy: " + name);
            return false;
          }
        }
      }
    }

    try {
      PixelDensity.logger.info("Recreating js.lock in main React directory");
      // Also returns false when the lock already exists.
      return lock.createNewFile();
    } catch (IOException e) {
      PixelDensity.logger.info("Failed to create js.lock in main React directory");
      PixelDensity.logger.error(e);
      return false;
    }
  }
}
