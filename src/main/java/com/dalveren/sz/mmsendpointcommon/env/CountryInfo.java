/*
 * Pairs an environment with a country and caches their string forms. The constructor fills envStr,
 * countryStr and countryBaseDomainSuffix through EndpointUtils only for non-null, non-unknown
 * values, leaving them null otherwise; getEnvString can fill envStr later from envType.
 */
package com.dalveren.sz.mmsendpointcommon.env;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsendpointcommon.env.util.EndpointUtils;

public final class CountryInfo {
    /**
     * All fields are public and mutable; changing envType or country does not refresh the derived
     * strings, except that getEnvString recomputes envStr while it is empty.
     */
    public EnvType envType;
    public Country country;
    public String envStr;
    public String countryStr;
    public String countryBaseDomainSuffix;

    /**
     * EndpointUtils maps these constants by ordinal, so inserting or reordering entries changes
     * their codes and suffixes.
     */
    public enum Country {
        COUNTRY_UNKNOWN,
        COUNTRY_SG,
        COUNTRY_ID,
        COUNTRY_MY,
        COUNTRY_TW,
        COUNTRY_TH,
        COUNTRY_VN,
        COUNTRY_PH,
        COUNTRY_BR,
        COUNTRY_MX,
        COUNTRY_CO,
        COUNTRY_CL,
        COUNTRY_PL,
        COUNTRY_IN,
        COUNTRY_ES,
        COUNTRY_FR,
        COUNTRY_AR,
        COUNTRY_US
    }

    /**
     * Also mapped by ordinal; ENV_UNKNOWN and ENV_LIVE both get the name live.
     */
    public enum EnvType {
        ENV_UNKNOWN,
        ENV_TEST,
        ENV_STAGING,
        ENV_UAT,
        ENV_LIVE
    }

    public String getCountryString() {
        TextUtils.isEmpty(this.countryStr);
        return this.countryStr;
    }

    public String getEnvString() {
        if (!TextUtils.isEmpty(this.envStr)) {
            return this.envStr;
        }
        EnvType envType2 = this.envType;
        if (!(envType2 == null || envType2 == EnvType.ENV_UNKNOWN)) {
            this.envStr = EndpointUtils.getEnvName(envType2);
        }
        return this.envStr;
    }

    public CountryInfo(EnvType envType2, Country country2) {
        this.envType = envType2;
        this.country = country2;
        // The null check matters because the EndpointUtils mappers call ordinal() on their
        // argument and would throw on null.
        if (!(envType2 == null || envType2 == EnvType.ENV_UNKNOWN)) {
            this.envStr = EndpointUtils.getEnvName(envType2);
        }
        if (!(country2 == null || country2 == Country.COUNTRY_UNKNOWN)) {
            this.countryStr = EndpointUtils.getCountryCode(country2);
            this.countryBaseDomainSuffix = EndpointUtils.getCountryDomainSuffix(country2);
        }
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MMSCountryInfo{");
        sb.append("countryDomainSuffix=");
        sb.append((String) null);
        sb.append(", envType=");
        sb.append(this.envType);
        sb.append(", country=");
        sb.append(this.country);
        sb.append(", envStr=");
        sb.append(this.envStr);
        sb.append(", countryStr=");
        sb.append(this.countryStr);
        sb.append(", countryDomainBaseSuffix=");
        sb.append(this.countryBaseDomainSuffix);
        sb.append("}");
        return sb.toString();
    }
}
