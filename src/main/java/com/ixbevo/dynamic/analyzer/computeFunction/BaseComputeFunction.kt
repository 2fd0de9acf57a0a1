/*
 * Base for compute functions: a call matches only when the requested name equals this function's
 * name exactly. Subclasses supply an optional numeric id.
 */
package com.ixbevo.dynamic.analyzer.computeFunction

abstract class BaseComputeFunction : ComputeFunction {
    final override fun supports(functionName: String): Boolean {
        return this.name == functionName
    }

    abstract fun getFunctionId(): Int?
}
