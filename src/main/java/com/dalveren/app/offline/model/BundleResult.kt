package com.dalveren.app.offline.model

/**
 * 结果封装：成功或失败
 */
sealed class BundleResult {
    /**
     * Outcome of handling one bundle: Success carries the version, and Failure carries a reason.
     */
    data class Success(val bizId: String, val version: String) : BundleResult()
    data class Failure(val bizId: String, val reason: String) : BundleResult()
}
