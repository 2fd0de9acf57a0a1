/*
 * Gson-mapped description of a permission popup. It holds optional popup text, the permission
 * names to ask for, and an optional background-location disclosure text. None of the three
 * constructors sets the disclosure text, so a value built in code always has it null, and only
 * deserialization can fill it.
 */
package com.dalveren.addon.permissions.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class PermissionPopupInfo {

    @SerializedName("popupText")
    private final String popupText;
    @SerializedName("permissionList")
    private final List<String> permissionList;
    @SerializedName("backgroundLocationDisclosureText")
    private final String backgroundLocationDisclosureText;

    /**
     * This constructor and the next take the same two values in opposite parameter order and store
     * them the same way, so either order gives an equal result.
     */
    public PermissionPopupInfo(String popupText, List<String> permissionList) {
        this.popupText = popupText;
        this.permissionList = permissionList;
        this.backgroundLocationDisclosureText = null;
    }

    public PermissionPopupInfo(List<String> permissionList, String popupText) {
        this.permissionList = permissionList;
        this.popupText = popupText;
        this.backgroundLocationDisclosureText = null;
    }

    /**
     * Popup text is left null here, so getPopupText returns null for a popup built this way.
     */
    public PermissionPopupInfo(List<String> permissionList) {
        this.permissionList = permissionList;
        this.popupText = null;
        this.backgroundLocationDisclosureText = null;
    }

    public final String getBackgroundLocationDisclosureText() {
        return backgroundLocationDisclosureText;
    }

    public final List<String> getPermissionList() {
        return permissionList;
    }

    public final String getPopupText() {
        return popupText;
    }

    /**
     * Same rule as PermissionList: a null or empty list means there are no permissions to ask for.
     */
    public final boolean hasPermissions() {
        return this.permissionList != null &&
                !this.permissionList.isEmpty();
    }

}
