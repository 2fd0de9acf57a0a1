/*
 * Immutable pair of flags that say whether a status update should fetch the status count and the
 * interaction count, with value equality over both flags.
 */
package com.dalveren.friendcommon.status.net.bean;

import org.jetbrains.annotations.NotNull;

public final class UpdateFriendStatusRequest {

  public final boolean isGetStatusCount;
  public final boolean isGetInteractionCount;

  @Override
  @NotNull
  public final String toString() {
    return "UpdateFriendStatusRequest(isGetStatusCount=" + this.isGetStatusCount + ", isGetInteractionCount=" + this.isGetInteractionCount + ")";
  }

  public UpdateFriendStatusRequest(boolean isGetStatusCount, boolean isGetInteractionCount) {
    super();
    this.isGetStatusCount = isGetStatusCount;
    this.isGetInteractionCount = isGetInteractionCount;
  }

  /**
   * The no-argument form asks for both counts.
   */
  public UpdateFriendStatusRequest() {
    this(true, true);
  }

  @Override
  public final int hashCode() {
    // Encodes the pair as statusBit * 31 + interactionBit, so (true,false) gives 31, (false,true)
    // gives 1 and (true,true) gives 32, which keeps all four combinations distinct.
    int result = this.isGetStatusCount ? 1 : 0;
    return result * 31 + (this.isGetInteractionCount ? 1 : 0);
  }

  @Override
  public final boolean equals(Object o) {
    if (this != o) {
      if (o instanceof UpdateFriendStatusRequest) {
        UpdateFriendStatusRequest that = (UpdateFriendStatusRequest) o;
        if (this.isGetStatusCount == that.isGetStatusCount
            && this.isGetInteractionCount == that.isGetInteractionCount) {
          return true;
        }
      }
      return false;
    }

    return true;
  }
}
