package okhttp3.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check of the OkHttp settings, read through the context set on ShpOKHttpConfig.
 */
public class NetworkUtils {
	/**
	 * Whether the device has an active connection. Without a context or a ConnectivityManager the
	 * state can't be read, and the device counts as connected.
	 */
	public static boolean connected() {
		final Context context = ShpOKHttpContext.get().getConfig().getContext();
		if (context == null) {
			return true;
		}
		final ConnectivityManager manager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return true;
		}
		final NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
