/*
 * Shows a countdown or count-up timer as a horizontal, non-scrolling RecyclerView of two-digit
 * groups separated by colons. Attributes reach the fields in one of two ways: onParseLayoutAttr
 * writes them directly, or parseLayoutAttributes packs them into a TextFormatAttributes that
 * applyAttributes copies back. Both set the unit list, target timestamp, mode and remaining time.
 * onAttributesBind pushes the style to the adapter, draws once at once and, for a positive mode
 * that has not expired, schedules tickRunnable on a background executor. Each tick recomputes the
 * time, builds items off the main thread and posts them to the adapter; reaching zero cancels the
 * timer and runs the onEnd actions.
 */
package com.ixbevo.dynamic.render

import com.google.gson.JsonElement
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.DynamicConstants
import com.ixbevo.dynamic.actions.base.InteractiveBlock
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext
import com.ixbevo.dynamic.base.node.ElementNode
import com.ixbevo.dynamic.base.node.NodeFactory
import com.ixbevo.dynamic.log.PerformanceTracer
import com.ixbevo.dynamic.render.attributes.BaseAttributes
import com.ixbevo.dynamic.render.attributes.TextFormatAttributes
import com.ixbevo.dynamic.render.base.ViewBindingNode
import com.ixbevo.dynamic.render.view.DUTimerView
import com.ixbevo.dynamic.utils.ThreadUtils2
import com.ixbevo.dynamic.wrapper.WrapperRegistry
import com.ixbevo.dynamo.log.DynamoLog
import java.util.concurrent.ScheduledFuture

/**
 * Attribute state is shared by the parse paths, the bind step and the background tick. That tick
 * reads remainingMillis, the mode and the timestamps and writes remainingMillis, so the parse
 * methods must run before onAttributesBind.
 */
internal class DUTimerNode(context: DUContext): ViewBindingNode<View, BaseAttributes>(context) {
    //文字颜色
    var textColor: String? = null
    //文字背景色
    var textBgColor: String? = null
    //文字背景圆角
    var textBgRadius: Int = 0
    //文字大小
    var textSize: Int = DynamicConstants.DEFAULT_TEXT_SIZE
    //文字样式
    var textStyle: String? = null
    //文字水平间距
    var textHorizontalPadding: Int = 0
    //分隔符水平间距
    var splitHorizontalPadding: Int = 0
    //倒计时剩余时间
    internal var remainingMillis: Long = 0
    //计时模式
    var countMode: Int = 0
    //起始动作集
    var onStartActions: JsonArray? = null
    //结束动作集
    var onEndActions: JsonArray? = null

    /**
     * Set in createView and cleared when the view is destroyed. Posted refreshes that run after
     * that find it null and do nothing.
     */
    var adapter: DUTimerView.TimerAdapter? = null
    /**
     * Non-null only while a tick is scheduled. onAttributesBind checks it so repeated binds do not
     * start a second timer or fire onStart again.
     */
    private var timerFuture: ScheduledFuture<*>? = null
    /**
     * Compared with WrapperRegistry's default wrapper timestamp, so both must use the same clock.
     * If it is missing or not numeric it becomes 0, which counts as expired.
     */
    internal var targetTimestamp: Long = 0
    internal var startTimestamp: Long = 0
    @JvmField
    internal var bindingContext: ArgsBuilder? = null
    //原始解析结果
    private var formatElements: List<Int> = listOf()
    //定时器间隔
    private var tickIntervalMillis: Long = 1000

    /**
     * Runs on the scheduled executor thread, not on the main thread. The last frame is drawn
     * before cancelling, so the display settles on zero. After that the onEnd actions are posted.
     */
    private val tickRunnable = Runnable {
        computeRemainingTime()

        if (remainingMillis <= 0) {
            refreshDisplay(false)

            cancelTimer()
            handleActions(onEndActions, bindingContext)
            return@Runnable
        }else {
            refreshDisplay(false)
        }
    }

