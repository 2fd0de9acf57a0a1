/*
 * Holds a synchronized set of seen string IDs together with a mutable BizChatResult field that is
 * null until it is assigned.
 */
package com.dalveren.chat.sdk.domain.data;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SeenIdsCache {
  /**
   * Under the Collections.synchronizedSet contract, code that iterates this set must hold the
   * set's own lock.
   */
  public final Set<String> seenIds;

  public BizChatResult store;

  public SeenIdsCache() {
    this.seenIds = Collections.synchronizedSet(new HashSet<>());
  }
}
