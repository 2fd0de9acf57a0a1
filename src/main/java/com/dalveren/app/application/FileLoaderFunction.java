/*
 * Packs one of two deferred results into a Kotlin Function0, chosen by caseIndex at invoke time.
 */
package com.dalveren.app.application;

import com.dalveren.addon.fileloader.FileLoaderBridge;
import com.dalveren.sz.bizcommon.rn.image.ImageEditorModule;

import kotlin.jvm.functions.Function0;

public final class FileLoaderFunction implements Function0 {
  public final int caseIndex;
  public final Object target;

  @Override
  public final Object invoke()
  {
    switch (caseIndex)
    {
      case 0:
        // Index 0 runs no work: it hands back the stored bridge itself, checked only by the cast.
        return ((FileLoaderBridge) target);
      default:
        return ImageEditorModule.runImageTask((ImageEditorModule.ImageTask) target);
    }
  }

  public FileLoaderFunction(Object target, int caseIndex)
  {
      this.caseIndex = caseIndex;
      this.target = target;
  }
}
