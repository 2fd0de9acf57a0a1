/*
 * Collects static helpers for the image upload SDK: one-time SDK start-up through initialize, and
 * a large-bitmap guard that image-setting call sites consult before showing a bitmap. Hex and MD5
 * helpers together build cache keys from URLs, and audio helpers map MIME types to codec names and
 * wrap packets with timing bytes. The bitmap guard reads its feature toggle once, caches it in
 * largeBitmapReplaceEnabled, and reports oversized bitmaps to the APM non-fatal tracker with a
 * view path from describeView. The log* wrappers write through the static logService, logByLevel
 * goes through LogHelper, and info, debug, warn, error and similar wrappers write straight to
 * android.util.Log.
 */
package com.dalveren.sz.picuploadsdk;

import text.LogHelper;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Trace;
import android.util.Log;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.b1;

import com.beeasy.toppay.R;
import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.intercom.ModuleProvider;
import com.dalveren.intercom.ModuleRegistry;
import com.dalveren.intercom.error.ModuleNotFoundException;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.util.EndpointInteractUtil;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.picuploadsdk.utils.MmsLog;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.ixbevo.merge_common.locale.AppRegion;
import com.ixbevo.merge_common.log.LogService;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class Logger2 implements dagger.b_2, TriggerAction {
    /**
     * Backs logDebug, logError, logInfo, logWarning and the other log* wrappers, which call it
     * without a null check, so it has to be set before any of them runs; nothing in this class
     * assigns it.
     */
    public static LogService logService = null;
    /**
     * Assigned only at the end of initialize and doubles as its run-once guard: while it is null,
     * a later initialize call repeats the whole start-up.
     */
    public static Context appContext = null;
    public static Application application;

    /** Whether the system counts this device as low-RAM (ActivityManager.isLowRamDevice). */
    public static boolean isLowEndDevice() {
        // getSystemService can return null, in which case the device counts as not low-RAM.
        android.app.ActivityManager manager = (android.app.ActivityManager)
                ShopeeApplication.getInstance().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
    /**
     * Cached value of the android_glide_large_bitmap_replace toggle; null means it has not been
     * read yet, and it stays null if the read throws, so checkBitmapSize retries the read on its
     * next call.
     */
    public static Boolean largeBitmapReplaceEnabled = null;
    public static boolean largeBitmapCheckDone = false;
    public static int mode;
    /** The APM image monitor's toggle and sample rate, written by its ImageTask when it runs and read when images are reported. */
    public static boolean toggleOn;
    public static int sampleRate;

    public static AppRegion region = null;
    /** The React Native camera view's size fix switch, written from the multi-context config when a React context is made. */
    public static boolean fixCameraSizeEnabled = true;

    /**
     * Lowercase digits indexed by a nibble value 0 to 15, used by md5Hex.
     */
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Synchronized so two threads cannot both pass the appContext == null check; a null ctx, or
     * any call after a successful one, does nothing. Because appContext is assigned last, an
     * exception from any init step leaves it null and the next call starts over from SZLogger.
     */
    public static synchronized void initialize(Context ctx){
        if (ctx != null && appContext == null) {
            Context context = ctx.getApplicationContext();

            Context applicationContext = context.getApplicationContext();
            // MmsLog gets the context even when it is null, but its initialized flag and the
            // SZLogger set-up only happen for a non-null context.
            MmsLog.appContext = applicationContext;
            if (applicationContext != null) {
                SZLogger.init(applicationContext);
                MmsLog.initialized = true;
            }

            SSZTracker.init(context);

            // 初始化endpoint sdk
            EndpointInitializer.init(context);

            // Reading the map triggers EndpointInteractUtil's static initialization
            HashMap endpointMap = EndpointInteractUtil.uploadSpeedMap;
            // The b1 task runs later on the upload work thread's handler rather than inside this
            // call, and is queued only after EndpointInteractUtil has been loaded by the read
            // above.
            UploadWorkThread.getInstance().getHandler().post(new b1(context, 17));
            appContext = context;
        }
    }

    /**
     * Trace sections exist only from API 18, so below that this method and endTraceSection do
     * nothing; each begin must be matched by an end on the same thread.
     */
    public static void beginTraceSection (String sectionName) {
        if (Util.SDK_INT >= 18) {
            Trace.beginSection(sectionName);
        }
    }

    /**
     * Wraps one packet into a three-element list: the packet array, then its timestamp and a fixed
     * duration, each as an 8-byte long in native byte order. pkt must hold at least 12 bytes; byte
     * 11 is the high and byte 10 the low byte of the id. The timestamp is id * 10^9 / 48000 in
     * integer arithmetic: id 480 gives 10,000,000, and the largest id, 65535, multiplies out to
     * about 6.6 * 10^13, well inside a long.
     */
    public static ArrayList buildAudioPacketList(byte [] pkt) {
        //byte转id
        long id = ((long) (pkt[11] & 0xFF) << 8 | (long) (pkt[10] & 0xFF));

        //求出当前帧的时间戳
        long time_stamp = id * 1000 * 1000 * 1000 / 48000;

        ArrayList arrayList = new ArrayList(3);
        // The caller's array goes in by reference, so later writes to pkt show through the list.
        arrayList.add(pkt);

        //1 byte数组
        byte[] timeStamp_bytes = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(time_stamp).array();
        arrayList.add(timeStamp_bytes);

        //2 byte数组
        byte[] duration_bytes = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000).array();
        arrayList.add(duration_bytes);

        return arrayList;
    }

    /**
     * Returns true only when the toggle is on and the bitmap exceeds 104857600 bytes (100 MiB);
     * those are reported as critical and the caller should not use them. Between 50 MiB and 100
     * MiB the bitmap is reported but allowed. Example: a 4000x4000 ARGB_8888 bitmap is 64,000,000
     * bytes, reported, returns false; 6000x6000 is 144,000,000 bytes and returns true. Any
     * exception, including one from the toggle read or describeView, is reported and yields false.
     */
    public static boolean checkBitmapSize (Bitmap bitmap, Object caller) {
        try {
            if (largeBitmapReplaceEnabled == null) {
                largeBitmapReplaceEnabled = FeatureToggle2.isToggleOn("android_glide_large_bitmap_replace");
            }
            // A toggle that is off, or a null bitmap, falls through to false without any report.
            if (largeBitmapReplaceEnabled && bitmap != null) {
                int bytes = bitmap.getByteCount();
                if (bytes > 52428800) { // 50MiB
                    String msg = bytes + "ByteCount," + describeView(caller);
                    if (bytes > 104857600) {
                        LuBanMgr.getNonFatalTracker().reportCritical(new Exception(msg), "00000026", Collections.emptyMap());
                        return true;
                    } else {
                        LuBanMgr.getNonFatalTracker().report(new Exception(msg));
                    }
                }
            }
            return false;
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
            return false;
        }
    }

    public static boolean checkDrawableSize (Drawable d, Object caller) {
        // Only a BitmapDrawable has a bitmap to measure; every other drawable type, and null,
        // passes with false.
        if (d instanceof BitmapDrawable) {
            BitmapDrawable bmd = (BitmapDrawable) d;
            return checkBitmapSize(bmd.getBitmap(), caller);
        }
        return false;
    }

    /**
     * Expects min <= max; with min greater than max the min test wins, so clamp(5, 10, 0) returns
     * 10. clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0.
     */
    public static int clamp (int value, int min, int max) {
        if (value < min) {
            return min;
        } else if (value > max) {
            return max;
        } else {
            return value;
        }
    }


    /**
     * For a View, lists it and each View ancestor from child to root as [SimpleClassName-id]< with
     * a trailing <, e.g. View link: [ImageView-app:id/photo]<[FrameLayout-...]<. Any other caller
     * yields Class.toString of its class, so a non-View caller must not be null.
     */
    public static String describeView (Object caller) {
        String id;
        if (caller instanceof View) {
            View v = (View) caller;
            StringBuilder sb = new StringBuilder("View link: ");
            while (v != null) {
                try {
                    int rid = v.getId();
                    // getResourceName throws for an id with no resource name, such as View.NO_ID,
                    // and the catch then falls back to the numeric id.
                    id = "" + ShopeeApplication.getInstance().getResources().getResourceName(rid);
                } catch (Throwable e) {
                    id = "" + v.getId();
                }
                sb.append("[" + v.getClass().getSimpleName() + "-" + id + "]<");
                // The walk stops at the first parent that is not a View.
                if (v.getParent() != null && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                } else {
                    v = null;
                }
            }
            return sb.toString();
        }
        return caller.getClass().toString();
    }

    /**
     * Two lowercase hex chars per byte, high nibble first; & 0xFF first turns a negative byte into
     * 0 to 255. {0x0F, (byte) 0xA0} gives 0fa0, the form hexToBytes reads back.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] HEXCHARS = "0123456789abcdef".toCharArray();
        char[] charArray = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            charArray[j * 2] = HEXCHARS[v / 16];
            charArray[j * 2 + 1] = HEXCHARS[v % 16];
        }
        return new String(charArray);
    }

    @Override
    public void execute(int loginStatus) {
        AppLogger.log("SyncManager Login device info success");
    }

    public static boolean snackbarPending = false;

    /**
     * Does nothing unless the view is shown; otherwise shows a short Snackbar whose text uses the
     * white color resolved through o0.j and may wrap to five lines.
     */
    public static void showSnackbar (final ViewGroup view, final String msg) {
        if (!view.isShown()) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(o0.j(R.color.white));
        textView.setMaxLines(5);
        snackbar.show();
    }

    public static final int[] attrsNameIdTag = { android.R.attr.name, android.R.attr.id, android.R.attr.tag };
    public static final int[] attrsNameTag = { android.R.attr.name, android.R.attr.tag };

    public static void endTraceSection () {
        if (Util.SDK_INT >= 18) {
            Trace.endSection();
        }
    }

    /**
     * Inverse of bytesToHex: each character pair becomes one byte, upper or lower case alike, so
     * 0fA0 gives {15, -96}, the cast wrapping values above 127. An empty string gives an empty
     * array; odd length or any non-hex character throws IllegalArgumentException.
     */
    public static byte[] hexToBytes (String hexString) {
        if (hexString.length() % 2 != 0) {
            throw new IllegalArgumentException("Expected a string of even length");
        }
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int i1 = i * 2;
            int d1 = Character.digit(hexString.charAt(i1), 16);
            int d2 = Character.digit(hexString.charAt(i1 + 1), 16);
            if (d1 == -1 || d2 == -1) {
                throw new IllegalArgumentException("input is not hexadecimal");
            }
            bytes[i] = (byte) (d1 * 16 + d2);
        }
        return bytes;
    }

    /**
     * Resolves the HmsModule provider under the registry lock, then invokes it outside the lock
     * and unboxes its answer. A missing provider, an exception from resolve or invoke, or a null
     * or non-Boolean result all land in the catch and return false.
     */
    public static boolean isHmsAvailable () {
        ShopeeApplication.getInstance();
        try {
            ModuleRegistry registry = ModuleRegistry.instance;
            ModuleProvider provider;
            synchronized (registry) {
                registry.resolveModule("HmsModule");
                provider = (ModuleProvider) ModuleRegistry.modulesByName.get("HmsModule");
                if (provider == null) {
                    throw new ModuleNotFoundException();
                }
            }
            return (Boolean) provider.invoke();
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static boolean isHuaweiHms () {
        // The manufacturer test runs first, so the module lookup happens only on devices reporting
        // huawei in any letter case.
        return Build.MANUFACTURER.equalsIgnoreCase("huawei") && isHmsAvailable();
    }

    /**
     * Converts the items with ExoPlayer's BundleableUtil, stores them under key c in a Bundle and
     * flattens that Bundle into Parcel bytes; a reader must unmarshal the bytes, read the Bundle
     * and look up the same key c.
     */
    public static byte[] marshalParcelableList (List parcelables) {
        ArrayList arrayList = com.google.android.exoplayer2.util.BundleableUtil.toBundleArrayList(parcelables);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", arrayList);
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        return marshall;
    }

    /**
     * Routes levels 2 to 6 to LogHelper, verbose through error; any other level drops the message
     * without logging it.
     */
    public static void logByLevel (int level, String tag, String msg) {
        switch (level) {
            case 2:
                LogHelper.logVerbose(tag, msg);
                return;
            case 3:
                LogHelper.d(tag, msg);
                return;
            case 4:
                LogHelper.logInfo(tag, msg);
                return;
            case 5:
                LogHelper.logWarn(tag, msg);
                return;
            case 6:
                LogHelper.e(tag, msg);
                return;
            default:
                return;
        }
    }

    /**
     * Maps an audio MIME type to a codec name, or null for any type not listed. encoding matters
     * only for audio/raw, where just the two encodings below have names. mimeType must not be
     * null, since a switch on a null String throws NullPointerException.
     */
    public static String mimeToCodec (int encoding, String mimeType) {
        return switch (mimeType) {
            case "audio/alac" -> "alac";
            case "audio/3gpp" -> "amrnb";
            case "audio/amr-wb" -> "amrwb";
            case "audio/true-hd" -> "truehd";
            case "audio/vnd.dts", "audio/vnd.dts.hd" -> "dca";
            case "audio/opus" -> "opus";
            case "audio/mpeg-L1", "audio/mpeg-L2", "audio/mpeg" -> "mp3";
            case "audio/mp4a-latm" -> "aac";
            case "audio/vorbis" -> "vorbis";
            case "audio/flac" -> "flac";
            case "audio/ac3" -> "ac3";
            case "audio/eac3", "audio/eac3-joc" -> "eac3";
            case "audio/raw" -> {
                // mu-law PCM encoding
                if (encoding == 268435456) {
                    yield "pcm_mulaw";
                }
                // A-law PCM encoding
                if (encoding == 536870912) {
                    yield "pcm_alaw";
                }
                yield null;
            }
            default -> null;
        };
    }

    public static String buildMd5Key(String url, String shopid, String userid) {
        String key = null;
        try {
            int schemeEnd = url.indexOf(":");
            if (schemeEnd >= 0) {
                url = url.substring(schemeEnd + 3);
            }
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(shopid)) {
            url = url + shopid;
        }
        if (!TextUtils.isEmpty(userid)) {
            url = url + userid;
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                key = md5Hex(url.getBytes("UTF-8"));
            } catch (Exception e) {
            }
        }
        return key;
    }

    public static final String[] imageExtensions = new String[] {
            ".jpg", ".png", ".gif", ".webp", ".heif", ".avif", ".jpeg" };
    /**
     * Returns an empty string for null or empty input, null when the runtime offers no MD5, and
     * otherwise 32 lowercase hex chars.
     */
    public static String md5Hex (byte[] src) {
        if (src != null && src.length > 0) {
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(src);
            } catch (NoSuchAlgorithmException e) {
                return null;
            }

            byte[] md = messageDigest.digest();
            char strs[] = new char[md.length * 2];
            int k = 0;
            for (int i = 0; i < md.length; i++) {
                byte byte0 = md[i];
                // byte0 is sign-extended to int first, yet >>> 4 then & 0xf still gives the high
                // nibble: -96 (0xA0) becomes 0xFFFFFFA0, >>> 4 and & 0xf leave 0xA, digit a.
                strs[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
                strs[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            return new String(strs);
        } else {
            return "";
        }
    }

    public static void logDebug (String tag, String message) {
        logService.d(tag, message);
    }

    public static void logError (String tag, String message) {
        logService.e(tag, message);
    }

    public static void logInfo (String tag, String message) {
        logService.i(tag, message);
    }

    public static void logWarning (String tag, String message) {
        logService.w(tag, message);
    }

    public static void logWarningWithCause (String tag, String message, Exception ex) {
        logService.w(tag, message, ex);
    }

    public static void logErrorWithCause (String tag, String message, Throwable e) {
        logService.e(tag, message, e);
    }

    public static void logError (String tag, String message, Throwable e) {
        logErrorWithCause(tag, message, e);
    }

    /**
     * Logs the throwable under an empty message.
     */
    public static void logThrowable (String tag, Throwable throwable) {
        logService.e(tag, "", throwable);
    }

    public static void logError (String tag, Throwable throwable) {
        logThrowable(tag, throwable);
    }

    /**
     * Tagged log lines at a fixed level, written to the platform log. log(tag, msg) is an
     * info line; log(level, ...) and v(level, ...) take the android.util.Log level.
     */
    public static void info (String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug (String tag, String message) {
        // String.valueOf passes a null message on as the text null rather than a null reference.
        Log.d(tag, String.valueOf(message));
    }

    public static void warn (String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void warn (String tag, String message, Throwable throwable) {
        Log.w(tag, String.valueOf(message), throwable);
    }

    public static void error (String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error (String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error (String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void e (String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e (String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void log (String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void log (int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
    }

    public static void v (int level, String tag, String message) {
        Log.println(level, tag, String.valueOf(message));
    }

    public static void i (String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void print (String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    /**
     * Delegates to print, so both end up as info lines.
     */
    public static void p (String tag, String message) {
        print(tag, message);
    }

    public static void logWarn (String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void exception (String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void exception (String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void logException (String tag, Throwable throwable) {
        Log.e(tag, "", throwable);
    }

    public static void logException (String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /**
     * The same size hook as checkBitmapSize, as the image-setting call sites name it: true keeps
     * the caller from setting a bitmap that is too large.
     */
    public static boolean isSameBitmap (Bitmap bitmap, android.widget.ImageView view) {
        return checkBitmapSize(bitmap, view);
    }

    /**
     * The same size hook as checkDrawableSize, under the name that the call sites use.
     */
    public static boolean isSameDrawable (Drawable drawable, android.widget.ImageView view) {
        return checkDrawableSize(drawable, view);
    }
}
