/*
 * Gson-mapped login flag serialised under the key isLoggedIn, with value-based equality and a
 * readable toString.
 */
package com.dalveren.addon.userinfo.proto;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.common.JsonModel;

import org.jetbrains.annotations.NotNull;

public final class IsLoggedInInfo extends JsonModel {

  @SerializedName(value = "isLoggedIn")
  private final boolean loggedIn;

  /**
   * Defaults to logged out.
   */
  public IsLoggedInInfo() {
    this(false);
  }

  public IsLoggedInInfo(boolean loggedIn) {
    this.loggedIn = loggedIn;
  }

  @Override
  @NotNull
  public final String toString() {
    return "IsLoggedInInfo(isLoggedIn=" + loggedIn + ')';
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof IsLoggedInInfo)) {
      return false;
    }
    IsLoggedInInfo other = (IsLoggedInInfo) o;
    return loggedIn == other.loggedIn;
  }

  @Override
  public final int hashCode() {
    // Maps true to 1 and false to 0, matching equals, which compares only this flag.
    return loggedIn ? 1 : 0;
  }
}
