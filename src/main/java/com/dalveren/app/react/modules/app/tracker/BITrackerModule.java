package com.dalveren.app.react.modules.app.tracker;

import androidx.annotation.NonNull;

import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

/**
 * The BI tracker module that both React packages register on the compat context. The tracking
 * calls themselves go through the addon's GAShopeeBITrackerV2 module (BITrackerReactPackageV2);
 * no caller in the tree names a method of this one.
 */
@ReactModule(name = BITrackerModule.NAME)
public class BITrackerModule extends CompatReactContextBaseJavaModule {
  public static final String NAME = "GABITracker";

  public BITrackerModule(ReactApplicationCompatContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }
}
