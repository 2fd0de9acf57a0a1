/*
 * Fetches a file into a directory unless a fonts subdirectory there already has entries. The
 * shared INSTANCE picks a base URL from the app environment and wraps a reused or fresh OkHttp
 * client in an ApiHolder. download starts one RxJava subscription at a time and stores it in
 * disposable. It maps the streamed body through a SyncCallback built for the target file. The two
 * consumer classes clear disposable and call download again on failure, and attemptCount caps the
 * total.
 */
package com.dalveren.sz.szwidget.roboto.download;

import android.text.TextUtils;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.ixtefen.reactpush.v6.sync.SyncCallback;
import com.google.android.datatransport.runtime.scheduling.persistence.ServerCertificateChecker;
import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public final class Downloader {
    /**
     * Created eagerly at class initialisation, so the environment and the SdkRegistry modules are
     * read once, at that moment.
     */
    public static final Downloader INSTANCE = new Downloader();
    public final ApiHolder api;
    /**
     * Non-null while a subscription is in flight; both consumers reset it to null.
     */
    public volatile LambdaObserver disposable;
    public volatile int attemptCount = 0;

    public Downloader() {
        String env = currentEnv();
        String baseUrl = baseUrlFor(env);

        OkHttpClient client = null;
        SdkModules modules = SdkRegistry.modules;
        if (modules != null && modules.oktcpModule != null) {
            client = CompositeLoader.getHttpClient();
        }
        // A client from CompositeLoader is copied through newBuilder, so this instance gets its
        // own OkHttpClient object; otherwise a default client with 30-second connect, read and
        // write timeouts is built.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        } else {
            client = client.newBuilder().build();
        }

        this.api = new ApiHolder(baseUrl, client);
    }

    public static String currentEnv() {
        String env;
        AppInfo2 appInfo = null;
        SdkModules modules = SdkRegistry.modules;
        if (modules != null && modules.application != null) {
            appInfo = ((AppInfoProvider2) modules.application).createAppInfo();
        }
        // Falls back to "live" when there is no registry, no application module, no app info, or
        // an empty env.
        if (appInfo == null) {
            env = "live";
        } else {
            env = appInfo.env;
        }
        if (TextUtils.isEmpty(env)) {
            env = "live";
        }
        return env;
    }

    public static String baseUrlFor(String env) {
        if ("test".equals(env)) {
            return "https://cdn.example/media/download/test/";
        }
        if ("uat".equals(env)) {
            return "https://cdn.example/media/download/uat/";
        }
        if ("staging".equals(env)) {
            return "https://cdn.example/media/download/test/";
        }
        if ("live".equals(env)) {
            return "https://cdn.example/media/download/live/";
        }
        // Any other value, for example "prod", gets the test path.
        return "https://cdn.example/media/download/test/";
    }

    public final synchronized void download(String url, final String dir, final String fileName) {
        // Ignores calls while an earlier download is still subscribed.
        if (disposable != null) {
            return;
        }
        // At most two attempts are made
        if (attemptCount > 1) {
            return;
        }
        File file = new File(dir, fileName);
        androidx.camera.core.impl.utils.b_2.l(file.getAbsolutePath());
        // Nothing to do when the fonts are already present
        File fontsDir = new File(dir, "fonts");
        if (fontsDir.exists() && fontsDir.isDirectory()) {
            File[] files = fontsDir.listFiles();
            if (files != null && files.length > 0) {
                return;
            }
        }
        // Trace: the first call moves the count from 0 to 1; a failure retries with 1, which
        // passes the check and becomes 2; the next failure's retry sees 2 and stops.
        attemptCount += 1;
        ApiHolder api = this.api;
        ServerCertificateChecker parser = new ServerCertificateChecker();
        Observable<ResponseBody> raw = api.retrofit.create(DownloadService.class).download(url);
        SyncCallback callback = new SyncCallback(file, parser);
        // The request and the map run on the io scheduler, and both consumers run on the Android
        // main thread; the cast relies on RxJava 2 returning a LambdaObserver from
        // subscribe(onNext, onError).
        disposable = (LambdaObserver) raw.map(callback).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                (Consumer) new DownloadCompleteConsumer(this, dir, url, fileName),
                new DownloadErrorConsumer(this, dir, url, fileName)
        );
    }
}
