/*
 * Static helpers for logging and diagnostics: bundleToJson flattens a Bundle into a JSON string,
 * and three lookup methods map integer event ids, player states and player types to readable
 * labels, falling back to the number's text for any value they don't list.
 */
package com.dalveren.sz.mmsplayer.player.playerview;

import android.os.Bundle;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public final class PlayerUtils {
    /**
     * A null bundle returns null; an empty one returns "{}".
     */
    public static String bundleToJson(Bundle bundle) {
        if (bundle != null) {
            JSONObject json = new JSONObject();
            Iterator it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = bundle.get(key);
                try {
                    // wrap converts arrays, collections and maps; a value it cannot convert
                    // becomes null, and put with a null value leaves the key out.
                    json.put(key, JSONObject.wrap(value));

                } catch (JSONException e) {
                    // A failing entry, such as a NaN double, is logged and skipped while the
                    // remaining keys are still added.
                    MmsLogger.info("Utils#getJson " + e.toString());
                }
            }
            return json.toString();
        }
        return null;
    }

    public static String eventName(int eventId) {
        switch (eventId) {
            case 6:
                return "PLAYING";
            case 5:
                return "ERROR";
            case 4:
                return "END";
            case 3:
                return "BUFFERING_END";
            case 2:
                return "BUFFERING_START";
            case 7:
                return "PAUSING";
        }
        return String.valueOf(eventId);
    }

    public static String stateName(int state) {
        switch (state) {
            case 1:
                return "STATE_IDLE";
            case 2:
                return "STATE_BUFFERING";
            case 3:
                return "STATE_READY";
            case 4:
                return "STATE_ENDED";
        }
        return String.valueOf(state);
    }

    public static String playerTypeName(int type) {
        switch (type) {
            case 0:
                return "exo";
            case 1:
                return "tx";
            case 2:
                return "shopee";
            case 3:
                return "mmc";
        }
        return String.valueOf(type);
    }
}
