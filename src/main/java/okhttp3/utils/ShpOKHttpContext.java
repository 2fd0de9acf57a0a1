package okhttp3.utils;

/**
 * The process-wide holder of the Shopee OkHttp settings: one ShpOKHttpConfig that the start-up
 * task fills (force-HTTPS hosts) and the connection code reads (address blacklist).
 */
public class ShpOKHttpContext {
	private static final ShpOKHttpContext INSTANCE = new ShpOKHttpContext();
	private final ShpOKHttpConfig config;

	private ShpOKHttpContext() {
		this.config = new ShpOKHttpConfig();
	}

	public static ShpOKHttpContext get() {
		return ShpOKHttpContext.INSTANCE;
	}

	public ShpOKHttpConfig getConfig() {
		return this.config;
	}
}
