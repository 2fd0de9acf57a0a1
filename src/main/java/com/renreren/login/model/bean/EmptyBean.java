package com.renreren.login.model.bean;

/**
 * Empty bean with no fields.
 */
public final class EmptyBean {
}
