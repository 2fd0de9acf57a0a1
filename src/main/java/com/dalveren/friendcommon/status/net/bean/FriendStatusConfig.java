/*
 * Holds seven boolean feature flags that Gson fills from the snake_case JSON keys named in each
 * SerializedName annotation. The class has value semantics, because toString, hashCode and equals
 * each cover all seven flags. Public getters exist for activated, enableStatus and inWhitelist.
 */
package com.dalveren.friendcommon.status.net.bean;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class FriendStatusConfig {

  /**
   * When a key is absent from the JSON, Gson leaves the matching field at its default of false.
   */
  @SerializedName("enable_status")
  private boolean enableStatus;
  @SerializedName("enable_product_rating")
  private boolean enableProductRating;
  @SerializedName("enable_like_rating")
  private boolean enableLikeRating;
  @SerializedName("enable_unrated_orders")
  private boolean enableUnratedOrders;
  @SerializedName("enable_feed_comment")
  private boolean enableFeedComment;
  @SerializedName("in_whitelist")
  private boolean inWhitelist;
  @SerializedName("activated")
  private boolean activated;

  public final boolean getActivated() {
    return activated;
  }

  public final boolean getEnableStatus() {
    return enableStatus;
  }

  public final boolean getInWhitelist() {
    return inWhitelist;
  }

  @Override
  @NotNull
  public final String toString() {
    return "enableStatus:" + this.enableStatus +
        " enableProductRating:" + this.enableProductRating +
        " enableLikeRating:" + this.enableLikeRating +
        " enableUnratedOrders:" + this.enableUnratedOrders +
        " enableFeedComment:" + this.enableFeedComment +
        " inWhitelist:" + this.inWhitelist +
        " activated:" + this.activated;
  }

  @Override
  public final int hashCode() {
    // Each flag counts as 1 or 0 and is folded in with multiplier 31, so a config with only
    // enableStatus true hashes to 31^6 = 887503681, which still fits in an int.
    int result = this.enableStatus ? 1 : 0;
    result = result * 31 + (this.enableProductRating ? 1 : 0);
    result = result * 31 + (this.enableLikeRating ? 1 : 0);
    result = result * 31 + (this.enableUnratedOrders ? 1 : 0);
    result = result * 31 + (this.enableFeedComment ? 1 : 0);
    result = result * 31 + (this.inWhitelist ? 1 : 0);
    result = result * 31 + (this.activated ? 1 : 0);
    return result;
  }

  @Override
  public final boolean equals(Object o) {
    // The same reference returns true at once. Otherwise o must be a FriendStatusConfig, which
    // null fails, and every flag must match, so equal objects always share a hashCode.
    if (this != o) {
      if (o instanceof FriendStatusConfig) {
        FriendStatusConfig that = (FriendStatusConfig) o;
        if (this.enableStatus == that.enableStatus
            && this.enableProductRating == that.enableProductRating
            && this.enableLikeRating == that.enableLikeRating
            && this.enableUnratedOrders == that.enableUnratedOrders
            && this.enableFeedComment == that.enableFeedComment
            && this.inWhitelist == that.inWhitelist
            && this.activated == that.activated) {
          return true;
        }
      }
      return false;
    }

    return true;
  }
}
