/*
 * Builds the process-wide player plumbing: a size-capped SimpleCache on disk, an extractor
 * factory, a shared OkHttp client, and a factory that puts a cache layer over network data
 * sources. The constructor sets up the cache and pushes the cache, evictor, main-thread handler
 * and HTTP clients into the LoadTaskManager singleton. Each data-source factory it produces shares
 * one transfer listener. That listener records traffic counters when a transfer starts and turns
 * their growth into bandwidth figures when it ends. Those figures and a resolved server IP are
 * kept per URI in a 100-entry LRU map.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.renreren.login.v2.ui.activity.DispatchRunnable;
import com.ixtefen.oktcp.internal.CompositeLoader;
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.loadtask.bandwidth.BandwidthSample;
import com.dalveren.sz.loadtask.cache.TaskLruCacheEvictor;
import com.dalveren.sz.loadtask.datasource.LocalFileDataSource;
import com.dalveren.sz.loadtask.datasource.OkHttpDataSource;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.domainip.DomainIpInterceptor;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.network.interceptor.MmsExceptionInterceptor;
import com.dalveren.sz.mmsplayer.network.interceptor.MmsNetworkInterceptor;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils;
import com.dalveren.sz.mmsplayer.util.PlayerReadinessChecker;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.io.File;
import java.net.InetAddress;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public final class ExoPlayerManager {
  /**
   * Holds the user-agent string after the first factory call computes it, so later calls reuse it.
   */
  public String cacheKey;
  /**
   * Device-wide and per-uid received-byte baselines, taken at transfer start and advanced after
   * each accepted measurement.
   */
  public volatile long lastTotalRxBytes;
  public volatile long lastUidRxBytes;
  public OkHttpClient okHttpClient;
  public boolean okHttpInitialized;
  /**
   * Wall-clock millis of the last baseline; 0 until the first transfer starts.
   */
  public volatile long lastMeasuredTime = 0;
  /**
   * Both bandwidths are bits per millisecond (equal to kbit/s), because byte deltas are multiplied
   * by 8 and divided by elapsed millis.
   */
  public volatile long appBandwidth;
  public volatile long downloadBandwidth;
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built object.
   */
  public static volatile ExoPlayerManager instance;
  public SimpleCache cache;
  public final DefaultExtractorsFactory extractorsFactory;
  public final Context appContext = MmsContextHolder.context.getApplicationContext();

  /**
   * Callbacks arrive from loading threads, and the counter work is pushed to an executor so those
   * callbacks return at once.
   */
  public final TransferListener transferListener = new TransferListener() {
    @Override
    public final void onTransferEnd(
        DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
      if (dataSource == null) {
        return;
      }
      ThreadPoolProxy.executeOn(
          new Runnable() {
            @Override
            public void run() {
              boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
              // Trace begin/end are paired only on the main thread, and every exit path below
              // repeats the end call to keep them balanced.
              if (onMainThread) {
                Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/exoplayer/config/ExoPlayerConfig$1$2", "runnable");
              }
              try {
                // Locks the manager so a start and an end running on different pool threads cannot
                // interleave baseline reads and writes.
                synchronized (ExoPlayerManager.this) {
                long currentTotalBytes = TrafficStats.getTotalRxBytes();
                long currentTime = System.currentTimeMillis();
                // Measurements taken less than 2 s after the last baseline are dropped and the
                // baselines stay put, so short gaps never give noisy rates.
                if (Math.abs(currentTime - lastMeasuredTime) < 2000) {
                  if (onMainThread) {
                    Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/config/ExoPlayerConfig$1$2", "runnable");
                  }
                  return;
                }
                // Despite the name, this is elapsed milliseconds since the baseline, used as the
                // divisor below.
                long totalDownloadbytes = currentTime - lastMeasuredTime;

                Context context = appContext;
                if (context != null) {
                  Context applicationContext = context.getApplicationContext();
                  // If the package lookup throws, the uid stays 0 and the reading is taken for uid
                  // 0.
                  int appUid = 0;
                  try {
                    final PackageManager pm = applicationContext.getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                    appUid = ai.uid;
                  } catch (Throwable e) {}

                  long currentAppBytes = TrafficStats.getUidRxBytes(appUid);
                  // Example: 250,000 new bytes over 2,500 ms gives 250,000 × 8 / 2,500 = 800
                  // kbit/s.
                  if (totalDownloadbytes > 0) {
                        appBandwidth = ((currentAppBytes - lastUidRxBytes) * 8) / totalDownloadbytes;
                        lastUidRxBytes = currentAppBytes;
                  }
                }

                if (totalDownloadbytes > 0) {
                  downloadBandwidth =
                      ((currentTotalBytes - lastTotalRxBytes) * 8) / totalDownloadbytes;
                }

                // Get uri and update bandwidth
                final Uri uri = dataSource.getUri();
                // Only URIs already registered by onTransferStart get the figures; unknown URIs
                // are skipped.
                if (uri != null) {
                  ServerInfo serverInfo = getServerInfo(uri.toString());
                  if (serverInfo != null) {
                    serverInfo.appBandwidth = appBandwidth;
                    serverInfo.downloadBandwidth = downloadBandwidth;
                  }
                }
                MmsLogger.logWithTag(
                    "ExoPlayerManager",
                    "onBytesTransferred:   currentTotalBytes: " + currentTotalBytes
                        + " mlastTotalDownloadbytes " + lastTotalRxBytes + " diff bytes = " + (currentTotalBytes - lastTotalRxBytes)
                            + " currentTime = "
                            + currentTime
                            + " totalDownloadBandwidth = "
                            + downloadBandwidth);

                // Baselines move forward only on accepted samples, so the next window starts here.
                lastTotalRxBytes = currentTotalBytes;
                lastMeasuredTime = currentTime;
                MmsLogger.logWithTag("ExoPlayerManager", "onTransferEnd " + uri);
                }
              } catch (Exception e) {
                MmsLogger.info(e.toString());
              }
              if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/config/ExoPlayerConfig$1$2", "runnable");
              }
            }
          },
          androidx.appcompat.a_2.i());
    }

    @Override
    public final void onTransferInitializing(DataSource dataSource, final DataSpec dataSpec, boolean isNetwork) {
      ThreadPoolProxy.executeOn(new DispatchRunnable(21, this, dataSpec), androidx.appcompat.a_2.i());
    }

    @Override
    public final void onBytesTransferred(DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {}

    @Override
    public final void onTransferStart(
        final DataSource dataSource, final DataSpec dataSpec, boolean isNetwork) {
      if (dataSource == null) {
        return;
      }

      ThreadPoolProxy.executeOn(
          new Runnable() {
            @Override
            public void run() {
              boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
              if (onMainThread) {
                Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/exoplayer/config/ExoPlayerConfig$1$1", "runnable");
              }
              // The URI is read on the executor thread, after the callback has already returned.
              final Uri uri = dataSource.getUri();
              MmsLogger.logWithTag("ExoPlayerManager", "onTransferStart " + uri);
              // The same lock as onTransferEnd; it resets all three baselines together so an end
              // never sees a mix of old and new values.
              synchronized (ExoPlayerManager.this) {
              lastTotalRxBytes = TrafficStats.getTotalRxBytes();

              Context context = appContext;
              if (context != null) {
                Context applicationContext = context.getApplicationContext();
                int appUid = 0;
                try {
                  final PackageManager pm = applicationContext.getPackageManager();
                  ApplicationInfo ai = pm.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                  appUid = ai.uid;
                } catch (Throwable e) {}

                lastUidRxBytes = TrafficStats.getUidRxBytes(appUid);
              }

              lastMeasuredTime = System.currentTimeMillis();
              MmsLogger.logWithTag(
                  "ExoPlayerManager",
                  "onTransferStart "
                      + uri
                      + " mlastTotalDownloadbytes : "
                      + lastTotalRxBytes
                      + " mLastMeassuredTime = "
                      + lastMeasuredTime
                      + " mLastAppDownloadBytes = "
                      + lastUidRxBytes);
              }

              // The server lookup runs outside the lock so a slow DNS query does not block
              // measurements.
              if (uri != null) {
                try {
                  ServerInfo serverInfo = getServerInfo(uri.toString());
                  if (serverInfo != null) {
                    // A known URI keeps its IP and only has its start time refreshed.
                    serverInfo.startTime = System.currentTimeMillis();
                  } else {
                    serverInfo = new ServerInfo();
                    serverInfo.startTime = System.currentTimeMillis();
                    // Any failure here, such as a null or unresolvable host, is swallowed and
                    // nothing is cached for the URI.
                    InetAddress address = InetAddress.getByName(uri.getHost());
                    serverInfo.serverIp = address.getHostAddress();
                    serverInfoCache.put(uri.toString(), serverInfo);
                    MmsLogger.logWithTag(
                        "ExoPlayerManager", "serverIP: " + serverInfo.serverIp);
                  }
                } catch (Exception ignored) {

                }
              }
              if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/config/ExoPlayerConfig$1$1", "runnable");
              }
            }
          },
          androidx.appcompat.a_2.i());
    }
  };

  /**
   * Order matters: the cache must exist before it is handed to LoadTaskManager, and the shared
   * client is built last, after a possible primaryClient is set.
   */
  public ExoPlayerManager() {
      TaskLruCacheEvictor cacheEvictor = null;
      if (cache == null) {
          String cachePath = PlayerUtils.getCachePath();
          File cacheDir = new File(cachePath);
          if (!cacheDir.exists()) {
              cacheDir.mkdirs();
          }
          long maxCacheSize;
          // Loads cloud config on demand if it is not loaded yet; either a null config or a
          // missing size section falls back to the default.
          if (CloudConfigLoader.config == null) {
              CloudConfigLoader.loadConfig();
          }
          MmsPlayerConfigModel config = CloudConfigLoader.config;
          if (config != null) {
              if (config.cacheSizeLimit != null) {
                  // The config value is in megabytes; 100 becomes 104,857,600 bytes, while the 80
                  // MB default is 83,886,080 bytes.
                  maxCacheSize = config.cacheSizeLimit.maxCacheSize * 1024L * 1024L;
              } else {
                  maxCacheSize = 80L * 1024L * 1024L; // default 80MB
              }
          } else {
              maxCacheSize = 80L * 1024L * 1024L; // default 80MB
          }
          MmsLogger.logWithTag("CloudConfig", "#getMaxCacheSize " + maxCacheSize + " B");
          // The evictor trims the cache to this byte cap and is shared with LoadTaskManager below.
          cacheEvictor = new TaskLruCacheEvictor(maxCacheSize);

          cache = new SimpleCache(
                  cacheDir,
                  cacheEvictor,
                  new StandaloneDatabaseProvider(
                          appContext));
      }

      DefaultExtractorsFactory factory = new DefaultExtractorsFactory();
      factory.setAdtsExtractorFlags(1);
      this.extractorsFactory = factory;

      // LoadTaskManager receives this manager's context, cache, evictor and a main-looper handler,
      // so both use the same disk store.
      LoadTaskManager manager = LoadTaskManager.getInstance();
      manager.appContext = appContext;
      manager.cache = cache;
      manager.cacheEvictor = cacheEvictor;
      manager.handler = new Handler(appContext.getMainLooper());

      manager.primaryClient = LoadTaskManager.buildSgOkhttpClient();
      // A fixed 8-second client is built as secondaryClient only when buildSgOkhttpClient returns
      // null.
      if (manager.primaryClient == null) {
              manager.secondaryClient = new OkHttpClient.Builder()
                      .connectTimeout(8, TimeUnit.SECONDS)
                      .readTimeout(8, TimeUnit.SECONDS)
                      .writeTimeout(8, TimeUnit.SECONDS)
                      .build();
      }
      // Builds the shared client now; on success it also replaces LoadTaskManager's primaryClient.
      getOkHttpClient();
  }

  /**
   * Lazy double-checked singleton; the first caller pays for cache creation and client setup.
   */
  public static ExoPlayerManager getInstance() {
    if (instance == null) {
      synchronized (ExoPlayerManager.class) {
        if (instance == null) {
          instance = new ExoPlayerManager();
        }
      }
    }
    return instance;
  }

  /**
   * Keyed by the full URI string; with LruCache's default sizing each entry counts as 1, so at
   * most 100 URIs are kept.
   */
  public final LruCache<String, ServerInfo> serverInfoCache = new LruCache<>(100);

  /**
   * Returns null for a null URI or one not seen by onTransferStart.
   */
  public final ServerInfo getServerInfo(String uri) {
    if (uri == null) return null;
    return serverInfoCache.get(uri);
  }

  /**
   * Mutable record for one URI, written by the transfer listener from pool threads.
   */
  public static final class ServerInfo {
    public String serverIp;
    public long startTime;
    public long appBandwidth;
    public long downloadBandwidth;
  }

  @NonNull
  public final OkHttpClient getOkHttpClient() {
    // Rebuilds when the flag is false; the fallback path clears the flag, so each later call tries
    // the full build again.
    if (!okHttpInitialized || okHttpClient == null) {
      try {
        // Set before the attempt so that a client built with no error is not built again.
        okHttpInitialized = true;

        // fails into the fallback client below when the SDK module is missing
        Objects.requireNonNull(SdkRegistry.modules.oktcpModule);
        OkHttpClient.Builder builder = CompositeLoader.getHttpClient().newBuilder()
            .dispatcher(new Dispatcher(androidx.appcompat.a_2.n()));
           // Index 0 puts the interceptor ahead of any interceptors inherited from the base
           // client.
           builder.interceptors().add(0, new DomainIpInterceptor());

          // An experiment value of at most 0, including the -1 default, leaves both extra
          // interceptors out.
          int allocationLimit = PlayerExperimentConfig.getIntValue(-1, "mms_network_allocation_limit_exp");
          if (allocationLimit > 0) {
              builder.addNetworkInterceptor(new MmsNetworkInterceptor(allocationLimit));
              // Inserted at index 0 after DomainIpInterceptor, so it runs before it.
              builder.interceptors().add(0, new MmsExceptionInterceptor());
          }
        okHttpClient = builder.build();
        LoadTaskManager.getInstance().primaryClient = okHttpClient;
      } catch (Exception e) {
        MmsLogger.info("ExoPlayerManager#getOkHttpClient " + e.toString());
        okHttpInitialized = false;
        okHttpClient = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(androidx.appcompat.a_2.n()))
            .addInterceptor(new DomainIpInterceptor())
            .build();
      }
    }
    return okHttpClient;
  }

  public final TaskControlDataSource.TaskControlDataSourceFactory createDataSourceFactory(
      final OkHttpDataSource.ResponseListener responseListener) {

    // Each call makes a new upstream factory, but all of them share one OkHttp client, cache and
    // transfer listener.
    final OkHttpDataSource.OkHttpDataSourceFactory okHttpDataSourceFactory =
        new OkHttpDataSource.OkHttpDataSourceFactory(getOkHttpClient());
    // Computes the user agent only while cacheKey is empty, then stores it for reuse.
    okHttpDataSourceFactory.userAgent =
        TextUtils.isEmpty(cacheKey)
            ? (cacheKey = Util.getUserAgent(appContext, "shopee"))
            : cacheKey;
    okHttpDataSourceFactory.transferListener = transferListener;
    okHttpDataSourceFactory.listener = responseListener;
    // Each factory gets its own bandwidth sample backed by the shared estimator.
    BandwidthSample sample = new BandwidthSample(BandwidthEstimator.getInstance(EndpointInitializer.appContext));
    okHttpDataSourceFactory.bandwidthSample = sample;

    File cacheDir = new File(PlayerUtils.getCachePath());
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    // The sink writes to the same SimpleCache the constructor built and splits cached data into
    // fragments of the size below.
    CacheDataSink.Factory cacheSink = new CacheDataSink.Factory();
    cacheSink.setCache(cache);
    long maxFileSizeInCache;
    if (CloudConfigLoader.config == null) {
      CloudConfigLoader.loadConfig();
    }
    MmsPlayerConfigModel config = CloudConfigLoader.config;
    if (config != null) {
      if (config.cacheSizeLimit != null) {
        // Megabytes to bytes; the 20 MB default is 20,971,520 bytes.
        maxFileSizeInCache = config.cacheSizeLimit.maxFragmentSize * 1024L * 1024L;
      } else {
        maxFileSizeInCache = 20L * 1024L * 1024L; // default 20MB
      }
    } else {
      maxFileSizeInCache = 20L * 1024L * 1024L; // default 20MB
    }
    MmsLogger.logWithTag("CloudConfig", "#getMaxFileSizeInCache " + maxFileSizeInCache + " B");
    cacheSink.setFragmentSize(maxFileSizeInCache);

    if (CloudConfigLoader.config == null) {
        CloudConfigLoader.loadConfig();
    }
    boolean playOnCache = false;
    MmsPlayerConfigModel configModel = CloudConfigLoader.config;
    if (configModel != null) {
      playOnCache = configModel.playNonBlockOnCacheToggle;
    }
    MmsLogger.logWithTag("CloudConfig", "#getPlayNonBlockOnCacheToggle " + playOnCache);
    int taskFlags;
    // Flags become 2 if the cloud toggle or either readiness field is set, and 3 otherwise.
    if (playOnCache
        || PlayerReadinessChecker.forceEnabled
        || PlayerReadinessChecker.hasCachedValue) {
        taskFlags = 2;
    } else {
        taskFlags = 3;
    }

    // Network data comes through the OkHttp factory, cached data through local files, and new data
    // is written through the sink.
    TaskControlDataSource.TaskControlDataSourceFactory dataSourceFactory =
            new TaskControlDataSource.TaskControlDataSourceFactory();
    dataSourceFactory.cache = cache;
    dataSourceFactory.upstreamFactory = okHttpDataSourceFactory;
    dataSourceFactory.defaultCacheFactory = new LocalFileDataSource.LocalFileDataSourceFactory();
    dataSourceFactory.cacheWriterFactory = cacheSink;
    dataSourceFactory.cacheDisabled = false;
    dataSourceFactory.flags = taskFlags;
    dataSourceFactory.taskListener = new com.facebook.f(8);
    return dataSourceFactory;
  }
}
