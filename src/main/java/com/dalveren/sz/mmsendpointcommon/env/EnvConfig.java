/*
 * Process-wide static settings; countryInfo starts with unknown environment and country, so
 * EndpointUtils falls back to its default host until it is replaced.
 */
package com.dalveren.sz.mmsendpointcommon.env;

public final class EnvConfig {
    public static CountryInfo countryInfo = new CountryInfo(CountryInfo.EnvType.ENV_UNKNOWN, CountryInfo.Country.COUNTRY_UNKNOWN);
    public static UserInfo2 userInfo = new UserInfo2();
    public static EndpointClients endpointClients = new EndpointClients();
    /** The endpoint SDK's logger. */
    public static java.util.logging.Logger logger = java.util.logging.Logger.getLogger("mms-endpoint");
}
