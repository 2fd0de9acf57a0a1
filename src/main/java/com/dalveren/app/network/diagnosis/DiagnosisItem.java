/*
 * One check result: name and description start empty, detail starts null, code zero.
 */
package com.dalveren.app.network.diagnosis;

import org.jetbrains.annotations.NotNull;

public final class DiagnosisItem {
	@NotNull
	public String name = "";
	@NotNull
	public String description = "";
	public String detail;
	public int code;
}
