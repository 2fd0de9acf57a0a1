/*
 * Base bundle-load listener that turns dotted versions into integers and passes non-empty
 * manifests to a worker thread.
 */
package com.dalveren.app.application;

import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.listener.BundleLoadListener;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;

public abstract class ReactPushListener implements BundleLoadListener {

  /**
   * Pads every part after the first to two digits and concatenates them: "1.2.10" gives "1" + "02"
   * + "10", so 10210; an empty or non-numeric part throws NumberFormatException.
   */
  public static Integer parseVersion(String version) {
    String[] versions = version.split("\\.");
    StringBuilder versionBuilder = new StringBuilder();

    int counter = 0;
    for (String vs : versions) {
      // pad single-digit parts after the first with a leading zero
      if (vs.length() < 2 && counter > 0) {
        vs = "0" + vs;
      }

      versionBuilder.append(vs);
      counter++;
    }

    return Integer.parseInt(versionBuilder.toString());
  }

  @Override
  public final void onManifestLoaded(Manifest manifest) {
    if (manifest != null && !manifest.isEmpty()) {
      ThreadPoolRunner.runOnWorker(new com.facebook.ReactPushManifestTask(5, this, manifest));
    }
  }
}
