/*
 * Loads the BCAWrapper native library when init is called, trying System.loadLibrary first and
 * ReLinker through RelinkerLoader on failure. A failure that escapes every attempt is caught by
 * the outer handler, turned into a Kotlin Result failure and discarded, so init itself does not
 * throw.
 */
package com.dalveren.app.asm.fix.loadlibrary;

import com.getkeepsafe.relinker.ReLinkerInstance;

import kotlin.Unit;
import kotlin.Result;
import kotlin.ResultKt;

import com.dalveren.sdk.modules.app.soloader.SoLoader2;

import org.jetbrains.annotations.NotNull;

/**
 * 加载原生 wrapper 库, 系统加载失败时通过 RELINKER 加载.
 */
public final class WrapperLibraryLoader implements SoLoader2 {
  @NotNull
  public static final WrapperLibraryLoader INSTANCE = new WrapperLibraryLoader();
  @Override
  public void init() {
    try {
      Result.Companion resultMarker = Result.Companion;
      ReLinkerInstance relinkerInstance = RelinkerLoader.relinker;
      try {
        System.loadLibrary("BCAWrapper");
      } catch (Throwable loadError) {
        // 系统加载失败时回退到 RELINKER
        try {
          // With the toggle off, loadError is rethrown, but the catch just below takes it.
          if (!RelinkerLoader.useRelinker) {
            throw loadError;
          }
          RelinkerLoader.loadLibrary("BCAWrapper");
        } catch (Throwable relinkError) {
          // Reached when the toggle is off or the first ReLinker attempt failed. Either way,
          // ReLinker is tried again here.
          RelinkerLoader.loadLibrary("BCAWrapper");
        }
      }
      Unit unit = Unit.INSTANCE;
      Result.Companion successMarker = Result.Companion;
    } catch (Throwable tr) {
      Result.Companion failureMarker = Result.Companion;
      ResultKt.createFailure(tr);
    }
  }
}
