/*
 * A ReactPageHost that also reports a list of integer ids.
 */
package com.dalveren.app.react;

import java.util.List;

public interface ReactIdListScreen extends ReactPageHost {
    List<Integer> getIds();
}