    override fun onAttributesBind(attrs: Map<String, JsonElement>, builder: ArgsBuilder?) {
        super.onAttributesBind(attrs, builder)
        PerformanceTracer.startTiming("render", "DUTimerNode.onAttributesBind")
        // Nothing can be drawn before createView has produced the timer view.
        if (view as DUTimerView? == null) return
        // An empty unit list means the format was missing or rejected. The view is left unstyled
        // and no timer is started.
        if (formatElements.isEmpty()) {
            DynamoLog.info("DUTimerNode", "empty time elements, will not show")
            return
        }
        adapter?.let {
            it.style = DUTimerView.TimerStyle(
                height = height,
                textColor = textColor,
                textBgColor = textBgColor,
                textBgRadius = textBgRadius,
                textSize = textSize,
                textStyle = textStyle,
                textHorizontalPadding = textHorizontalPadding,
                splitHorizontalPadding = splitHorizontalPadding
            )
        }
        // The first frame is drawn synchronously on the calling thread. Later frames come from the
        // tick through postToMain.
        refreshDisplay(true)
        bindingContext = builder
        // Expired timers stay at the frame just drawn. A positive mode starts ticking only once.
        // Mode 0 cancels any running tick, so a rebind can stop a timer that was started before.
        if (isExpired()) {
            DynamoLog.info("DUTimerNode", "timer value expired, target: $targetTimestamp, current: ${WrapperRegistry.getDefaultWrapper().timestamp}")
        } else if (countMode > 0) {
            if (timerFuture == null) {
                DynamoLog.info("DUTimerNode", "timer start")
                // With a fixed delay, each run waits the interval after the previous run ends. The
                // first tick comes one interval after the bind, not at once.
                timerFuture = ThreadUtils2.scheduledExecutorLazy.scheduleWithFixedDelay(tickRunnable, tickIntervalMillis, tickIntervalMillis, java.util.concurrent.TimeUnit.MILLISECONDS)
                handleActions(onStartActions, builder)
            }
        }else{
            cancelTimer()
        }
        PerformanceTracer.endTiming("render", "DUTimerNode.onAttributesBind")
    }

    /**
     * The smallest unit in the format is always mod-reduced, and so is each unit except the
     * largest. The largest unit carries the whole total. With millis 90061000 and format [4, 3,
     * 2], the parts are 25 hours, 1 minute and 1 second, which gives ["25", "01", "01"], not a day
     * value. A single-unit format shows the full total, so [2] gives "90061".
     */
    internal fun buildTimeElements(millis: Long): ArrayList<String> {
        // Hundredths of a second, kept to two digits: 1234 ms gives 234 / 10 = 23.
        val millisPart = millis % 1000 / 10
        val seconds = millis / 1000
        val secondsPart = seconds % 60
        val minutes = seconds / 60
        val minutesPart = minutes % 60
        val hours = minutes / 60
        val hoursPart = hours % 24
        val daysPart = hours / 24

        val timerArray = ArrayList<String>()
        // Reversing turns the largest-first list into smallest-first. Insertion at index 0 below
        // then restores the largest-first order in the output.
        val formatList = if (formatElements.size <= 1) formatElements.toList() else formatElements.toMutableList().apply {
            reverse()
        }
        formatList.forEach { formatElement ->
            val index = formatList.indexOf(formatElement)
            // The last entry after the reverse is the largest unit, so it takes the unreduced
            // total. When it is the millisecond unit, that is the raw millis value.
            if (index == formatList.size - 1){
                when(formatElement){
                    1 -> formatTwoDigits(millis)
                    2 -> formatTwoDigits(seconds)
                    3 -> formatTwoDigits(minutes)
                    4 -> formatTwoDigits(hours)
                    5 -> formatTwoDigits(daysPart)
                    else -> null
                }?.let {
                    timerArray.add(0, it)
                }
            }else {
                when(formatElement){
                    1 -> formatTwoDigits(millisPart)
                    2 -> formatTwoDigits(secondsPart)
                    3 -> formatTwoDigits(minutesPart)
                    4 -> formatTwoDigits(hoursPart)
                    else -> null
                }?.let {
                    timerArray.add(0, it)
                }
            }
        }
        return timerArray
    }

    @JvmName("cancelTimer")
    internal fun cancelTimer() {
        DynamoLog.info("DUTimerNode", "timer canceled")
        // The true argument lets a tick that is already running be interrupted. Clearing the field
        // allows a later bind to schedule again.
        timerFuture?.cancel(true)
        timerFuture = null
    }

