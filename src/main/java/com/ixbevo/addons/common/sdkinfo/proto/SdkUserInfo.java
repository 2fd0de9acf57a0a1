/*
 * Gson-mapped SDK user record that is created through SdkUserInfoBuilder; the builder carries only
 * userId.
 */
package com.ixbevo.addons.common.sdkinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

/**
 * SSP sdk user info
 */
public final class SdkUserInfo extends JsonModel {

  @SerializedName("userid") private String userId;

  @SerializedName("username") private String userName;

  @SerializedName("accountType") private int accountType;

  /**
   * Only userId comes from the builder; userName is always null and accountType always 0.
   */
  public SdkUserInfo(SdkUserInfoBuilder builder) {
    userId = builder.userId;
    userName = null;
    accountType = 0;
  }

  public static final class SdkUserInfoBuilder {

    public String userId;

    /**
     * Returns the builder so calls chain, as in new SdkUserInfoBuilder().userId(id).build().
     */
    public SdkUserInfoBuilder userId(String userId) {
      this.userId = userId;
      return this;
    }

    public SdkUserInfo build() {
      return new SdkUserInfo(this);
    }
  }
}
