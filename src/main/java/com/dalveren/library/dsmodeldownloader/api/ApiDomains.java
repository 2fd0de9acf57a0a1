/*
 * Holds two fixed lookup tables built with Kotlin's mapOf. One maps two-letter country codes to a
 * market host name, and the other maps environment names to a host prefix string.
 */
package com.dalveren.library.dsmodeldownloader.api;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class ApiDomains {
    /**
     * Has eleven entries. Keys are upper-case and case-sensitive, and a code that is not listed,
     * such as HK, gives null from get.
     */
    @NotNull
    public static final Map<String, String> countryDomains = MapsKt.mapOf(
            new Pair("SG", "market-sg.example"),
            new Pair("MY", "market-my.example"),
            new Pair("PH", "market-ph.example"),
            new Pair("VN", "market-vn.example"),
            new Pair("ID", "market-id.example"),
            new Pair("TW", "market-tw.example"),
            new Pair("TH", "market-th.example"),
            new Pair("BR", "market-br.example"),
            new Pair("MX", "market-mx.example"),
            new Pair("CO", "market-co.example"),
            new Pair("CL", "market-cl.example")
    );

    /**
     * The key live maps to the empty string, while liveish maps to "live.". All keys are
     * lower-case.
     */
    @NotNull
    public static final Map<String, String> environmentPrefixes = MapsKt.mapOf(
            new Pair("test", "test."),
            new Pair("staging", "staging."),
            new Pair("liveish", "live."),
            new Pair("uat", "uat."),
            new Pair("live", "")
    );
}
