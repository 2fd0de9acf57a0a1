// Stand-in for the fork com.facebook.shopee.react of React Native's
// com.facebook.react.devsupport.InspectorPackagerConnection: only the bundle status that the
// developer support hands to the inspector (no packager or inspector connection runs here).
package com.facebook.shopee.react.devsupport;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorPackagerConnection {

    /** Gives the inspector the status of the last bundle download. */
    public interface BundleStatusProvider {
        BundleStatus getBundleStatus();
    }

    /** Whether the last bundle download succeeded, and when it was updated (-1: never). */
    public static class BundleStatus {
        public Boolean isLastDownloadSucess;
        public long updateTimestamp;

        public BundleStatus(Boolean isLastDownloadSucess, long updateTimestamp) {
            this.isLastDownloadSucess = isLastDownloadSucess;
            this.updateTimestamp = updateTimestamp;
        }

        public BundleStatus() {
            this(false, -1);
        }

        public JSONObject toJSONObject() {
            JSONObject json = new JSONObject();
            try {
                json.put("isLastDownloadSuccess", isLastDownloadSucess);
                json.put("bundleUpdateTimestamp", updateTimestamp);
            } catch (JSONException e) {
                return null;
            }
            return json;
        }
    }
}
