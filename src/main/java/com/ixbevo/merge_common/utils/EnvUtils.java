package com.ixbevo.merge_common.utils;

import android.content.pm.PackageManager;

import com.ixbevo.basesdk.DalneZo;
import com.ixbevo.basesdk.model.EnvironmentType;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Every check reads these mutable statics when it is called, so it reflects the last assigned
 * value.
 */
public final class EnvUtils {

    public static boolean debugEnabled;

    /**
     * Stays release until something assigns a different build type.
     */
    public static @NotNull String buildType = "release";

    /**
     * Region checks depend on this being assigned before they run.
     */
    public static @NotNull String region = "";

    public static @NotNull String appFlavor = "";

    /**
     * The environment name the dynamic engine takes ("live" in a release build). Read by the start-up's
     * ShopeeAppConfig task, which runs before the SDK's app info module is registered.
     */
    public static @NotNull String env = "live";

    public static boolean isDebug() {
        return StringsKt.equals("debug", buildType, true);
    }

    public static boolean isInternal() {
        return StringsKt.equals("internal", buildType, true);
    }

    public static boolean isIndonesia() {
        return StringsKt.equals("id", region, true);
    }

    public static boolean isMalaysia() {
        return StringsKt.equals("my", region, true);
    }

    public static boolean isVietnam() {
        return StringsKt.equals("vn", region, true);
    }

    public static boolean isThailand() {
        return StringsKt.equals("th", region, true);
    }

    public static boolean isBrazil() {
        return StringsKt.equals("br", region, true);
    }

    /**
     * Brazil logs in with the CPF number.
     */
    public static boolean isCpfLoginRegion() {
        return isBrazil();
    }

    /**
     * Every assigned region other than the CPF one logs in with the mobile number; an unassigned
     * region is neither.
     */
    public static boolean isPhoneLoginRegion() {
        return !region.isEmpty() && !isCpfLoginRegion();
    }

    /**
     * Environment checks ask the host's app info provider on every call.
     */
    public static boolean isTestEnv() {
        return DalneZo.getAppInfoProvider().getEnvironment() == EnvironmentType.TEST;
    }


    public static boolean isUatEnv() {
        return DalneZo.getAppInfoProvider().getEnvironment() == EnvironmentType.UAT;
    }

    /**
     * NFC payment needs the device's NFC hardware; before the SDK has a context it counts as
     * unsupported.
     */
    public static boolean isNfcPaymentSupported() {
        DalneZo sdk = DalneZo.getInstance();
        return sdk.isContextSet()
                && sdk.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }
}
