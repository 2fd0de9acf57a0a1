package id.co.braviria.tapcashgo;

import com.chinanetcenter.wcs.android.entity.ClientConfig;

public final class TapcashConfig {

    /**
     * Copied once, at class initialisation. Later changes to ClientConfig.url are not seen.
     */
    public static String endpoint = ClientConfig.url;
}
