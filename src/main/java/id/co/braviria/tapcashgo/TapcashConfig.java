package id.co.braviria.tapcashgo;

import com.chinanetcenter.wcs.android.entity.StaticHolder;

public final class TapcashConfig {

    /**
     * Copied once, at class initialisation. Later changes to StaticHolder.endpoint are not seen.
     */
    public static String endpoint = StaticHolder.endpoint;
}
