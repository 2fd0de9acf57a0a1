package okhttp3;

/**
 * Told of a request that went out over plain HTTP (HttpUpdateNotifyManager), with its URL.
 */
public interface HttpUpdateListener {
	void onHttpUpdate(String url);
}
