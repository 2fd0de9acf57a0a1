/*
 * Exposes a React Native module named SnapshotView that captures a view, or the activity content
 * when the tag is -1, through a SnapshotTask and settles a JS promise with the outcome. captureRef
 * parses the options on the calling thread and creates a temp file when the result is tmpfile. It
 * then posts the view lookup and the capture to the UI thread. Temp files share one name prefix,
 * so releaseCapture can remove one on request, and CacheCleanupTask sweeps leftovers from both
 * cache directories when the catalyst instance is destroyed.
 */
package fr.greweb.reactnativeviewshot;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.shopee.react.bridge.GuardedAsyncTask;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.facebook.shopee.react.bridge.UiThreadUtil;
import com.facebook.shopee.react.fabric.FabricUIManager;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.facebook.shopee.react.uimanager.UIManagerModule;
import com.dalveren.monitor.trace.Tracer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Map;

public class RNViewShotModuleV2 extends ReactContextBaseJavaModule {

    public static final String SNAPSHOT_VIEW = "SnapshotView";

    private static final String TEMP_FILE_PREFIX = "ReactNative-snapshot-image";

    @NonNull
    private File createTempFile(@NonNull Context context, @NonNull String ext) throws IOException {
        // A caller-set customFilePathFunc takes precedence, and a null return from it falls back
        // to the cache directories.
        androidx.arch.core.util.Function<String, File> supplier = customFilePathFunc;
        File mediaFile = supplier != null ? supplier.apply(ext) : null;
        if (mediaFile != null) {
            return mediaFile;
        }
        final File externalCacheDir = context.getExternalCacheDir();
        final File cacheDir = context.getCacheDir();
        if (externalCacheDir == null && cacheDir == null) {
            throw new IOException("No cache directory available");
        }
        // Example: an external cache with 200 MB free and an internal one with 500 MB picks
        // internal. When only one of the two directories exists, that one is used.
        final File baseDir = (externalCacheDir == null) ||
            (cacheDir != null && externalCacheDir.getFreeSpace() <= cacheDir.getFreeSpace()) ?
            /** choose internal storage only when external storage has less or equal space to it */
            cacheDir : externalCacheDir;

        // File.createTempFile puts a unique part between the prefix and the suffix and creates the
        // file empty, so repeated captures get distinct files.
        return File.createTempFile(TEMP_FILE_PREFIX, '.' + ext, baseDir);
    }

    /**
     * Static, so one setting applies to every module instance. It receives the extension without
     * the leading dot.
     */
    public static androidx.arch.core.util.Function<String, File> customFilePathFunc = null;

    private final ReactApplicationContext reactContext;

    public RNViewShotModuleV2(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return SNAPSHOT_VIEW;
    }

    @Override
    public Map<String, Object> getConstants() {
        return java.util.Collections.emptyMap();
    }

