package com.renreren.login.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request with phone number and scenario ID.
 */
public final class PhoneScenarioRequest {
    /** Phone number string */
    @SerializedName("phone_number")
    public String phoneNumber;
    /** Scenario identifier */
    @SerializedName("scenario_id")
    public String scenarioId;
}
