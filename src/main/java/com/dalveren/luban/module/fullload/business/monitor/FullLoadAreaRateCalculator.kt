/*
 * Computes how much of the screen is covered by loaded views, per resource type and overall, and
 * reports it through one callback. calculate drops views by clipped size, isOpaque, cover by a
 * later view, header offset, screen bounds and collector acceptance. It then asks the collectors
 * to record load times, gives banners and their children a shared banner time, and matches
 * unloaded views against loaded look-alikes. Banner area is accumulated in totalArea, which
 * computeRate reads, so rates must be computed after the banner pass of the same call. Every path
 * ends with exactly one invoke of the result wrapper.
 */
package com.dalveren.luban.module.fullload.business.monitor

import android.view.View
import com.dalveren.luban.api.fullload.ViewLoadState
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.lcp.LcpHelper
import com.dalveren.luban.common.lcp.ResourceType
import com.dalveren.luban.common.lcp.ScreenSizes
import com.dalveren.luban.common.lcp.ViewInfo
import com.dalveren.luban.common.lcp.ViewTreeTraversal
import com.dalveren.luban.common.lcp.collectors.ViewCollector
import com.dalveren.luban.module.fullload.data.LastViewInfo
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * useAbsoluteArea sets how area is combined. When true, IMAGE area uses computeAbsoluteArea and
 * the ALL rates are the rounded sum of the per-type rates. When false, the ALL rates are
 * recomputed once over all accepted views.
 */
class FullLoadAreaRateCalculator(private val useAbsoluteArea: Boolean) {

  /**
   * Area of in-screen banners that have a positive banner time; computeRate adds it to IMAGE and
   * ALL areas.
   */
  private var totalArea: Int = 0

