/*
 * Declares the operations on dynamic feature modules and RN bundles: install requests, downloads,
 * status and size queries, removal, deferral and cancellation. Every method returns void, and
 * those that produce data hand it to one of the proto callback interfaces, each of which receives
 * an ApiResult wrapping one response type. The cancel-by-name methods and cancelDownloads take no
 * callback, so they report nothing back. The only reference to an implementation shown is the
 * static DynamicFeaturesReactPackage.provider field.
 */
package com.dalveren.addon.dynamicfeatures;

import android.app.Activity;

import com.dalveren.addon.dynamicfeatures.proto.DfFeatureCallback;
import com.dalveren.addon.dynamicfeatures.proto.DfModulesCallback;
import com.dalveren.addon.dynamicfeatures.proto.DfSizeCallback;
import com.dalveren.addon.dynamicfeatures.proto.DfSessionCallback;
import com.dalveren.addon.dynamicfeatures.proto.DfStatusCallback;
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesAndRnCallback;
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback;
import com.dalveren.addon.dynamicfeatures.proto.DownloadRnBundlesCallback;
import com.dalveren.addon.dynamicfeatures.proto.GenericResponseCallback;
import com.dalveren.addon.dynamicfeatures.proto.ResultResponseCallback;
import com.dalveren.addon.dynamicfeatures.proto.RnBundleCallback;
import com.dalveren.addon.dynamicfeatures.proto.SimpleResponseCallback;
import com.dalveren.app.plugin.df.DynamicFeatureLoadingActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface DynamicFeaturesHandler {

  /**
   * Session ids arrive here as strings, while other methods take an Integer session id, and the
   * result comes back as a plain JsonModel.
   */
  void getModuleSessionStatus(
      @NotNull List<String> sessionIds,
      GenericResponseCallback callback
  );

  void cancelModuleSession(
      @NotNull List<String> moduleNames,
      Integer sessionId,
      boolean cancelRnDownload,
      @NotNull DownloadRnBundlesCallback rnBundlesCallback,
      @NotNull RnBundleCallback rnBundleCallback
  );

  void startModuleSession(
      @NotNull List<String> moduleNames,
      @NotNull List<String> rnBundles,
      Integer dfSessionId,
      boolean shouldDownloadRnBundle,
      @NotNull DownloadModulesAndRnCallback downloadModulesAndRnCallback,
      @NotNull DfSessionCallback dfSessionCallback,
      DfModulesCallback dfFeatureCallback,
      RnBundleCallback rnFeatureCallback
  );

  void requestModuleInstall(@NotNull List<String> moduleNames, SimpleResponseCallback callback);

  void checkModuleInstalled(@NotNull List<String> moduleNames, ResultResponseCallback callback);

  void getDownloadSizes(@NotNull List<String> moduleNames, @NotNull DfSizeCallback callback);

  void getInstalledModules(@NotNull DfModulesCallback callback);

  void requestRnBundles(@NotNull RnBundleCallback callback);

  /**
   * downloadModulesCallback receives a response carrying one sessionId, and dfModulesCallback
   * receives GetDownloadSessionStatusResponse results.
   */
  void downloadModules(
      @NotNull List<String> moduleNames,
      Integer sessionId,
      boolean downloadRnBundles,
      @NotNull DownloadModulesCallback downloadModulesCallback,
      @NotNull DfModulesCallback dfModulesCallback
  );

  void fetchDownloadStatus(@NotNull List<String> idList, @NotNull DfModulesCallback callback);

  void removeModules(@NotNull List<String> moduleNames, @NotNull DfFeatureCallback callback);

  void deferModuleInstall(
      @NotNull List<String> dfModules,
      @NotNull List<String> rnBundles,
      @NotNull DfStatusCallback callback
  );

  void cancelDownloads(@NotNull ArrayList sessionIds);

  /** Stops the download of the named modules (the session, when given, is the one to cancel). */
  void cancelModuleDownload(@NotNull List<String> moduleNames, Integer sessionId);

  /** Stops the download of the named RN bundles. */
  void cancelBundleDownload(@NotNull List<String> bundleNames);

  void sendPluginEvent(@NotNull DynamicFeatureLoadingActivity activity);

  void onPluginUnload(@NotNull DynamicFeatureLoadingActivity activity);

  /**
   * Unlike the Integer session ids elsewhere, sessionId here is a primitive int, so it cannot be
   * null.
   */
  void showConfirmationDialog(
      int sessionId,
      @NotNull Activity activity
  );
}
