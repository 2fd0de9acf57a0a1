/*
 * Bundles a DUContext with its ArgsBuilder as the input to expression evaluation, reusing
 * instances through a synchronized pool that holds at most 10 released objects. obtain takes a
 * pooled instance and overwrites both fields, or allocates a new one when the pool is empty.
 * recycle hands the instance back, so a caller must stop using it afterwards.
 */
package com.ixbevo.dynamic.analyzer

import androidx.core.util.Pools
import com.ixbevo.dynamic.base.ArgsBuilder
import com.ixbevo.dynamic.base.DUContext

data class AnalyzerSourceData(
    var duContext: DUContext,
    var duModel: ArgsBuilder?
) {
    /** The same context, read as context by the value computers. */
    val context: DUContext
        get() = duContext

    /** The model, read as pendingDataBuilder by the value computers. */
    val pendingDataBuilder: ArgsBuilder?
        get() = duModel

    companion object {
        private val POOL = Pools.SynchronizedPool<AnalyzerSourceData>(10)

        fun obtain(duContext: DUContext, duModel: ArgsBuilder?): AnalyzerSourceData =
            AnalyzerSourceFactory.obtain(duContext, duModel)
    }

    object AnalyzerSourceFactory {
        fun obtain(duContext: DUContext, duModel: ArgsBuilder?): AnalyzerSourceData {
            return POOL.acquire()?.apply {
                this.duContext = duContext
                this.duModel = duModel
            } ?: AnalyzerSourceData(duContext, duModel)
        }
    }

    fun recycle() {
        POOL.release(this)
    }
}
