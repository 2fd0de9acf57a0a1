package okhttp3.utils;

import java.net.InetAddress;
import java.util.List;

/**
 * Blacklist lookups of ShpOKHttpConfig. Addresses are compared by their raw bytes, so the same IP
 * reached under another host name counts as one entry.
 */
public class AddressHelper {
	public static boolean addressExistsInBlacklist(final InetAddress inetAddress, final List<InetAddress> blacklist) {
		return indexIn(inetAddress, blacklist) >= 0;
	}

	public static void removeFromBlacklist(final InetAddress inetAddress, final List<InetAddress> blacklist) {
		final int index = indexIn(inetAddress, blacklist);
		if (index >= 0) {
			blacklist.remove(index);
		}
	}

	/** Whether the textual IP is one of the blacklisted addresses. */
	public static boolean ipExistsInBlacklist(final String ip, final List<InetAddress> blacklist) {
		if (ip == null || blacklist == null) {
			return false;
		}
		for (final InetAddress address : blacklist) {
			if (ip.equals(address.getHostAddress())) {
				return true;
			}
		}
		return false;
	}

	private static int indexIn(final InetAddress inetAddress, final List<InetAddress> blacklist) {
		if (inetAddress == null || blacklist == null) {
			return -1;
		}
		final byte[] wanted = inetAddress.getAddress();
		for (int i = 0; i < blacklist.size(); i++) {
			if (java.util.Arrays.equals(wanted, blacklist.get(i).getAddress())) {
				return i;
			}
		}
		return -1;
	}
}
