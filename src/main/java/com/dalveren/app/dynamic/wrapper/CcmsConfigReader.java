/*
 * Gives the dynamic framework read access to remote config through the app's config manager, which
 * is taken from the user component when the reader is built. The int, boolean, string and JSON
 * reads go straight to the manager. The float read works on the manager's module map itself and
 * returns the caller's default when a value is missing.
 */
package com.dalveren.app.dynamic.wrapper;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.ccms.CcmsManager;
import com.dalveren.ccms.ConfigModule;
import com.dalveren.ccms.util.CcmsLog;
import com.ixbevo.dynamic.wrapper.ConfigAccessor;

import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class CcmsConfigReader implements ConfigAccessor {
   public final CcmsConfigManager ccmsConfig;

   @Override
   public float getFloat(@NotNull String configName, @NotNull String key, float defaultValue) {
      CcmsConfigManager config = this.ccmsConfig;
      try {
         // an empty config name searches every loaded module for the key
         if (configName == null || configName.length() == 0) {
            Iterator iterator = config.configModules.values().iterator();
            ConfigModule module;
            do {
               if (!iterator.hasNext()) {
                  return defaultValue;
               }
               module = (ConfigModule) iterator.next();
            } while (module == null || !module.containsKey(key));
            Float value = module.getFloat(key);
            if (value != null) {
               defaultValue = value;
            }
            return defaultValue;
         }
         // A named module not yet in the map is fetched from the manager and put in the map. With
         // no manager, a null entry is put and the default is returned.
         if (config.configModules.get(configName) == null) {
            Map modules = config.configModules;
            CcmsManager manager = config.ccmsManager;
            modules.put(configName, manager != null ? manager.getConfigModule(configName) : null);
         }
         ConfigModule module = config.configModules.get(configName);
         if (module != null) {
            Float value = module.getFloat(key);
            if (value != null) {
               defaultValue = value;
            }
         }
      } catch (Exception e) {
         // Any exception during the lookup is logged and then swallowed, and the default is
         // returned.
         CcmsLog.error("CcmsConfigManager", e);
      }
      return defaultValue;
   }

   /**
    * Unlike the other getters, this one takes the default first and moves it to the last argument
    * for the manager.
    */
   @Override
   public int getInt(int defaultValue, @NotNull String configName, @NotNull String key) {
      return this.ccmsConfig.getIntConfig(configName, key, defaultValue);
   }

   public boolean getBoolean(@NotNull String configName, @NotNull String key, boolean defaultValue) {
      return this.ccmsConfig.getBooleanConfig(configName, key, defaultValue);
   }

   @NotNull
   public JsonObject getJson(@NotNull String configName, @NotNull String key) {
      // Passes an empty string to the manager as the default and returns the manager's result
      // unchanged.
      JsonObject result = this.ccmsConfig.getJsonElementConfigOrEmpty(configName, key, "");
      return result;
   }

   public CcmsConfigReader() {
      super();
      ShopeeApplication application = ShopeeApplication.getInstance();
      this.ccmsConfig = application.userComponent.ccmsConfigManager();
   }

   public String getString(@NotNull String configName, @NotNull String key, String defaultValue) {
      return this.ccmsConfig.getStringConfig(configName, key, defaultValue);// 获取字符串配置
   }
}
