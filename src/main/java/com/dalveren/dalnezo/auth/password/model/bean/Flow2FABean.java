/*
 * Holds the three values of a two-factor step, set only through the constructor, and is nested as
 * flow_2fa inside ChangePinWith2FARequest; toString prints all three.
 */
package com.dalveren.dalnezo.auth.password.model.bean;

public class Flow2FABean {

    public String req_no;
    public String extension;
    public int change_pin_type;

    /**
     * The fields stay public, so callers can still change them after construction.
     */
    public Flow2FABean(String req_no, String extension, int change_pin_type) {
        this.req_no = req_no;
        this.extension = extension;
        this.change_pin_type = change_pin_type;
    }

    @Override
    public String toString() {
        return "Flow2FABean{" +
                "req_no='" + req_no + '\'' +
                ", extension='" + extension + '\'' +
                ", change_pin_type=" + change_pin_type +
                '}';
    }
}
