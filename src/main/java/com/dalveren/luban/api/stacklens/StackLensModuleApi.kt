/*
 * Contract for a stack-sampling tracer. Callers start it with sampling, threshold and output
 * settings, stop it, ask for dumps at a sampling level, capture single samples and report data
 * already stored.
 */
package com.dalveren.luban.api.stacklens

import android.content.Context

interface StackLensModuleApi {
    /**
     * start tracing by using different methods
     */
    fun startTracing(
        context: Context,
        modeId: Int,
        modeVersion: Int,
        traceId: Long,
        sampleInterval: Long,
        keepDuration: Int,
        outputFilePath: List<String>,
        duration: Long,
        lagThreshold: Long,
        bigLagThreshold: Long,
        sampleCount: Int,
        timeout: Int,
        nativeStackSampleRate: Int,
        mixedStackSampleRate: Int,
        startThreadAtTracing: Int,
        sampleBlockedThreads: Int
    )

    fun stopTracing()

    /**
     * 生成堆栈, DumpLevel 级对应于采样等级
     * 业务调用者当调用该函数时，stacklens 可以进行抓取堆栈的动作
     */
    fun dump(target: DumpLevel, tag: String?, extras: Map<String, String>?)

    /**
     * 生成一个堆栈
     * flag 传递采样的额外信息
     */
    fun captureOneSampleManually(flag: Boolean)

    /**
     * This is a suspend function, so it must be called from a coroutine, and filter selects which
     * stored data gets reported.
     */
    suspend fun reportExistsData(filter: String)
}
