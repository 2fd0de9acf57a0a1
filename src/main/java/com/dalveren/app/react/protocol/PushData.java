/*
 * Carries push parameters for a React page. They are the props string, a secure flag read from the
 * "__secure__" JSON key, and a pop count that starts at 0.
 */
package com.dalveren.app.react.protocol;

import com.google.gson.annotations.SerializedName;

public class PushData {

    @SerializedName("__secure__")
    private boolean secure;
    private String propsString;

    private int popCount = 0;

    public PushData() {
    }

    public PushData(String propsString) {
        this.propsString = propsString;
    }

    public int getPopCount() {
        return popCount;
    }

    public String getPropsString() {
        return propsString;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setPropsString(String propsString) {
        this.propsString = propsString;
    }
}
