/*
 * Abstract helper whose subclasses implement both starting and cancelling a share.
 */
package com.dalveren.react.sdk.bridge.modules.ui.share;

import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public abstract class ShareHandler extends ModuleHelper {

  public abstract void share();

  public abstract void cancelShare();
}
