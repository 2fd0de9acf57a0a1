/*
 * Contract for handling a single non-null result object of any type.
 */
package com.ixbevo.cybereye.processor;

import org.jetbrains.annotations.NotNull;

public interface ResultProcessor {
	void process(@NotNull Object result);
}
