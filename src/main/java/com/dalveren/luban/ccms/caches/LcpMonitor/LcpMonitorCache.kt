/*
 * Persists an LcpMonitor settings object through CacheHelper as flat key-value entries and
 * rebuilds it from them. Each setting has a key string declared on the object. save writes scalars
 * directly, writes lists as a count followed by one entry per item, and writes the map as a count
 * followed by paired key and value entries. load reads the same keys in the same layout into a
 * freshly constructed LcpMonitor, so the two methods must agree on key names and on the prefix
 * passed to them. A non-empty prefix lets several independent copies of the settings share one
 * store.
 */
package com.dalveren.luban.ccms.caches.LcpMonitor

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.LcpMonitor

/**
 * Holds no state of its own; every val is a storage key suffix. Renaming one changes where both
 * load and save look, so values saved under the old name stop being read.
 */
object LcpMonitorCache {

  //lcp_monitor开关
  val sampleRate = "LcpMonitor_sampleRate"

  //是否需要显示banner
  val bannerToggle = "LcpMonitor_bannerToggle"

  // 无内容宽度占比，主要针对下方Banner
  val diffPercentWidth = "LcpMonitor_diffPercentWidth"

  // 无内容高度占比，主要针对下方Banner
  val diffPercentHeight = "LcpMonitor_diffPercentHeight"

  // 状态栏+导航栏高度占比，主要针对上方的区域
  val diffPercentY = "LcpMonitor_diffPercentY"

  // 白名单页面
  val sampleWhiteList = "LcpMonitor_sampleWhiteList"

  //帧序列开关
  val sequenceSampleRate = "LcpMonitor_sequenceSampleRate"

  //帧序列采集时长
  val sequenceTimeInterval = "LcpMonitor_sequenceTimeInterval"

  //帧序列采样间隔
  val sequenceCollectInterval = "LcpMonitor_sequenceCollectInterval"

  //帧序列最大采样次数
  val sequenceMaxCount = "LcpMonitor_sequenceMaxCount"

  //是否开启帧序列周期性的采样
  val sequencePeriodEnable = "LcpMonitor_sequencePeriodEnable"

  //帧序列周期性采样的周期间隔
  val sequencePeriodInterval = "LcpMonitor_sequencePeriodInterval"

  //帧序列截屏开关
  val sequenceScreenShotSampleRate = "LcpMonitor_sequenceScreenShotSampleRate"

  //允许帧序列截屏的页面列表
  val sequenceScreenShotWhiteList = "LcpMonitor_sequenceScreenShotWhiteList"

  //移除image sdk限制
  val removeImageSdkRestriction = "LcpMonitor_removeImageSdkRestriction"

  // 此开关打开之后统计首屏TextView
  val collectTextView = "LcpMonitor_collectTextView"

  // 此开关打开视频播放首屏
  val collectVideoView = "LcpMonitor_collectVideoView"

  // 此开关打开WebView首屏
  val collectWebView = "LcpMonitor_collectWebView"

  // app_status白屏超时时长
  val blankScreenTime = "LcpMonitor_blankScreenTime"

  //任务中断之后是否不再重复采集帧序列
  val notCollectSequenceRepeatedly = "LcpMonitor_notCollectSequenceRepeatedly"

  //任务中断之后，强制采集上一个帧序列
  val forceCollectLastSequence = "LcpMonitor_forceCollectLastSequence"

  //是否开启优化逻辑
  val accuracyOptimization = "LcpMonitor_accuracyOptimization"

  //是否需要监听EditText的文本变化
  val listenEditTextChanged = "LcpMonitor_listenEditTextChanged"

  // 是否需要计算屏幕中view被遮挡的面积
  val calOverlappingArea = "LcpMonitor_calOverlappingArea"

  //FullyRenderedEvent白名单
  val fullyRenderedWhiteList = "LcpMonitor_fullyRenderedWhiteList"

  //FullyRenderedEvent 采样率控制
  val fullyRenderedSampleRate = "LcpMonitor_fullyRenderedSampleRate"

