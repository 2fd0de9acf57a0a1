/*
 * Country name and code taken from a geocoded Address; either may be null.
 */
package com.ixbevo.sppalipay.noti

data class CountryInfo(
    val countryName: String?,
    val countryCode: String?
)
