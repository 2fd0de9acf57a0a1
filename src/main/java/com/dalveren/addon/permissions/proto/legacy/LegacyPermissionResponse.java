/*
 * Gson-serialized permission response in a legacy shape that carries the outcome twice. It holds
 * flat fields (status, error, result flags, tap action, authorization statuses) and the same
 * values again inside a PermissionResponseData under "data". It is built from explicit values,
 * from a PermissionResultMapper on success, or through fromErrorMessage on failure.
 */
package com.dalveren.addon.permissions.proto.legacy;

import com.google.gson.annotations.SerializedName;
import com.dalveren.addon.permissions.proto.PermissionResponseData;
import com.dalveren.addon.permissions.proto.PermissionResultMapper;
import com.dalveren.addon.permissions.proto.PopupTapAction;

import java.util.Collections;
import java.util.List;

public final class LegacyPermissionResponse {
    @SerializedName("status")
    private final int status;
    @SerializedName("error")
    private final int error;
    @SerializedName("resultList")
    private final List<Boolean> resultList;
    @SerializedName("errorMessage")
    private final String errorMessage;
    @SerializedName("popupTapAction")
    private final int popupTapAction;
    @SerializedName("data")
    private final PermissionResponseData data;
    @SerializedName("authorizationStatuses")
    private final List<Integer> authorizationStatuses;

    public LegacyPermissionResponse(int status, int error, List<Boolean> resultList, String errorMessage, List<Integer> authorizationStatuses, int popupTapAction) {
        this.status = status;
        this.error = error;
        this.resultList = resultList;
        this.popupTapAction = popupTapAction;
        // The nested data is built from the same flag list, status list and tap action, with null
        // as its last argument.
        this.data = new PermissionResponseData(resultList, authorizationStatuses, popupTapAction, null);
        this.errorMessage = errorMessage;
        this.authorizationStatuses = authorizationStatuses;
    }

    public LegacyPermissionResponse(PermissionResultMapper resultMapper) {
        // Success is encoded as status 1 with error 0; fromErrorMessage uses the reverse, status 0
        // with error 1.
        this.status = 1;
        this.error = 0;
        this.resultList = resultMapper.grantedFlags();
        // The tap action is stored as its enum ordinal, so reordering the PopupTapAction constants
        // changes the number that gets serialized.
        this.popupTapAction = resultMapper.getPopupTapAction().ordinal();
        this.data = resultMapper.toResponse();
        this.errorMessage = null;
        // Statuses are read back from data, so this line must stay after data is assigned, or it
        // would dereference a null field.
        this.authorizationStatuses = data.getAuthorizationStatuses();
    }

    public static LegacyPermissionResponse fromErrorMessage(String errorMessage) {
        return new LegacyPermissionResponse(
                0,
                1,
                Collections.emptyList(),
                errorMessage,
                Collections.emptyList(),
                PopupTapAction.NONE.ordinal()
        );
    }
}
