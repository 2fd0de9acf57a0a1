package com.ixbevo.network.gateway.environment.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The environment configs of each region (Test 1, Dev 2, LiveStaging 3, Live 4, UAT 5, Staging 6,
 * TEST-STABLE 7), keyed by the region string of the global gateway config ("VN", "TH", ...). The
 * gateway registers a region's configs with EnvironmentManager before it selects one of them.
 */
public final class RegionEnvironmentConfigs {

    private RegionEnvironmentConfigs() {
    }

    /** True for the regions that have environment configs; any other region is unknown. */
    public static boolean isSupported(String region) {
        return !forRegion(region).isEmpty();
    }

    /** A new config of each environment type of the region; an empty list for an unknown region. */
    public static List<EnvironmentConfig> forRegion(String region) {
        if (region == null) {
            return Collections.emptyList();
        }
        switch (region) {
            case "BR":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.br.TestEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.br.DevBrEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.br.LiveStagingBrEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.br.LiveBrEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.br.UatEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.br.StagingEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.br.TestStableEnvironment());
            case "ID":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.id.TestEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.id.DevEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.id.LiveStagingEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.id.LiveEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.id.IndonesiaUatConfig(),
                        new com.ixbevo.network.gateway.environment.config.id.StagingEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.id.TestStableEnvironmentConfig());
            case "MY":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.my.MalaysiaTestConfig(),
                        new com.ixbevo.network.gateway.environment.config.my.MalaysiaDevConfig(),
                        new com.ixbevo.network.gateway.environment.config.my.MalaysiaLiveStagingConfig(),
                        new com.ixbevo.network.gateway.environment.config.my.MalaysiaLiveConfig(),
                        new com.ixbevo.network.gateway.environment.config.my.TestUatMyConfig(),
                        new com.ixbevo.network.gateway.environment.config.my.MalaysiaStagingConfig(),
                        new com.ixbevo.network.gateway.environment.config.my.TestStableMyConfig());
            case "PH":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.ph.PhTestEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.ph.DevPhConfig(),
                        new com.ixbevo.network.gateway.environment.config.ph.LiveStagingPhConfig(),
                        new com.ixbevo.network.gateway.environment.config.ph.LivePhConfig(),
                        new com.ixbevo.network.gateway.environment.config.ph.PhUatEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.ph.StagingPhConfig(),
                        new com.ixbevo.network.gateway.environment.config.ph.PhTestStableEnvironment());
            case "SG":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.sg.TestConfig(),
                        new com.ixbevo.network.gateway.environment.config.sg.SgDevEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.sg.SgLiveStagingEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.sg.SgLiveEnvironment(),
                        new com.ixbevo.network.gateway.environment.config.sg.UatConfig(),
                        new com.ixbevo.network.gateway.environment.config.sg.StagingConfig(),
                        new com.ixbevo.network.gateway.environment.config.sg.TestStableConfig());
            case "TH":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.th.TestEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.th.DevEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.th.LiveStagingEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.th.LiveEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.th.ThailandUatConfig(),
                        new com.ixbevo.network.gateway.environment.config.th.StagingEnvironmentConfig(),
                        new com.ixbevo.network.gateway.environment.config.th.TestStableEnvironmentConfig());
            case "VN":
                return Arrays.asList(
                        new com.ixbevo.network.gateway.environment.config.vn.TestVietnamConfig(),
                        new com.ixbevo.network.gateway.environment.config.vn.DevVietnamConfig(),
                        new com.ixbevo.network.gateway.environment.config.vn.LiveStagingVietnamConfig(),
                        new com.ixbevo.network.gateway.environment.config.vn.LiveVietnamConfig(),
                        new com.ixbevo.network.gateway.environment.config.vn.UatEnvConfig(),
                        new com.ixbevo.network.gateway.environment.config.vn.StagingVietnamConfig(),
                        new com.ixbevo.network.gateway.environment.config.vn.TestStableEnvConfig());
            default:
                return Collections.emptyList();
        }
    }
}
