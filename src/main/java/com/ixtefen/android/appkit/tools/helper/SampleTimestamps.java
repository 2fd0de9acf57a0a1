package com.ixtefen.android.appkit.tools.helper;

import com.ixtefen.android.appkit.tools.AppTools;

/**
 * Interface fields are implicitly public static final. Because resolve runs at runtime, they are
 * not compile-time constants and are set when the interface initializes.
 */
public interface SampleTimestamps
{
  int constantA = AppTools.resolve(1);
  int constantB = AppTools.resolve(2);
  int constantC = AppTools.resolve(4);
  int constantD = AppTools.resolve(5);
  int constantE = AppTools.resolve(8);
  int constantF = AppTools.resolve(10);
  int constantG = AppTools.resolve(12);
  int constantH = AppTools.resolve(13);
  int constantI = AppTools.resolve(16);
  int constantJ = AppTools.resolve(24);
  int constantK = AppTools.resolve(40);
  int constantL = AppTools.resolve(45);
  int constantM = AppTools.resolve(50);
  int constantN = AppTools.resolve(56);
  int constantO = AppTools.resolve(70);
  int constantP = AppTools.resolve(90);
  // The gap between grid cells and between side-by-side controls (4dp).
  int spacing = AppTools.resolve(4);
  // The side, in pixels, that an edited image is scaled to fit before upload.
  int resizeWidth = 1280;
  // The height of the band a ShadowView draws under a bar.
  int shadowHeight = AppTools.resolve(8);
  // The side of the recent-album thumbnail on the camera screen (its widget is 48dp).
  int imageSize = AppTools.resolve(48);
  // The font size of a React-described button whose data gives none (React Native's default text size).
  float defaultFontSize = 14f;
}
