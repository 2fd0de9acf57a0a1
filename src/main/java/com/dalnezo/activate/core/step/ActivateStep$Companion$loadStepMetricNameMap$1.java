/*
 * Captures the generic type Map<String, ? extends String> in a Gson TypeToken subclass.
 */
package com.dalnezo.activate.core.step;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class ActivateStep$Companion$loadStepMetricNameMap$1 extends TypeToken<Map<String, ? extends String>> {
}
