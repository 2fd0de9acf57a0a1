/*
 * Drives when endpoint config is fetched, using a main-looper Handler as its timer.
 * registerNetworkListener registers a connectivity receiver, loads the saved strategy after 2 s,
 * and after 10 s starts the service once. The start installs GetEndPointCallback in the cache,
 * queues the first fetch and arms periodicRunnable. periodicRunnable fetches when cached data is
 * older than the interval and re-posts itself; retryRunnable fetches unconditionally after a
 * connectivity change. retryRunnable, periodicRunnable and the network listener clear all handler
 * callbacks before posting, which keeps one timer pending.
 */
package com.dalveren.sz.endpoint.endpointservice;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;


import com.google.android.play.core.splitinstall.o0;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.endpointservice.datainterface.DeprecatedConfigListener;
import com.dalveren.sz.endpoint.endpointservice.model.EndRetriverCache;
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils;
import com.dalveren.sz.endpoint.endpointservice.network.NetworkChangeListener;

import java.util.ArrayList;

public final class EndPointServiceManager {
    /**
     * Passed to scheduleFetch: 1 before the first fetch, 3 after a connectivity change, then 4
     * once a fetch is queued.
     */
    public int state = 1;
    /**
     * Notified with onConfigChanged by GetEndPointCallback after a result other than -1.
     */
    public ArrayList<DeprecatedConfigListener> listeners = new ArrayList<>();
    /**
     * Posts to the main looper, so the runnables run on the main thread and their tracing applies
     * there.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public final Object lock = new Object();
    /**
     * Set by the delayed start; until then connectivity changes are ignored, and the start body
     * runs at most once.
     */
    public volatile boolean started = false;
    public EndPointGetProvider provider;
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$5",
                        "runnable");
            }
            o0.q();
            try {
                // The fetch is queued before state moves to 4, so after a connectivity change it
                // carries 3.
                provider.scheduleFetch(state);
                state = 4;
                // Drops any pending periodic or retry post so the re-arm below leaves a single
                // periodic run; with an interval of 0 or less nothing is re-armed.
                handler.removeCallbacksAndMessages(null);
                if (EndRetriverCache.getInstance().getIntervalTime() > 0) {
                    handler.postDelayed(periodicRunnable, EndRetriverCache.getInstance().getIntervalTime());
                }
            } catch (Throwable ignore) {
                o0.n();
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$5",
                        "runnable");
            }
        }
    };

    public Runnable periodicRunnable = new Runnable() {
        @Override
        public void run() {
            final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$6",
                        "runnable");
            }
            o0.q();
            try {
                // Fetches only when data is stale, then re-posts itself, so polling continues each
                // interval until cancelScheduled removes it.
                fetchIfStale(EndPointServiceManager.this);
                handler.removeCallbacksAndMessages(null);
                if (EndRetriverCache.getInstance().getIntervalTime() > 0) {
                    handler.postDelayed(periodicRunnable, EndRetriverCache.getInstance().getIntervalTime());
                }
            } catch (Throwable ignore) {
                o0.n();
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$6",
                        "runnable");
            }
        }
    };
    
    public EndPointServiceManager() {
        // Double-checked lock so all managers share one EndPointGetProvider.
        if (EndPointGetProvider.instance == null) {
            synchronized (EndPointGetProvider.class) {
                if (EndPointGetProvider.instance == null) {
                    EndPointGetProvider.instance = new EndPointGetProvider();
                }
            }
        }
        provider = EndPointGetProvider.instance;
    }

    /** The application context the endpoint service was initialised with; null before that. */
    public Context getContext() {
        return EndpointInitializer.appContext;
    }

    /** Whether the endpoint SDK core is set up, so its cached endpoint data can be read. */
    public boolean containSdkCore() {
        return EndpointInitializer.initialized;
    }

    /**
     * What the started service registers with EndpointInitializer: dispatchCallback reaches the
     * manager through the endpoint callback it installed.
     */
    public static final class ServiceCallback implements EndpointInitializer.AppCallback {
        public final GetEndPointCallback owner;

        public ServiceCallback(GetEndPointCallback owner) {
            this.owner = owner;
        }

        /** No polling in the background: the foreground callback checks and re-arms it. */
        @Override
        public void onAppInBackground() {
            owner.manager.cancelScheduled();
        }
    }

    public static volatile EndPointServiceManager instance;
    public static EndPointServiceManager getInstance() {
        if (instance == null) {
            synchronized (EndPointServiceManager.class) {
                if (instance == null) {
                    instance = new EndPointServiceManager();
                }
            }
        }
        return instance;
    }

    public static void fetchIfStale(EndPointServiceManager manager) {
        final long localLast = EndRetriverCache.getInstance().getCacheData() != null
                && EndRetriverCache.getInstance().getCacheData().endPointData != null
                ? EndRetriverCache.getInstance().getCacheData().endPointData.pull_time * 1000L : 0;
        final long deltaMillis = System.currentTimeMillis() - localLast;
        EndRetriverCache.getInstance().getIntervalTime();
        o0.q();
        if (deltaMillis > EndRetriverCache.getInstance().getIntervalTime()) {
            manager.provider.scheduleFetch(manager.state);
            manager.state = 4;
        }
    }

    public final void registerNetworkListener() {
        final NetworkChangeListener listener = new NetworkChangeListener() {
            @Override
            public void onNetworkChanged() {
                NetWorkUtils.isNetworkConnected();
                o0.q();
                // Ignored until the delayed start has run, so a connectivity broadcast in the
                // first 10 s queues nothing.
                if (started) {
                    if (NetWorkUtils.isNetworkConnected()) {
                        // Back online: counters restart from zero and a fetch follows after the
                        // network-switch delay.
                        provider.resetRetryState();
                        state = 3;
                        handler.removeCallbacksAndMessages(null);
                        EndRetriverCache.getInstance().getNetworkSwitchDelayTime();
                        o0.q();
                        handler.postDelayed(retryRunnable, EndRetriverCache.getInstance().getNetworkSwitchDelayTime());
                    } else {
                        final EndpointConfigRequester retryState = provider.retryState;
                        o0.q();
                        // Offline: counters are set to 1 and the retry waits the network-fail
                        // retry period instead.
                        retryState.networkFailCount = 1;
                        retryState.apiRetryCount = 1;
                        state = 3;
                        handler.removeCallbacksAndMessages(null);
                        EndRetriverCache.getInstance().getNetworkFailRetryPeriod();
                        o0.q();
                        handler.postDelayed(retryRunnable, EndRetriverCache.getInstance().getNetworkFailRetryPeriod());
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // The filter has one action, so from O on flag 2 (Context.RECEIVER_EXPORTED) is always
        // chosen; before O the receiver is registered without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EndpointInitializer.appContext.registerReceiver(NetWorkUtils.receiver, filter,
                    filter.countActions() > 0 ? 2 : 4);
        } else {
            EndpointInitializer.appContext.registerReceiver(NetWorkUtils.receiver, filter);
        }
        NetWorkUtils.changeListener = listener;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run",
                            "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$2", "runnable");
                }
                // Loads the saved or default strategy into the cache ahead of the first network
                // fetch at 10 s.
                EndPointGetProvider.loadStrategyAsync();
                if (onMainThread) {
                    Tracer.end("run",
                            "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$2", "runnable");
                }
            }
        }, 2000L);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run",
                            "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$3", "runnable");
                }
                o0.q();
                if (!started) {
                    o0.q();
                    // Set before the setup below, so a second pass of this runnable skips it.
                    started = true;
                    GetEndPointCallback getEndPointCallback = new GetEndPointCallback(EndPointServiceManager.this);
                    // The same callback goes to the cache and, wrapped in ServiceCallback, to
                    // EndpointInitializer.registry, so both paths act on this manager.
                    EndRetriverCache.getInstance().setiGetEndPointCall(getEndPointCallback);
                    provider.scheduleFetch(state);
                    state = 4;
                    o0.q();
                    schedulePeriodic();
                    o0.q();
                    EndpointInitializer.registry = new ServiceCallback(getEndPointCallback);
                }
                if (onMainThread) {
                    Tracer.end("run",
                            "com/dalveren/sz/endpoint/endpointservice/EndPointServiceManager$3", "runnable");
                }
            }
        }, 10000L);
    }
    /**
     * Removes every callback and message on the handler, so a call within the first 10 s also
     * cancels the delayed load and start.
     */
    public final void cancelScheduled() {
        o0.q();
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Restarts polling after mills milliseconds with no earlier post left pending.
     */
    public final void scheduleAfter(final long mills) {
        o0.q();
        cancelScheduled();
        handler.postDelayed(periodicRunnable, mills);
    }
    /**
     * Does not clear pending posts; callers that need a single pending run call cancelScheduled
     * first. An interval of 0 or less turns polling off.
     */
    public final void schedulePeriodic() {
        EndRetriverCache.getInstance().getIntervalTime();
        o0.q();
        if (EndRetriverCache.getInstance().getIntervalTime() > 0) {
            handler.postDelayed(periodicRunnable, EndRetriverCache.getInstance().getIntervalTime());
        }
    }
}
