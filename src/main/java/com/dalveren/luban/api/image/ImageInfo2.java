/*
 * Holds the measurements of one image load as an IMAGE event. Outside code writes the public
 * fields directly, while the class itself only sets defaults, clamps view sizes, formats the
 * record as text and names its sampling config. Most numeric fields start at -1 as "not recorded",
 * most strings start empty, booleans start false, and businessType, dataSource, requestType,
 * loadingErrorCode, backgroundDecode and currentTotalImageMemoryCacheSize get their starting
 * values in the constructor. sanitizeViewSize only inspects viewWidth and viewHeight as they are
 * at the time of the call, so it has an effect only after they are written.
 */
package com.dalveren.luban.api.image;

import com.dalveren.luban.ccms.BaseSampleCcmsConfig;
import com.dalveren.luban.ccms.CcmsApmConfig;
import com.dalveren.luban.common.model.EventInfo;
import com.dalveren.luban.common.model.MonitorType;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class ImageInfo2 extends EventInfo {
   @NotNull
   public String imageURL = "";
   @NotNull
   public String imageSourceUrl = "";
   @NotNull
   public String imageType = "";
   /**
    * All four sizes stay -1 until written; sanitizeViewSize sets an out-of-range view size to 0
    * rather than back to -1, so after it runs 0 can mean a rejected value while -1 still means
    * never written.
    */
   public double imageWidth = -1.0D;
   public double imageHeight = -1.0D;
   public double viewWidth = -1.0D;
   public double viewHeight = -1.0D;
   /**
    * Kept as text, empty until set, unlike the double sizes above, so they hold whatever string
    * the writer supplies.
    */
   @NotNull
   public String optimalWidth = "";
   @NotNull
   public String optimalHeight = "";
   /**
    * Integer counts start at -1 so that a real 0 can be told apart from a value never written.
    */
   public int memoryUsage = -1;
   public int imageDataSize = -1;
   public double imageScale = -1.0D;
   public double deviceScale = -1.0D;
   @NotNull
   public String pageId = "";
   /**
    * Request, memory, disk, download and decode times are doubles defaulting to -1, while the two
    * timestamps below are longs.
    */
   public double requestStartTime = -1.0D;
   public double requestEndTime = -1.0D;
   // Wall-clock times in ms at which the model's url was resolved and a cache hit was seen; -1
   // until GlideMonitor records them.
   public long urlResolvedTime = -1L;
   public long cacheHitTime = -1L;
   /**
    * Nothing in this class derives a duration from its start and end times;
    * imageLoadTotalDuration, diskLoadDuration, downloadTime and decodeTime stay -1 unless written.
    */
   public double imageLoadTotalDuration = -1.0D;
   /**
    * Cache and failure flags start false, so an untouched record reads as a load that hit no cache
    * and did not fail.
    */
   public boolean hitMemoryCache;
   public double memoryLoadStartTime = -1.0D;
   public double memoryLoadEndTime = -1.0D;
   public boolean hitDiskCache;
   public double diskLoadStartTime = -1.0D;
   public double diskLoadEndTime = -1.0D;
   public double diskLoadDuration = -1.0D;
   public double downloadStartTime = -1.0D;
   public double downloadEndTime = -1.0D;
   public double downloadTime = -1.0D;
   public double decodeStartTime = -1.0D;
   public double decodeEndTime = -1.0D;
   public double decodeTime = -1.0D;
   /**
    * These two flags are the whole input to isFailed.
    */
   public boolean downloadFail;
   public boolean decodeFail;
   public boolean hasPlaceholder;
   @NotNull
   public String downloadError = "";
   @NotNull
   public String decodeError = "";
   @NotNull
   public String downloadErrorCode = "";
   @NotNull
   public String imageSourceType = "";
   @NotNull
   public String pageName = "";
   @NotNull
   public String componentName = "";
   @NotNull
   public String xmlFileName = "";
   @NotNull
   public String imageSourceName = "";
   @NotNull
   public String moduleName = "";
   /**
    * Starts as "{}", the text of an empty JSON object, where the other strings start empty.
    */
   @NotNull
   public String requestExtraInfo = "{}";
   @NotNull
   public String extra = "";
   /**
    * Extra text the report carries in its own dimension, beside extra.
    */
   @NotNull
   public String reportExtra = "";
   /**
    * A string rather than a boolean, starting empty; toString prints it without quotes.
    */
   @NotNull
   public String isPageLoading = "";
   /**
    * An int rather than a boolean; the constructor sets it to 1 instead of the field default 0.
    */
   public int backgroundDecode;
   /**
    * Set to -1 in the constructor, matching the other not-recorded sentinels.
    */
   public double currentTotalImageMemoryCacheSize;
   @NotNull
   public String businessType;
   @NotNull
   public String dataSource;
   public boolean downloadFinished;
   public boolean isRequestCancelled;
   @NotNull
   public String requestType;
   public boolean decodeFinished;
   @NotNull
   public String loadingErrorCode;
   /** The load's trace lines, appended when the load finishes (the v2 DispatchRunnable2 kind 6). */
   @NotNull
   public String traceLog = "";

   /** The load failed when its download or its decode did. */
   public final boolean isFailed() {
      // Either flag alone is enough, and both start false, so a freshly built record is never
      // failed.
      return this.downloadFail || this.decodeFail;
   }

   /** The image came out of the memory cache. */
   public final boolean isFromMemory() {
      // Reads hitMemoryCache alone; a disk cache hit does not make this true.
      return this.hitMemoryCache;
   }

   /** The image's URL, the key its load trace is kept under. */
   @NotNull
   public final String getUrl() {
      // Returns imageURL, not imageSourceUrl, and gives "" until a writer sets it.
      return this.imageURL;
   }

   public ImageInfo2() {
      // Passes MonitorType.IMAGE to EventInfo with the same fixed remaining arguments the other
      // event models in this package pass.
      super(MonitorType.IMAGE, null, null, 6, null);
      this.backgroundDecode = 1;
      this.currentTotalImageMemoryCacheSize = -1.0D;
      // businessType and dataSource default to "Native" and "Glide"; because the fields are
      // public, a writer can replace them for other sources.
      this.businessType = "Native";
      this.dataSource = "Glide";
      this.requestType = "";
      // Starts as the text "0" rather than empty, unlike downloadErrorCode.
      this.loadingErrorCode = "0";
   }

   // Resets view sizes that are outside the plausible range.
   public final void sanitizeViewSize() {
      // Any magnitude above 1e8 is replaced by 0, for example 2.5e8 or -3e8, while exactly 1e8,
      // ordinary sizes and the -1 sentinel pass unchanged; a NaN fails both comparisons and is
      // kept, and width and height are checked independently.
      double width = this.viewWidth;
      if (width > 100000000.0D || width < -100000000.0D) {
         this.viewWidth = 0.0D;
      }

      double height = this.viewHeight;
      if (height > 100000000.0D || height < -100000000.0D) {
         this.viewHeight = 0.0D;
      }

   }

   @Override
   @NotNull
   public final String toString() {
      // The builder comes from Invoker.toStringBuilder given the opening text, and each later step
      // appends one label and value; urlResolvedTime, cacheHitTime, hasPlaceholder,
      // imageSourceType, reportExtra and traceLog are not printed, so a new field appears only if
      // appended here.
      StringBuilder builder = Invoker.toStringBuilder("\n ImageInfo(\n pageId='");
      builder.append(this.pageId);
      builder.append("',\n imageType='");
      builder.append(this.imageType);
      builder.append("',\n imageURL='");
      builder.append(this.imageURL);
      builder.append("',\n imageSourceUrl='");
      builder.append(this.imageSourceUrl);
      builder.append("',\n extra='");
      builder.append(this.extra);
      builder.append("',\n downloadError='");
      builder.append(this.downloadError);
      builder.append("',\n decodeError='");
      builder.append(this.decodeError);
      builder.append("',\n businessType='");
      builder.append(this.businessType);
      builder.append("',\n requestExtraInfo='");
      builder.append(this.requestExtraInfo);
      builder.append("',\n moduleName='");
      builder.append(this.moduleName);
      builder.append("',\n pageName='");
      builder.append(this.pageName);
      builder.append("',\n componentName='");
      builder.append(this.componentName);
      builder.append("',\n xmlFileName='");
      builder.append(this.xmlFileName);
      builder.append("',\n imageSourceName='");
      builder.append(this.imageSourceName);
      // From here on every value is appended without quotes, including the strings isPageLoading,
      // dataSource, downloadErrorCode, optimalWidth, optimalHeight, requestType and
      // loadingErrorCode.
      builder.append("',\n downloadStartTime=");
      builder.append(this.downloadStartTime);
      builder.append(",\n downloadEndTime=");
      builder.append(this.downloadEndTime);
      builder.append(",\n downloadTime=");
      builder.append(this.downloadTime);
      builder.append(",\n downloadFail=");
      builder.append(this.downloadFail);
      builder.append(",\n decodeStartTime=");
      builder.append(this.decodeStartTime);
      builder.append(",\n decodeEndTime=");
      builder.append(this.decodeEndTime);
      builder.append(",\n decodeTime=");
      builder.append(this.decodeTime);
      builder.append(",\n backgroundDecode=");
      builder.append(this.backgroundDecode);
      builder.append(",\n isPageLoading=");
      builder.append(this.isPageLoading);
      builder.append(",\n decodeFail=");
      builder.append(this.decodeFail);
      builder.append(",\n imageWidth=");
      builder.append(this.imageWidth);
      builder.append(",\n imageHeight=");
      builder.append(this.imageHeight);
      builder.append(",\n memoryUsage=");
      builder.append(this.memoryUsage);
      builder.append(",\n viewWidth=");
      builder.append(this.viewWidth);
      builder.append(",\n viewHeight=");
      builder.append(this.viewHeight);
      builder.append(",\n imageScale=");
      builder.append(this.imageScale);
      builder.append(",\n deviceScale=");
      builder.append(this.deviceScale);
      builder.append(",\n imageDataSize=");
      builder.append(this.imageDataSize);
      builder.append(",\n downloadFinished=");
      builder.append(this.downloadFinished);
      builder.append(",\n hitDiskCache=");
      builder.append(this.hitDiskCache);
      builder.append(",\n hitMemoryCache=");
      builder.append(this.hitMemoryCache);
      builder.append(",\n currentTotalImageMemoryCacheSize=");
      builder.append(this.currentTotalImageMemoryCacheSize);
      builder.append(",\n dataSource=");
      builder.append(this.dataSource);
      builder.append(",\n isRequestCancelled=");
      builder.append(this.isRequestCancelled);
      builder.append(",\n downloadErrorCode=");
      builder.append(this.downloadErrorCode);
      builder.append(",\n requestStartTime=");
      builder.append(this.requestStartTime);
      builder.append(",\n requestEndTime=");
      builder.append(this.requestEndTime);
      builder.append(",\n imageLoadTotalDuration=");
      builder.append(this.imageLoadTotalDuration);
      builder.append(",\n memoryLoadStartTime=");
      builder.append(this.memoryLoadStartTime);
      builder.append(",\n memoryLoadEndTime=");
      builder.append(this.memoryLoadEndTime);
      builder.append(",\n diskLoadStartTime=");
      builder.append(this.diskLoadStartTime);
      builder.append(",\n diskLoadEndTime=");
      builder.append(this.diskLoadEndTime);
      builder.append(",\n diskLoadDuration=");
      builder.append(this.diskLoadDuration);
      builder.append(",\n optimalWidth=");
      builder.append(this.optimalWidth);
      builder.append(",\n optimalHeight=");
      builder.append(this.optimalHeight);
      builder.append(",\n requestType=");
      builder.append(this.requestType);
      builder.append(",\n decodeFinished=");
      builder.append(this.decodeFinished);
      builder.append(",\n loadingErrorCode=");
      // Closes with ')' and no trailing newline, so the text runs from a leading newline to the
      // closing parenthesis.
      return builder.append(this.loadingErrorCode).append(')').toString();
   }

   @Override
   public final BaseSampleCcmsConfig getExtraConfig() {
      // The config is fetched through CcmsApmConfig.INSTANCE at call time rather than stored in
      // the record.
      return CcmsApmConfig.INSTANCE.getImageMonitor();
   }
}
