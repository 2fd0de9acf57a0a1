package com.dalveren.launch.network;

/**
 * Reports the request as finished to the observer.
 */
public final class RequestNotifyTask implements Runnable {
    private final SHPNetworkRequestObserverManager manager;
    private final LaunchNetworkRequest request;

    public RequestNotifyTask(SHPNetworkRequestObserverManager manager, LaunchNetworkRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        manager.onRequestFinished(request);
    }
}
