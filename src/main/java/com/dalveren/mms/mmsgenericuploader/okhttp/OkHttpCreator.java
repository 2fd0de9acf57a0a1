/*
 * Builds OkHttp clients for upload and signaling requests from one process-wide instance. The
 * constructor picks a base client once: the registry network module's client when there is one,
 * otherwise SdkUtils.getOkHttpClient(), with a plain OkHttpClient kept as defaultClient for when
 * no base exists. getOkHttpClient resolves timeouts from UploadSettings.uploadConfig by request
 * type and returns a client derived with newBuilder(), which shares the source client's connection
 * pool and dispatcher but carries its own timeouts. clientCache is read under its own lock, keyed
 * by the bizId as a string.
 */
package com.dalveren.mms.mmsgenericuploader.okhttp;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;
import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.modules.HttpModule;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class OkHttpCreator {
  public OkHttpClient baseClient;
  public OkHttpClient defaultClient;
  public final HashMap<String, OkHttpClient> clientCache;
  /**
   * Volatile so the double-checked locking in getInstance hands other threads a fully built
   * object.
   */
  public static volatile OkHttpCreator instance;

  public OkHttpCreator() {
    clientCache = new HashMap<>();
    defaultClient = new OkHttpClient();
    MmsSDKRegistry sdkRegistry = MmsSDKInitializer.registry;
    // A missing registry and a registry without a network module both lead to the SdkUtils client.
    HttpModule networkModule = sdkRegistry != null ? sdkRegistry.networkModule : null;
    if (networkModule != null) {
      OkHttpClient networkOkhttpClient = networkModule.getHttpClient();
      if (networkOkhttpClient != null) {
        baseClient = networkOkhttpClient;
      } else {
        baseClient = SdkUtils.getOkHttpClient();
      }
    } else {
      baseClient = SdkUtils.getOkHttpClient();
    }
  }

  /**
   * The outer null check skips the lock once the instance exists; the inner one, inside the lock,
   * stops two racing threads from both constructing it.
   */
  public static OkHttpCreator getInstance() {
    if (instance == null) {
      synchronized (OkHttpCreator.class) {
        if (instance == null) {
          instance = new OkHttpCreator();
        }
      }
    }
    return instance;
  }

  /**
   * Each call builds and returns a new client, whether or not clientCache has an entry for bizId.
   * UploadSettings.uploadConfig must be non-null here or a NullPointerException is thrown.
   */
  public @NonNull OkHttpClient getOkHttpClient(
      int bizId, RequestReporter.RequestType requestType) {
    long connectionTimeout;
    long RWTimeout;
    long signalingConnectTimeout = 30000;
    long signalingRWTimeout = 30000;
    // Signaling defaults to 30000 ms for connect and for read/write; only positive config values
    // replace them.
    if (requestType == RequestReporter.RequestType.Signaling_Request) {
      CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
      int conn = uploadConfig.signalingConnectTimeout;
      if (conn > 0) {
        signalingConnectTimeout = conn;
      }
      int rw = uploadConfig.signalingRWTimeout;
      if (rw > 0) {
        signalingRWTimeout = rw;
      }
      connectionTimeout = signalingConnectTimeout;
      RWTimeout = signalingRWTimeout;
    } else {
      // Uploads default to 30000 ms connect and 60000 ms read/write when config values are zero or
      // negative, e.g. uploadConnectTimeout 0 and uploadRWTimeout 45000 give 30000 and 45000.
      CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
      int connect = uploadConfig.uploadConnectTimeout;
      if (connect <= 0) {
        connect = 30000;
      }
      connectionTimeout = connect;
      int rw = uploadConfig.uploadRWTimeout;
      if (rw <= 0) {
        rw = 60000;
      }
      RWTimeout = rw;
    }
    synchronized (clientCache) {
      OkHttpClient instance = clientCache.get(String.valueOf(bizId));
      UploadLogger.getInstance()
          .log(
              "debug",
              "MMSGU_OkHttpCreator",
              "OkHttpCreator",
              "getOkHttpClient",
              "biz:" + bizId + ", okHttpClient:" + instance,
              Thread.currentThread().getName());
      if (instance == null) {
        // baseClient is null only if SdkUtils returned null, and then the plain defaultClient is
        // the template.
        if (baseClient != null) {
          instance =
              baseClient
                  .newBuilder()
                  .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                  .readTimeout(RWTimeout, TimeUnit.MILLISECONDS)
                  .writeTimeout(RWTimeout, TimeUnit.MILLISECONDS)
                  .build();
        } else {
          instance =
              defaultClient
                  .newBuilder()
                  .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                  .readTimeout(RWTimeout, TimeUnit.MILLISECONDS)
                  .writeTimeout(RWTimeout, TimeUnit.MILLISECONDS)
                  .build();
        }
      } else {
        // The existing entry is left unchanged; newBuilder() copies it so the new timeouts apply
        // only to the returned client.
        instance =
            instance
                .newBuilder()
                .connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(RWTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(RWTimeout, TimeUnit.MILLISECONDS)
                .build();
      }
      UploadLogger.getInstance()
          .log(
              "debug",
              "MMSGU_OkHttpCreator",
              "OkHttpCreator",
              "getOkHttpClient",
              "connect timeout:"
                  + connectionTimeout
                  + ", read and write timeout:"
                  + RWTimeout
                  + ", request type="
                  + requestType,
              Thread.currentThread().getName());

      return instance;
    }
  }
}
