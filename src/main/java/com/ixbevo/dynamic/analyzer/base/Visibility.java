/*
 * Three visibility states, each with a string code, a number and a boolean. Only Visible maps to
 * true. Invisible and Gone differ only in their code and number, 0 versus -1.
 */
package com.ixbevo.dynamic.analyzer.base;

import org.jetbrains.annotations.NotNull;

public enum Visibility {

	Visible("1", 1, true),
	Invisible("0", 0, false),
	Gone("-1", -1, false);

	@NotNull
	private final String visibility;

	private final int visibilityNumber;

	private final boolean bool;

	Visibility(String visibility, int number, boolean bool) {
		this.visibility = visibility;
		this.visibilityNumber = number;
		this.bool = bool;
	}

	public final boolean getBool() {
		return bool;
	}

	@NotNull
	public final String getVisibility() {
		return visibility;
	}

	public final int getVisibilityNumber() {
		return visibilityNumber;
	}
}
