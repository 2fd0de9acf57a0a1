/*
 * Section tagged "localDetect" with a summary and an initially empty list of item results.
 */
package com.dalveren.app.network.diagnosis;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class LocalDetect extends DiagnosisSection {

	public LocalDetect() {
		super("localDetect");
	}

	public String summary;
	@NotNull
	public ArrayList<DiagnosisItem> items = new ArrayList<>();
}
