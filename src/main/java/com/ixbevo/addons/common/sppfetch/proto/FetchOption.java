/*
 * Gson-mapped options holder; timeout is read from the JSON key timeout.
 */
package com.ixbevo.addons.common.sppfetch.proto;

import com.google.gson.annotations.SerializedName;

public final class FetchOption {

  /** 进行网络请求的超时时间 */
  @SerializedName("timeout") private long timeout;
}