  /**
   * lastViewArg holds a previous run's per-type stats, whose loadedViews let a matching view keep
   * its earlier load time. A positive headerOffset keeps only views whose clipTop is not below it.
   */
  fun calculate(
    decorView: View,
    viewList: List<ViewInfo>,
    collectors: List<ViewCollector>,
    banners: List<ViewInfo>,
    endTime: Long,
    headerOffset: Int,
    lastViewArg: LinkedHashMap<ResourceType, RateStats>?,
    result: FullLoadComputeFinishLambda
  ) { // 如果没有View，直接结束
    // The fourth argument is true only on the skeleton-screen path; the third comes from
    // preloadEmpty at the end.
    val computeResult = ComputeResultInvoker(result)
    totalArea = 0

    if (viewList.isEmpty()) {
      computeResult.invoke(null, null, false, false)
      return
    } else {
      // A load time of exactly -1 on the decor view marks a skeleton screen, which yields no
      // rates.
      LcpHelper.getTimeOfViewLoaded(decorView)?.takeIf { it == -1L }?.run {
        LLog.info(TAG, "$decorView is a skeleton screen")
        computeResult.invoke(null, null, false, true)
        return
      }
    }

    // Views with no visible clipped size cannot add area, so they are dropped before the cover
    // test.
    val clippedViews = viewList.filter { it.clipWidth > 0 && it.clipHeight > 0 }
    val opaqueViews = ArrayList<ViewInfo>().apply {
      clippedViews.forEachIndexed { index, view ->
        if (!view.isOpaque) {
          // Only later entries in the list are tested as covers, so list order matters. The min
          // clamps the view's right and bottom edges to the screen: with width 1080, a view at
          // left 0 and width 1200 has its edge clamped to 1080. An opaque view at left 0 and width
          // 1080 then covers it.
          val hasCover = clippedViews.subList(index + 1, clippedViews.size).any { occluder ->
            val x1 = view.clipLeft
            val y1 = view.clipTop
            val x2 = occluder.clipLeft
            val y2 = occluder.clipTop
            occluder.isOpaque &&
                x1 >= x2 &&
                y1 >= y2 &&
                min(x1 + view.clipWidth, ScreenSizes.getScreenWidth()) <= (x2 + occluder.clipWidth) &&
                min(y1 + view.clipHeight, ScreenSizes.getScreenHeight()) <= (y2 + occluder.clipHeight)
          }

          if (!hasCover && !(headerOffset > 0 && view.clipTop > headerOffset)) { // 头部偏移需要过滤不在头部的控件
            add(view)
          }
        }
      }
    }

    if (opaqueViews.isEmpty()) {
      computeResult.invoke(null, null, false, false)
      return
    }

    // 只保留在屏幕内且有收集器接收的控件，并给第一个接收的收集器计数
    val inScreenViews = opaqueViews.filterTo(ArrayList()) { view ->
      collectors.any { collector ->
        if (collector.acceptsView(view.view) &&
            view.clipLeft + view.clipWidth > 0 &&
            view.clipLeft < ScreenSizes.getScreenWidth() &&
            view.clipTop + view.clipHeight > 0 &&
            view.clipTop < ScreenSizes.getScreenHeight()) {
          collector.loadedViewCount += 1
          true
        } else {
          false
        }
      }
    }
    if (inScreenViews.isEmpty()) {
      if (LLog.enabled) {
        LLog.verbose(TAG, "no view in screen")
      }
      computeResult.invoke(null, null, false, false)
      return
    }

    // Runs before the loaded/unloaded split below. It tags in-screen views that lie inside an
    // in-screen banner and are not yet flagged loaded.
    banners.forEach { banner ->
      if (!isInScreen(banner)) return@forEach
      inScreenViews.forEach { view ->
        if (with(ViewTreeTraversal) { view.isWithinBanner(banner) } && !ViewLoadTimeTags.getLoadedFlag(view.view)) {
          view.view.setTag(50331642, true)
        }
      }
    }

    val loadedViews = ArrayList<ViewInfo>()
    val unloadedViews = ArrayList<ViewInfo>()
    // A view is loaded once any collector's tryRecordLoad accepts it. A view with a background and
    // no non-positive load time is counted as customized for its first accepting collector. It
    // lands in neither list and adds no area.
    inScreenViews.forEach { view ->
      if (isLoaded(view, collectors, endTime)) {
        loadedViews.add(view)
      } else if (view.view.background != null) {
        // 如果有背景但是没有加载的标识，视为背景图已经加载完毕
        if (LcpHelper.getTimeOfViewLoaded(view.view)?.takeIf { it <= 0L } != null) {
          unloadedViews.add(view)
        } else if (collectors.isNotEmpty()) {
          collectors.find { it.acceptsView(view.view) }?.apply {
            customizedCount += 1
          }
        }
      } else {
        unloadedViews.add(view)
      }
    }
    // 设置banner以及banner中的view的加载时间
    banners.forEach { e ->
      if (!isInScreen(e)) {
        return@forEach
      }
      // Children must lie inside the banner and match its height to within one density unit. With
      // density 3.0, a 600 px banner takes a 598 px child but not a 596 px one.
      val loadedChildren = loadedViews.filter { v ->
        abs(v.clipHeight - e.clipHeight) < ScreenSizes.getScreenDensity() &&
            with(ViewTreeTraversal) { v.isWithinBanner(e) }
      }
      // Without a custom banner time, the earliest positive stage-1 time among the children is
      // used and stored on the banner. For children at 1200 and 900 the result is 900.
      var bannerTime = ViewLoadTimeTags.getCustomLoadTime(e.view) ?: 0L
      if (bannerTime == 0L) {
        loadedChildren.forEach { child ->
          val time = ViewLoadTimeTags.getLoadTime(1, child.view) ?: 0L
          if (time > 0) {
            bannerTime = if (bannerTime <= 0) time else min(bannerTime, time)
          }
        }
        if (bannerTime > 0) {
          e.view.setTag(50331641, bannerTime)
        }
      }

      if (bannerTime > 0) { // banner自己自定义的时间
        // totalArea is reset at the start of each calculate call, so only this run's banners add up.
        totalArea += (e.clipWidth * e.clipHeight)
        loadedChildren.forEach { child ->
          // 仅记录之前没有记录的数据
          if (ViewLoadTimeTags.getCustomLoadTime(child.view) == null) {
            child.view.setTag(50331641, bannerTime)
          }
        }
      }
    }

    // Per-view load state is only built in debug mode.
    val viewState = if (FullLoadTracker.isDebug) {
      ViewLoadState(loadedViews, unloadedViews)
    } else {
      null
    }

    if (loadedViews.isEmpty()) {
      if (LLog.enabled) {
        LLog.verbose(TAG, "no view loaded")
      }
      computeResult.invoke(null, viewState, false, false)
      return
    }
    val preLoadedViews = ArrayList<ViewInfo>()

    // 找到不在加载列表内，出现了重复的控件
    if (unloadedViews.isNotEmpty() && loadedViews.isNotEmpty()) {
      // An unloaded view is a duplicate when its width, height, right edge and bottom edge each
      // satisfy abs*20/value == 0, meaning they differ by under 5% from some loaded view. For
      // width 200, a gap of 9 passes (180/200 = 0) and a gap of 10 fails. Any match makes
      // preloadEmpty false.
      val preLoadedList = unloadedViews.filter { duplicated ->
        val isDuplicated = loadedViews.any {
          val dupRightX = duplicated.clipLeft + duplicated.clipWidth
          val dupBottomY = duplicated.clipTop + duplicated.clipHeight
          abs(duplicated.clipWidth - it.clipWidth) * 20 / duplicated.clipWidth == 0 &&
              abs(duplicated.clipHeight - it.clipHeight) * 20 / duplicated.clipHeight == 0 &&
              abs(dupRightX - it.clipLeft - it.clipWidth) * 20 / dupRightX == 0 &&
              abs(dupBottomY - it.clipTop - it.clipHeight) * 20 / dupBottomY == 0
        }
        isDuplicated
      }
      // onLcpEnd runs once after all unloaded views are checked.
      LcpHelper.lcpInfoListener?.onLcpEnd()
      preLoadedViews.addAll(preLoadedList)
      preLoadedViews.forEach { preLoad ->
        collectors.find { it.acceptsView(preLoad.view) }?.apply { customizedCount += 1 }
      }
    }

    // ALL is built separately at the end, and UNKNOWN has no rate.
    val resourceTypes = ResourceType.values().filter { it != ResourceType.UNKNOWN && it != ResourceType.ALL }

    val currentRates = LinkedHashMap<ResourceType, RateStats>()

    // 计算各个类型的控件加载情况
    resourceTypes.forEach { type ->
      val currentCollectors = collectors.filter { collector -> collector.type == type }
      // A view accepted by collectors of several types is counted under each of those types.
      val currentLoadedViewsInfo = loadedViews.filterTo(ArrayList()) { view ->
        currentCollectors.any { collector -> collector.acceptsView(view.view) }
      }
      val currentInScreenViewsInfo = inScreenViews.filterTo(ArrayList()) { view ->
        currentCollectors.any { collector -> collector.acceptsView(view.view) }
      }
      var maxLoadTime = 0L
      val preList = lastViewArg?.get(type)?.loadedViews ?: listOf()
      val currentLoadedViews = ArrayList<ViewInfo>()
      // Collectors are tried in order until one gives a positive custom time. That time feeds
      // maxLoadTime and adds the view to currentLoadedViews.
      currentLoadedViewsInfo.forEach { viewInfo ->
        for (collector in currentCollectors) {
          val view = viewInfo.view
          var customLoadTime = collector.getCustomizedLoadTime(viewInfo)

          // 遍历之前记录的时间
          if (customLoadTime > 0 &&
              ViewLoadTimeTags.getCustomLoadTime(view) == null &&
              // 如果之前有记录上次相同的控件信息
              preList.isNotEmpty()) {
            for (last in preList) {
              // 如果hash值相同，直接跳过
              if (view.hashCode() == last.viewHashCode) {
                continue
              }

              val viewX = viewInfo.clipLeft
              val viewY = viewInfo.clipTop
              // 如果这个在上次的控件列表里面，则进行判定，如果是同一个控件，沿用上次的加载时间
              if (viewX == last.absoluteX &&
                  viewY == last.absoluteY &&
                  viewX + viewInfo.clipWidth == last.absoluteX + last.realWidth &&
                  viewY + viewInfo.clipHeight <= last.absoluteY + last.realHeight &&
                  last.drawableHashCode == ViewLoadTimeTags.getStage(view)) {
                if (last.loadTime > 0) {
                  ViewLoadTimeTags.setLoadTime(ViewLoadTimeTags.getStageIndex(view) ?: 1, view, last.loadTime)
                  customLoadTime = last.loadTime
                }
                break
              }
            }
          }

          maxLoadTime = max(customLoadTime, maxLoadTime)
          if (customLoadTime > 0) {
            currentLoadedViews.add(viewInfo)
            break
          }
        }
      }

      // These counters were incremented on the collector objects earlier in this call.
      val customizedCount = currentCollectors.sumBy { it.customizedCount }
      val loadedCount = currentCollectors.sumBy { it.loadedViewCount }
      // rate covers loaded views and secondaryRate covers all in-screen views, both as a percent
      // of screen area.
      val currentRate = computeRate(type, currentLoadedViewsInfo)
      val inScreenRate = computeRate(type, currentInScreenViewsInfo)
      // Only types with a custom-timing collector store per-view records. These records hold the
      // position, size, hash, first positive custom time and stage that the carry-over check above
      // compares.
      val loadedViewInfos = if (currentCollectors.isNotEmpty() && currentCollectors.any { it.hasCustomTiming() }) {
        currentLoadedViewsInfo.map { view ->
          var customizedLoadTime = 0L
          for (collector in currentCollectors) {
            customizedLoadTime = collector.getCustomizedLoadTime(view)
            if (customizedLoadTime > 0) {
              break
            }
          }
          LastViewInfo(view.clipLeft, view.clipTop, view.clipWidth, view.clipHeight,
              view.view.hashCode(), customizedLoadTime,
              ViewLoadTimeTags.getStage(view.view))
        }
      } else null
      currentRates[type] = RateStats(maxLoadTime, customizedCount = customizedCount,
          loadedViewCount = loadedCount, rate = currentRate, secondaryRate = inScreenRate,
          loadedViews = loadedViewInfos)
    }

    // 下面要计算整体的加载情况
    val preloadEmpty = preLoadedViews.isEmpty()
    // The ALL entry takes the largest per-type time and sums the per-type counts.
    val relativeMaxTime = resourceTypes.maxOf { type -> currentRates[type]?.maxLoadTime ?: 0L }

    val customizedCount = resourceTypes.map { type -> currentRates[type]?.customizedCount ?: 0 }.sum()
    val loadedViewCount = resourceTypes.map { type -> currentRates[type]?.loadedViewCount ?: 0 }.sum()
    // In absolute mode the per-type rates are summed and rounded to two decimals, so 12.34 and
    // 30.1 give 42.44.
    val absoluteRate = if (useAbsoluteArea) {
      (resourceTypes.sumByDouble { type ->
        currentRates[type]?.rate ?: 0.0
      } * 100).roundToInt().toDouble() / 100
    } else {
      computeRate(ResourceType.ALL, loadedViews.filterTo(ArrayList()) {
        collectors.any { collector -> collector.acceptsView(it.view) }
      })
    }

    val relativeRate = if (useAbsoluteArea) {
      (resourceTypes.sumByDouble { type ->
        currentRates[type]?.secondaryRate ?: 0.0
      } * 100).roundToInt().toDouble() / 100
    } else {
      computeRate(ResourceType.ALL, inScreenViews.filterTo(ArrayList()) { view ->
        collectors.any { collector -> collector.acceptsView(view.view) }
      })
    }
    currentRates[ResourceType.ALL] = RateStats(relativeMaxTime, customizedCount,
        loadedViewCount, absoluteRate, relativeRate, null)
    // 调用结算回调
    computeResult.invoke(currentRates, viewState, preloadEmpty, false)
  }

