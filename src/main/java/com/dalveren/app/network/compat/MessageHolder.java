/*
 * Exposes a held Wire message together with an integer size.
 */
package com.dalveren.app.network.compat;

import com.squareup.wire.Message;

import org.jetbrains.annotations.NotNull;

public interface MessageHolder {
  @NotNull
  Message getMessage();
  
  int getSize();
}
