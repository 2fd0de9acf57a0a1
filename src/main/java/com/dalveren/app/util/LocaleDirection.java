package com.dalveren.app.util;

import com.beeasy.toppay.R;
import com.dalveren.app.application.ShopeeApplication;

/**
 * Holds whether the app's layout direction is right-to-left.
 * */
public final class LocaleDirection {
  public static final boolean isRightToLeft;

  static {
    // Read once when the class loads, so a later change in the resource value does not update it.
    isRightToLeft = ShopeeApplication.getInstance().getResources().getBoolean(R.bool.isRightToLeft);
  }
}
