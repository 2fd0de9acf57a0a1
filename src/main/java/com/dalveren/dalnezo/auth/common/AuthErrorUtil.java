/*
 * Turns authentication error codes into user-facing messages and maps password and biometric error
 * codes into the auth code space, so that getErrorMessage can render them. Codes are plain ints,
 * and each mapping sends any code it does not list to 1, the system error. Callers usually chain
 * the two steps: a password code of 17 maps to auth code 6, which shows the account-locked
 * message.
 */
package com.dalveren.dalnezo.auth.common;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.auth.model.type.AuthErrorCode;
import com.dalveren.dalnezo.auth.biometric.model.type.BiometricErrorCode;
import com.dalveren.dalnezo.auth.password.model.type.PasswordErrorCode;
import com.dalveren.dalnezo.common.util.ResourceUtil;

public final class AuthErrorUtil {

    public static String getErrorMessage(@AuthErrorCode int code){
        // The result starts out empty, so any code without a case below, including 0 and 20,
        // returns an empty string rather than null.
        String errorMessage = "";
        switch (code){
            case 1: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_system_errors);
                break;
            }
            case 2: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_invalid_parameters);
                break;
            }
            case 3:  {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_pin_already_set_up);
                break;
            }
            case 4: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_pin_not_set_up);
                break;
            }
            case 5: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_pin_disabled);
                break;
            }
            case 6:
            // Auth codes 6 and 17 share the account-locked message. passwordToAuthErrorCode
            // produces 6 from password codes 3 and 17, and 17 from password code 21.
            case 17:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_account_locked);
                break;
            }
            case 7: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_user_exist);
                break;
            }
            case 8: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_pin_can_not_chanaged);
                break;
            }
            case 9: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_not_supported);
                break;
            }
            case 10: {
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_already_activated);
                break;
            }
            case 11:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_not_recorded);
                break;
            }
            case 12:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_attempts_exceeded_1);
                break;
            }
            case 13:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_app_not_authorized);
                break;
            }
            case 14:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_attempt_failed);
                break;
            }
            case 15:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_info_changed);
                break;
            }
            case 16:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_bio_attempts_exceeded_2);
                break;
            }

            case 18:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_too_many_wrong_kyc_verification_times);
                break;
            }

            case 19:{
                errorMessage = ResourceUtil.getString(R.string.auth_service_emsg_kyc_not_approved);
                break;
            }
            // An unlisted code leaves the empty string in place. Callers that show the message
            // need to handle that case.
            default: break;
        }
        return errorMessage;
    }

    /**
     * password2Auth
     */
    @AuthErrorCode
    public static int passwordToAuthErrorCode(@PasswordErrorCode int passwordCode){
        // Several password codes can collapse onto one auth code: 6, 25 and 27 all become 7, so
        // the user-exists message is shown for each of them.
        int code;
        switch (passwordCode){
            case 1:{
                code = 4;
                break;
            }
            case 2:{
                code = 5;
                break;
            }
            case 3:
            case 17:{
                code = 6;
                break;
            }
            case 6:
            case 25:
            case 27:{
                code = 7;
                break;
            }
            case 7:{
                code = 8;
                break;
            }
            case 21:{
                code = 17;
                break;
            }
            // An unmapped password code, for example 4, becomes 1 and is shown as the system error
            // message.
            default:{
                code = 1;
                break;
            }
        }
        return code;
    }

    /**
     * biometric2Auth
     */
    public static int biometricToAuthErrorCode(@BiometricErrorCode int biometricCode){
        // Only four biometric codes are recognised. For example, 90005 becomes 11 (the
        // biometric-not-recorded message), and anything else, such as 90001, becomes 1.
        int code;
        switch (biometricCode){
            case 90003:{
                code = 9;
                break;
            }
            case 90004:{
                code = 13;
                break;
            }
            case 90005:{
                code = 11;
                break;
            }
            case 90006:{
                code = 15;
                break;
            }
            default:{
                code = 1;
                break;
            }
        }
        return code;
    }

    /**
     * password2AuthForBind
     */
    @AuthErrorCode
    public static int passwordToAuthErrorCodeForBind(@PasswordErrorCode int passwordCode){
        // This is the binding-flow variant, and it differs from passwordToAuthErrorCode: password
        // codes 1 and 7 fall to the default 1 here, and 25 and 27 are not mapped to 7. Password
        // code 26 becomes 20, which getErrorMessage has no case for, so it renders as an empty
        // string.
        int code;
        switch (passwordCode){
            case 2: {
                code = 5;
                break;
            }
            case 3:
            case 17: {
                code = 6;
                break;
            }
            case 6: {
                code = 7;
                break;
            }
            case 21: {
                code = 17;
                break;
            }
            case 26: {
                code = 20;
                break;
            }
            default:{
                code = 1;
                break;
            }
        }
        return code;
    }
}
