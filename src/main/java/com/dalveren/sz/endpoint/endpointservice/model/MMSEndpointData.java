/*
 * Keeps the raw JSON of each strategy section in a map that is serialized under "data", keyed by
 * section names such as MMS_IMAGE_KEY, ENDPOINT_CRON_KEY and UPLOAD_KEY.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.android.play.core.splitinstall.o0;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

@Keep
public class MMSEndpointData implements Serializable {
  public static final String MMS_IMAGE_KEY = "mms_image";
  public static final String ENDPOINT_CRON_KEY = "endpoint_cron"; // cron
  public static final String UPLOAD_KEY = "upload"; // upload
  private static final String TAG = "MMSEndpointData";
  @SerializedName("data")
  private HashMap<String, JsonElement> data = new HashMap<>();

  /**
   * @return el的JSON字符串，参数无效时返回null
   */
  public String updateModel(String key, JsonElement el) {
    Objects.toString(el);
    o0.q();
    // A valid key replaces any element already stored under it, while an empty or null key or a
    // null element leaves the map unchanged.
    if (!TextUtils.isEmpty(key) && el != null) {
      data.put(key, el);
    } else {
      return null;
    }
    return el.toString();
  }
}
