// Stand-in for Play Core's internal com.google.android.play.core.assetpacks.i1 (not served): the
// asset pack service's record of its download sessions, keyed by session id, as PackStatusChecker
// reads it to decide whether a session's status update applies.
package com.google.android.play.core.assetpacks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class i1 {
    /** The sessions, by session id. */
    public final Map<Integer, f1> c = new HashMap<>();

    /** The name of the (first) asset pack a status bundle is about, or "" when it names none. */
    public static String c(Bundle bundle) {
        ArrayList<String> names = bundle.getStringArrayList("pack_names");
        return names == null || names.isEmpty() ? "" : names.get(0);
    }
}
