package com.dalveren.addon.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs a test in the app as it starts on a device, with the test's
 * {@code @Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")}.
 * The app allows one application per process (ContextGuard); a device starts a new process for
 * each launch, so each test here starts with the guard cleared, no image loader, an empty MMKV store
 * no plugin made or initialised and no signed-in user.
 */
public class ShopeeAppTestRunner extends RobolectricTestRunner {

    public ShopeeAppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Class<?> guard = sandbox.getRobolectricClassLoader().loadClass("com.dalveren.core.context.ContextGuard");
        ((AtomicBoolean) guard.getField("created").get(null)).set(false);
        // Glide is one per process too: the last test's app shut its executors down.
        sandbox.getRobolectricClassLoader().loadClass("com.bumptech.glide.Glide").getMethod("tearDown").invoke(null);
        // So are the app's own image loaders, their engine and the Glide executors they share.
        for (String[] holder : new String[][]{{"com.dalveren.core.imageloader.glide.GlideManager", "instance"}, {"com.dalveren.core.imageloader.ImageLoaderManager", "engineFactory"}}) {
            Field field = sandbox.getRobolectricClassLoader().loadClass(holder[0]).getDeclaredField(holder[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field loaders = sandbox.getRobolectricClassLoader().loadClass("com.dalveren.core.imageloader.ImageLoaderManager").getDeclaredField("loaderCache");
        loaders.setAccessible(true);
        ((Map<?, ?>) loaders.get(null)).clear();
        sandbox.getRobolectricClassLoader().loadClass("com.dalveren.react.testing.ShadowMMKV").getMethod("reset").invoke(null);
        Field plugins = sandbox.getRobolectricClassLoader().loadClass("com.dalveren.app.plugin.PluginInitHelper").getDeclaredField("pluginStates");
        plugins.setAccessible(true);
        ((Map<?, ?>) plugins.get(null)).clear();
        // So are the plugins' providers (PluginManager2), which read the app's config once, when first asked.
        Field providers = sandbox.getRobolectricClassLoader().loadClass("com.dalveren.app.plugin.PluginManager2").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).clear();
        // The classic React instance's manager is one per process too.
        Field react = sandbox.getRobolectricClassLoader().loadClass("com.dalveren.app.react.ReactManager").getDeclaredField("instance");
        react.setAccessible(true);
        react.set(null, null);
        // So are the signed-in user's token (AuthCenter) and the network state manager, whose receiver is on its app.
        Object auth = sandbox.getRobolectricClassLoader().loadClass("com.ixbevo.network.gateway.token.AuthCenter$Companion")
                .getMethod("getInstance").invoke(sandbox.getRobolectricClassLoader().loadClass("com.ixbevo.network.gateway.token.AuthCenter").getField("Companion").get(null));
        auth.getClass().getMethod("setCachedTokenInfo", sandbox.getRobolectricClassLoader().loadClass("com.ixbevo.network.gateway.token.TokenInfo")).invoke(auth, (Object) null);
        sandbox.getRobolectricClassLoader().loadClass("com.ixbevo.merge_common.net.NetworkStateManager").getField("instance").set(null, null);
        // So is the chain of crash handlers the app installs.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The server stand-in runs before the app is made, as the start runs it: the app's config (read once a process,
        // as AuthenticationManager reads its timing) is there for each app, not only for those made after a launch.
        sandbox.getRobolectricClassLoader().loadClass("com.beeasy.toppay.start.Device").getMethod("serve").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /** The start-up providers that the app's InitialProvider made (its holders) are one per process too, and so is the home view that the home's refreshes reach. */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Class<?> initial = Class.forName("com.dalveren.app.startup.InitialProvider", false, bootstrappedMethod.getDeclaringClass().getClassLoader());
            for (String holders : new String[]{"providers", "providersByName", "priorities"}) {
                ((Map<?, ?>) initial.getField(holders).get(null)).clear();
            }
            // A later app's home would otherwise have its page data rendered on this app's home view too.
            Class.forName("com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager", true, initial.getClassLoader()).getField("homeViewRef").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
