/*
 * Keeps a fixed table of per-region environments, each keyed by the same two-letter code it
 * carries as regionCode, and hands one of them out as the default.
 */
package com.dalveren.phonenumber

object RegionUrls {

    /**
     * regionCode is read by PhoneNumberHelper as its default parse region and to switch on
     * Argentine rules.
     */
    class RegionEnvironment(baseUrl: String, val regionCode: String) {

        object EnvironmentRegistry {
            /**
             * Sixteen entries, created once when the registry object is first accessed; lookups
             * return the same instances every time.
             */
            val environments: HashMap<String, RegionEnvironment> = hashMapOf(
                "SG" to RegionEnvironment("https://store-sg.example/", "SG"),
                "ID" to RegionEnvironment("https://store-id.example/", "ID"),
                "MY" to RegionEnvironment("https://store-my.example/", "MY"),
                "PH" to RegionEnvironment("https://store-ph.example/", "PH"),
                "TW" to RegionEnvironment("https://store-tw.example/", "TW"),
                "TH" to RegionEnvironment("https://store-th.example/", "TH"),
                "VN" to RegionEnvironment("https://store-vn.example/", "VN"),
                "BR" to RegionEnvironment("https://store-br.example/", "BR"),
                "MX" to RegionEnvironment("https://store-mx.example/", "MX"),
                "CO" to RegionEnvironment("https://store-co.example/", "CO"),
                "CL" to RegionEnvironment("https://store-cl.example/", "CL"),
                "PL" to RegionEnvironment("https://store-pl.example/", "PL"),
                "ES" to RegionEnvironment("https://store-es.example/", "ES"),
                "FR" to RegionEnvironment("https://store-fr.example/", "FR"),
                "IN" to RegionEnvironment("https://store-in.example/", "IN"),
                "AR" to RegionEnvironment("https://store-ar.example/", "AR")
            )
        }
    }

    /**
     * Returns the shared "VN" entry; getValue would throw for a missing key, but "VN" is in the
     * table.
     */
    fun defaultEnvironment(): RegionEnvironment = RegionEnvironment.EnvironmentRegistry.environments.getValue("VN")
}
