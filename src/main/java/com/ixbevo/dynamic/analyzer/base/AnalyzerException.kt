package com.ixbevo.dynamic.analyzer.base

/**
 * 继承自RuntimeException，而不是Exception
 */
internal class AnalyzerException(errorMsg: String, e: Throwable?) : RuntimeException(errorMsg, e)
