package com.dalveren.dalnezo.auth.password.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The KYC step of a forgotten-PIN flow: the fields the user must fill in, in display order.
 * Serializable because ForgetPasswordBean travels in a Bundle.
 */
public class KycParam implements Serializable {
    public List<KycFieldsBean> kyc_fields;

    @Override
    public String toString() {
        return "KycParam{kyc_fields=" + kyc_fields + '}';
    }
}
