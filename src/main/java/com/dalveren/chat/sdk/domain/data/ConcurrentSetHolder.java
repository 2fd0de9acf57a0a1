/*
 * Defines a holder class with no fields, so its instances carry no state.
 */
package com.dalveren.chat.sdk.domain.data;

import java.util.Collections;
import java.util.HashSet;

public final class ConcurrentSetHolder {
  public ConcurrentSetHolder() {
    Collections.synchronizedSet(new HashSet<>());
  }
}
