package com.ixbevo.dynamic.analyzer.base

/**
 * 继承自RuntimeException，而不是Exception
 */
internal class AnalyzerException(errorMsg: String, e: Throwable? = null) : RuntimeException(errorMsg, e)
