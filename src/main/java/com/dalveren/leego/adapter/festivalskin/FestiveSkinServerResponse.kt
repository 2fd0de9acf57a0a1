/*
 * Maps region codes to image hosts and builds image URLs from them. envMap holds skin
 * configurations keyed by string and starts empty. The companion's init fills the host table once,
 * when the companion is first initialized, and getImageUrl reads that shared, mutable table on
 * every call, so later edits to it change every URL built afterwards.
 */
package com.dalveren.leego.adapter.festivalskin

class FestiveSkinServerResponse {

    val envMap: MutableMap<String, FestiveSkinConfiguration> = mutableMapOf()

    companion object {
        val IMAGE_HOST_LOCALE_MAPPING: MutableMap<String, String> = mutableMapOf()
        init {
            IMAGE_HOST_LOCALE_MAPPING["SG"] = "cf.market-sg.example"
            IMAGE_HOST_LOCALE_MAPPING["TW"] = "cf.market-tw.example"
            IMAGE_HOST_LOCALE_MAPPING["MY"] = "cf.market-my.example"
            IMAGE_HOST_LOCALE_MAPPING["PH"] = "cf.market-ph.example"
            IMAGE_HOST_LOCALE_MAPPING["TH"] = "cf.market-th.example"
            IMAGE_HOST_LOCALE_MAPPING["ID"] = "cf.market-id.example"
            IMAGE_HOST_LOCALE_MAPPING["VN"] = "cf.market-vn.example"
            IMAGE_HOST_LOCALE_MAPPING["BR"] = "cf.market-br.example"
            IMAGE_HOST_LOCALE_MAPPING["MX"] = "cf.market-mx.example"
            IMAGE_HOST_LOCALE_MAPPING["CO"] = "cf.market-co.example"
            IMAGE_HOST_LOCALE_MAPPING["CL"] = "cf.market-cl.example"
            IMAGE_HOST_LOCALE_MAPPING["AR"] = "cf.market-ar.example"
            IMAGE_HOST_LOCALE_MAPPING["PL"] = "cf.market-pl.example"
            IMAGE_HOST_LOCALE_MAPPING["ES"] = "cf.market-es.example"
            IMAGE_HOST_LOCALE_MAPPING["FR"] = "cf.market-fr.example"
            IMAGE_HOST_LOCALE_MAPPING["IN"] = "cf.market-in.example"
        }

        fun getImageUrl(local: String, filename: String): String {
            return "https://" + (IMAGE_HOST_LOCALE_MAPPING[local] ?: IMAGE_HOST_LOCALE_MAPPING["SG"]) + "/file/" + filename
        }
    }
}
