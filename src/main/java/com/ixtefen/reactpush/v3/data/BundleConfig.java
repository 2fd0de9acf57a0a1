/*
 * Gson-mapped remote bundle configuration that names the base URL and rnVersion of the newest
 * bundles. isValid() requires a well-formed base URL and a non-empty rnVersion. toManifestInfo()
 * combines these with a BundleVersion to build a manifest URL, and createCopy() returns a copy of
 * every field.
 */
package com.ixtefen.reactpush.v3.data;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.Copyable;
import com.ixtefen.reactpush.data.ManifestInfo;
import com.google.gson.annotations.SerializedName;

public final class BundleConfig implements Copyable {
  @SerializedName("base_url")
  private final String baseUrl;

  @SerializedName("updated_ts")
  private final long updatedTs;

  @SerializedName("updated_at")
  private final String updatedAt;

  @SerializedName("rn_version")
  private final String rnVersion;

  @SerializedName("grayscale")
  private final int grayscale;

  @SerializedName("snapshot_id")
  private final String snapshotId;

  @SerializedName("min_app_version")
  private final int minAppVersion;

  @SerializedName("min_diff_rn_version")
  private final String minDiffRnVersion;

  public BundleConfig() {
    // Every field starts null or zero, so an instance built this way fails isValid().
    this(null, 0, null, null, 0, null, 0, null);
  }

  /**
   * The file name is appended directly, so baseUrl needs a trailing slash to form a proper path; a
   * null baseUrl yields "null" followed by the name.
   */
  public final String getConfigFileUrl() {
    StringBuilder sb = new StringBuilder();
    sb.append(baseUrl);
    sb.append("bundle_configs.sppay_new.json");
    return sb.toString();
  }

  /**
   * Example: version 9 and rnVersion "0.72.4" give baseUrl + "manifest.9.<channel>.0-72-4.7z",
   * while version 7 inserts the scale name before rnVersion and ends in ".json". An invalid config
   * gets a null URL, but the other fields are still passed on.
   */
  public final ManifestInfo toManifestInfo(BundleVersion bundleVersion) {
    String url = null;
    if (isValid()) {
      StringBuilder filename = new StringBuilder();
      filename.append("manifest");
      filename.append('.');
      filename.append(bundleVersion.version);
      // An empty channel adds neither a segment nor an extra dot.
      if (!(bundleVersion.channel.length() == 0)) {
          filename.append('.');
          filename.append(bundleVersion.channel);
      }
      if (bundleVersion.version <= 7) {
          filename.append('.');
          filename.append(PixelDensity.getScaleName(bundleVersion.ratio));
          filename.append('.');
          // Dots in rnVersion become dashes, so the only dots left in the name separate its parts.
          filename.append(rnVersion.replace('.', '-'));
          filename.append(".json");
      } else {
          filename.append('.');
          filename.append(rnVersion.replace('.', '-'));
          filename.append(".7z");
      }
      url = baseUrl + filename;
    }
    return new ManifestInfo(url, rnVersion, snapshotId, null, minDiffRnVersion);
  }

  public BundleConfig(String baseUrl, long updatedTs, String updatedAt, String rnVersion, int grayscale, String snapshotId, int minAppVersion, String minDiffRnVersion) {
    super();
    this.baseUrl = baseUrl;
    this.updatedTs = updatedTs;
    this.updatedAt = updatedAt;
    this.rnVersion = rnVersion;
    this.grayscale = grayscale;
    this.snapshotId = snapshotId;
    this.minAppVersion = minAppVersion;
    this.minDiffRnVersion = minDiffRnVersion;
  }

  public final String getSnapshotId() {
    return snapshotId;
  }

  public final boolean isValid() {
    return URLUtil.isValidUrl(baseUrl) && !TextUtils.isEmpty(rnVersion);
  }

  @NonNull
  @Override
  public final Copyable createCopy() {
    return new BundleConfig(baseUrl, updatedTs, updatedAt, rnVersion, grayscale, snapshotId, minAppVersion, minDiffRnVersion);
  }
}
