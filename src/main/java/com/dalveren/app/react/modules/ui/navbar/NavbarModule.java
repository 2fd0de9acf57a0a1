package com.dalveren.app.react.modules.ui.navbar;

import androidx.annotation.NonNull;

import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

/**
 * The page navbar module that both React packages register on the compat context. No caller in
 * the tree names a method of it, so it only takes its place in the module list.
 */
@ReactModule(name = NavbarModule.NAME)
public class NavbarModule extends CompatReactContextBaseJavaModule {
  public static final String NAME = "GANavbar";

  public NavbarModule(ReactApplicationCompatContext reactContext) {
    super(reactContext);
  }

  @Override
  @NonNull
  public String getName() {
    return NAME;
  }
}
