package com.dalveren.app.web.protocol.notification;

/**
 * Payload of the page notification that updates the user's phone; parsed with Gson. A field the
 * page leaves out stays null.
 */
public class UpdateUserInfoMessage {
    private String phone;
    private Boolean phoneVerified;

    public String getPhone() {
        return phone;
    }

    public Boolean getPhoneVerified() {
        return phoneVerified;
    }

}
