/*
 * Collects display and graphics facts about the device: the refresh rate rounded to one decimal,
 * the real screen size, the system density, three integer system settings, and the GL vendor,
 * renderer and version. Every method is static and no state is shared between them. Failures are
 * caught and turned into fallbacks: -1 for the settings and the refresh rate, 0 for the sizes and
 * density, and null slots for the GL strings. The GL query builds and tears down its own offscreen
 * EGL context, and it runs only when ConfigManager2 enables the feature.
 */
package com.dalveren.shpssdk.risk;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.config.settings.ConfigManager2;

import java.math.BigDecimal;

public final class DeviceInfo2 {

    private DeviceInfo2() {
        // The constructor always throws, so even a reflective instantiation of this static-only
        // holder fails.
        throw new UnsupportedOperationException(StringDecoder.decode("03561416195201551C1805031619011C140113561A12595B5B", "vvwwwuuuu"));
    }

    // Intentionally empty: stack traces are not printed.
    public static void suppressStackTrace(Throwable e) {
    }

    public static int getIntSetting(ContentResolver cr) {
        // Reads a system setting by a decoded key through PackageUtils; -1 is the default handed
        // to the helper, and the result is narrowed with intValue.
        return PackageUtils.getSystemSetting(cr,
                StringDecoder.decode("06150710131B2814041C111D01181004052918191110", "uvuuvuwvv"),
                -1).intValue();
    }

