package com.dalveren.leego.render.v3;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers a request for an item's bounds in the list: the bounds, or that there are none.
 */
public interface IInvokerGetItemBoundCallback {
    void onGetItemBoundSuccess(JSONObject params);

    void onGetItemBoundFailed();
}
