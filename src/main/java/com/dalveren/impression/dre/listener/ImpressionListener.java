/*
 * Callback that receives a view impression as a JSON object.
 */
package com.dalveren.impression.dre.listener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public interface ImpressionListener {

    void onViewImpression(@NotNull JSONObject json);
}
