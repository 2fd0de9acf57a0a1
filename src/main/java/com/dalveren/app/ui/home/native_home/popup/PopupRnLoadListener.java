/*
 * Reacts to the end of React Native loading by setting NativeHomePopupManager's shared static
 * ready flag, logging it, and then asking the manager passed in at construction to try showing its
 * popup.
 */
package com.dalveren.app.ui.home.native_home.popup;

import com.dalveren.app.application.NoOpReactPushListener;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class PopupRnLoadListener extends NoOpReactPushListener {
  public final NativeHomePopupManager manager;

  public PopupRnLoadListener(NativeHomePopupManager nativeHomePopupManager) {
    this.manager = nativeHomePopupManager;
  }

  @Override
  public void onEndLoading() {
    NativeHomePopupManager.isRnReady = true;
    Logger2.e(
        "SppDynamic_NativeHomeViewPopManager",
        "[tryPopupWindow] RN onEndLoading. rnReady=true");
    this.manager.tryShowPopup();
  }
}
