/*
 * Maps a region code to a domain suffix, ignoring case. For example, "MY" becomes "com.my", "ID"
 * becomes "co.id", and any other code is returned lowercased.
 */
package com.dalveren.shopeetracker.utils

object RegionUtil {

    fun getDomainWith(region: String): String {
        val regionLow = region.lowercase()
        return when (regionLow) {
            "my" -> "com.$regionLow"
            "mx" -> "com.$regionLow"
            "br" -> "com.$regionLow"
            "ar" -> "com.$regionLow"
            "co" -> "com.$regionLow"
            "id" -> "co.$regionLow"
            "th" -> "co.$regionLow"
            else -> regionLow
        }
    }
}