    public static float getRefreshRate2(Context context) {
        // The -1 stays as the answer when the context is null, when no WindowManager is returned,
        // or when an exception is thrown before the rounding succeeds.
        float result = -1f;
        if (context != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("021E18111902", "uwvuvuwuu"));
                if (wm != null) {
                    Display d = wm.getDefaultDisplay();
                    // The raw rate is stored before rounding, so a NaN or infinite rate makes
                    // BigDecimal.valueOf throw and the raw value is returned from the catch path
                    // instead.
                    result = d.getRefreshRate();
                    // The float is widened to double and then rounded half-up to one decimal, for
                    // example 59.94 becomes 59.9 and 120.0 stays 120.0; because of the widening,
                    // binary error can tip values that look like exact ties.
                    return BigDecimal.valueOf(result).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
            } catch (Throwable t) {
                suppressStackTrace(t);
            }
        }
        return result;
    }

    /**
     * Obtains the GL vendor, renderer and version through a temporary EGL context.
     */
    public static String[] getGlRenderInfo() {
        // Every early exit returns this array of three nulls, so callers must expect null entries.
        String[] strings = new String[3];
        if (!ConfigManager2.getInstance().isFeatureEnabled()) {
            return strings;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // On Android Q the GL query is skipped unless ConfigManager2 reports test mode.
        if (sdkVersion == Build.VERSION_CODES.Q && !ConfigManager2.getInstance().isTestMode()) {
            return strings;
        }

        EGLDisplay eglDisplay = null;
        EGLContext context = null;
        EGLSurface eglSurface = null;
        // Records that eglInitialize succeeded, so the catch block only releases EGL resources
        // once there is something to release.
        boolean initialized = false;
        try {
            String brand = Build.BRAND;
            // A null brand becomes an empty string, which never matches, and this skip applies
            // only on Android P.
            if (TextUtils.equals(brand != null ? brand.toLowerCase() : "", StringDecoder.decode("18060719", "wvwvuuvwu")) && sdkVersion == Build.VERSION_CODES.P) {
                return strings;
            }
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == null || eglDisplay == EGL14.EGL_NO_DISPLAY) {
                return strings;
            }
            int[] version = new int[2];
            // The EGL major and minor version are written into the same array at offsets 0 and 1.
            if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
                return strings;
            }
            initialized = true;
            int[] configsNumber = new int[1];
            EGLConfig[] configs = new EGLConfig[1];
            // Requests a single ES 2 renderable config with 8-bit RGB, no alpha, depth or stencil,
            // and no caveat.
            if (!EGL14.eglChooseConfig(eglDisplay, new int[]{
                    EGL14.EGL_RENDERABLE_TYPE, 4,
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 0,
                    EGL14.EGL_DEPTH_SIZE, 0,
                    EGL14.EGL_STENCIL_SIZE, 0,
                    EGL14.EGL_CONFIG_CAVEAT, EGL14.EGL_NONE,
                    EGL14.EGL_NONE
            }, 0, configs, 0, configs.length, configsNumber, 0)) {
                return strings;
            }
            // The call can succeed yet report zero matching configs, which is caught here.
            EGLConfig config = configsNumber[0] > 0 ? configs[0] : null;
            if (config == null) {
                return strings;
            }
            // A client version of 2 matches the GLES20 queries made below.
            int[] attr_list = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            context = EGL14.eglCreateContext(eglDisplay, config, EGL14.EGL_NO_CONTEXT, attr_list, 0);
            if (context == null || context == EGL14.EGL_NO_CONTEXT) {
                releaseEgl(eglDisplay, context, eglSurface);
                return strings;
            }
            // A 1x1 pbuffer exists only so the context can be made current, because glGetString
            // needs a current context.
            eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, config, new int[]{
                    EGL14.EGL_WIDTH, 1,
                    EGL14.EGL_HEIGHT, 1,
                    EGL14.EGL_NONE
            }, 0);
            if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
                releaseEgl(eglDisplay, context, eglSurface);
                return strings;
            }
            if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, context)) {
                releaseEgl(eglDisplay, context, eglSurface);
                return strings;
            }
            // get info
            strings[0] = GLES20.glGetString(GLES20.GL_VENDOR);
            // These queries run while the temporary context is current, and any of them can come
            // back null.
            strings[1] = GLES20.glGetString(GLES20.GL_RENDERER);
            strings[2] = GLES20.glGetString(GLES20.GL_VERSION);

            // The context is unbound before the surface and context are destroyed; if unbinding
            // fails, the strings already read are still returned.
            if (!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                releaseEgl(eglDisplay, context, eglSurface);
                return strings;
            }
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, context);
            EGL14.eglTerminate(eglDisplay);
            return strings;
        } catch (Throwable t) {
            // An exception can leave some slots filled; resources are released only if the display
            // was initialized.
            suppressStackTrace(t);
            if (initialized) {
                releaseEgl(eglDisplay, context, eglSurface);
            }
        }
        return strings;
    }

    /**
     * Skips null or sentinel handles so it can run at any stage of setup, then always terminates
     * the display and swallows its own errors.
     */
    private static void releaseEgl(EGLDisplay display, EGLContext context, EGLSurface surface) {
        try {
            if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != null && context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        } catch (Throwable t) {
            suppressStackTrace(t);
        }
    }

    public static int getSecondIntSetting(ContentResolver cr) {
        // The same pattern as getIntSetting, with a different decoded key and -1 as the default.
        return PackageUtils.getSystemSetting(cr,
                StringDecoder.decode("06160412121B281810132A021E1A10180202", "uuvwwuwwv"),
                -1).intValue();
    }

    /**
     * getRealSize reports the full display, including system decoration areas; a null context or
     * WindowManager throws here, is logged, and yields 0.
     */
    public static int getScreenHeight(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("021C19111900", "uuwuvwuuu"));
            Point p = new Point();
            wm.getDefaultDisplay().getRealSize(p);
            return p.y;
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return 0;
    }

    /**
     * Uses the same full display size as getScreenHeight and returns the x size, or 0 after
     * logging a failure.
     */
    public static int getScreenWidth(Context context) {
        try {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder.decode("001E1B131902", "wwuwvuuwv"));
            Point p = new Point();
            wm.getDefaultDisplay().getRealSize(p);
            return p.x;
        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return 0;
    }

    /**
     * Uses the system resources rather than a context, so app-level configuration overrides do not
     * affect the value.
     */
    public static int getDensityDpi() {
        try {
            return Resources.getSystem().getDisplayMetrics().densityDpi;

        } catch (Throwable e) {
            LogUtils2.logErrorThrowable(e);
        }
        return 0;
    }

    public static int getThirdIntSetting(ContentResolver contentResolver) {
        // A third system setting read the same way, with -1 as the default.
        return PackageUtils.getSystemSetting(contentResolver, StringDecoder.decode("0514051312192A15051F101F0219120604", "vwwvwwuww"), -1).intValue();
    }
}
