/*
 * Base for value computers chosen by a path prefix. A computer claims any path that starts with
 * its name, and compute checks that the source is AnalyzerSourceData. It then removes the name and
 * one separator character before handing the rest to the subclass's computeValue.
 */
package com.ixbevo.dynamic.analyzer.computevalue

import com.ixbevo.dynamic.analyzer.AnalyzerSourceData
import com.ixbevo.dynamic.analyzer.base.AnalyzerException
import com.ixbevo.dynamic.analyzer.computevalue.common.RootValueComputer

/**
 * 根据前缀计算的ValueComputer，前缀及.后面的是path，去掉path里的前缀，再进行compute
 */
abstract class PrefixedValueComputer: ComputeValue {
    override fun supports(valuePath: String): Boolean {
        return valuePath.startsWith(name)
    }

    /**
     * 是否可以去掉前缀取真实的path
     */
    open fun stripsPrefix(): Boolean = this !is RootValueComputer

    /**
     * Final, so subclasses cannot skip the source check or the prefix stripping and only implement
     * computeValue.
     */
    final override fun compute(source: Any?, valuePath: String): Any? {
        if (source !is AnalyzerSourceData) {
            throw AnalyzerException("compute value, source must AnalyzerSourceData type, but got "+source?.javaClass)
        }
        val actualPath = if (stripsPrefix()) {
            try {
                // Skips the name plus its separator, so "store.user" becomes "user". A path equal
                // to the name alone, such as "store", is out of range and is rethrown as
                // AnalyzerException.
                valuePath.substring(name.length + 1)
            } catch (e: IndexOutOfBoundsException) {
                throw AnalyzerException("get actual value path error", e)
            }
        } else {
            valuePath
        }
        return computeValue(actualPath, source)
    }

    abstract fun computeValue(valuePath: String, source: AnalyzerSourceData): Any?
}