  //FullyRenderedEvent 控制是否计算被遮挡的面积
  val fullyRenderedOverlappingArea = "LcpMonitor_fullyRenderedOverlappingArea"

  //注册组件map
  val fullyRenderedConfig = "LcpMonitor_fullyRenderedConfig"

  //tab view黑名单
  val tabViewBlackList = "LcpMonitor_tabViewBlackList"

  //路由相关的采样率
  val routerInfoSampleRate = "LcpMonitor_routerInfoSampleRate"

  //需要转移的页面列表
  val transferPageList = "LcpMonitor_transferPageList"

  val uploadLaunch2 = "LcpMonitor_uploadLaunch2"

  // 黑名单
  val lcpBlackList = "LcpMonitor_lcpBlackList"

  //扩展采样率
  val extraSampleRate = "LcpMonitor_extraSampleRate"

  //FullyRenderedEvent上报时超过最大数目做截取
  val extraMaxSize = "LcpMonitor_extraMaxSize"

  // Lists are stored as a count under "<prefix><key>" and items under "<prefix>_<key>_<index>"
  fun load(prefix: String = ""): LcpMonitor {
    // Fresh instance whose constructor values serve as the fallbacks for every scalar read below.
    val result = LcpMonitor()
    // apply returns the same object, so result is filled in place and returned after the block.
    result.apply {
      // The field's current value, still the constructor default at this point, is passed as the
      // decode default; the elvis 0 applies only when decodeInt itself returns null.
      sampleRate = CacheHelper.decodeInt(prefix + LcpMonitorCache.sampleRate, sampleRate) ?: 0

      bannerToggle = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.bannerToggle, bannerToggle) ?: false

      diffPercentWidth = CacheHelper.decodeDouble(prefix + LcpMonitorCache.diffPercentWidth, diffPercentWidth) ?: 0.0

      diffPercentHeight = CacheHelper.decodeDouble(prefix + LcpMonitorCache.diffPercentHeight, diffPercentHeight) ?: 0.0

      diffPercentY = CacheHelper.decodeDouble(prefix + LcpMonitorCache.diffPercentY, diffPercentY) ?: 0.0

      // List fields are replaced by a new ArrayList rather than merged, so any list the
      // constructor put there is discarded. A stored count of 0, or a null count, yields an empty
      // list.
      sampleWhiteList = ArrayList<String>().apply {
        // The count key has no separator after the prefix, while the item keys do. With prefix "a"
        // the count lives at "aLcpMonitor_sampleWhiteList" and the first item at
        // "a_LcpMonitor_sampleWhiteList_0". With the default empty prefix the item keys still
        // begin with an underscore.
        val count = CacheHelper.decodeInt(prefix + LcpMonitorCache.sampleWhiteList, 0) ?: 0
        for (index in 0 until count) {
          // A null item is not skipped; it is added as an empty string, so the list length always
          // equals the stored count.
          add(CacheHelper.decodeString("${prefix}_${LcpMonitorCache.sampleWhiteList}_$index", "") ?: "")
        }
      }

      sequenceSampleRate = CacheHelper.decodeInt(prefix + LcpMonitorCache.sequenceSampleRate, sequenceSampleRate) ?: 0

      // Durations and intervals are read as Long, matching the Long values save writes for these
      // fields. A value only comes back if decode and encode use the same type for its key.
      sequenceTimeInterval = CacheHelper.decodeLong(prefix + LcpMonitorCache.sequenceTimeInterval, sequenceTimeInterval) ?: 0L

      sequenceCollectInterval = CacheHelper.decodeLong(prefix + LcpMonitorCache.sequenceCollectInterval, sequenceCollectInterval) ?: 0L

      sequenceMaxCount = CacheHelper.decodeInt(prefix + LcpMonitorCache.sequenceMaxCount, sequenceMaxCount) ?: 0

      sequencePeriodEnable = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.sequencePeriodEnable, sequencePeriodEnable) ?: false

      sequencePeriodInterval = CacheHelper.decodeLong(prefix + LcpMonitorCache.sequencePeriodInterval, sequencePeriodInterval) ?: 0L

