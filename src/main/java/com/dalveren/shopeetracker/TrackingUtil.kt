package com.dalveren.shopeetracker

object TrackingUtil {

    /**
     * Generate positionCode by filling location values into positionID
     *
     * - only location keys starting with "c" or "d" are used
     * - every "<key>-N" in positionID is replaced with "<key>-<value>"
     *
     * @param positionID code containing "<key>-N" placeholders
     * @param location values to fill in, by key
     */
    fun generatePositionCode(positionID: String, location: Map<String, Number>): String {
        var positionCode = positionID
        for (locationEntry in location) {
            val key = locationEntry.key
            // Keys with other prefixes are skipped, so their "-N" placeholders stay in the result.
            if (!key.startsWith("c") && !key.startsWith("d")) {
                continue
            }
            // Replaces every case-sensitive match. For example, "c1-N_d2-N" with {c1=3, d2=7}
            // gives "c1-3_d2-7".
            positionCode = positionCode.replace(
                locationEntry.key + "-N",
                locationEntry.key + "-" + locationEntry.value.toString(),
                false
            )
        }
        return positionCode
    }
}
