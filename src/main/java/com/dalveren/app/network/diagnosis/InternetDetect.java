/*
 * Section tagged "internetDetect" for one host, holding its result, host, IP and an initially
 * empty list of item results.
 */
package com.dalveren.app.network.diagnosis;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class InternetDetect extends DiagnosisSection {

	public InternetDetect() {
		super("internetDetect");
	}

	public String result;
	public String host;
	public String ip;
	@NotNull
	public ArrayList<DiagnosisItem> items = new ArrayList<>();
}