  /**
   * The first collector that records the load wins, and later collectors are not asked, so
   * collector order decides which one records it.
   */
  private fun isLoaded(view: ViewInfo, collectors: List<ViewCollector>, endTime: Long): Boolean {
    var isLoad = false
    for (collector in collectors) {
      if (collector.tryRecordLoad(view, endTime)) {
        isLoad = true
        break
      }
    }
    return isLoad
  }

  /**
   * Returns covered area as a percent of screen area with two decimals. An area of 540000 on a
   * 1080x2000 screen gives 25.0. For IMAGE and ALL, banner area is added and views with the loaded
   * flag are left out.
   */
  private fun computeRate(type: ResourceType, views: ArrayList<ViewInfo>): Double {
    var customizeArea = 0
    val areaViews = if (type == ResourceType.IMAGE || type == ResourceType.ALL) {
      customizeArea += totalArea
      views.filter { view -> !ViewLoadTimeTags.getLoadedFlag(view.view) }
    } else {
      views
    }
    customizeArea += (if (useAbsoluteArea && type == ResourceType.IMAGE) {
      with(LcpHelper) { areaViews.computeAbsoluteArea() }
    } else {
      with(LcpHelper) { areaViews.computeAbsoluteCombinedArea() }
    })
    val areaRate = (customizeArea * 100).toDouble() / ScreenSizes.getScreenArea()
    return (areaRate * 100).roundToInt().toDouble() / 100
  }

  companion object {

    private const val TAG = "FullLoadAreaRateCalculator"

    /**
     * True when the clipped rect overlaps the screen at all, the same test calculate uses for its
     * in-screen filter.
     */
    private fun isInScreen(view: ViewInfo): Boolean {
      return view.let { rect ->
        rect.clipLeft + rect.clipWidth > 0 &&
            rect.clipLeft < ScreenSizes.getScreenWidth() &&
            rect.clipTop + rect.clipHeight > 0 &&
            rect.clipTop < ScreenSizes.getScreenHeight()
      }
    }
  }
}
