/*
 * Classifies each main-thread message by its wall time and queues a record of it for the collector
 * behind pendingMessages. The code expects onIdleStart when a message begins and dispatch when it
 * ends: the first arms the shared StackTracer and stamps start times, the second measures the
 * message and picks a type. Idle gaps over blockThresholdMs become IDLE records, ActivityThread$H
 * messages become SYSTEM, messages over stackSampleIntervalMs become FAT with the sampled stack,
 * runs under minBlockMs merge into one AGGREGATE record, and the rest are NORMAL. Records are
 * pooled copies offered to the queue on a dedicated handler thread.
 */
package com.dalveren.luban.module.looper.business.monitor

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.base.reflect.ReflectUtils
import com.dalveren.luban.common.looper.LimitLinkedQueue
import com.dalveren.luban.common.looper.LooperCore
import com.dalveren.luban.module.looper.business.LooperConfig
import com.dalveren.luban.module.looper.business.utils.HandlerCallbackHook
import com.dalveren.luban.module.looper.business.utils.MessageLogHelper
import com.dalveren.luban.module.looper.business.utils.StackTracer
import com.dalveren.luban.module.looper.data.ExecutedMessageInfo
import com.dalveren.luban.module.looper.data.ExecutedMessageInfoPool
import com.dalveren.luban.threads.AsyncHandler
import com.dalveren.luban.threads.PreStartHandlerThreadUt
import java.lang.reflect.Field
import java.util.concurrent.atomic.AtomicLong

