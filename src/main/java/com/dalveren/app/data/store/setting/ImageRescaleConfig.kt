/*
 * Holds the image rescale settings: preset target sizes, page-name lists, supported host names and
 * host patterns, a rounding mode and a tolerance ratio. Each page list gets a lazily built
 * hash-set copy for fast membership checks. The preset sizes get a clamped, sorted, duplicate-free
 * set. These derived values are built once, on first read, from the constructor values, and their
 * delegates are marked transient.
 */
package com.dalveren.app.data.store.setting

import java.util.TreeSet

data class ImageRescaleConfig(
    val presetSizes: List<Int> = listOf(50,100,200,300,400,500,600,700,800,1000,1200,1400,1600,1800,2000),
    val whitelistRNPages: List<String> = listOf(
            "@shopee-rn/product-page/PRODUCT_PAGE"
    ),
    val abExpWhitelistPages: List<String> = listOf(),
    val abExpBlacklistPages: List<String> = listOf(),
    val replaceTnUrlWithResizePages: List<String> = listOf(),
    val grayscaleWhitelistPages: List<String> = listOf(),
    val grayscaleBlacklistPages: List<String> = listOf(),
    val supportedDomainsCf: List<String> = listOf(
        "cf.sg.example",
        "cf.id.example",
        "cf.th.example",
        "cf.vn.example",
        "cf.ph.example",
        "cf.tw.example",
        "cf.my.example",
        "cf.br.example",
        "cf.mx.example",
        "cf.co.example",
        "cf.cl.example"
    ),
    val supportedDomainsMms: List<String> = listOf(
        "img.sp.mms.sg.example",
        "img.sp.mms.id.example",
        "img.sp.mms.th.example",
        "img.sp.mms.vn.example",
        "img.sp.mms.ph.example",
        "img.sp.mms.tw.example",
        "img.sp.mms.my.example",
        "img.sp.mms.br.example",
        "img.sp.mms.mx.example",
        "img.sp.mms.co.example",
        "img.sp.mms.cl.example",
        "img.ws.mms.sg.example",
        "img.ws.mms.id.example",
        "img.ws.mms.th.example",
        "img.ws.mms.vn.example",
        "img.ws.mms.ph.example",
        "img.ws.mms.tw.example",
        "img.ws.mms.my.example",
        "img.ws.mms.br.example",
        "img.ws.mms.mx.example",
        "img.ws.mms.co.example",
        "img.ws.mms.cl.example"
    ),
    val supportedDomainsMmsPattern: List<String> = listOf("down-*.img.content.example"),
    val roundLogic: Int = ROUND_NEAREST,
    val roundingLogicExperimentPages: List<String> = listOf(),
    val resizeToleranceRatio: Double = 0.0
) {
    companion object {
        @JvmField
        val DEFAULT = ImageRescaleConfig()
        /**
         * These are the bounds each preset size is clamped to, and the default list already spans
         * exactly 50 to 2000.
         */
        const val MIN_SIZE = 50
        const val MAX_SIZE = 2000
        /**
         * These are mode codes for roundLogic, whose default is ROUND_NEAREST (2).
         */
        const val ROUND_UP = 0
        const val ROUND_DOWN = 1
        const val ROUND_NEAREST = 2
        const val ROUND_NEAREST_WITH_RATIO = 3

    }

    // The set is copied from the list on first access, and later reads reuse the same set.
    @delegate:Transient
    val abExpWhitelistPageSet: Set<String> by lazy { HashSet(abExpWhitelistPages) }

    @delegate:Transient
    val abExpBlacklistPageSet: Set<String> by lazy { HashSet(abExpBlacklistPages) }

    @delegate:Transient
    val replaceTnUrlWithResizePagesSet: Set<String> by lazy { HashSet(replaceTnUrlWithResizePages) }

    @delegate:Transient
    val grayscaleWhitelistPageSet: Set<String> by lazy { HashSet(grayscaleWhitelistPages) }

    @delegate:Transient
    val grayscaleBlacklistPageSet: Set<String> by lazy { HashSet(grayscaleBlacklistPages) }

    @delegate:Transient
    val roundingLogicExperimentPageSet: Set<String> by lazy { HashSet(roundingLogicExperimentPages) }

    @delegate:Transient
    val processedPresetSizeSet by lazy {
        // Each size is clamped, so [30, 500, 2500, 500] becomes [50, 500, 2000, 500].
        val processedSizeList = presetSizes.map {
            when {
                it < MIN_SIZE -> MIN_SIZE
                it > MAX_SIZE -> MAX_SIZE
                else -> it
            }
        }.ifEmpty {
            // This is reached only when presetSizes is empty, since map keeps the list length.
            DEFAULT.presetSizes
        }
        // TreeSet sorts ascending and drops duplicates, so the example above yields {50, 500,
        // 2000}.
        TreeSet(processedSizeList)
    }
}
