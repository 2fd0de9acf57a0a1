/*
 * Decides which card labels fit on one horizontal row and at what width, for the native view.
 * After layout, afterCalculate reads each child's measured width by key. It builds truncation info
 * per item from the template, sorted by truncation priority with each entry keeping its data
 * index, and runs one of four strategies chosen by truncateType; a width of 0 means hidden.
 * Children that must shrink are laid out again at the new width, and leftover row width goes to a
 * placeholder item. updateUI passes widths, keys and view types to the adapter while dataChanged
 * is set, and onCardMounted reports the visible labels.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.os.Trace
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.facebook.yoga.YogaOverflow
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.js.core.util.HMLog
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.framework.itemcard.ItemCardVafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDREParentRestraintContainer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.TruncationInfo
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.GXTemplateContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.node.GXTemplateNode
import com.dalveren.leego.utils.ScreenUtils
import text.AppHelper
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class GXCardLabels(context: VafContext) : GXContainer<GXCardLabelsNodeConfig, GXCardLabelsNodeAdapter>(context, null), IDREParentRestraintContainer {
    /**
     * Native view driven by this node. createNativeView finds it in the view manager cache or the
     * async creator, or builds it new; setNativeView replaces or clears it.
     */
    private var mNative: GXCardLabelsNodeImpl? = null

    /**
     * Measured width of each item by data position, filled in afterCalculate. The placeholder and
     * items with no laid-out child count as 0. updateUI passes it to the adapter next to
     * willShowItemWidth.
     */
    val itemWidthListNew: MutableList<Int> = mutableListOf()
    /**
     * Truncation info per item, sorted by ascending truncatePriority. The list index is the
     * priority position, while each entry's dataIndex points back to the item's data position.
     * Strategies walk it from the end, so items with a larger truncatePriority are shrunk or
     * hidden first.
     */
    val positionTruncationInfo: MutableList<TruncationInfo> = mutableListOf()
    // positionToViewTypeStr 中可能包含空字符串（取不到 viewType 时为 null，转成空字符串）
    private val positionToViewTypeStr: MutableMap<Int, String> = mutableMapOf()

    // 根据获取到的 item list 的宽度，截断后的宽度列表，如果为 0 的话，代表要隐藏
    val willShowItemWidth: MutableList<Int> = mutableListOf()

    /**
     * Template truncation info keyed by view type. parseTruncationInfo takes a cloneNewObject of
     * the matching entry for each item, or a default TruncationInfo when the type has no entry.
     */
    private var viewTypeToTruncationInfoMap: Map<String, TruncationInfo>? = null

    /**
     * Width of this container from its own Yoga layout. afterCalculate passes it as the row budget
     * to whichever strategy runs.
     */
    var widthNew: Int = 0
    /**
     * Data index of the placeholder item, or -1 when there is none. If several items are
     * placeholders, the last one found wins. It is reset in parseTruncationInfo.
     */
    var placeholderPosition = -1
    /**
     * Row width left after the visible labels and their gaps, given to the placeholder. It stays 0
     * when there is no placeholder or nothing is left.
     */
    var placeholderWidth = 0

    // 数据是否真正发生变化
    private var dataChanged: Boolean = true

    /**
     * Node id read from style in onVirtualNodeBindFinished. onCardMounted reports nothing while it
     * is empty.
     */
    var labelNid: String = ""
    // 按 key 保存的 item 容器
    var viewHolder: MutableMap<Any, GXItemContainer> = ConcurrentHashMap()


    /**
     * 获取当前数据的 viewType，当前一个模版时候，直接用模版的 type
     */
    private fun getViewTypeString(item: JSONObject?): String? {
        // With a single child template, every item uses that template's id, even a null item.
        // Otherwise the type is read from the item only when getData resolves data for it; if not,
        // the result is null.
        if (childTemplates.size == 1) {
            val templateItem = childTemplates.keys.iterator().next()
            return templateItem.templateId
        } else if (item == null) {
            return null
        }
        val templateNode: GXTemplateNode = this.templateNode
        val templateContext: GXTemplateContext = this.templateContext
        // 先获取 data，取到了再获取模版的类型
        return if (templateNode.getData(item, templateContext, true) != null) {
            templateNode.getItemType(item)
        } else null
    }

    /**
     * Without container data, the previous placeholderPosition and truncation list are kept as
     * they are.
     */
    private fun parseTruncationInfo() {
        if (containerData == null) {
            return
        }

        placeholderPosition = -1
        positionTruncationInfo.clear()

        var containerTemplateData = templateNode.templateInfo.containerTemplateData
        viewTypeToTruncationInfoMap = containerTemplateData?.getParsedTruncationInfoMap()

        val size = containerData.size
        // Example: for data [A, B, C] where B's type maps to a placeholder entry,
        // placeholderPosition becomes 1 and the entries carry dataIndex 0, 1 and 2 before sorting.
        for (i in 0 until size) {
            val viewTypeString = getViewTypeString(containerData.getJSONObject(i))
            positionToViewTypeStr[i] = viewTypeString ?: ""

            val truncationInfo = if (viewTypeString != null) {
                val info = viewTypeToTruncationInfoMap?.get(viewTypeString)?.cloneNewObject() ?: TruncationInfo()
                if (info.isPlaceholder) {
                    placeholderPosition = i
                }
                info
            } else {
                TruncationInfo()
            }
            truncationInfo.dataIndex = i
            // Once filled, the list is sorted by truncatePriority. Collections.sort is stable, so
            // items with equal priority keep their data order.
            positionTruncationInfo.add(truncationInfo)
        }

        // 根据截断优先级自小到大排序
        Collections.sort(positionTruncationInfo) { o1, o2 -> o1.truncatePriority.compareTo(o2.truncatePriority) }
    }

    /**
     * Applies the Yoga overflow only when both the value and the native view exist. Exceptions
     * from the native call are logged, not thrown.
     */
    private fun setOverflow(overflow: YogaOverflow?) {
        if (overflow != null && mNative != null) {
            try {
                mNative?.setOverflow(overflow)
            } catch (ex: Exception) {
                overflow.toString()
                Log.e("GXCardLabels", "setOverflow $overflow\n" + Log.getStackTraceString(ex))
            }
        }
    }

    /**
     * Keeps all widths when the row fits; otherwise it walks priority positions from last to
     * first. At each step it stops if the row now fits. If not, it looks at or before that
     * position for the nearest visible truncatable item. If cutting that item to its minimum would
     * fit, it shrinks it by just the overflow; if not, it hides the item at the current position.
     * Example: max 130, spacing 4, widths [60, 40, 30] in priority order, item 2 truncatable with
     * ratio 0.5: total 138, the cut of 15 gives 123, so item 2 becomes 22.
     */
    private fun strategyV1(
        maxWidth: Int,
        itemWidths: List<Int>,
        placeholderPos: Int
    ): MutableList<Int> {
        val result = mutableListOf<Int>()
        result.addAll(itemWidths)
        val itemWidthSum = result.sum()

        // 去除不需要展示的数量，主要是要去除占位符的
        val visibleCount = result.filter { it > 0 }.size
        // Gaps are counted only between items wider than 0, so hidden items and the zero-width
        // placeholder add no spacing.
        val totalItemWidth = itemWidthSum + (visibleCount - 1) * itemSpacing
        // 如果没有超出范围，直接返回，不需要处理
        if (maxWidth >= totalItemWidth) {
            return result
        }

        for (i in result.lastIndex downTo 0) {
            val widthSum = result.filter { it > 0 }.size.let {
                if (it > 0) result.sum() + (it - 1) * itemSpacing else result.sum()
            }
            if (widthSum <= maxWidth) {
                break
            }

            var findTruncationIndex = -1
            var findDataIndex = -1
            for (j in i downTo 0) {
                val truncationInfo = positionTruncationInfo[j]
                if (placeholderPos > 0 && truncationInfo.isPlaceholder) {
                    continue
                }
                val dataIndex = truncationInfo.dataIndex
                // Items already at 0, including the placeholder, have nothing left to truncate and
                // are passed over.
                if (result[dataIndex] <= 0) {
                    continue
                }
                if (truncationInfo.isTruncatable) {
                    findTruncationIndex = j
                    findDataIndex = dataIndex
                    break
                }
            }
            if (findTruncationIndex >= 0) {
                // 截断至最小可见范围，截断后能放下，则把剩余的宽度补回给该标签

                var subWidth = 0
                positionTruncationInfo[findTruncationIndex].let {
                    if (it.isRatio) {
                        // Ratio mode removes the share above minVisibleRatio: a width of 30 with
                        // ratio 0.5 gives a subWidth of 15.
                        subWidth = ((1 - it.minVisibleRatio) * result[findDataIndex]).toInt()
                    } else {
                        val dreContextInfo =
                            context.getService(IDreContextInfo::class.java)?.dreContextInfo
                        val scale: Float =
                            dreContextInfo?.scale ?: ScreenUtils.getScreenDensity(
                                context.applicationContext
                            )
                        // Fixed mode keeps minVisibleRatioWidth, converted to pixels with the
                        // context scale or, failing that, the screen density. The rest of the
                        // width is the cut.
                        subWidth =
                            result[findDataIndex] - (it.minVisibleRatioWidth * scale).toInt()
                    }
                }
                val finalWidth = widthSum - subWidth
                // Adding back maxWidth - finalWidth means the item loses only widthSum - maxWidth,
                // not its whole cut. If even the minimum does not fit, the item at position i is
                // hidden, which may not be the one found; the next pass checks the sum again.
                if (finalWidth <= maxWidth) {
                    result[findDataIndex] = result[findDataIndex] - subWidth + (maxWidth - finalWidth)
                } else {
                    // 截断也放不下，则直接将此顺位的隐藏
                    result[positionTruncationInfo[i].dataIndex] = 0
                    HMLog.d("GXCardLabels", "strategyV1 截断也放不下，把最后一个隐藏 $findDataIndex")
                }
            } else {
                // 没有可截断的，则直接将此顺位的隐藏
                result[positionTruncationInfo[i].dataIndex] = 0
                HMLog.d("GXCardLabels", "strategyV1 没有可截断的，隐藏最后一个 ${positionTruncationInfo[i].dataIndex}")
            }
        }

        return result
    }

    /**
     * Looks up truncation info by data index rather than by priority position. Returns false when
     * no entry has that index.
     */
    private fun isTruncatableAt(dataIndex: Int): Boolean {
        return positionTruncationInfo.firstOrNull { it.dataIndex == dataIndex }?.isTruncatable ?: false
    }

    /**
     * Hides whole items from the last priority position backwards, recomputing the total after
     * each one, until the row fits. Only the first kept position is cut instead, set to maxWidth
     * when it still overflows. Example: max 100, spacing 4, widths [70, 50] in priority order: 124
     * > 100 hides item 1, leaving 70, which fits.
     */
    private fun strategyV2(
        maxWidth: Int,
        itemWidths: List<Int>,
        placeholderPos: Int
    ): List<Int> {
        val result = mutableListOf<Int>()
        result.addAll(itemWidths)

        // 需要保留标签，placeholderPos -> -1 相当于是 placeholderPos 不存在
        val firstIndex = if (placeholderPos > -1 && positionTruncationInfo[0].isPlaceholder) {
            1
        } else {
            0
        }
        var itemWidthSum = result.sum()
        // V2 直接隐藏，不处理是否能够截断的逻辑处理
        // 去除不需要展示的数量，主要是要去除占位符的
        var totalItemWidth =
            itemWidthSum + (result.filter { it > 0 }.size - 1) * itemSpacing

        for (j in result.size - 1 downTo 0) {
            if (placeholderPos > 0 && positionTruncationInfo[j].isPlaceholder) {
                continue
            }
            if (totalItemWidth > maxWidth) {
                val dataIndex = positionTruncationInfo[j].dataIndex
                if (j > firstIndex) {
                    // 超出范围，直接隐藏该标签，不需要计算是否可以截断
                    result[dataIndex] = 0
                    // 隐藏过后，重新计算下展示总宽度
                    itemWidthSum = result.sum()
                    val visibleCount = result.filter { it > 0 }.size
                    totalItemWidth =
                        itemWidthSum + (visibleCount - 1) * itemSpacing
                } else if (j == firstIndex) {
                    // 如有该标签宽度也超出范围，则直接截断至适配的宽度
                    result[dataIndex] = maxWidth
                    break
                }
            } else {
                break
            }
        }
        return result
    }

    /**
     *
     * 只保留前两个标签：
     * 第一个可截断时，最多占 60% 的宽度，第二个占剩余的宽度，第二个不可截断且放不下时隐藏；
     * 第一个不可截断时，第二个可截断且剩余宽度不少于 40% 才展示，否则隐藏
     *
     */
    private fun strategyV3(
        maxWidth: Int,
        itemWidths: List<Int>,
        placeholderPos: Int
    ): List<Int> {
        val result = mutableListOf<Int>()
        result.addAll(itemWidths)
        val itemWidthSum = result.sum()
        // 去除不需要展示的数量，主要是要去除占位符的
        val visibleCount = result.filter { it > 0 }.size
        val totalItemWidth = itemWidthSum + (visibleCount - 1) * itemSpacing
        // Apart from the single-item case, this works on data positions 0 and 1, checking
        // truncatability by data index rather than by priority order.
        if (result.size == 1) {
            // 只有一个标签
            if (totalItemWidth > maxWidth) {
                // A single overflowing label is cut to maxWidth when the first priority entry is
                // truncatable and its dataIndex is in range. Otherwise data position 0 is hidden.
                if (positionTruncationInfo[0].isTruncatable && positionTruncationInfo[0].dataIndex < result.size) {
                    // 放不下，截断
                    result[positionTruncationInfo[0].dataIndex] = maxWidth
                } else {
                    // 不可截断，直接隐藏
                    result[0] = 0
                }
            }
        } else if (result.size >= 2) {
            // 需要找出最需要优先满足的前两个标签
            for (i in result.indices) {
                if (i >= 2) {
                    // 只保留前两个，其他的都隐藏
                    result[i] = 0
                }
            }
            // Only the first two data positions and one gap are counted, because every later
            // position was just set to 0.
            val sumWidth = result[0] + result[1] + itemSpacing
            if (sumWidth <= maxWidth) {
                // 能展示全，直接返回
                return result
            } else {
                // 如果有超出范围
                if (isTruncatableAt(0)) {
                    // 优先处理第一个可截断的标签
                    // 第一个最多占 60%
                    val needMinWidth = (maxWidth * 0.60f).toInt()
                    // Example: max 200, spacing 8, widths [150, 100]. The first is cut to 120,
                    // leaving 200 - 120 - 8 = 72 for the second. If the second is not truncatable,
                    // it is hidden because 100 > 72, and the first goes back to 150.
                    var isChanged = false
                    var firstBeforeTruncated = result[0]
                    if (needMinWidth < result[0]) {
                        // 第一个超过 60%，截断至 60%
                        result[0] = needMinWidth
                        isChanged = true
                    }
                    val secondWidth = maxWidth - result[0] - itemSpacing
                    if (isTruncatableAt(1)) {
                        // 可截断，则直接截断
                        result[1] = secondWidth
                    } else {
                        if (result[1] > secondWidth) {
                            // 不可截断，看是否超出，超出，则隐藏
                            result[1] = 0
                            if (isChanged) {
                                // 第一个被截断过，恢复它的宽度
                                if (firstBeforeTruncated <= maxWidth) {
                                    // 能放得下，则直接放原始宽度
                                    result[0] = firstBeforeTruncated
                                } else {
                                    // 放不下，按最大宽度展示
                                    result[0] = maxWidth
                                }
                            }
                        }
                    }

                } else if (maxWidth > result[0]) {
                    // 第一个不可截断，但是可以展示全
                    if (isTruncatableAt(1)) {
                        // 可截断，则直接截断
                        val secondWidth = maxWidth - result[0] - itemSpacing
                        // The truncatable second label is shown only if its share is at least 40%
                        // of the row. With max 200, spacing 8 and a first label of 120, 72/200 =
                        // 0.36 hides it; a first label of 100 leaves 92, which is 0.46.
                        if (1f * secondWidth / maxWidth >= 0.4f) {
                            result[1] = secondWidth
                        } else {
                            result[1] = 0
                        }
                    } else {
                        // 不可截断，直接隐藏
                        result[1] = 0
                    }
                } else if (maxWidth == result[0]) {
                    // 第一个刚好占满，第二个隐藏
                    result[1] = 0
                } else {
                    // 连第一个都放不下
                    result[0] = 0
                    // Here the first label alone is wider than maxWidth and is not truncatable, so
                    // both are hidden.
                    result[1] = 0
                }
            }
        }

        return result
    }

    /**
     * 排在最前的标签（跳过占位符）保留完整宽度，其它标签在剩余宽度内按 V1 处理；
     * 若该标签自身就放不下，则只保留该标签按 V1 处理
     */
    private fun strategyV4(
        maxWidth: Int,
        itemWidths: List<Int>,
        placeholderPos: Int
    ): List<Int> {
        val result = mutableListOf<Int>()
        if (itemWidths.isEmpty()) {
            return result
        }
        // Only a placeholder above data index 0 is left out of this count. When a single real
        // label remains, V1 decides on its own.
        var validSize = itemWidths.size
        if (placeholderPos > 0) {
            // 有占位符的情况，不算上占位符
            validSize -= 1
        }
        if (validSize == 1) {
            // 只有一个的时候，按照 V1 来处理
            return strategyV1(maxWidth, itemWidths, placeholderPos)
        }
        // 找出可动态调整的 label
        val firstIndex = if (placeholderPos > -1 && positionTruncationInfo[0].isPlaceholder) {
            1
        } else {
            0
        }
        // The dynamic label is the first non-placeholder entry in priority order, reached through
        // its dataIndex in itemWidths.
        val dynamicDataIndex = positionTruncationInfo[firstIndex].dataIndex
        val dynamicLabelWidth = itemWidths[dynamicDataIndex]
        // When the dynamic label plus one gap fills the row, all other labels are set to 0 before
        // V1 runs, so V1 can only truncate or hide the dynamic label itself.
        if (dynamicLabelWidth + itemSpacing >= maxWidth) {
            // 这里代表连 动态调整的 label 宽度都放不下了，所以可以只算动态调整的 label，其它的隐藏
            val tempList = mutableListOf<Int>()
            tempList.addAll(itemWidths)
            for (j in itemWidths.indices) {
                if (dynamicDataIndex == j) {
                    // 动态调整的 label 保留
                    continue
                }
                tempList[j] = 0
            }
            val strategyList = strategyV1(maxWidth, tempList, placeholderPos)
            result.addAll(strategyList)
            // 保底机制，第一个被隐藏时，恢复它的宽度
            if (result.isNotEmpty()) {
                // If V1 hid the dynamic label, it is restored to its own width, capped at maxWidth.
                if (result[dynamicDataIndex] == 0 && itemWidths.isNotEmpty()) {
                    result[dynamicDataIndex] = if (itemWidths[dynamicDataIndex] <= maxWidth) {
                        itemWidths[dynamicDataIndex]
                    } else {
                        // 按最大宽度展示
                        maxWidth
                    }
                }
            }
        } else {
            // 除了动态调整的 label 之外，只算其它，除去动态可渲染的宽度，再按照 V1 处理
            val tempList = mutableListOf<Int>()
            tempList.addAll(itemWidths)
            tempList[dynamicDataIndex] = 0
            // V1 shares maxWidth - dynamicLabelWidth - itemSpacing among the other labels; the
            // subtracted gap is the one next to the dynamic label. Example: max 200, spacing 8 and
            // a dynamic label of 80 leave 112 for the rest, and the dynamic width is written back
            // afterwards.
            val strategyList =
                strategyV1(maxWidth - dynamicLabelWidth - itemSpacing, tempList, placeholderPos)
            strategyList[dynamicDataIndex] = dynamicLabelWidth
            result.addAll(strategyList)
        }
        return result
    }

    /**
     * Runs after Yoga layout. It reads this container's width and each child's width by key,
     * applies the strategy chosen by truncateType, and lays out again any child that must be
     * narrower. It then sizes the placeholder and sets dataChanged for updateUI. Any throwable is
     * reported rather than propagated.
     */
    override fun afterCalculate() {
        try {
            widthNew = getDREComLayoutParams().yogaNode.layoutWidth.toInt()
            // With no keys or no config, both width lists are emptied, so the adapter has nothing
            // to show.
            if (keyList == null || keyList.isNullOrEmpty() || containerConfig == null) {
                itemWidthListNew.clear()
                willShowItemWidth.clear()
                return
            }
            parseTruncationInfo()
            placeholderWidth = 0
            itemWidthListNew.clear()
            for (i in 0 until keyList.size) {
                if (placeholderPosition > -1 && i == placeholderPosition) {
                    // 占位符先按 0 计算，最后再把剩余的宽度给占位符
                    itemWidthListNew.add(0)
                } else {
                    // consumeByKey supplies the laid-out child for each key. A key without one
                    // counts as width 0, the same as a hidden item.
                    val dreFlexBase = taskManager.consumeByKey(keyList[i])
                    if (dreFlexBase == null) {
                        itemWidthListNew.add(0)
                    } else {
                        itemWidthListNew.add(dreFlexBase.getDREComLayoutParams().yogaNode.layoutWidth.toInt())
                    }
                }
            }
            willShowItemWidth.clear()
            val truncateType = containerConfig.truncateType

            // Only types 1 to 4 are handled. Any other value leaves willShowItemWidth empty, so no
            // child is resized and onCardMounted finds no visible label.
            when (truncateType) {
                1 -> {
                    willShowItemWidth.addAll(
                        strategyV1(
                            widthNew,
                            itemWidthListNew,
                            placeholderPosition
                        )
                    )
                }
                2 -> {
                    willShowItemWidth.addAll(
                        strategyV2(
                            widthNew,
                            itemWidthListNew,
                            placeholderPosition
                        )
                    )
                }
                3 -> {
                    willShowItemWidth.addAll(
                        strategyV3(
                            widthNew,
                            itemWidthListNew,
                            placeholderPosition
                        )
                    )
                }
                4 -> {
                    willShowItemWidth.addAll(
                        strategyV4(
                            widthNew,
                            itemWidthListNew,
                            placeholderPosition
                        )
                    )
                }
            }

            for (m in 0 until willShowItemWidth.size) {
                if (willShowItemWidth[m] > 0) {
                    // 0 代表不展示，大于 0 才需要更新宽度
                    val key = keyList[m]
                    var dreFlexBase = taskManager.getBindViewBase(key)
                    dreFlexBase = if (dreFlexBase != null) {
                        dreFlexBase
                    } else {
                        // 兜底，取不到绑定的 base 时再取一次
                        taskManager.consumeByKey(key)
                    }
                    // A child is laid out again only when its allowed width is below its measured
                    // width; labels kept at full width are left alone. The new width takes effect
                    // through markYogaDirty followed by calculateLayout.
                    if (itemWidthListNew[m] > willShowItemWidth[m] && dreFlexBase != null) {
                        // 适配宽度
                        dreFlexBase.setExternalLayoutParams(willShowItemWidth[m], -2)
                        dreFlexBase.markYogaDirty()
                        dreFlexBase.calculateLayout()
                    }
                }
            }

            // 如果有占位符，把剩余的宽度给占位符
            val itemWidthSum = willShowItemWidth.sum()
            val visibleCount = willShowItemWidth.filter { it > 0 }.size
            val totalItemWidth = itemWidthSum + (visibleCount - 1) * itemSpacing
            // Example: widthNew 300, spacing 8 and visible widths 120 and 100 give a total of 228,
            // so the placeholder gets 72. Being 0 in the list, the placeholder adds no gap of its
            // own.
            if (placeholderPosition > -1) {
                val minus = widthNew - totalItemWidth
                if (minus > 0) {
                    placeholderWidth = minus
                }
            }
            // Set so that the next updateUI pushes the new widths; updateUI clears it after a
            // successful push.
            dataChanged = true
        } catch (e: Throwable) {
            AppHelper.reportException("GXCardLabelsNode#afterCalculate", e, ExceptionReporter)
        }
    }

    override fun bindTemplateInfo(templateNodeInfo: GXTemplateNode) {
        super.bindTemplateInfo(templateNodeInfo)
        templateNodeInfo.bindTemplateCardLabelsInfo()
    }

    override fun createAdapter(): GXCardLabelsNodeAdapter {
        return GXCardLabelsNodeAdapter(this)
    }

    /**
     * Looks for a native view in three places in order. It first tries the view manager's cache by
     * nodePath when a template node exists, then the async view creator, and finally builds a new
     * instance, which is the only path that increments the page's totalViewCount. Whichever view
     * is used is bound back to this node.
     */
    override fun createNativeView(context: Context?) {
        if (templateNode != null) {
            mNative = mContext?.viewManager?.getNativeView(nodePath) as? GXCardLabelsNodeImpl
        }
        if (mNative == null) {
            mNative = mContext?.viewManager?.viewFactory?.asyncViewCreator?.getView(GXCardLabelsNodeImpl::class.java) as? GXCardLabelsNodeImpl
        }
        if (mNative == null) {
            if (DETAIL_TRACE) {
                Trace.beginSection("new GXSliderImpl")
            }
            mContext.pageContext.totalViewCount.getAndIncrement()
            mNative = GXCardLabelsNodeImpl(context!!)
            if (DETAIL_TRACE) {
                Trace.endSection()
            }
        }
        mNative?.setVirtualView(this)
        mNative?.setVirtualViewOnly(this)
    }

    /**
     * Reports labels whose computed width is above 0 to the page's impression collector, matched
     * to container data by index. It does nothing without a root unique id or labelNid. Item-card
     * contexts report through collectForItemCardVafContext without asking; others report only when
     * shouldCollect allows it for this card and node id.
     */
    fun onCardMounted() {
        try {
            if (getVNWholeTreeRoot()?.uniqueId.isNullOrEmpty() || labelNid.isEmpty()) return
            val cardItemId = getVNWholeTreeRoot().uniqueId
            if (context is ItemCardVafContext) {
                val labels = JSONArray()
                for (i in willShowItemWidth.indices) {
                    if (willShowItemWidth[i] > 0 && i < containerData.size) {
                        labels.add(containerData[i])
                    }
                }
                context.pageContext.cardLabelImpressionCollector.collectForItemCardVafContext(
                    cardItemId,
                    labelNid,
                    labels
                )
                return
            }
            val newLabelArray = JSONArray()
            if (context.pageContext.cardLabelImpressionCollector.shouldCollect(cardItemId, labelNid)) {
                for (i in willShowItemWidth.indices) {
                    if (willShowItemWidth[i] > 0 && i < containerData.size) {
                        newLabelArray.add(containerData[i])
                    }
                }
                context.pageContext.cardLabelImpressionCollector.collect(
                    cardItemId,
                    labelNid,
                    newLabelArray
                )
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    /**
     * Item-card contexts report impressions here, before the base handler runs, using the widths
     * from the most recent afterCalculate. The flexbox overflow is then applied to the native
     * view.
     */
    override fun onParseValueFinished(isFromInit: Boolean) {
        if (context is ItemCardVafContext) {
            onCardMounted()
        }
        super.onParseValueFinished(isFromInit)
        mLayoutParams?.let {
            if (it.flexBox != null) {
                setOverflow(it.flexBox!!.overflow)
            }
        }
    }

    /**
     * With auto height, the Yoga height is set to the tallest child's layout height, or 0 when no
     * child is found. labelNid is then read from optStyle or style, depending on optRender.
     */
    override fun onVirtualNodeBindFinished(isFromInit: Boolean) {
        super.onVirtualNodeBindFinished(isFromInit)
        if (getDREComLayoutParams().isHeightAuto) {
            if (keyList != null) {
                var maxHeightNew = 0
                for (i in keyList.indices) {
                    val child = taskManager.consumeByKey(keyList[i])
                    if (child == null) {
                        continue
                    }
                    val childHeight = child.getDREComLayoutParams().yogaNode.layoutHeight.toInt()
                    if (childHeight > maxHeightNew) {
                        maxHeightNew = childHeight
                    }
                }
                mLayoutParams.yogaNode.setHeight(maxHeightNew.toFloat())
            }
        }
        labelNid = if (mContext.optRender()) {
            optStyle?.nId ?: ""
        } else {
            style.nId ?: ""
        }
    }

    /**
     * Returns true only when a config exists and is not equal to the current one. The item spacing
     * is taken from it as an Int, dropping any fraction.
     */
    override fun parseContainerConfig(): Boolean {
        val config = templateNode.finalCardLabelsNodeConfig ?: return false

        if (containerConfig == config) {
            return false
        }
        containerConfig = config
        itemSpacing = config.itemSpacing.toInt()
        return true
    }

    override fun recycleNativeView() {
        super.recycleNativeView()
        containerConfigChanged = true
        containerDataChanged = true
    }

    /**
     * Raising dataChanged makes the next updateUI push again after a reset, even before
     * afterCalculate runs.
     */
    override fun reset(isRecycle: Boolean) {
        super.reset(isRecycle)
        dataChanged = true
    }

    /**
     * Left empty: data reaches the native view through bindingAdapter in updateUI.
     */
    override fun setAdapterToNative() {
    }

    override fun setLayoutManager() {
    }

    override fun setNativeView(view: View?) {
        if (view == null) {
            mNative = null
            return
        }
        this.mNative = view as? GXCardLabelsNodeImpl
        this.mNative?.setVirtualView(this)
    }

    override fun setPaddingAndSpacing() {
    }

    /**
     * Moves the item containers held by the other node into this one and empties the source, so a
     * holder stays registered with only one of the two nodes.
     */
    override fun swapNativeView(vnNode: DREViewBase?) {
        super.swapNativeView(vnNode)
        val holder = (vnNode as GXCardLabels).viewHolder
        if (holder?.isNotEmpty() == true) {
            viewHolder.putAll(holder)
            holder.clear()
        }
    }

    /**
     * Property changes are applied to the template's card-labels config only in optRender mode;
     * otherwise only the base handling runs.
     */
    override fun updateNodeValue(changes: PropertyMap?) {
        super.updateNodeValue(changes)
        if (!mContext.optRender()) {
            return
        }
        if (changes != null) {
            val config = templateNode.finalCardLabelsNodeConfig
            config?.update(changes)
        }
    }

    override fun getNativeView(): View? {
        return mNative
    }

    /**
     * Pushes the computed widths, keys, view types and placeholder size to the adapter only while
     * dataChanged is set. The flag is cleared only after a native view received the data, so a
     * call made without one is repeated on the next updateUI. Errors are reported, not thrown.
     */
    fun updateUI() {
        try {
            if (!dataChanged) {
                return
            }
            if (mNative != null) {
                // The orientation is set to horizontal on every push, before the adapter fills the
                // row.
                mNative!!.setOrientation(LinearLayout.HORIZONTAL)
                bindingAdapter?.updateDataToUI(
                    mNative!!,
                    containerConfig,
                    itemWidthListNew,
                    willShowItemWidth,
                    keyList,
                    positionToViewTypeStr,
                    viewHolder as MutableMap<Any?, GXItemContainer>,
                    placeholderPosition,
                    placeholderWidth
                )
                dataChanged = false
            }
        } catch (e: Throwable) {
            AppHelper.reportException("GXCardLabelsNode#updateUI", e, ExceptionReporter)
        }
    }
}
