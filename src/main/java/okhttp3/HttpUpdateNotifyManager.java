package okhttp3;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of plain-HTTP requests seen by the app's OkHttp (start-up adds the one that reports
 * them). Listeners may be added while a notification runs.
 */
public class HttpUpdateNotifyManager {
	private static final List<HttpUpdateListener> listeners = new CopyOnWriteArrayList<HttpUpdateListener>();

	public static void addListener(final HttpUpdateListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Tells every listener that a request to url went out over plain HTTP. */
	public static void notifyHttpUpdate(final String url) {
		for (final HttpUpdateListener listener : listeners) {
			listener.onHttpUpdate(url);
		}
	}
}
