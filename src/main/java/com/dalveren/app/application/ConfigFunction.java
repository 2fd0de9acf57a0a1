/*
 * Wraps one of two deferred calls as a Kotlin Function0, choosing by caseIndex when invoke runs.
 */
package com.dalveren.app.application;

import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.sz.bizcommon.rn.image.ImageEditorModule;

import kotlin.jvm.functions.Function0;

public final class ConfigFunction implements Function0 {
  public final int caseIndex;
  public final Object target;

  @Override
  public final Object invoke()
  {
    // Index 0 needs a SettingConfigStore target and any other index an EditorTask; a mismatched
    // target throws ClassCastException.
    switch (caseIndex)
    {
      case 0:
        return ((SettingConfigStore) target).getTrackingAppPerfSampleRate();
      default:
        return ImageEditorModule.runEditorTask((ImageEditorModule.EditorTask) target);
    }
  }

  public ConfigFunction(Object target, int caseIndex)
  {
      this.caseIndex = caseIndex;
      this.target = target;
  }
}
