/*
 * Stores the data context the React side sends for a page and hands it to that page's preload
 * task. The JSON is re-serialized and parsed into RNDataContext. Its data is filed in
 * CwsNetworkManager.sessions under the key derived from its reactTag, then passed to the matching
 * task's onUpdate if one is registered.
 */
package com.dalveren.app.react.processor;

import com.google.gson.JsonElement;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.cws.CwsContentCallback;
import com.dalveren.app.cws.CwsDeepLinkManager;
import com.dalveren.app.cws.e2e.E2eReporter;
import com.dalveren.app.cws.net.CwsNetworkManager;
import com.dalveren.app.cws.net.RNDataContext;
import com.dalveren.app.cws.net.RNDataContextData;
import com.dalveren.app.safemode.data.api.serialize.IssueGsonHolder;
import com.dalveren.app.web.processor.WebProcessor;

import java.util.List;

public final class UpdateDataContextProcessor extends WebProcessor {
    public UpdateDataContextProcessor() {
        super();
    }

    @Override
    public final void process(JsonElement jsonElement) {
        List<String> unused = CwsDeepLinkManager.lowercaseTokens;
        if (jsonElement != null) {
            try {
                // Parse errors and exceptions thrown by onUpdate both reach the catch below, which
                // reports a flow error with "-1" as its first argument and a non-fatal report.
                RNDataContext context = IssueGsonHolder.gson.fromJson(jsonElement.toString(), RNDataContext.class);
                if (context != null) {
                    RNDataContextData data = context.getData();
                    if (data != null) {
                        String message = CwsNetworkManager.getMessage(data.getReactTag());
                        // The session is stored before the task is notified, so the data is kept
                        // even when no task is registered.
                        CwsNetworkManager.sessions.put(message, data);
                        CwsContentCallback task = CwsDeepLinkManager.preloadTasks.get(message);
                        if (task != null) {
                            task.onUpdate(data);
                        }
                    }
                }
            } catch (Exception e) {
                E2eReporter.reportFlowError("-1", "updateDataContext-err");
                LuBanMgr.getNonFatalTracker().report(e, "CwsNative-updateDataContext");
            }
        } else {
            E2eReporter.reportFlowError("-1", "updateDataContext-null");
        }
    }
}
