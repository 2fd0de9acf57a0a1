/*
 * Immutable request body for a biometric check that holds the user id, scenario number, challenge
 * id, verify method and signed message. Gson writes each under its annotated key, and "userid" has
 * no underscore. All fields are final and only the constructor sets them.
 */
package com.dalveren.app.network.http.data.biometric;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class VerifyBiometricRequest {
    @SerializedName("challenge_id")
    @NotNull
    private final String challengeId;
    @SerializedName("scenario")
    private final int scenario;
    @SerializedName("signed_message")
    @NotNull
    private final String signedMessage;
    @SerializedName("userid")
    private final long userId;
    @SerializedName("verify_method")
    @NotNull
    private final String verifyMethod;

    /**
     * The argument order differs from the field order. The three Strings come in positional order
     * challengeId, verifyMethod, signedMessage, and swapping them still compiles.
     */
    public VerifyBiometricRequest(long userId, int scenario, @NotNull String challengeId, @NotNull String verifyMethod, @NotNull String signedMessage) {
        this.userId = userId;
        this.scenario = scenario;
        this.challengeId = challengeId;
        this.verifyMethod = verifyMethod;
        this.signedMessage = signedMessage;
    }

    @NotNull
    public final String getChallengeId() {
        return this.challengeId;
    }

    public final int getScenario() {
        return this.scenario;
    }

    @NotNull
    public final String getSignedMessage() {
        return this.signedMessage;
    }

    public final long getUserId() {
        return this.userId;
    }

    @NotNull
    public final String getVerifyMethod() {
        return this.verifyMethod;
    }
}