    private fun computeRemainingTime() {
        val nowMillis = WrapperRegistry.getDefaultWrapper().timestamp

        if (countMode == 0 || countMode == 1){
            // Clamping keeps a countdown that passes its target at 0 rather than negative, so the
            // tick sees 0 and ends.
            remainingMillis = (targetTimestamp - nowMillis).coerceAtLeast(0)
        }else if (countMode == 2){
            // Elapsed time grows from startTimestamp, so in this mode the tick never reaches its
            // end branch.
            remainingMillis = nowMillis - startTimestamp
        }
    }

    internal fun refreshDisplay(immediate: Boolean) {
        if (immediate) {
            // Used from bind, where the caller is expected to be on the main thread, so the
            // adapter is updated directly.
            val timerData = buildTimeElements(remainingMillis)
            adapter?.let {
                val timerItems = transformTimerData(timerData)
                it.items = timerItems
            }
            adapter?.notifyDataSetChanged()
        }else {
            // The items are built on the tick thread, and only the adapter update is posted to the
            // main thread.
            val timerItems = transformTimerData(buildTimeElements(remainingMillis))
            ThreadUtils2.postToMain {
                adapter?.let {
                    it.items = timerItems
                    it.notifyDataSetChanged()
                }
            }
        }
    }



    /**
     * Horizontal scrolling is turned off so the digits stay fixed. With no item animator, the full
     * refresh on every tick does not animate the cells.
     */
    override fun createView(): View {
        val recyclerView = DUTimerView(duContext.context)
        val layoutManager = object : LinearLayoutManager(duContext.context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }.apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.itemAnimator = null

        adapter = DUTimerView.TimerAdapter(listOf(), DUTimerView.TimerStyle())
        recyclerView.adapter = adapter
        // When the view is torn down, the tick stops and the adapter is dropped so later posted
        // frames do nothing.
        recyclerView.viewDestroyListener = (object : DUTimerView.ViewDestroyListener{
            override fun onViewDestroy() {
                cancelTimer()
                adapter = null
            }
        })
        recyclerView.attachLifecycleIfNeeded()
        return recyclerView
    }

    override fun createAttributes(): BaseAttributes {
        return TextFormatAttributes()
    }

    /**
     * Reads back the fields that parseLayoutAttributes stored under TextFormatAttributes names:
     * onTextClick and onBgClick hold onStart and onEnd, textStart holds the background radius,
     * textEnd holds the size, bgRadius and bgPadding hold the two paddings, startTime holds the
     * target, frameCount holds the mode and duration holds the interval. Both methods must keep
     * this mapping the same.
     */
    override fun applyAttributes(parsed: BaseAttributes) {
        parsed as TextFormatAttributes
        super.applyAttributes(parsed)
        onStartActions = parsed.onTextClick
        onEndActions = parsed.onBgClick


        // parseLayoutAttributes stores a missing string as "", so it is turned back to null here.
        textColor = parsed.textColor.let { if (it.isEmpty()) null else it }
        textBgColor = parsed.textBgColor.let { if (it.isEmpty()) null else it }
        textBgRadius = parsed.textStart
        textSize = parsed.textEnd
        textStyle = parsed.textStyle.let { if (it.isEmpty()) null else it }
        textHorizontalPadding = parsed.bgRadius
        splitHorizontalPadding = parsed.bgPadding
        formatElements = parsed.formatList
        targetTimestamp = parsed.startTime
        countMode = parsed.frameCount
        tickIntervalMillis = parsed.duration

        //时间数据处理
        if (isExpired()){
            remainingMillis = 0
        }else {
            // A timer that has not expired has a target later than now, so this difference is
            // positive.
            if (countMode == 0 || countMode == 1){
                remainingMillis = targetTimestamp - WrapperRegistry.getDefaultWrapper().timestamp
            }else if (countMode == 2){
                remainingMillis = 0
                // Count-up starts counting from the moment the attributes are applied, not from
                // the bind.
                startTimestamp = WrapperRegistry.getDefaultWrapper().timestamp
            }
        }
    }

    private fun isExpired(): Boolean {
        return targetTimestamp <= WrapperRegistry.getDefaultWrapper().timestamp
    }

