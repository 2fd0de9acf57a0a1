package com.dalveren.dalnezo.auth.password.model.bean;

/**
 * Whether the user has a payment PIN set.
 */
public class IsPasswordSetBean {
    public boolean isSet;
}
