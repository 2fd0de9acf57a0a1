package com.dalveren.app.network.keymanagers;

import java.util.Collections;
import java.util.List;

/** Log tags of the key and trust manager setup. */
public final class KeyManagerConstants {
    public static final List<String> tags = Collections.singletonList("NetworkKeyManager");

    private KeyManagerConstants() {
    }
}