    /**
     * Checks format names as it goes: each unit must be exactly one below the one before. ["hour",
     * "minute", "second"] gives [4, 3, 2], but ["hour", "second"] clears the list. If a name fails
     * to parse, the units read before the failure are kept.
     */
    override fun parseLayoutAttributes(attrs: Map<String, JsonElement>, builder: ArgsBuilder?): BaseAttributes {
        val parsed = super.parseLayoutAttributes(attrs, builder) as TextFormatAttributes
        val textColor = attrs["textColor"].getString(builder)
        val textBgColor = attrs["textBgColor"].getString(builder)
        val textBgRadius = parsed.parseDimensionPx(DEFAULT_FLAG, attrs["textBgRadius"].getString(builder))
        // textSize is converted to pixels only when present. Otherwise the default constant is
        // used as it is.
        val textSize: Int = if (attrs["textSize"] != null) toPixels(attrs["textSize"].getFloat(builder)) else DynamicConstants.DEFAULT_TEXT_SIZE
        val textStyle = attrs["textStyle"].getString(builder)
        val textHorizontalPadding = parsed.parseDimensionPx(DEFAULT_FLAG, attrs["textHorizontalPadding"].getString(builder))
        val splitHorizontalPadding = parsed.parseDimensionPx(DEFAULT_FLAG, attrs["splitHorizontalPadding"].getString(builder))
        val rawFormatList = attrs["format"].getJsonArray(builder)
        val mutableFormat = mutableListOf<Int>()
        if (rawFormatList != null && !rawFormatList.isEmpty) {
            try {
                for (i in 0 until rawFormatList.size()) {
                    val format = rawFormatList.get(i).asString
                    val unit = unitCodeOf(format)
                    if (i > 0) {
                        // 防止不连续的数组
                        if (unit - mutableFormat[i - 1] != -1) {
                            mutableFormat.clear()
                            break
                        }
                    }
                    mutableFormat.add(unit)
                }
            } catch (e: Exception) {
                DynamoLog.warn("DUTimerNode", "parseFormat failed in cache")
            }
        }
        val targetTimestamp: Long = try {
            attrs["targetTimestamp"].getString(builder)?.toLong()?: 0
        } catch (e: Exception) {
            0
        }
        val countMode = attrs["countMode"].getInt(builder)
        // Here the interval is always set, so parsing a format without milliseconds resets it to
        // 1000 ms.
        val duration = if (mutableFormat.contains(1)) { //如果有毫秒就默认20毫秒刷新一次
            20L
        } else {
            1000L
        }

        parsed.textColor = textColor ?: ""
        parsed.textBgColor = textBgColor ?: ""
        parsed.textStart = textBgRadius
        parsed.textEnd = textSize
        parsed.textStyle = textStyle ?: ""
        parsed.bgRadius = textHorizontalPadding
        parsed.bgPadding = splitHorizontalPadding
        parsed.formatList = mutableFormat
        parsed.startTime = targetTimestamp
        parsed.frameCount = countMode
        parsed.duration = duration
        parsed.onTextClick = attrs["onStart"].getJsonArray(builder)
        parsed.onBgClick = attrs["onEnd"].getJsonArray(builder)
        return parsed
    }

