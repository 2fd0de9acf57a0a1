/*
 * Immutable account snapshot serialised with Gson under mixed snake_case and camelCase keys. A
 * mutable Builder collects the six values and the constructor copies them once, so later Builder
 * changes don't reach an AccountInfo already built.
 */
package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

public final class AccountInfo extends JsonModel {

  @SerializedName(value = "username")
  private final String username;

  @SerializedName(value = "userid_hash")
  private final String userIdHash;

  @SerializedName(value = "userid")
  private final String userId;

  @SerializedName(value = "accountType")
  private final int accountType;

  @SerializedName(value = "shopee_token")
  private final String shopeeToken;

  @SerializedName(value = "shopid")
  private final String shopId;

  /**
   * Copies without checks: unset Builder strings stay null and accountType stays 0.
   */
  public AccountInfo(Builder builder) {
    userId = builder.userId;
    userIdHash = builder.userIdHash;
    accountType = builder.accountType;
    username = builder.username;
    shopeeToken = builder.shopeeToken;
    shopId = builder.shopId;
  }

  public static final class Builder {
    public String userId;
    public String userIdHash;
    public int accountType;
    public String username;
    public String shopeeToken;
    public String shopId;
  }
}
