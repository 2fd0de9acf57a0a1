/*
 * Keeps process-wide configuration state in a lazily created singleton: the parser, the latest
 * configure data and the player model. loadLocalConfig reads one cached config file per
 * environment under the app's files directory and hands its text to the parser. The inner handler
 * writes text to that same path and stores the typed models passed to dispatchModel in the outer
 * fields. Both paths are built the same way from ConfigUtils.contextHolder and
 * CommonUtilsApi.getEnv, and both methods return quietly when the holder is not set yet.
 */
package com.dalveren.szconfigurationcenter;

import android.text.TextUtils;

import com.dalveren.szconfigurationcenter.network.CommonUtilsApi;
import com.dalveren.szconfigurationcenter.network.model.SSZCommonModel;
import com.dalveren.szconfigurationcenter.network.model.SSZConfigureData;
import com.dalveren.szconfigurationcenter.network.model.SSZConvertSdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPlaySdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkModel;
import com.dalveren.szconfigurationcenter.parser.ConfigParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;

public final class ConfigManager2 {
  public static volatile ConfigManager2 instance;

  public final ConfigHandler listener = new ConfigHandler();
  public ConfigParser dataParser = new ConfigParser();

  public SSZConfigureData configureData;
  public SSZPlaySdkModel playSdkModel;

  /**
   * get instance of ConfigManager
   */
  public static ConfigManager2 getInstance() {
    // Double-checked locking. The volatile field lets threads that skip the lock still see a fully
    // built instance.
    if (instance == null) {
      synchronized (ConfigManager2.class) {
        if (instance == null) {
          instance = new ConfigManager2();
        }
      }
    }
    return instance;
  }

  /**
   * Load the config cached in the files directory and pass it to the parser
   */
  public final void loadLocalConfig() {
    ContextHolder2 holder = ConfigUtils.contextHolder;
    if (holder == null) {
      return;
    }

    String env = CommonUtilsApi.getEnv();
    // Resolves to filesDir/sszcdn/<env>/sszsdkconfig, the same path saveConfigToFile writes.
    File file = new File(holder.context.getFilesDir() + File.separator + "sszcdn" + File.separator
        + env + File.separator + "sszsdkconfig");
    String data = null;
    FileInputStream fos = null;
    try {
      if (file.exists()) {
        fos = new FileInputStream(file);
        // The buffer is sized from available(). A read of zero or fewer bytes leaves data null,
        // and the bytes are decoded with the platform default charset.
        byte[] buffer = new byte[fos.available()];
        int lenght = fos.read(buffer);
        if (lenght > 0) {
          data = new String(buffer);
        }
      }
    } catch (Throwable ex) {
      /*
       *   Do nothing
       */
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
      } catch (Throwable ex) {
      }
    }
    // A missing, empty or unreadable file leaves data null, so nothing reaches the parser in those
    // cases.
    if (!TextUtils.isEmpty(data)) {
      dataParser.onData(data, false);
    }
  }

  /**
   * Inner, non-static class, so dispatchModel writes straight into the enclosing manager's fields.
   */
  public final class ConfigHandler implements ConfigListener {
    public ConfigHandler() {
    }

    @Override
    public final void saveConfigToFile(String data) {
      ContextHolder2 holder = ConfigUtils.contextHolder;
      if (holder == null) {
        return;
      }
      String env = CommonUtilsApi.getEnv();
      String path = holder.context.getFilesDir() + File.separator + "sszcdn" + File.separator
          + env + File.separator + "sszsdkconfig";
      FileWriter fos = null;
      try {
        File file = new File(path);
        File parentDir = file.getParentFile();
        // Creates filesDir/sszcdn/<env> on the first save. If creation fails, the FileWriter below
        // throws and the catch drops the write.
        if (!parentDir.exists()) {
          parentDir.mkdirs();
        }

        // FileWriter replaces any earlier file content and encodes with the platform default
        // charset.
        fos = new FileWriter(new File(path));
        fos.write(data);
        fos.flush();
      } catch (Throwable ex) {
        /*
         *   Do nothing
         */
      } finally {
        try {
          if (fos != null) {
            fos.close();
          }
        } catch (Throwable ex) {
        }
      }
    }

    @Override
    public final void dispatchModel(int model_type, Object object) {
      if (model_type == 1 && object instanceof SSZPushSdkModel) {
        // nothing to update
      } else if (model_type == 2 && object instanceof SSZConvertSdkModel) {
        // nothing to update
      } else if (model_type == 3 && object instanceof SSZPlaySdkModel) {
        playSdkModel = (SSZPlaySdkModel) object;
      } else if (model_type == 11 && object instanceof SSZConfigureData) {
        configureData = (SSZConfigureData) object;
      } else if (model_type == 12 && object instanceof SSZCommonModel) {
        // nothing to update
      }
    }
  }
}
