package com.beeasy.toppay.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.dalveren.app.react.ReactActivity_;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactPageActivity;
import com.dalveren.app.util.WebPageIntents;
import com.facebook.react.bridge.JSInstance;
import com.facebook.react.bridge.JavaMethodWrapper;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * What JavaScript does in the app's React instances (a module call, a view made through the UI manager) and what a
 * page's JavaScript does on the app's web page (a message to a bridge). The host plays the JavaScript side only:
 * the instance, its modules and views, and the web page's bridges are the app's.
 */
final class ReactSteps implements JSInstance {
    private static final Gson GSON = new Gson();
    private final Device device;
    private final Map<Integer, String> callbacks = new HashMap<>();
    private final List<Object> listened = new ArrayList<>();
    private int nextCallbackId = 1;
    private int nextTag = 1002;
    private int nextWebCallback = 1;

    ReactSteps(Device device) {
        this.device = device;
    }

    @Override
    public synchronized void invokeCallback(int callbackID, ReadableArray arguments) {
        Device.log("   " + callbacks.getOrDefault(callbackID, "callback " + callbackID) + ": " + json(arguments));
    }

    /** {@code rn Module.method [args]}: the module by its JavaScript name in the instance, on the app's React screen. */
    void call(boolean v2, String target, String argumentsJson) throws Exception {
        int dot = target.lastIndexOf('.');
        String moduleName = target.substring(0, dot);
        String methodName = target.substring(dot + 1);
        Object context = reactContext(v2);
        if (context == null) {
            return;
        }
        NativeModule module = v2 ? ((com.facebook.shopee.react.bridge.ReactContext) context).getNativeModule(moduleName)
                : ((com.facebook.react.bridge.ReactContext) context).getNativeModule(moduleName);
        if (module == null) {
            Device.log("! no module " + moduleName + " in the " + (v2 ? "V2" : "classic") + " instance");
            return;
        }
        JavaModuleWrapper wrapper = new JavaModuleWrapper(this, module);
        int methodId = -1;
        List<JavaMethodWrapper> methods = wrapper.getMethodDescriptors();
        for (int i = 0; i < methods.size(); i++) {
            if (methods.get(i).getMethod().getName().equals(methodName)) {
                methodId = i;
            }
        }
        if (methodId < 0) {
            List<String> names = new ArrayList<>();
            for (JavaMethodWrapper method : methods) {
                names.add(method.getMethod().getName());
            }
            Device.log("! " + module.getClass().getName() + " has no @ReactMethod " + methodName + "; it has " + names);
            return;
        }
        JavaMethodWrapper method = methods.get(methodId);
        ReadableArray arguments = jsArguments(method, argumentsJson);
        Device.log("-> " + module.getClass().getName() + "." + methodName + " " + json(arguments));
        Object[] result = new Object[1];
        Throwable[] failure = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        int id = methodId;
        Runnable invoke = () -> {
            try {
                result[0] = wrapper.invokeSync(id, arguments);
            } catch (Throwable e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        };
        if (v2) {
            ((com.facebook.shopee.react.bridge.ReactContext) context).runOnNativeModulesQueueThread(invoke);
        } else {
            ((com.facebook.react.bridge.ReactContext) context).runOnNativeModulesQueueThread(invoke);
        }
        long end = System.currentTimeMillis() + 20_000;
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            device.settle(50);
        }
        if (failure[0] != null) {
            Device.log("! the call threw: " + Device.stackOf(failure[0]));
        } else if (done.getCount() > 0) {
            Device.log("! the call did not return in 20 s");
        } else if (method.getType().equals("sync")) {
            Device.log("   returned: " + json(result[0]));
        }
    }

    /** The arguments as JavaScript sends them: the given values, with callback ids where the method takes functions. */
    private ReadableArray jsArguments(JavaMethodWrapper method, String argumentsJson) {
        JsonArray given = argumentsJson.trim().isEmpty() ? new JsonArray() : JsonParser.parseString(argumentsJson).getAsJsonArray();
        List<Object> arguments = new ArrayList<>();
        int next = 0;
        for (Class<?> type : method.getParameterTypes()) {
            if (type == Promise.class) {
                arguments.add((double) callback("promise resolved"));
                arguments.add((double) callback("promise rejected"));
            } else if (type == com.facebook.react.bridge.Callback.class) {
                arguments.add((double) callback("callback " + (arguments.size() + 1)));
            } else if (next < given.size()) {
                arguments.add(plain(given.get(next++)));
            }
        }
        while (next < given.size()) {
            arguments.add(plain(given.get(next++)));
        }
        return JavaOnlyArray.from(arguments);
    }

    private synchronized int callback(String label) {
        int id = nextCallbackId++;
        callbacks.put(id, label);
        return id;
    }

