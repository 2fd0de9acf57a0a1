package com.ixbevo.dynamic.log

import app.text.StringFormatter
import com.ixbevo.dynamo.log.DynamoLog
import java.util.Stack

/**
 * Every public entry point except recordStat returns at once while enabled is false.
 */
object PerformanceTracer {
    /** Process names, the first part of a timing key. */
    object InterPath {
        const val RENDER_PATH = "render"
    }

    /** Tags, the second part of a timing key. */
    object InterPoint {
        const val CREATE_VIEW = "createView"
    }

    var enabled: Boolean = false
    @Volatile
    lateinit var timestamps: LinkedHashMap<String, Long>
    lateinit var bindViewStack: Stack<Long>
    lateinit var renderMethodStats: LinkedHashMap<String, MethodStats>
    @Volatile
    private var sequence = 0

    /**
     * 记录渲染指定组件的开始时间
     * @param process 当前性能监控的类别，如 render，interactive
     * @param tag tag
     */
    fun startTiming(
        process: String,
        tag: String
    ) {
        if (!enabled) {
            return
        }

        // No sequence number here, so a second start with the same process and tag overwrites the
        // first start time.
        val timeKey = StringFormatter.concat(process, '-', tag)
        timestamps[timeKey] = System.nanoTime()
    }

    /**
     * 记录某个场景的开始时间, 返回该次时间标识
     * @param process 当前性能监控的类别，如 render，interactive
     * @param tag tag
     */
    fun beginTiming(
        process: String,
        tag: String
    ): String? {
        if (!enabled) {
            return null
        }

        // The sequence suffix keeps overlapping runs of one tag apart; pass the returned key to
        // logElapsedTime.
        val timeKey = "${process}-${tag}-${synchronized(this) { sequence++ }}"
        timestamps[timeKey] = System.nanoTime()
        return timeKey
    }

    /**
     * 结束某个 key 的监控数据
     * @param process 当前性能监控的类别，如 render，interactive
     * @param tag tag
     */
    fun endTiming(process: String, tag: String) {
        if (!enabled) {
            return
        }

        val timeKey = StringFormatter.concat(process, '-', tag)
        // remove makes each end one-shot: an end without a start, or a repeated end, records
        // nothing.
        timestamps.remove(timeKey)?.let { startTime ->
            val duration = (System.nanoTime() - startTime)
            recordStat(duration, timeKey)
        }
    }

    /**
     * Nanoseconds are logged as milliseconds to two decimals, e.g. 1_234_567 ns logs 1.23 ms.
     */
    fun logElapsedTime(name: String) {
        if (!enabled) return
        timestamps.remove(name)?.let { startTime ->
            val elapsedTime = System.nanoTime() - startTime
            val sb = StringBuilder()
            sb.append("calculateTime: ")
                .append(name)
                .append(" [")
                .append(Thread.currentThread().name)
                .append("] time: ")
                .append(String.format("%.2f", elapsedTime / 1_000_000.0))
                .append(" ms")
            DynamoLog.logger?.debug(
                "SPPDynamicSDK",
                sb.toString()
            )
        }
    }

    /**
     * Times a bindView pass. A block that leaves early calls endBindView itself before its return,
     * so the end here runs only when the block finishes.
     */
    inline fun withBindViewTiming(block: () -> Unit) {
        beginBindView()
        block()
        endBindView()
    }

    @PublishedApi
    internal fun beginBindView() {
        if (!enabled) return

        bindViewStack.push(System.nanoTime())
    }

    fun endBindView() {
        if (!enabled) return

        if (bindViewStack.isNotEmpty()) {
            val startTime = bindViewStack.pop()
            // Only the outermost pop records, so nested bindView calls count once, inside the
            // outer start time.
            if (bindViewStack.isEmpty()) {
                val endTime = System.nanoTime()
                val duration = endTime - startTime
                // 记录bindView累积时间
                recordStat(duration, "render-DUContainerNode.bindView")
            }
        }
    }

    fun recordStat(
        duration: Long,
        fullKey: String
    ) {
        val stat = renderMethodStats[fullKey]
        // First sample for a key creates its entry; later samples add to count and totalTime.
        if (stat == null) {
            renderMethodStats[fullKey] = MethodStats(
                1,
                duration
            )
        } else {
            stat.count++
            stat.totalTime += duration
        }
    }
}
