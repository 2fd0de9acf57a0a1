/*
 * Keeps the current image config, parsed from the endpoint registry's "mms_image" entry. When
 * onConfigSynced is called on listener, it hands a ConfigRefreshTask to a cached thread pool, and
 * that task runs loadConfig. loadConfig reads the entry, skips it when it is empty, and passes it
 * to parseConfig, which replaces config only when Gson yields a non-null model. Because config and
 * configJson are volatile, threads that read them see the latest values written by the refresh
 * thread.
 */
package com.dalveren.sz.endpoint.endpointservice.schedule.config;

import android.text.TextUtils;

import com.chinanetcenter.wcs.android.entity.c;
import com.google.gson.Gson;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.sz.endpoint.EndpointRegistry;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.endpoint.endpointservice.schedule.config.model.MmsImageConfigModel;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MmsImageConfigManager {
  public static final MmsImageConfigModel.Endpoint defaultEndpoint;
  
  public static final ExecutorService executor = Executors.newCachedThreadPool();
  
  public static final AtomicBoolean initialized = new AtomicBoolean(false);
  
  public static final ConfigListener listener;
  
  public static volatile String configJson = null;
  
  public static volatile MmsImageConfigModel config;

  /**
   * The country (lower case) the default endpoint's domain was last built for; null until the
   * first fallback to it.
   */
  public static volatile String practicalDomainRegion;
  
  static {
    // Fallback endpoint kept beside config, built from empty strings, false and a one-element
    // domain array.
    defaultEndpoint = new MmsImageConfigModel.Endpoint("", "", false, new String[] { "images.cdn.example" });
    // Reloads the image config in the background whenever the endpoint config syncs.
    listener = new ConfigListener() {
        @Override
        public final void onConfigLoaded() {}
        
        @Override
        public final void onConfigSynced(boolean synced) {
          ExecutorService executorService = MmsImageConfigManager.executor;
          ThreadPoolProxy.execute(new ConfigRefreshTask(synced), executorService);
        }
      };
  }
  
  public static void parseConfig(String json) {
    if (TextUtils.isEmpty(json)) {
      EnvConfig.endpointClients.getClass();
      return;
    } 
    // Malformed JSON is caught and leaves the previous config in place; an empty string returns
    // before Gson is reached.
    try {
      MmsImageConfigModel mmsImageConfigModel = (new Gson()).fromJson(json, MmsImageConfigModel.class);
      if (mmsImageConfigModel != null)
        config = mmsImageConfigModel; 
      Objects.toString(mmsImageConfigModel);
      c.k();
    } catch (Throwable throwable) {
      EnvConfig.endpointClients.getClass();
    } 
  }
  
  public static void loadConfig() {
    // A missing or empty registry entry leaves config unchanged.
    String str = EndpointRegistry.getInstance().getEndpoint("mms_image");
    c.k();
    if (TextUtils.isEmpty(str))
      return; 
    parseConfig(str);
    try {
      TextUtils.isEmpty(str);
      return;
    } catch (Exception exception) {
      return;
    } 
  }
}
