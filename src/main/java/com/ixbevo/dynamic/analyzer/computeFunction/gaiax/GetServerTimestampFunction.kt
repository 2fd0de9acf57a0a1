/*
 * Gives GaiaX templates the default wrapper's timestamp as a long value, taking no arguments.
 */
package com.ixbevo.dynamic.analyzer.computeFunction.gaiax

import com.alibaba.gaiax.analyze.dre.GXAnalyze
import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.wrapper.WrapperRegistry

/**
 * getServerTimestamp() 函数实现 - 获取服务器时间戳
 *
 * 用法：
 * 1. 在 Gaiax 模板中使用 getServerTimestamp() 获取当前服务器时间戳
 */
class GetServerTimestampFunction : GaiaxComputeFunction(null) {
    override fun getName() = "getServerTimestamp"
    override fun getFunctionId(): Int = 0

    override fun compute(functionName: String, params: LongArray, source: AnalyzerSourceData): Long? {
        // The default wrapper is used rather than one looked up by the context's access key, so
        // every context reads the same time source.
        val timestamp = WrapperRegistry.getDefaultWrapper().timestamp
        return GXAnalyze.createValueLong(timestamp)
    }
}
