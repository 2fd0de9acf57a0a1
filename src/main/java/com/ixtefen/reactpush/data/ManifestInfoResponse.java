/*
 * Envelope that Gson fills from a manifest reply, with an error code, an error message and an
 * optional ManifestInfo payload. Its toString nests the payload's own toString.
 */
package com.ixtefen.reactpush.data;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ManifestInfoResponse {
    /**
     * Boxed Integer, so a missing key reads as null rather than 0.
     */
    @SerializedName("error")
    private final Integer error;
    @SerializedName("error_msg")
    private final String errorMessage;
    @SerializedName("data")
    private final ManifestInfo data;

    public ManifestInfoResponse(Integer error, String errorMessage, ManifestInfo data) {
        this.error = error;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public final ManifestInfo getData() {
        return this.data;
    }

    public final Integer getError() {
        return this.error;
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @Override
    @NotNull
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{error: ");
        stringBuilder.append(error);
        stringBuilder.append(", errorMessage: ");
        stringBuilder.append(errorMessage);
        stringBuilder.append(", data: ");
        // StringBuilder.append(Object) writes "null" when data is absent; otherwise it uses
        // ManifestInfo.toString.
        stringBuilder.append(data);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
