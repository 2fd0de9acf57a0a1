package com.dalveren.plugins.accountfacade.data.model;

/**
 * Payload of the account events that the login flow posts (ACCOUNT_EVENT_LOGIN_FAIL): the id of
 * the request the event answers.
 */
public final class AccountEvent {
    public final String requestId;

    public AccountEvent(String requestId) {
        this.requestId = requestId;
    }
}
