/*
 * Callback that is given an impression JSON object and answers with a boolean.
 */
package com.dalveren.impression.dre.interceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ImpressionInterceptor {

    boolean intercept(@NotNull JSONObject json);
}
