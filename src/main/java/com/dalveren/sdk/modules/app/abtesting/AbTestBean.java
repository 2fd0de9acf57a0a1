package com.dalveren.sdk.modules.app.abtesting;

/**
 * One experiment the user is in: its name and the group (bucket) the user is in.
 */
public final class AbTestBean {
    private final String name;
    private final String groupName;

    public AbTestBean(String name, String groupName) {
        this.name = name;
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public String getGroupName() {
        return groupName;
    }
}
