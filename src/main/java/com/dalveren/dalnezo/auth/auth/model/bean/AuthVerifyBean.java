package com.dalveren.dalnezo.auth.auth.model.bean;

import java.util.List;

/**
 * State of one verify flow: the caller's scenario, then the methods and forgot-PIN entry the
 * pre-check returned, or its error message.
 */
public class AuthVerifyBean {
    public String scenario;
    public String errorMsg;
    public List<Integer> availableAuthMethods;
    public boolean showForgetPinEntry;
}
