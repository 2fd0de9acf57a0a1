/*
 * Describes the image CDN domains for one endpoint and picks a country-specific default domain at
 * construction. The constructor takes the country from EnvConfig, or else from the static
 * sAppCountry, which loadAppCountry restores from SharedPreferences on the shared executor. The
 * first country taken from EnvConfig is written back to that store asynchronously. Both the read
 * and the write use the file "sp_mms_image_schedule" and the key "sp_app_country_key", and they
 * skip storage when EndpointInitializer.appContext is null.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.android.play.core.splitinstall.o0;
import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Locale;

@Keep
@Deprecated
public class Endpoint implements Serializable {
  private static final String TAG = "Endpoint";
  public static final String DEFAULT_DOMAIN = "mms.img.cdn.example";
  /**
   * Filled with the country lowercased under Locale.ROOT, so a country of "SG" gives
   * "down-sg.img.cdn.example" whatever the device locale.
   */
  public static final String DEFAULT_FORMAT_DOMAIN = "down-%s.img.cdn.example";

  public String default_suffix = "";
  public String extend_suffix = "";
  public boolean disable = false;

  @SerializedName("domains")
  public String[] domains = new String[] {DEFAULT_DOMAIN};

  /**
   * Static and shared by every instance; it is filled either by the first constructor that sees a
   * country from EnvConfig or by readAppCountry.
   */
  private static volatile String sAppCountry;

  /**
   * EnvConfig's country wins; the restored sAppCountry is used only when that country is empty. If
   * both are empty, domains keeps its initial {DEFAULT_DOMAIN}.
   */
  public Endpoint() {
    String country = "";
    if (!TextUtils.isEmpty(EnvConfig.countryInfo.getCountryString())) {
      country = EnvConfig.countryInfo.getCountryString();
    }
    if (!TextUtils.isEmpty(country)) {
      domains = new String[]{String.format(DEFAULT_FORMAT_DOMAIN, country.toLowerCase(Locale.ROOT))};
      if (TextUtils.isEmpty(sAppCountry)) { //第一次获取到sAppCountry才进行写入本地
        saveAppCountry(country);
        sAppCountry = country;
      }
    } else {
      new Exception("Endpoint getAppCountry error");
      // 本地再获取一次
      if (!TextUtils.isEmpty(sAppCountry)) {
        domains = new String[]{String.format(DEFAULT_FORMAT_DOMAIN, sAppCountry.toLowerCase(Locale.ROOT))};
      }
    }
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("Endpoint{");
    sb.append("default_suffix='").append(default_suffix).append('\'');
    sb.append(", extend_suffix='").append(extend_suffix).append('\'');
    sb.append(", disable=").append(disable);
    sb.append(", domains=").append(Arrays.toString(domains));
    sb.append('}');
    return sb.toString();
  }

  public static void persistAppCountry(String country) {
    writeAppCountry(country);
  }

  /**
   * 读取本地的AppCountry数据
   */
  private static void readAppCountry() {
    String tempCountry = null;
    try {
      if (EndpointInitializer.appContext != null) {
        SharedPreferences sp = EndpointInitializer.appContext.getSharedPreferences("sp_mms_image_schedule", Context.MODE_PRIVATE);
        tempCountry = sp.getString("sp_app_country_key", "");
      }
    }catch (Exception e) {
      tempCountry = null;
    }
    // Fills the field only while it is still empty, so a country already set by a constructor is
    // kept. A failed or context-less read leaves tempCountry null, and a missing key gives "".
    if (TextUtils.isEmpty(sAppCountry)) {
      sAppCountry = tempCountry;
    }
    o0.q();
  }

  /**
   * 写入appCountry数据
   */
  private static void writeAppCountry(String country) {
    // Empty countries are skipped; apply() queues the write without blocking, and any exception is
    // swallowed.
    if (!TextUtils.isEmpty(country)) {
      try {
        if (EndpointInitializer.appContext != null) {
          SharedPreferences sp = EndpointInitializer.appContext.getSharedPreferences("sp_mms_image_schedule", Context.MODE_PRIVATE);
          sp.edit().putString("sp_app_country_key", country).apply();
        }
      } catch (Exception e) {
      }
    }
  }

  public static void loadAppCountry() {
    // The read runs on the executor, so instances constructed before it finishes see only
    // EnvConfig's country or DEFAULT_DOMAIN.
    EnvConfig.endpointClients.executor.submit(new Runnable() {
      @Override
      public void run() {
        restoreAppCountry();
      }
    });
  }

  public static void restoreAppCountry() {
    readAppCountry();
  }

  private static void saveAppCountry(String country) {
    // Handing the write to the executor keeps the constructor from touching storage itself.
    EnvConfig.endpointClients.executor.submit(new Runnable() {
      @Override
      public void run() {
        persistAppCountry(country);
      }
    });
  }
}