    @ReactMethod
    public void captureRef(final int tag, final ReadableMap options, final Promise promise) {
        final DisplayMetrics metrics = getReactApplicationContext().getResources().getDisplayMetrics();
        final String extension = options.getString("format");
        // jpg maps to 0, webm to 2, raw to -1, and any other extension to 1.
        final int format = "jpg".equals(extension) ? 0
                        : "webm".equals(extension) ? 2
                        : "raw".equals(extension) ? -1
                        : 1;
        final double quality = options.getDouble("quality");
        // Width and height are scaled by display density and truncated: 100 at density 2.75 gives
        // 275. An absent key leaves the value null.
        final Integer width = !options.hasKey("width")
            ? null : (int) (metrics.density * options.getDouble("width"));
        final Integer height = !options.hasKey("height")
            ? null : (int) (metrics.density * options.getDouble("height"));
        final String result = options.getString("result");
        final Boolean snapshotContentContainer = options.getBoolean("snapshotContentContainer");

        try {
            // Created before the UI hop, so an IO failure here is reported by the outer catch,
            // with the tag in its message. Other result modes get a null tempFile.
            final File tempFile = "tmpfile".equals(result) ? createTempFile(getReactApplicationContext(), extension) : null;
            final Activity activity = getCurrentActivity();
            final UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (isMainThread) {
                        Tracer.begin("run", "fr/greweb/reactnativeviewshot/RNViewShotModuleV2$1", "runnable");
                    }
                    SnapshotTask task = new SnapshotTask(
                        tag, extension, format, quality, width, height,
                        tempFile, result, snapshotContentContainer,
                        reactContext, activity, promise
                    );
                    View view;
                    // Tag -1, which captureScreen passes, selects the activity's content view
                    // instead of a React view.
                    if (task.tag == -1) {
                        view = task.activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    } else {
                        FabricUIManager tagUiManager =
                                (FabricUIManager) UIManagerHelper.getUIManagerForReactTag(task.context, task.tag);
                        view = tagUiManager != null ? tagUiManager.resolveView(task.tag) : null;
                    }
                    if (view == null) {
                        new AssertionError();
                        task.promise.reject("E_UNABLE_TO_SNAPSHOT", "No view found with reactTag: " + task.tag);
                    } else {
                        try {
                            SnapshotTask.PixelBuffer pixelBuffer =
                                new SnapshotTask.PixelBuffer(SnapshotTask.sharedPixelBuffer);
                            pixelBuffer.reserve(Math.min((view.getWidth() * view.getHeight()) * 4, 32));
                            SnapshotTask.sharedPixelBuffer = pixelBuffer.build();

                            // Raw tmpfile output goes through captureToFile, while other tmpfile
                            // formats are encoded into the stream opened here. base64, zip-base64
                            // and data-uri each have their own capture path.
                            if ("tmpfile".equals(task.result) && -1 == task.format) {
                                task.captureToFile(view);
                            }
                            else if ("tmpfile".equals(task.result) && -1 != task.format) {
                                FileOutputStream tmpFileOutputStream = new FileOutputStream(task.tempFile);
                                task.writeToStream(view, tmpFileOutputStream);
                                // The promise receives a file URI built from the temp file path,
                                // the same form that releaseCapture later parses.
                                task.promise.resolve(task.createResult(Uri.fromFile(task.tempFile).toString()));
                            }
                            else if ("base64".equals(task.result) || "zip-base64".equals(task.result)) {
                                task.captureBase64(view);
                            }
                            else if ("data-uri".equals(task.result)) {
                                task.captureDataUri(view);
                            }
                        } catch (Throwable t) {
                            // Any Throwable while drawing or writing becomes the same
                            // E_UNABLE_TO_SNAPSHOT code that a missing view gets.
                            task.promise.reject("E_UNABLE_TO_SNAPSHOT", "Failed to capture view snapshot");
                        }
                    }
                    if (isMainThread) {
                        Tracer.end("run", "fr/greweb/reactnativeviewshot/RNViewShotModuleV2$1", "runnable");
                    }
                }
            });
        } catch (Throwable e) {
            // Errors from reading the options happen before this try and reach the caller
            // uncaught.
            promise.reject("E_UNABLE_TO_SNAPSHOT", "Failed to snapshot view tag " + tag);
        }
    }

    @ReactMethod
    public void captureScreen(ReadableMap options, final Promise promise) {
        captureRef(-1, options, promise);
    }

    @ReactMethod
    public void releaseCapture(final String uri) {
        final String path = Uri.parse(uri).getPath();
        // Returns silently for a URI with no path, or for a file that no longer exists.
        if (path == null) return;

        final File file = new File(path);
        if (!file.exists()) return;

        // only files inside the app's cache directories are deleted
        final File parentFile = file.getParentFile();
        // The parent must equal a cache directory exactly: a file directly in the cache directory
        // is deleted, but one in a subfolder is kept. The result of delete is ignored.
        if (parentFile.equals(reactContext.getExternalCacheDir()) || parentFile.equals(reactContext.getCacheDir())) {
            file.delete();
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        new CacheCleanupTask(getReactApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Acts as its own filename filter, so listFiles returns only names that carry the temp prefix,
     * including files that releaseCapture never removed.
     */
    public static final class CacheCleanupTask extends GuardedAsyncTask<Void, Void> implements FilenameFilter {

        public final File cacheDir;
        public final File externalCacheDir;

        public CacheCleanupTask(ReactApplicationContext context) {
            super(context);
            this.cacheDir = context.getCacheDir();
            this.externalCacheDir = context.getExternalCacheDir();
        }

        @Override
        public final boolean accept(File dir, String name) {
            return name.startsWith(RNViewShotModuleV2.TEMP_FILE_PREFIX);
        }

        @Override
        public final void doInBackgroundGuarded(Void... params) {
            if (cacheDir != null) {
                // listFiles returns null when the directory cannot be read, so each list is
                // checked before iterating.
                File[] leakedFiles = cacheDir.listFiles(this);
                if (leakedFiles != null) {
                    for (File file : leakedFiles) {
                        if (file.delete()) file.getAbsolutePath();
                    }
                }
            }
            if (externalCacheDir != null) {
                File[] leakedFiles = externalCacheDir.listFiles(this);
                if (leakedFiles != null) {
                    for (File file : leakedFiles) {
                        if (file.delete()) file.getAbsolutePath();
                    }
                }
            }
        }
    }
}
