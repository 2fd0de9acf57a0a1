package com.dalveren.leego.renderv3.vaf.virtualview.test;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The impression (or click) tracking data of a virtual view, as the impression manager reads it:
 * a JSON object, built empty or from the template's JSON text.
 */
public class ImpressionJSON extends JSONObject {

    public ImpressionJSON() {
        super();
    }

    public ImpressionJSON(String json) throws JSONException {
        super(json);
    }
}
