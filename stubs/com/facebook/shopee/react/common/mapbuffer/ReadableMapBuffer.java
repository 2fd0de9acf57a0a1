// Stand-in for the React Native fork's ReadableMapBuffer (com.facebook.shopee.react.common.mapbuffer,
// not served): the native map buffer the new architecture hands JavaScript errors in. Nothing native
// runs here, so it holds the entries given to it by key.
package com.facebook.shopee.react.common.mapbuffer;

import java.util.HashMap;
import java.util.Map;

public class ReadableMapBuffer {
    public final Map<Integer, Object> entries = new HashMap<>();
}
