/*
 * Value object that Gson fills from the JSON that showDialog receives, carrying only a dialog
 * type. Equality and hashing depend on that integer alone.
 */
package com.dalveren.app.react.modules.rn73.commonerror;

import androidx.biometric.b0;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public final class ShowDialogRequest {
    /**
     * Gson writes the final field by reflection using the key "dialogType". If the key is missing,
     * the value set by the constructor stays.
     */
    @SerializedName("dialogType")
    private final int dialogType;

    public final int getDialogType() {
        return this.dialogType;
    }

    /**
     * Gson uses this no-argument constructor, so a JSON object without the key gives a dialog type
     * of 0.
     */
    public ShowDialogRequest() {
        this.dialogType = 0;
    }

    @NotNull
    @Override
    public final String toString() {
        return b0.b(new StringBuilder("ShowDialogRequest(dialogType="), this.dialogType, ')');
    }

    @Override
    public final int hashCode() {
        // Returning the value itself keeps hashCode consistent with equals, which compares only
        // dialogType.
        return this.dialogType;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowDialogRequest)) {
            return false;
        }
        ShowDialogRequest showDialogRequest = (ShowDialogRequest) other;
        return this.dialogType == showDialogRequest.dialogType;
    }
}
