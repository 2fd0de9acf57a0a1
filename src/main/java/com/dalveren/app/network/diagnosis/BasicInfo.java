/*
 * Diagnosis section tagged "basicInfo" that carries one free-text summary.
 */
package com.dalveren.app.network.diagnosis;

public final class BasicInfo extends DiagnosisSection {

	public BasicInfo() {
		super("basicInfo");
	}

	public String summary;
}
