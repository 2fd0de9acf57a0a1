package com.dalveren.react.sdk.activity;

import java.util.List;

/**
 * A host showing several React root views at once; it answers with the tags of all of them.
 */
public interface MultiTagActivity {

    List<Integer> getReactTags();
}
