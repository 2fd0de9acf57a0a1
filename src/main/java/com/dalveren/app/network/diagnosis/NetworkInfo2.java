/*
 * Section tagged "networkInfo" that holds the DNS server, operator, IP address and network type
 * strings.
 */
package com.dalveren.app.network.diagnosis;

public final class NetworkInfo2 extends DiagnosisSection {
	public NetworkInfo2() {
		super("networkInfo");
	}

	public String dnsServer;
	public String operator;
	public String ipAddress;
	public String networkType;
}
