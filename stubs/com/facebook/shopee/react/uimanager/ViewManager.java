// Stand-in for the fork com.facebook.shopee.react of React Native's com.facebook.react.uimanager.ViewManager: makes native views of one kind and sets their props
// (through the @ReactProp setters, found by reflection).
package com.facebook.shopee.react.uimanager;

import com.facebook.react.uimanager.*;

import android.view.View;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.annotations.ReactPropGroup;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C extends ReactShadowNode> extends BaseJavaModule {

    public void updateProperties(T viewToUpdate, ReactStylesDiffMap props) {
        ReadableMapKeySetIterator iterator = props.mBackingMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            setProperty(viewToUpdate, key, props.mBackingMap);
        }
        onAfterUpdateTransaction(viewToUpdate);
    }

    private void setProperty(T view, String name, ReadableMap props) {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop != null && prop.name().equals(name) && method.getParameterTypes().length == 2) {
                invokeSetter(method, new Object[] {view, null}, 1, prop.defaultBoolean(), prop.defaultInt(),
                        prop.defaultFloat(), prop.defaultDouble(), props, name);
                return;
            }
            ReactPropGroup group = method.getAnnotation(ReactPropGroup.class);
            if (group != null && method.getParameterTypes().length == 3) {
                String[] names = group.names();
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equals(name)) {
                        invokeSetter(method, new Object[] {view, i, null}, 2, false, group.defaultInt(),
                                group.defaultFloat(), group.defaultDouble(), props, name);
                        return;
                    }
                }
            }
        }
    }

    private void invokeSetter(Method method, Object[] args, int valueIndex, boolean defaultBoolean, int defaultInt,
            float defaultFloat, double defaultDouble, ReadableMap props, String name) {
        Class<?> type = method.getParameterTypes()[valueIndex];
        boolean isNull = props.isNull(name);
        Object value;
        if (type == boolean.class) {
            value = isNull ? defaultBoolean : props.getBoolean(name);
        } else if (type == int.class) {
            value = isNull ? defaultInt : props.getInt(name);
        } else if (type == float.class) {
            value = isNull ? defaultFloat : (float) props.getDouble(name);
        } else if (type == double.class) {
            value = isNull ? defaultDouble : props.getDouble(name);
        } else if (type == long.class) {
            value = isNull ? 0L : props.getLong(name);
        } else if (isNull) {
            value = null;
        } else if (type == String.class) {
            value = props.getString(name);
        } else if (type == Boolean.class) {
            value = props.getBoolean(name);
        } else if (type == Integer.class) {
            value = props.getInt(name);
        } else if (type == Float.class) {
            value = (float) props.getDouble(name);
        } else if (type == Double.class) {
            value = props.getDouble(name);
        } else if (type == ReadableArray.class) {
            value = props.getArray(name);
        } else if (type == ReadableMap.class) {
            value = props.getMap(name);
        } else if (type == Dynamic.class) {
            value = props.getDynamic(name);
        } else if (props.getType(name) == ReadableType.Map) {
            value = props.getMap(name);
        } else {
            value = props.getDynamic(name);
        }
        args[valueIndex] = value;
        try {
            method.invoke(this, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Error while updating prop " + name, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException("Error while updating prop " + name, cause);
        }
    }

    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        addEventEmitters(reactContext, view);
        return view;
    }

    public T createView(int reactTag, ThemedReactContext reactContext, ReactStylesDiffMap props) {
        T view = createView(reactContext);
        view.setId(reactTag);
        if (props != null) {
            updateProperties(view, props);
        }
        return view;
    }

    public abstract String getName();

    public C createShadowNodeInstance() {
        throw new RuntimeException("ViewManager subclasses must implement createShadowNodeInstance()");
    }

    public C createShadowNodeInstance(com.facebook.shopee.react.bridge.ReactApplicationContext context) {
        return createShadowNodeInstance();
    }

    public Class<? extends C> getShadowNodeClass() {
        return null;
    }

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public void onDropViewInstance(T view) {
    }

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public abstract void updateExtraData(T root, Object extraData);

    @Deprecated
    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public void receiveCommand(T root, String commandId, ReadableArray args) {
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public Map<String, Object> getExportedCustomBubblingEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    public Map<String, Object> getExportedViewConstants() {
        return null;
    }
}
