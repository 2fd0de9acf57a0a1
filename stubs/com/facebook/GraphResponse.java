// Stand-in for the Facebook SDK's Graph API response (com.facebook.GraphResponse): nothing is sent
// to Facebook here, so a response only carries the JSON object it is made with.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject jsonObject;

    public GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
