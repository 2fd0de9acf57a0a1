package com.ixbevo.cybereye

import com.ixbevo.cybereye.network.RequestSigner

/**
 * SDK初始化配置类
 */
data class CybereyeConfig(
        /**
         * 上报时单批次最大记录数量
         */
        val exportMaxBatchRecords: Int,

        /**
         * 上报时间间隔
         */
        val exportTimeInterval: Int,

        /**
         * SDK是否开启record
         */
        val recordEnable: Boolean,

        /**
         * SDK是否开启export
         */
        val exportEnable: Boolean,

        /**
         * 建联时长
         */
        val networkConnectTime: Int,

        /**
         * 埋点超时时间, 单位秒
         */
        val maxDurationTime: Int,

        /**
         * 上报的url
         */
        val exportUrl: String,

        /**
         * APP层面签名的实现
         */
        val apiProtectionInfoImpl: RequestSigner?
)
