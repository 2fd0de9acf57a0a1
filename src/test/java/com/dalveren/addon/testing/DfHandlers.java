package com.dalveren.addon.testing;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesHandler;

import java.lang.reflect.Method;
import java.util.List;

/** The host's dynamic-features handler as the bridges reach it: records each call and answers its first result callback. */
public final class DfHandlers {
    private DfHandlers() {
    }

    public static DynamicFeaturesHandler answering(List<String> calls, ApiResult<?> result) {
        return Fakes.of(DynamicFeaturesHandler.class, (method, args) -> {
            calls.add(method + " " + args[0]);
            for (Object arg : args) {
                if (arg == null) {
                    continue;
                }
                for (Method m : arg.getClass().getMethods()) {
                    if (m.getName().equals("onResponse") && m.getParameterCount() == 1) {
                        try {
                            m.invoke(arg, result);
                        } catch (ReflectiveOperationException e) {
                            throw new AssertionError(e);
                        }
                        return null;
                    }
                }
            }
            return null;
        });
    }
}
