/*
 * Collects timings for layer parsing, layer creation, template-info parsing, template-info
 * creation and type casts, but only when the compile-time ENABLE_MONITOR flag is true. Because it
 * is false, every public entry point returns at once and monitorCastType just runs its block. When
 * enabled, each phase has a map from id to an aggregate TimeModel, plus a ThreadLocal TimeModel
 * that holds the open begin timestamp for the current thread. A begin call stamps the thread's
 * model, and the matching end call on the same thread computes the duration and adds it to the
 * id's aggregate. calSum totals a phase.
 */
package com.dalveren.leego

import com.dalveren.leego.render.common.StaticHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

object DREMonitor {

    const val ENABLE_MONITOR = false
    private val TAG = DREMonitor::class.java.simpleName
    val phaseMonitorMap = ConcurrentHashMap<String, ConcurrentHashMap<Any, TimeModel>>()
    val phaseUnitMap = ConcurrentHashMap<String, ThreadLocal<TimeModel>>()
    val aotHitMap = ConcurrentHashMap<String, Boolean>()

    val layerParse = "layerParse"
    val layerNew = "layerNew"
    val tplInfoParse = "tplInfoParse"
    val tplInfoNew = "tplInfoNew"
    val castType = "castType"

    init {
        init()
    }

    /**
     * Serves two roles: the per-thread instance uses begin, end and dur for the current
     * measurement, while the per-id instance in phaseMonitorMap accumulates totalDur and
     * createTimes atomically.
     */
    class TimeModel {
        var id: Any? = null
        var totalDur = AtomicLong(0)
        var createTimes = AtomicInteger(0)
        var begin: Long = 0
        var end: Long = 0
        var dur: Long = 0
    }

    private fun init() {
        // The phase maps are created only here, so with monitoring off they stay empty.
        if (!ENABLE_MONITOR) {
            return
        }
        prepare(layerParse)
        prepare(layerNew)
        prepare(tplInfoParse)
        prepare(tplInfoNew)
        prepare(castType)
    }

    private fun prepare(strategy: String) {
        phaseMonitorMap[strategy] = ConcurrentHashMap()
        phaseUnitMap[strategy] = ThreadLocal<TimeModel>()
    }

    // public API

    fun onBeginLayerParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, layerParse)
    }

    fun onEndLayerParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, layerParse)
    }

    fun onBeginLayerNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, layerNew)
    }

    fun onEndLayerNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, layerNew)
    }

    fun onBeginTemplateInfoParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, tplInfoParse)
    }

    fun onEndTemplateInfoParse(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, tplInfoParse)
    }

    fun onBeginTemplateInfoNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onBegin(id, tplInfoNew)
    }

    fun onEndTemplateInfoNew(id: String) {
        if (!ENABLE_MONITOR) {
            return
        }
        onEnd(id, tplInfoNew)
    }

    fun <T> monitorCastType(id: Any, block: () -> T): T {
        if (!ENABLE_MONITOR) {
            return block()
        }
        return monitorWrap(id, castType, block)
    }

    fun <T> monitorWrap(id: Any, phase: String, block: () -> T): T {
        val begin = System.nanoTime()
        val ret = block()
        val dur = System.nanoTime() - begin
        // The phase must have been prepared by init, or the non-null assertion throws. Only the
        // block's run time is measured, so a block that throws records nothing.
        val timeModelSet = phaseMonitorMap[phase]!!
        var timeModel = timeModelSet[id]
        if (timeModel == null) {
            timeModel = TimeModel()
            timeModel.id = id
            // If another thread inserted a model for this id between the read and putIfAbsent,
            // that existing model is used instead, so no time is added to a discarded instance.
            val timeModelOld = timeModelSet.putIfAbsent(id, timeModel)
            if (timeModelOld != null) {
                timeModel = timeModelOld
            }
        }
        timeModel.totalDur.addAndGet(dur)
        timeModel.createTimes.incrementAndGet()
        return ret
    }

    private fun onBegin(id: Any, phase: String) {
        val unit = phaseUnitMap[phase]!!
        onDoBegin(id, unit)
    }

    private fun onEnd(id: Any, phase: String) {
        val unit = phaseUnitMap[phase]!!
        val timeModelSet = phaseMonitorMap[phase]!!
        onDoEnd(id, unit, timeModelSet)
    }

    private fun onDoBegin(id: Any, thread: ThreadLocal<TimeModel>) {
        // One model is reused per thread and phase, so a second begin on the same thread before
        // its end overwrites the earlier begin time.
        var timeModel = thread.get()
        if (timeModel == null) {
            timeModel = TimeModel()
            thread.set(timeModel)
        }
        timeModel!!.id = id
        timeModel.begin = System.nanoTime()
    }

    private fun onDoEnd(
        id: Any,
        thread: ThreadLocal<TimeModel>,
        timeModelSet: ConcurrentHashMap<Any, TimeModel>
    ) {
        val _timeModel = thread.get()
        // An end with no earlier begin on this thread is logged and ignored.
        if (_timeModel == null) {
            StaticHelper.getInstance()?.logE(TAG, "id: $id, timeModel is null")
            return
        }
        _timeModel.end = System.nanoTime()
        // For example, a begin at 1,000 ns and an end at 1,600 ns adds 600 to the id's totalDur
        // and raises createTimes to 1; repeating the pair for the same id makes it 2.
        _timeModel.dur = _timeModel.end - _timeModel.begin
        var timeModel = timeModelSet[id]
        if (timeModel == null) {
            timeModel = TimeModel()
            timeModel.id = id
            val timeModelOld = timeModelSet.putIfAbsent(id, timeModel)
            if (timeModelOld != null) {
                timeModel = timeModelOld
            }
        }
        timeModel.totalDur.addAndGet(_timeModel.dur)
        timeModel.createTimes.incrementAndGet()
    }


    fun report() {
        if (!ENABLE_MONITOR) {
            return
        }

    }

    fun clear() {
        if (!ENABLE_MONITOR) {
            return
        }
        phaseMonitorMap.clear()
        phaseUnitMap.clear()
        aotHitMap.clear()
    }

    private fun calSum(strategy: String): Long {
        var sumDur: Long = 0
        val timeModelConcurrentHashMap = phaseMonitorMap[strategy]
        val iterator = timeModelConcurrentHashMap!!.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val timeModel = entry.value
            val dur = timeModel.totalDur.get()
            // An id measured more than once is logged, but its total is still counted.
            if (timeModel.createTimes.get() > 1) {
                StaticHelper.getInstance()?.logE(
                    TAG,
                    "$strategy  many times ${timeModel.id} ${timeModel.createTimes}"
                )
            }
            // Negative totals are logged and left out of the sum.
            if (dur < 0) {
                StaticHelper.getInstance()?.logE(
                    TAG,
                    "$strategy  dur < 0 $dur , id ${entry.key}"
                )
                continue
            }
            sumDur += dur
        }
        return sumDur
    }
}
