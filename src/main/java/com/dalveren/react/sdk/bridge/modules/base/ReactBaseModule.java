package com.dalveren.react.sdk.bridge.modules.base;

import android.app.Activity;

import com.dalveren.react.sdk.activity.MultiTagActivity;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for modules whose per-activity state lives in a helper cached on the current
 * ReactHostActivity.
 */
public abstract class ReactBaseModule<T extends ModuleHelper> extends ReactContextBaseJavaModule {

    /**
     * When set, a helper cached under this module's name that is not of the helper class this
     * module declares (one another module of the same name left there) is not handed out.
     */
    public static boolean enableFixClassCastError;

    /**
     * When set together with enableFixClassCastError, such a helper is replaced by a new one from
     * initHelper (when autoCreate allows); otherwise getHelper gives null for it.
     */
    public static boolean enableInitHelperWhenError;

    public ReactBaseModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public boolean isReactV2() {
        return false;
    }

    public abstract T initHelper(ReactHostActivity activity);

    public T getHelper() {
        return getHelper(true);
    }

    public int getReactTag() {
        Activity activity = getCurrentActivity();
        if (activity instanceof ReactHostActivity) {
            return ((ReactHostActivity) activity).getReactTag();
        }
        return 0;
    }

    public boolean isMatchingReactTag(int reactTag) {
        Activity activity = getCurrentActivity();
        if (activity instanceof MultiTagActivity) {
            List<Integer> reactTags = ((MultiTagActivity) activity).getReactTags();
            if (reactTags != null) {
                return reactTags.contains(reactTag);
            }
        }
        return activity instanceof ReactHostActivity && ((ReactHostActivity) activity).getReactTag() == reactTag;
    }

    @SuppressWarnings("unchecked")
    public T getHelper(boolean autoCreate) {
        ModuleHelper helper = null;
        Activity activity = getCurrentActivity();
        if (activity instanceof ReactHostActivity) {
            ReactHostActivity host = (ReactHostActivity) activity;
            helper = host.isV2Host() ? host.findHelperV2(getName(), isReactV2()) : host.findHelper(getName());
            if (helper != null && enableFixClassCastError && !isOwnHelper(helper)) {
                if (!enableInitHelperWhenError) {
                    return null;
                }
                helper = null;
            }
            if (helper == null) {
                if (!autoCreate) {
                    return null;
                }
                helper = initHelper(host);
                if (host.isV2Host()) {
                    host.putHelperV2(isReactV2(), getName(), helper);
                } else {
                    host.putHelper(getName(), helper);
                }
                if (helper instanceof LifecycleHelper) {
                    ((LifecycleHelper) helper).initialize();
                }
            }
        }
        return (T) helper;
    }

    /**
     * Whether the helper is of the class this module's subclass gives for T; true when that class
     * cannot be read from the class declarations.
     */
    private boolean isOwnHelper(ModuleHelper helper) {
        Class<?> type = getClass();
        Map<TypeVariable<?>, Type> resolved = new HashMap<>();
        while (type != null && type != ReactBaseModule.class) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() instanceof Class) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] params = ((Class<?>) ((ParameterizedType) superType).getRawType()).getTypeParameters();
                for (int i = 0; i < args.length && i < params.length; i++) {
                    resolved.put(params[i], resolved.containsKey(args[i]) ? resolved.get(args[i]) : args[i]);
                }
            }
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ReactBaseModule.class) {
                Type helperType = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (resolved.containsKey(helperType)) {
                    helperType = resolved.get(helperType);
                }
                if (helperType instanceof ParameterizedType) {
                    helperType = ((ParameterizedType) helperType).getRawType();
                }
                return !(helperType instanceof Class) || ((Class<?>) helperType).isInstance(helper);
            }
            type = type.getSuperclass();
        }
        return true;
    }
}
