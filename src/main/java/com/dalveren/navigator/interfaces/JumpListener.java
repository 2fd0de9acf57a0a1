/*
 * Callback invoked with the target NavigationPath, its JSON data and the JumpOption for that jump.
 */
package com.dalveren.navigator.interfaces;

import com.google.gson.JsonObject;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.options.JumpOption;

public interface JumpListener {
  void onJump(final NavigationPath path, final JsonObject data, final JumpOption option);
}
