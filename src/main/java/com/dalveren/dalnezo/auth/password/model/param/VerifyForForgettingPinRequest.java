/*
 * Request body for one verification step of the forgotten-PIN flow. It names the flow's request id
 * and the verification type, and holds one nested payload for each kind of check: a KYC field map,
 * an OTP token or face matching data. Nested objects a caller does not set stay null.
 */
package com.dalveren.dalnezo.auth.password.model.param;

import com.dalveren.dalnezo.auth.password.model.type.ForgetPasswordVerifyType;

import java.util.HashMap;
import java.util.Map;

public class VerifyForForgettingPinRequest {
    public String request_id; //id
    @ForgetPasswordVerifyType
    public int verification_type;
    public VerifyKycData verify_kyc_data;
    public VerifyOtpData verify_otp_data;
    public VerifyFaceMatchingData verify_face_matching_data;

    public static class VerifyKycData {
        /**
         * Starts as an empty HashMap, so callers can put string entries without creating the map
         * first.
         */
        public Map<String, String> kyc_data = new HashMap<>();

        @Override
        public String toString() {
            return "VerifyKycData{" +
                    "kyc_data=" + kyc_data +
                    '}';
        }
    }

    /**
     * Wraps the token from an OTP check so it travels under verify_otp_data.
     */
    public static class VerifyOtpData {
        public String otp_token;

        @Override
        public String toString() {
            return "VerifyOtpData{" +
                    "otp_token='" + otp_token + '\'' +
                    '}';
        }
    }

    /**
     * Carries face matching data as a single string and, unlike its siblings, has no toString of
     * its own.
     */
    public static class VerifyFaceMatchingData {
        public String face_matching_data;
    }
}
