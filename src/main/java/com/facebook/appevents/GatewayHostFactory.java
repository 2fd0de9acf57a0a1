package com.facebook.appevents;

import com.ixbevo.network.gateway.api.GatewayManager;
import com.ixbevo.network.gateway.api.LanguageCode;
import com.ixbevo.network.gateway.environment.model.GatewayEnvironment;

/**
 * The app's shared value holder class that the shrinker placed in this package: the argument picks
 * the holder. Holder 10 is the gateway's host holder (NetworkClientService's hostFactory): the host
 * of the selected environment's gateway url, or null while none is selected.
 */
public final class GatewayHostFactory implements LanguageCode {

    private final int id;

    public GatewayHostFactory(int id) {
        this.id = id;
    }

    @Override
    public String getValue() {
        switch (id) {
            case 10: {
                GatewayEnvironment environment = GatewayManager.InstanceAccessor.INSTANCE.getInstance().getEnvironment().currentEnvironment;
                if (environment == null || environment.gatewayUrl == null) {
                    return null;
                }
                return android.net.Uri.parse(environment.gatewayUrl).getHost();
            }
            default:
                throw new IllegalArgumentException("unknown holder " + id);
        }
    }
}
