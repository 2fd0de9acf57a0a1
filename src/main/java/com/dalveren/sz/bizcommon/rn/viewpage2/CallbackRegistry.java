package com.dalveren.sz.bizcommon.rn.viewpage2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * CallbackFactory instances by id: "default_callback" is given to every pager, a business id
 * (BadgeNode) to pagers whose bizId prop names it.
 */
public final class CallbackRegistry {
    public static final Map<String, Object> callbacks = new ConcurrentHashMap<>();

    private CallbackRegistry() {
    }
}
