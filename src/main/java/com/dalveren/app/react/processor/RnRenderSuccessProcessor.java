/*
 * Handles the React render-success message for a preloaded page. It reads reactTag,
 * initLayoutBlocked and timestamp from the message's data object and maps the tag to a key with
 * CwsNetworkManager.getMessage. Any preload task registered under that key is notified with
 * onPageChanged, and the key is recorded as rendered in preloadStates. Any exception, such as a
 * root that is not a JSON object, goes to the non-fatal tracker instead of propagating.
 */
package com.dalveren.app.react.processor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.utils.JsonElementAsList;
import com.dalveren.app.apm.utils.JsonElementAsMap;
import com.dalveren.app.apm.utils.JsonHelper;
import com.dalveren.app.apm.utils.NumberPrimitiveCheck;
import com.dalveren.app.apm.utils.NumberPrimitiveFilter;
import com.dalveren.app.cws.CwsContentCallback;
import com.dalveren.app.cws.CwsDeepLinkManager;
import com.dalveren.app.cws.net.CwsNetworkManager;
import com.dalveren.app.web.processor.WebProcessor;

import java.util.List;

public final class RnRenderSuccessProcessor extends WebProcessor {
    public RnRenderSuccessProcessor() {
        super();
    }

    @Override
    public final void process(JsonElement jsonElement) {
        List<String> unused = CwsDeepLinkManager.lowercaseTokens;
        try {
            JsonObject data = null;
            if (jsonElement != null) {
                data = jsonElement.getAsJsonObject().getAsJsonObject("data");
            }
            Integer tagValue = null;
            Integer reactTag = null;
            if (data != null) {
                tagValue = (Integer) JsonHelper.getOrNull(data, "reactTag", NumberPrimitiveFilter.INSTANCE, JsonElementAsList.INSTANCE);
                // Inside this branch reactTag is never null, because a missing tag becomes 0. An
                // absent data object leaves reactTag null, which is later mapped to -1.
                reactTag = tagValue != null ? tagValue : 0;
            }
            boolean initLayoutBlocked = data != null ? JsonHelper.getBooleanOrDefault(data, "initLayoutBlocked", false) : false;
            // A value of -1 means there was no data object. A data object without a timestamp
            // gives 0 instead; for example, data {} yields timestamp 0 and initLayoutBlocked
            // false.
            long timestamp = -1;
            if (data != null) {
                Long timestampValue = (Long) JsonHelper.getOrNull(data, "timestamp", NumberPrimitiveCheck.INSTANCE, JsonElementAsMap.INSTANCE);
                if (timestampValue != null) {
                    timestamp = timestampValue;
                } else {
                    timestamp = 0L;
                }
            }
            String message = CwsNetworkManager.getMessage(reactTag != null ? reactTag : -1);
            CwsContentCallback task = CwsDeepLinkManager.preloadTasks.get(message);
            if (task != null) {
                task.onPageChanged(timestamp, initLayoutBlocked);
            }
            // The key is marked true even when no preload task was found for it.
            CwsDeepLinkManager.preloadStates.put(message, Boolean.TRUE);
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker().report(e, "CwsNative-onRnRenderSuccess");
        }
    }
}