class MessageMonitor(
    private val listener: StackCallback? = null,
    private var enabled: Boolean = false,
    private val valid: Boolean = true
) : LooperCore.FrameCallbackListener, LooperMonitor {

    override fun isEnabled() = enabled

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun isValid() = valid

    interface StackCallback {
        fun onStack(message: String)
    }

    enum class MessageType2 {
        NONE,
        AGGREGATE,
        NORMAL,
        FAT,
        IDLE,
        SYSTEM,
    }

    /**
     * Uptime at which the current message started, set in onIdleStart; it is -1 until the first
     * message.
     */
    private var startTime = -1L

    /**
     * Uptime at which the last message finished. The value -1 means none has finished yet, which
     * stops the first onIdleStart from recording an idle gap.
     */
    internal var endTime = -1L

    var cpuStartTime = 0L

    var cpuEndTime = 0L

    /**
     * Working record for the message in progress. dispatch copies it into a pooled object, so it
     * is never queued itself, and it is reset whenever a record is dispatched.
     */
    private var currentInfo = ExecutedMessageInfo()

    /**
     * The open AGGREGATE record that consecutive short messages add to. dispatchInfo clears it, so
     * any other record ends the run.
     */
    private var aggregatedInfo: ExecutedMessageInfo? = null

    internal val idCounter = AtomicLong(0)

    @JvmField
    var lastMessageTime = -1L

    @JvmField
    var lastIdleTime = -1L

    @Volatile
    private var dispatching = false

    /**
     * Every offer to pendingMessages is posted to this background looper, so writes to the queue
     * happen on one thread and off the main thread.
     */
    private val handler = AsyncHandler(PreStartHandlerThreadUt.obtain("MessageMonitor").looper, false)

    val pendingMessages = LimitLinkedQueue<ExecutedMessageInfo>(
        LooperConfig.longBlockMs, LooperConfig.dumpIntervalMs,
        MessageInfoCollector(this)
    )

    private val tracker = StackTracer(LooperConfig.stackSampleIntervalMs)

    override fun startMonitor() {
        LLog.verbose(
            LOG_TAG,
            "Message monitor start"
        )
        tracker.start()
        LooperCore.register(this)
        hookActivityThreadHandlerCallback()
    }

    override fun onIdleStart() {
        dispatching = false
        tracker.let {
            it.lastStackTrace = null
            it.lastUptime.set(SystemClock.uptimeMillis() + it.thresholdMillis)
            it.dumpEnabled.set(true)
            it.delayMultiplier.set(1)
        }
        startTime = SystemClock.uptimeMillis()
        cpuStartTime = SystemClock.currentThreadTimeMillis()
        // For example, if the last message ended at 1000, this one starts at 1800 and
        // blockThresholdMs is 500, an IDLE record from 1000 to 1800 with wallTime 800 is
        // dispatched. Its CPU time is measured between the same two points.
        if (endTime != -1L && startTime - endTime > LooperConfig.blockThresholdMs) {
            // If the pool returns null, no record is made for the gap.
            ExecutedMessageInfoPool.obtain()?.also {
                it.id = idCounter.getAndIncrement()
                it.type = MessageType2.IDLE
                it.startTime = endTime
                it.endTime = startTime
                it.wallTime = startTime - endTime
                it.cpuTime = cpuStartTime - cpuEndTime
                dispatchInfo(it)
            }
        }
        // Each message gets a fresh id after any IDLE record's id, so ids follow execution order.
        currentInfo.apply {
            id = idCounter.getAndIncrement()
        }
    }

    @Suppress("ReturnCount")
    override fun dispatch(message: Any?): Boolean {
        // Disarms sampling when the message ends. Any stack already sampled stays in
        // lastStackTrace for the branches below.
        dispatching = true
        tracker.dumpEnabled.set(false)
        tracker.delayMultiplier.set(1)
        endTime = SystemClock.uptimeMillis()
        cpuEndTime = SystemClock.currentThreadTimeMillis()
        with(currentInfo) {
            startTime = this@MessageMonitor.startTime
            endTime = this@MessageMonitor.endTime
            wallTime = endTime - startTime
            cpuTime = cpuEndTime - cpuStartTime
        }
        val duration = currentInfo.wallTime
        // When MessageLogHelper.hooked is set, which the hook below does if installing it throws,
        // the system handler is recognised from the message itself: a log string naming
        // ActivityThread$H, or a Message whose target is that class. Otherwise a pendingMessage
        // held by MessageLogHelper marks the message as one.
        val isActivityThreadMessage = if (MessageLogHelper.hooked) {
            when (message) {
                is String -> message.contains("android.app.ActivityThread\$H")
                is Message -> message.target.javaClass.name == "android.app.ActivityThread\$H"
                else -> false
            }
        } else {
            MessageLogHelper.pendingMessage != null
        }
        // 主线程消息
        if (isActivityThreadMessage) {
            // The held pendingMessage is preferred as the source of names. It is cleared once the
            // record is dispatched, so it cannot label the next message.
            val originMessage = MessageLogHelper.pendingMessage ?: message
            fillMessageInfo(currentInfo, originMessage)
            ExecutedMessageInfoPool.copy(currentInfo)?.also {
                it.type = MessageType2.SYSTEM
                if (duration > LooperConfig.stackSampleIntervalMs) {
                    // 堆栈采样数据
                    it.stackTrace = tracker.lastStackTrace?.first ?: ""
                }
                dispatchInfo(it)
                MessageLogHelper.pendingMessage = null
            }
            return false
        }
        // 卡帧消息
        if (duration > LooperConfig.stackSampleIntervalMs) {
            fillMessageInfo(currentInfo, message)
            ExecutedMessageInfoPool.copy(currentInfo)
                ?.also {
                    it.type = MessageType2.FAT
                    it.stackTrace = tracker.lastStackTrace?.first ?: ""
                    dispatchInfo(it)
                }
            // The stack text is read on the main thread before the post, so the listener gets this
            // message's sample even if the tracker replaces it before the handler thread runs.
            val info = "${tracker.lastStackTrace?.first ?: ""}"
            handler.post {
                listener?.onStack(info)
            }
            return false
        }
        // 短消息
        if (duration < LooperConfig.minBlockMs) {
            val lastMessage = aggregatedInfo
            // 首次消息
            if (lastMessage == null) {
                ExecutedMessageInfoPool.copy(currentInfo)
                    ?.also {
                        it.type = MessageType2.AGGREGATE
                        aggregatedInfo = it
                        handler.post {
                            pendingMessages.offer(it)
                        }
                        currentInfo.reset()
                    }
                return false
            }
            // 非首次消息
            with(lastMessage) {
                // Wall and CPU times accumulate and endTime moves forward; for example, short
                // messages of 4, 6 and 5 ms leave wallTime at 15.
                count++
                wallTime += currentInfo.wallTime
                cpuTime += currentInfo.cpuTime
                this.endTime = this@MessageMonitor.endTime
            }
            return false
        }
        // 正常消息
        ExecutedMessageInfoPool.copy(currentInfo)
            ?.also {
                it.type = MessageType2.NORMAL
                dispatchInfo(it)
            }
        return false
    }

    /** The executed messages still held that started at or before [deadline] (uptime ms), oldest first. */
    fun getAllExecutedMsgBeforeDeadline(deadline: Long): List<ExecutedMessageInfo> =
        pendingMessages.snapshot().filter { it.startTime <= deadline }

    /**
     * Every non-aggregate record passes through here. Clearing aggregatedInfo ends any run of
     * short messages, so the next short one starts a new AGGREGATE record.
     */
    internal fun dispatchInfo(messageInfo: ExecutedMessageInfo) {
        handler.post {
            pendingMessages.offer(messageInfo)
        }
        aggregatedInfo = null
        currentInfo.reset()
    }

    companion object {

        private const val LOG_TAG = "LOOPER_MessageMonitor"

        private const val TAG = "LOOPER_MessageUtils"

        @Suppress("NestedBlockDepth", "TooGenericExceptionCaught", "ThrowsCount")
        private fun hookActivityThreadHandlerCallback() {
            try {
                if (MessageLogHelper.hooked) {
                    LLog.warn(
                        TAG,
                        "hookActivityThreadHandlerCallback, hook failed before, skip!"
                    )
                    return
                }
                val activityThreadClass = Class.forName("android.app.ActivityThread")
                val activityThreadMethod = ReflectUtils.findMethod(activityThreadClass, "currentActivityThread")
                val activityThread = activityThreadMethod?.invoke(null)
                val mH = ReflectUtils.readObjectField(activityThreadClass, activityThread, "mH") as Handler?
                val mCallback = ReflectUtils.findField(Handler::class.java, "mCallback") as Field
                MessageLogHelper.callback = mCallback.get(mH) as Handler.Callback?
                ReflectUtils.writeField(Handler::class.java, "mCallback", mH, HandlerCallbackHook())
                LLog.verbose(TAG, "hook succeed!")
            } catch (t: Throwable) {
                LLog.verbose(
                    TAG,
                    "err: ${t.message}"
                )
                MessageLogHelper.hooked = true
            }
        }

        @Suppress("MagicNumber")
        private fun fillMessageInfo(target: ExecutedMessageInfo, message: Any?) {
            when (message) {
                is String -> runCatching {
                    // only parse when no name has been resolved yet
                    if (!(target.callbackName.isNullOrEmpty() && target.handlerName.isNullOrEmpty())) {
                        return
                    }
                    var leftIndex = -1
                    var rightIndex = -1
                    var splitIndex = -1
                    // Each index ends at the last occurrence of its character, because later
                    // matches overwrite earlier ones.
                    message.asSequence().forEachIndexed { index, c ->
                        if (c == '(') {
                            leftIndex = index
                        }
                        if (c == ')') {
                            rightIndex = index
                        }
                        if (c == '}') {
                            splitIndex = index
                        }
                    }
                    if (leftIndex < 0 || rightIndex < 0 || splitIndex < 0) {
                        LLog.verbose(
                            TAG,
                            "illegal msg string, skip!"
                        )
                        return
                    }

                    // For example, the Looper log line ">>>>> Dispatching to Handler
                    // (android.os.Handler) {a1b2} com.x.Task@c3: 0" gives handlerName
                    // "android.os.Handler" and callbackName "com.x.Task@c3: 0".
                    val classNameTarget = message.slice(leftIndex + 1 until rightIndex)
                    val callbackTarget = message.slice(splitIndex + 1 until message.length)
                    target.handlerName = classNameTarget.trim()
                    target.callbackName = callbackTarget.trim()
                }.onFailure {
                    LLog.print(
                        TAG,
                        "err: ${it.message}"
                    )
                }
                is Message -> {
                    target.handlerName = message.target?.javaClass?.name ?: ""
                    target.callbackName = message.callback?.javaClass?.name ?: ""
                    target.what = message.what
                }
            }
        }
    }
}
