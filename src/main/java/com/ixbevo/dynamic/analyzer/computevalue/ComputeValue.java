/*
 * Named computation with a type support check, giving an object from source and param.
 */
package com.ixbevo.dynamic.analyzer.computevalue;

import org.jetbrains.annotations.NotNull;

public interface ComputeValue {

	@NotNull
	String getName();

	Object compute(Object source, @NotNull String param);

	boolean supports(@NotNull String type);
}
