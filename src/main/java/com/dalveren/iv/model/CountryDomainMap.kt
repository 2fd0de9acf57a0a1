/*
 * Fills an ordinary mutable HashMap at construction with two-letter country codes mapped to domain
 * suffixes, such as "MY" to "com.my" and "SG" to "sg". Callers can still add or overwrite entries.
 */
package com.dalveren.iv.model

class CountryDomainMap : HashMap<String, String>() {
    init {
        put("SG", "sg")
        put("MY", "com.my")
        put("TH", "co.th")
        put("VN", "vn")
        put("PH", "ph")
        put("TW", "tw")
        put("ID", "co.id")
        put("IR", "ir")
        put("HK", "hk")
        put("MM", "com.mm")
        put("BR", "com.br")
        put("MX", "com.mx")
        put("CO", "com.co")
        put("CL", "cl")
        put("AR", "com.ar")
        put("PL", "pl")
        put("ES", "es")
        put("FR", "fr")
        put("IN", "in")
    }
}