      sequenceScreenShotSampleRate = CacheHelper.decodeInt(prefix + LcpMonitorCache.sequenceScreenShotSampleRate, sequenceScreenShotSampleRate) ?: 0

      // Same count-then-items layout as sampleWhiteList, under its own key, so the two lists never
      // share entries.
      sequenceScreenShotWhiteList = ArrayList<String>().apply {
        val count = CacheHelper.decodeInt(prefix + LcpMonitorCache.sequenceScreenShotWhiteList, 0) ?: 0
        for (index in 0 until count) {
          add(CacheHelper.decodeString("${prefix}_${LcpMonitorCache.sequenceScreenShotWhiteList}_$index", "") ?: "")
        }
      }

      removeImageSdkRestriction = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.removeImageSdkRestriction, removeImageSdkRestriction) ?: false

      collectTextView = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.collectTextView, collectTextView) ?: false

      collectVideoView = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.collectVideoView, collectVideoView) ?: false

      collectWebView = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.collectWebView, collectWebView) ?: false

      blankScreenTime = CacheHelper.decodeLong(prefix + LcpMonitorCache.blankScreenTime, blankScreenTime) ?: 0L

      notCollectSequenceRepeatedly = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.notCollectSequenceRepeatedly, notCollectSequenceRepeatedly) ?: false

      forceCollectLastSequence = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.forceCollectLastSequence, forceCollectLastSequence) ?: false

      accuracyOptimization = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.accuracyOptimization, accuracyOptimization) ?: false

      listenEditTextChanged = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.listenEditTextChanged, listenEditTextChanged) ?: false

      calOverlappingArea = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.calOverlappingArea, calOverlappingArea) ?: false

      fullyRenderedWhiteList = ArrayList<String>().apply {
        val count = CacheHelper.decodeInt(prefix + LcpMonitorCache.fullyRenderedWhiteList, 0) ?: 0
        for (index in 0 until count) {
          add(CacheHelper.decodeString("${prefix}_${LcpMonitorCache.fullyRenderedWhiteList}_$index", "") ?: "")
        }
      }

      fullyRenderedSampleRate = CacheHelper.decodeInt(prefix + LcpMonitorCache.fullyRenderedSampleRate, fullyRenderedSampleRate) ?: 0

      fullyRenderedOverlappingArea = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.fullyRenderedOverlappingArea, fullyRenderedOverlappingArea) ?: false

      // Map entries are stored as "<prefix>_<key>_key<index>" and "<prefix>_<key>_value<index>"
      val configCount = CacheHelper.decodeInt(prefix + LcpMonitorCache.fullyRenderedConfig, 0) ?: 0
      // Unlike the lists, the map starts from whatever the constructor placed in
      // fullyRenderedConfig, and the stored entries are added on top of it.
      for (index in 0 until configCount) {
        // A null key becomes an empty string, so several unreadable keys collapse into a single ""
        // entry.
        val key = CacheHelper.decodeString("${prefix}_${LcpMonitorCache.fullyRenderedConfig}_key$index", "") ?: ""
        // Read at the same index as its key, so each value stays paired with the key saved beside
        // it.
        val value = CacheHelper.decodeLong("${prefix}_${LcpMonitorCache.fullyRenderedConfig}_value$index", 0L) ?: 0L
        // Each step builds a new map from the old one plus the pair, then copies it to a mutable
        // map. A key seen at a later index overwrites an earlier one. For example, keys "x","x"
        // with values 1,2 leave {"x"=2}, so the final size can be smaller than configCount.
        fullyRenderedConfig = (fullyRenderedConfig + Pair(key, value)).toMutableMap()
      }

      // Same count-then-items layout; an absent count leaves tabViewBlackList empty rather than
      // keeping a constructor value.
      tabViewBlackList = ArrayList<String>().apply {
        val count = CacheHelper.decodeInt(prefix + LcpMonitorCache.tabViewBlackList, 0) ?: 0
        for (index in 0 until count) {
          add(CacheHelper.decodeString("${prefix}_${LcpMonitorCache.tabViewBlackList}_$index", "") ?: "")
        }
      }

      routerInfoSampleRate = CacheHelper.decodeInt(prefix + LcpMonitorCache.routerInfoSampleRate, routerInfoSampleRate) ?: 0

      // Same layout again for transferPageList; items are kept in stored index order.
      transferPageList = ArrayList<String>().apply {
        val count = CacheHelper.decodeInt(prefix + LcpMonitorCache.transferPageList, 0) ?: 0
        for (index in 0 until count) {
          add(CacheHelper.decodeString("${prefix}_${LcpMonitorCache.transferPageList}_$index", "") ?: "")
        }
      }

      uploadLaunch2 = CacheHelper.decodeBoolean(prefix + LcpMonitorCache.uploadLaunch2, uploadLaunch2) ?: false

      lcpBlackList = ArrayList<String>().apply {
        val count = CacheHelper.decodeInt(prefix + LcpMonitorCache.lcpBlackList, 0) ?: 0
        for (index in 0 until count) {
          add(CacheHelper.decodeString("${prefix}_${LcpMonitorCache.lcpBlackList}_$index", "") ?: "")
        }
      }

      extraSampleRate = CacheHelper.decodeInt(prefix + LcpMonitorCache.extraSampleRate, extraSampleRate) ?: 0

      // Last field read. A key added to the object needs matching lines here and in save, or it
      // keeps its constructor value after a load.
      extraMaxSize = CacheHelper.decodeInt(prefix + LcpMonitorCache.extraMaxSize, extraMaxSize) ?: 0

    }

    return result
  }

  /**
   * Writes every field under prefix plus its key; call load with the same prefix to read them
   * back.
   */
  fun save(lcpMonitor: LcpMonitor, prefix: String = "") {
    // apply is used only to reach the fields without qualification; its return value is ignored.
    lcpMonitor.apply {
      CacheHelper.encode(prefix + LcpMonitorCache.sampleRate, sampleRate)

      CacheHelper.encode(prefix + LcpMonitorCache.bannerToggle, bannerToggle)

      CacheHelper.encode(prefix + LcpMonitorCache.diffPercentWidth, diffPercentWidth)

      CacheHelper.encode(prefix + LcpMonitorCache.diffPercentHeight, diffPercentHeight)

      CacheHelper.encode(prefix + LcpMonitorCache.diffPercentY, diffPercentY)

      // A null list is stored as count 0 with no items, which load turns into an empty list rather
      // than null. Items left from an earlier, longer save are not removed, but load stops at the
      // new count and never reads them.
      CacheHelper.encode(prefix + LcpMonitorCache.sampleWhiteList, sampleWhiteList?.size ?: 0)
      // Item indices start at 0 to match the 0 until count loop in load, and use the
      // underscore-separated key form load expects.
      sampleWhiteList?.forEachIndexed { index, item ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.sampleWhiteList}_$index", item)
      }

      CacheHelper.encode(prefix + LcpMonitorCache.sequenceSampleRate, sequenceSampleRate)

      CacheHelper.encode(prefix + LcpMonitorCache.sequenceTimeInterval, sequenceTimeInterval)

      CacheHelper.encode(prefix + LcpMonitorCache.sequenceCollectInterval, sequenceCollectInterval)

      CacheHelper.encode(prefix + LcpMonitorCache.sequenceMaxCount, sequenceMaxCount)

      CacheHelper.encode(prefix + LcpMonitorCache.sequencePeriodEnable, sequencePeriodEnable)

      CacheHelper.encode(prefix + LcpMonitorCache.sequencePeriodInterval, sequencePeriodInterval)

      CacheHelper.encode(prefix + LcpMonitorCache.sequenceScreenShotSampleRate, sequenceScreenShotSampleRate)

      // Same count-then-items pattern; the count must be written for load to read any item at all.
      CacheHelper.encode(prefix + LcpMonitorCache.sequenceScreenShotWhiteList, sequenceScreenShotWhiteList?.size ?: 0)
      sequenceScreenShotWhiteList?.forEachIndexed { index, item ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.sequenceScreenShotWhiteList}_$index", item)
      }

      CacheHelper.encode(prefix + LcpMonitorCache.removeImageSdkRestriction, removeImageSdkRestriction)

      CacheHelper.encode(prefix + LcpMonitorCache.collectTextView, collectTextView)

      CacheHelper.encode(prefix + LcpMonitorCache.collectVideoView, collectVideoView)

      CacheHelper.encode(prefix + LcpMonitorCache.collectWebView, collectWebView)

      CacheHelper.encode(prefix + LcpMonitorCache.blankScreenTime, blankScreenTime)

      CacheHelper.encode(prefix + LcpMonitorCache.notCollectSequenceRepeatedly, notCollectSequenceRepeatedly)

      CacheHelper.encode(prefix + LcpMonitorCache.forceCollectLastSequence, forceCollectLastSequence)

      CacheHelper.encode(prefix + LcpMonitorCache.accuracyOptimization, accuracyOptimization)

      CacheHelper.encode(prefix + LcpMonitorCache.listenEditTextChanged, listenEditTextChanged)

      CacheHelper.encode(prefix + LcpMonitorCache.calOverlappingArea, calOverlappingArea)

      // A shorter list saved over a longer one overwrites only the first indices and the count,
      // which is enough for load to return the shorter list.
      CacheHelper.encode(prefix + LcpMonitorCache.fullyRenderedWhiteList, fullyRenderedWhiteList?.size ?: 0)
      fullyRenderedWhiteList?.forEachIndexed { index, item ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.fullyRenderedWhiteList}_$index", item)
      }

      CacheHelper.encode(prefix + LcpMonitorCache.fullyRenderedSampleRate, fullyRenderedSampleRate)

      CacheHelper.encode(prefix + LcpMonitorCache.fullyRenderedOverlappingArea, fullyRenderedOverlappingArea)

      // The count is written before the entries. The index follows the map's entry iteration
      // order, so the order of pairs in storage depends on the map implementation.
      CacheHelper.encode(prefix + LcpMonitorCache.fullyRenderedConfig, fullyRenderedConfig?.size ?: 0)
      fullyRenderedConfig?.entries?.forEachIndexed { index, entry ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.fullyRenderedConfig}_key$index", entry.key)
        // Written at the same index as its key, which load relies on to rebuild the pair.
        CacheHelper.encode("${prefix}_${LcpMonitorCache.fullyRenderedConfig}_value$index", entry.value)
      }

      // Null and empty tabViewBlackList are stored identically, as count 0.
      CacheHelper.encode(prefix + LcpMonitorCache.tabViewBlackList, tabViewBlackList?.size ?: 0)
      tabViewBlackList?.forEachIndexed { index, item ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.tabViewBlackList}_$index", item)
      }

      CacheHelper.encode(prefix + LcpMonitorCache.routerInfoSampleRate, routerInfoSampleRate)

      CacheHelper.encode(prefix + LcpMonitorCache.transferPageList, transferPageList?.size ?: 0)
      transferPageList?.forEachIndexed { index, item ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.transferPageList}_$index", item)
      }

      CacheHelper.encode(prefix + LcpMonitorCache.uploadLaunch2, uploadLaunch2)

      // lcpBlackList follows the same rule: count first, then items at indices 0 through size
      // minus 1.
      CacheHelper.encode(prefix + LcpMonitorCache.lcpBlackList, lcpBlackList?.size ?: 0)
      lcpBlackList?.forEachIndexed { index, item ->
        CacheHelper.encode("${prefix}_${LcpMonitorCache.lcpBlackList}_$index", item)
      }

      CacheHelper.encode(prefix + LcpMonitorCache.extraSampleRate, extraSampleRate)

      // Scalars are written without a presence marker, so after any save, load returns the saved
      // value rather than the constructor default for each of them.
      CacheHelper.encode(prefix + LcpMonitorCache.extraMaxSize, extraMaxSize)

    }
  }
}