    override fun onParseLayoutAttr(
        attrs: Map<String, JsonElement>,
        builder: ArgsBuilder?
    ) {
        // Works like parseLayoutAttributes but writes the fields directly. Here,
        // tickIntervalMillis is only ever raised to 20 and never set back to 1000.
        super.onParseLayoutAttr(attrs, builder)
        PerformanceTracer.startTiming("render", "DUTimerNode.onParseLayoutAttr")
        //文字颜色
        textColor = attrs["textColor"].getString(builder)
        //文字背景色
        textBgColor = attrs["textBgColor"].getString(builder)
        //文字背景圆角
        textBgRadius = parsePixels(DEFAULT_FLAG, attrs["textBgRadius"].getString(builder))
        //文字大小
        if (attrs["textSize"] != null) textSize = attrs["textSize"].getFloat(builder).toPixels()
        //文字样式
        textStyle = attrs["textStyle"].getString(builder)
        //文字水平间距
        textHorizontalPadding = parsePixels(DEFAULT_FLAG, attrs["textHorizontalPadding"].getString(builder))
        //分隔符水平间距
        splitHorizontalPadding = parsePixels(DEFAULT_FLAG, attrs["splitHorizontalPadding"].getString(builder))
        //时间模式解析
        val rawFormatList = attrs["format"].getJsonArray(builder)
        if (rawFormatList != null && !rawFormatList.isEmpty) {
            run parseFormat@{
                val mutableFormat = mutableListOf<Int>()
                try {
                    for (i in 0 until rawFormatList.size()) {
                        val unit = unitCodeOf(rawFormatList.get(i).asString)
                        if (i > 0) {
                            // 防止不连续的数组
                            if (unit - mutableFormat[i - 1] != -1) {
                                DynamoLog.info("DUTimerNode", "non-consecutive time elements: $rawFormatList")
                                formatElements = listOf()
                                return@parseFormat
                            }
                        }
                        mutableFormat.add(unit)
                    }
                } catch (e: Exception) {
                    DynamoLog.warn("DUTimerNode", "parseFormat failed")
                }
                // Reached after a parse exception too, so units read before the failure are still
                // used.
                formatElements = mutableFormat
                if (formatElements.contains(1)) { //如果有毫秒就默认20毫秒刷新一次
                    tickIntervalMillis = 20L
                }
                DynamoLog.info("DUTimerNode", "parseFormat result: $formatElements")
            }
        }
        //计时模式
        targetTimestamp = try {
            attrs["targetTimestamp"].getString(builder)?.toLong()?: 0
        } catch (e: Exception) {
            0
        }
        countMode = attrs["countMode"].getInt(builder)

        //时间数据处理
        if (isExpired()) {
            remainingMillis = 0
        }else {
            if (countMode == 0 || countMode == 1){
                remainingMillis = targetTimestamp - WrapperRegistry.getDefaultWrapper().timestamp
            }else if (countMode == 2){
                remainingMillis = 0
                startTimestamp = WrapperRegistry.getDefaultWrapper().timestamp
            }
        }
        onStartActions = attrs["onStart"].getJsonArray(builder)
        onEndActions = attrs["onEnd"].getJsonArray(builder)
        PerformanceTracer.endTiming("render", "DUTimerNode.onParseLayoutAttr")

    }

    /**
     * The JSON is turned into InteractiveBlock lists with Gson. A list that fails to parse runs
     * nothing. Steps are posted to the main thread because the end actions are called from the
     * tick thread.
     */
    internal fun handleActions(actions: JsonArray?, builder: ArgsBuilder?) {
        if (actions == null || actions.isEmpty) return
        val gson = Gson()
        val listType = object : TypeToken<List<InteractiveBlock>>() {}.type
        val actionList = try {
            gson.fromJson<List<InteractiveBlock>>(actions, listType)
        } catch (e: Exception) {
            DynamoLog.error("DUScannerNode", "parse action json failed! $e")
            listOf()
        }
        ThreadUtils2.postToMain {
            actionList.forEach { block -> block.steps?.forEach { executeStep(it, builder) } }
        }
    }

    /**
     * Returns a new timer node for each DUContext it is given.
     */
    class DUTimerNodeFactory : NodeFactory {
        override fun createNode(context: DUContext): ElementNode {
            return DUTimerNode(context)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Pads to at least two digits, and larger values keep every digit: 5 gives "05", 125 gives
         * "125".
         */
        fun formatTwoDigits(num: Long): String {
            return "%02d".format(num)
        }
        /**
         * Puts a separator between each pair of values but not after the last one: ["25", "01",
         * "01"] gives 25, :, 01, :, 01. Values have type 1 and separators type 2.
         */
        internal fun transformTimerData(list: ArrayList<String>): List<DUTimerView.TimerElement> {
            if (list.isEmpty()) {
                DynamoLog.info("DUTimerNode", "transformTimerData empty data")
                return emptyList()
            }

            val result = mutableListOf<DUTimerView.TimerElement>()
            for (i in 0 until list.size - 1) {
                result.add(DUTimerView.TimerElement(
                    value = list[i],
                    type = 1
                ))
                result.add(DUTimerView.TimerElement(
                    value = ":",
                    type = 2,
                ))
            }
            result.add(DUTimerView.TimerElement(
                value = list.last(),
                type = 1
            ))
            return result
        }
        /**
         * Codes go up by one from millisecond to day, which is the order the consecutive-unit
         * check relies on. Any other name gives 0.
         */
        fun unitCodeOf(format: String): Int = when (format) {
            "millisecond" -> 1
            "second" -> 2
            "minute" -> 3
            "hour" -> 4
            "day" -> 5
            else -> 0
        }
    }
}
