/*
 * Turns environment and country enums into name strings and domain suffixes, and builds the
 * endpoint host from the process-wide EnvConfig.countryInfo. getEndpointHost asks
 * getEnvDomainSuffix for a suffix, which takes the country's base suffix and, for a known non-live
 * environment, prefixes the environment name; with no suffix the host falls back to the SG domain.
 */
package com.dalveren.sz.mmsendpointcommon.env.util;

import android.text.TextUtils;

import com.dalveren.sz.mmsendpointcommon.env.CountryInfo;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;

public final class EndpointUtils {
    /**
     * Switches on ordinal, so it depends on the EnvType declaration order; ordinals 0
     * (ENV_UNKNOWN) and 4 (ENV_LIVE) both reach the default and give live, and a null argument
     * throws NullPointerException.
     */
    public static String getEnvName(CountryInfo.EnvType env2) {
        switch (env2.ordinal()) {
            case 1:
                return "test";
            case 2:
                return "staging";
            case 3:
                return "uat";
            default:
                return "live";
        }
    }

    /**
     * Positions 1 to 17 follow the Country declaration order; COUNTRY_UNKNOWN (ordinal 0) falls to
     * the default ID code, and null throws as in getEnvName.
     */
    public static String getCountryCode(CountryInfo.Country country) {
        switch (country.ordinal()) {
            case 1:
                return "SG";
            case 2:
                return "ID";
            case 3:
                return "MY";
            case 4:
                return "TW";
            case 5:
                return "TH";
            case 6:
                return "VN";
            case 7:
                return "PH";
            case 8:
                return "BR";
            case 9:
                return "MX";
            case 10:
                return "CO";
            case 11:
                return "CL";
            case 12:
                return "PL";
            case 13:
                return "IN";
            case 14:
                return "ES";
            case 15:
                return "FR";
            case 16:
                return "AR";
            case 17:
                return "US";
            default:
                return "ID";
        }
    }

    /**
     * Same ordinal mapping as getCountryCode, so an unknown country gets the ID suffix.
     */
    public static String getCountryDomainSuffix(CountryInfo.Country country) {
        switch (country.ordinal()) {
            case 1:
                return "sg.market.example";
            case 2:
                return "id.market.example";
            case 3:
                return "my.market.example";
            case 4:
                return "tw.market.example";
            case 5:
                return "th.market.example";
            case 6:
                return "vn.market.example";
            case 7:
                return "ph.market.example";
            case 8:
                return "br.market.example";
            case 9:
                return "mx.market.example";
            case 10:
                return "co.market.example";
            case 11:
                return "cl.market.example";
            case 12:
                return "pl.market.example";
            case 13:
                return "in.market.example";
            case 14:
                return "es.market.example";
            case 15:
                return "fr.market.example";
            case 16:
                return "ar.market.example";
            case 17:
                return "us.market.example";
            default:
                return "id.market.example";
        }
    }

    // Country domain suffix, prefixed with the environment name outside of live.
    public static String getEnvDomainSuffix() {
        CountryInfo countryInfo = EnvConfig.countryInfo;
        String region = null;
        // Only a known country contributes its cached base suffix; with COUNTRY_UNKNOWN, or a
        // suffix never set, region stays empty and the method returns an empty string.
        if (TextUtils.isEmpty(null) && countryInfo.country != CountryInfo.Country.COUNTRY_UNKNOWN) {
            TextUtils.isEmpty(countryInfo.countryBaseDomainSuffix);
            region = countryInfo.countryBaseDomainSuffix;
        }
        if (TextUtils.isEmpty(region)) {
            return "";
        }
        CountryInfo.EnvType envType = countryInfo.envType;
        // Example: ENV_TEST with COUNTRY_SG gives the test name, a dot, then the SG suffix;
        // ENV_LIVE or ENV_UNKNOWN return the suffix alone.
        if (envType != CountryInfo.EnvType.ENV_UNKNOWN && envType != CountryInfo.EnvType.ENV_LIVE) {
            StringBuilder sb = new StringBuilder();
            sb.append(countryInfo.getEnvString());
            sb.append(".");
            sb.append(region);
            return sb.toString();
        }
        return region;
    }

    public static String getEndpointHost() {
        String envDomainSuffix = getEnvDomainSuffix();
        // Example: ENV_STAGING with COUNTRY_MY gives endpoint.mms, a dot, staging, a dot and the
        // MY suffix; an empty suffix uses the SG domain below.
        if (!TextUtils.isEmpty(envDomainSuffix)) {
            StringBuilder sb = new StringBuilder();
            sb.append("endpoint.mms");
            sb.append(".");
            sb.append(envDomainSuffix);
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("endpoint.mms");
        sb2.append(".sg.market.example");
        return sb2.toString();
    }
}
