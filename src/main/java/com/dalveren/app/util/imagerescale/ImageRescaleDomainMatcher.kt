/*
 * Decides whether a URL's host is in an exact domain set or matches one of the optional wildcard
 * patterns.
 */
package com.dalveren.app.util.imagerescale

import java.net.URL

class ImageRescaleDomainMatcher(
    val domains: List<String>,
    val domainPatterns: List<String>?
) {
    private val domainSet: Set<String> by lazy { HashSet(domains) }

    fun matchesDomain(url: String): Boolean {
        try {
            // A malformed URL makes the constructor throw, and the catch below turns that into
            // false.
            val host = URL(url).host

            // exact match first
            if (domainSet.contains(host)) {
                return true
            }

            // pattern matching
            domainPatterns?.forEach { pattern ->
                val regexPattern = pattern.replace("*", ".*")
                // Each "*" becomes ".*" while other characters such as "." keep their regex
                // meaning, and matches needs the whole host to match, so "*.example.com" matches
                // "img.example.com".
                if (Regex(regexPattern).matches(host)) {
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }
}
