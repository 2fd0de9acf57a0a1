package com.dalveren.dalnezo.auth.password.model.bean;

import java.io.Serializable;

/**
 * One KYC field of the forgotten-PIN flow. type picks the input: 2 digits, 3 decimals, 6 a date
 * (value as yyyyMMdd), 9 a phone number, anything else plain text. Only editable fields must be
 * filled before submitting; value holds what the user entered.
 */
public class KycFieldsBean implements Serializable {
    public String field_name;
    public String prompt;
    public int type;
    public String value;
    public boolean editable;

    @Override
    public String toString() {
        return "KycFieldsBean{field_name=" + field_name + ", type=" + type + ", editable=" + editable + '}';
    }
}
