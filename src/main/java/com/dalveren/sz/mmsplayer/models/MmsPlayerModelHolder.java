/*
 * Lazily parses the whole mmsplayer endpoint config string into an MMSPlayerModel and caches the
 * first successful result. Unlike CloudConfigLoader, it does not extract the "data" field first.
 */
package com.dalveren.sz.mmsplayer.models;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.dalveren.sz.endpoint.endpointservice.manager.LegacyConfigManager;

final public class MmsPlayerModelHolder {

  public static volatile MmsPlayerModelHolder instance;

  public MMSPlayerModel cachedModel;

  public final synchronized MMSPlayerModel getModel() {
    // Once a model is cached, this instance returns it and never re-reads the config.
    if (cachedModel != null) return cachedModel;
    try {
      String configJson = LegacyConfigManager.getInstance()
          .getConfigValue("mmsplayer");
      if (!TextUtils.isEmpty(configJson)) {
        Gson gson = new Gson();
        MMSPlayerModel model = gson
            .fromJson(configJson, MMSPlayerModel.class);
        if (model != null) {
          cachedModel = model;
        }
      }
    } catch (Throwable t) {
      Log.w("MmsPlayerModelHolder", "Failed to read mmsplayer config", t);
    }
    // Null when the config is empty or unparsable, or when it parses to null.
    return cachedModel;
  }
}
