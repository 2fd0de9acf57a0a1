/*
 * Immutable user snapshot of token, user id, shop id and username, serialised with Gson under
 * snake_case keys; a public Builder gathers the values and the constructor copies each once.
 */
package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import lombok.Getter;

@Getter
public final class UserInfo2 extends JsonModel {

  @SerializedName(value = "shopee_token")
  private final String shopeeToken;

  @SerializedName(value = "userid")
  private final String userId;

  @SerializedName(value = "shopid")
  private final String shopId;

  @SerializedName(value = "username")
  private final String username;

  /**
   * No validation is done: any Builder field left unset becomes a null field here.
   */
  public UserInfo2(Builder builder) {
    shopeeToken = builder.shopeeToken;
    userId = builder.userId;
    shopId = builder.shopId;
    username = builder.username;
  }

  public String getShopeeToken() {
    return shopeeToken;
  }

  public String getUserId() {
    return userId;
  }

  public String getShopId() {
    return shopId;
  }

  public String getUsername() {
    return username;
  }

  /**
   * Mutable and reusable; changing it after construction doesn't alter a UserInfo2 already built.
   */
  public static final class Builder {
    public String shopeeToken;
    public String userId;
    public String shopId;
    public String username;
  }
}