    /** JSON as the bridge hands it to Java: numbers as doubles, objects as maps, arrays as arrays. */
    private static Object plain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            if (element.getAsJsonPrimitive().isBoolean()) {
                return element.getAsBoolean();
            }
            if (element.getAsJsonPrimitive().isNumber()) {
                return element.getAsDouble();
            }
            return element.getAsString();
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(plain(item));
            }
            return JavaOnlyArray.from(list);
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), plain(entry.getValue()));
        }
        return JavaOnlyMap.from(map);
    }

    static String json(Object value) {
        return GSON.toJson(toJava(value));
    }

    private static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return toJava(((ReadableMap) value).toHashMap());
        }
        if (value instanceof ReadableArray) {
            return toJava(((ReadableArray) value).toArrayList());
        }
        if (value instanceof Map) {
            Map<String, Object> map = new java.util.LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toJava(entry.getValue()));
            }
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toJava(item));
            }
            return list;
        }
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }

    /**
     * The context of the app's instance, with the app's React screen of that instance, or the home screen that hosts
     * it, on top (a module's current activity is that screen); events that the app sends to JavaScript are printed.
     */
    private Object reactContext(boolean v2) throws Exception {
        Activity top = device.top();
        boolean onScreen = v2 ? top instanceof com.dalveren.react.sdkv2.activity.ReactActivity : top instanceof ReactPageActivity;
        // the home screen hosts its tabs in the classic instance, or in the V2 one when the app's multi-context is on
        onScreen |= top instanceof com.dalveren.app.ui.home.HomeActivity && ((com.dalveren.app.ui.home.HomeActivity) top).isV2Host() == v2;
        if (!onScreen) {
            Intent intent = v2 ? new Intent(device.app(), com.dalveren.react.sdkv2.activity.ReactActivity.class)
                    .putExtra("PUSH_DATA_KEY", "{\"pushData\":\"start\"}")
                    : ReactActivity_.intent(device.app()).moduleName("start").get();
            device.app().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            device.follow();
        }
        Object context = null;
        long end = System.currentTimeMillis() + 20_000;
        while (context == null && System.currentTimeMillis() < end) {
            if (v2) {
                com.facebook.shopee.react.ReactInstanceManager manager = ReactManager.getFabricInstanceManager();
                context = manager.getCurrentReactContext();
                if (context == null && !manager.hasStartedCreatingInitialContext()) {
                    manager.createReactContextInBackground();
                }
            } else {
                com.facebook.react.ReactInstanceManager manager = ReactManager.getInstance().getReactInstanceManager();
                if (manager == null) {
                    Device.log("! the app built no classic React instance (ReactManager has no component)");
                    return null;
                }
                context = manager.getCurrentReactContext();
                if (context == null && !manager.hasStartedCreatingInitialContext()) {
                    manager.createReactContextInBackground();
                }
            }
            if (context == null) {
                device.settle(100);
            }
        }
        if (context == null) {
            Device.log("! the " + (v2 ? "V2" : "classic") + " React instance made no context in 20 s");
            return null;
        }
        if (!listened.contains(context)) {
            listened.add(context);
            if (v2) {
                ((com.facebook.shopee.react.bridge.ReactContext) context).addJavaScriptModuleCallListener(
                        (module, method, args) -> Device.log("   to JavaScript: " + module + "." + method + " " + json(java.util.Arrays.asList(args))));
            } else {
                ((com.facebook.react.bridge.ReactContext) context).addJavaScriptModuleCallListener(
                        (module, method, args) -> Device.log("   to JavaScript: " + module + "." + method + " " + json(java.util.Arrays.asList(args))));
            }
        }
        return context;
    }

    /** {@code view Name {props}}: a view that JavaScript makes through the instance's UI manager, on a root of the React screen. */
    void view(boolean v2, String className, String propsJson) throws Exception {
        Object context = reactContext(v2);
        if (context == null) {
            return;
        }
        ReadableMap props = propsJson.trim().isEmpty() ? null : (ReadableMap) plain(JsonParser.parseString(propsJson));
        FrameLayout root = new FrameLayout(device.top());
        ((ViewGroup) device.top().findViewById(android.R.id.content)).addView(root,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int tag = nextTag;
        nextTag += 2;
        View view;
        if (v2) {
            com.facebook.shopee.react.uimanager.UIManagerModule uiManager = ((com.facebook.shopee.react.bridge.ReactContext) context)
                    .getNativeModule(com.facebook.shopee.react.uimanager.UIManagerModule.class);
            int rootTag = uiManager.addRootView(root, null, null);
            view = uiManager.createView(tag, className, rootTag, props);
        } else {
            com.facebook.react.uimanager.UIManagerModule uiManager = ((com.facebook.react.bridge.ReactContext) context)
                    .getNativeModule(com.facebook.react.uimanager.UIManagerModule.class);
            int rootTag = uiManager.addRootView(root, null, null);
            view = uiManager.createView(tag, className, rootTag, props);
        }
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        device.settle(500);
        Device.log("view " + className + " (tag " + tag + ")");
        device.tree(view, 1);
    }

    /**
     * {@code web bridge {data}}: the message that a page's JavaScript posts to the app's web page
     * ({@code WebViewJavascriptBridgeNative.postMessage}); the app's answer is printed as the page gets it.
     */
    void web(String bridge, String dataJson) throws Exception {
        WebView webView = webView(device.top() == null ? null : device.top().getWindow().getDecorView());
        if (webView == null) {
            // the app's web page, as its URL route opens it, with a page of this machine
            String url = System.getProperty("start.page", "http://127.0.0.1/");
            device.app().startActivity(WebPageIntents.createWebPageIntent(device.app(), url).get().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            device.follow();
            webView = webView(device.top() == null ? null : device.top().getWindow().getDecorView());
        }
        if (webView == null) {
            Device.log("! the app's web page shows no web view");
            return;
        }
        Object nativeBridge = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridgeNative");
        if (nativeBridge == null) {
            Device.log("! the page has no WebViewJavascriptBridgeNative");
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", bridge);
        message.add("data", dataJson.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(dataJson));
        message.addProperty("callbackId", "cb-" + nextWebCallback++);
        Device.log("page -> " + message);
        Method postMessage = nativeBridge.getClass().getMethod("postMessage", String.class);
        postMessage.invoke(nativeBridge, message.toString());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
