/*
 * Holds network settings: a flag for forcing HTTPS, host-matching rules for it, an IP blacklist,
 * an optional list of address hash codes and an Android Context. Blacklist changes are
 * synchronized on the instance and delegate lookup and removal to AddressHelper. The other fields
 * use plain or volatile accessors without locking.
 */
package okhttp3.utils;

import android.content.Context;

import androidx.fragment.app.m;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShpOKHttpConfig {
	/**
	 * These are the values meant for ShpForceHttpsHost.matchType; nothing in this class checks
	 * them.
	 */
	public static final int MATCH_TYPE_EXACT = 0;
	public static final int MATCH_TYPE_PREFIX = 1;
	public static final int MATCH_TYPE_SUFFIX = 2;
	private List<Integer> addressHashCodeList;
	private Context context;
	private volatile boolean enabledForceHttps;
	private volatile List<ShpForceHttpsHost> forceHttpsHosts;
	private volatile List<InetAddress> addressBlackList;

	public ShpOKHttpConfig() {
		this.enabledForceHttps = true;
		// addForceHttpsHost adds to whatever list m.e() returns, so that list must accept add.
		this.forceHttpsHosts = m.e();
		// A copy-on-write list lets readers of getAddressBlackList iterate while the synchronized
		// methods add or remove entries.
		this.addressBlackList = new CopyOnWriteArrayList<InetAddress>();
		// Stays null until setAddressHashCodeList is called.
		this.addressHashCodeList = null;
	}

	/**
	 * Skips a null address and any address AddressHelper already finds in the list. It also skips
	 * the add whenever NetworkUtils.connected() reports false, so an address reported while
	 * offline is not recorded.
	 */
	public synchronized void addToBlackList(final InetAddress inetAddress) {
		if (inetAddress == null) {
			return;
		}
		if (AddressHelper.addressExistsInBlacklist(inetAddress, this.addressBlackList)) {
			return;
		}
		if (!NetworkUtils.connected()) {
			return;
		}
		this.addressBlackList.add(inetAddress);
	}

	public synchronized void removeFromBlackList(final InetAddress inetAddress) {
		if (inetAddress == null) {
			return;
		}
		AddressHelper.removeFromBlacklist(inetAddress, this.addressBlackList);
	}

	/**
	 * This method takes no lock and does no null check, and duplicate hosts are kept.
	 */
	public void addForceHttpsHost(final ShpForceHttpsHost shpForceHttpsHost) {
		this.forceHttpsHosts.add(shpForceHttpsHost);
	}

	public List<InetAddress> getAddressBlackList() {
		return this.addressBlackList;
	}

	public List<Integer> getAddressHashCodeList() {
		return this.addressHashCodeList;
	}

	public Context getContext() {
		return this.context;
	}

	public List<ShpForceHttpsHost> getForceHttpsHosts() {
		return this.forceHttpsHosts;
	}

	public boolean isEnabledForceHttps() {
		return this.enabledForceHttps;
	}

	public void setAddressHashCodeList(final List<Integer> addressHashCodeList) {
		this.addressHashCodeList = addressHashCodeList;
	}

	public void setContext(final Context context) {
		this.context = context;
	}

	public void setEnabledForceHttps(final boolean enabledForceHttps) {
		this.enabledForceHttps = enabledForceHttps;
	}

	public static class ShpForceHttpsHost {
		public String host;
		public int matchType;

		/**
		 * The match type is stored without checking it against the MATCH_TYPE constants.
		 */
		public ShpForceHttpsHost(final int matchType, final String host) {
			this.matchType = matchType;
			this.host = host;
		}
	}
}
