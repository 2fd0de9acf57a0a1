package com.dalveren.app.network.http.data.contact;

import java.util.ArrayList;
import java.util.List;

/**
 * One change to the user's uploaded contacts: phone numbers and emails to add or remove, or the
 * removal of every contact.
 */
public final class UpdateContactRequest {
    private List<String> addPhoneList = new ArrayList<>();
    private List<String> addEmailList = new ArrayList<>();
    private List<String> removePhoneList = new ArrayList<>();
    private List<String> removeEmailList = new ArrayList<>();
    private boolean clearAllContacts;

    public List<String> getAddPhoneList() {
        return addPhoneList;
    }

    public void setAddPhoneList(List<String> addPhoneList) {
        this.addPhoneList = new ArrayList<>(addPhoneList);
    }

    public List<String> getAddEmailList() {
        return addEmailList;
    }

    public void setAddEmailList(List<String> addEmailList) {
        this.addEmailList = new ArrayList<>(addEmailList);
    }

    public List<String> getRemovePhoneList() {
        return removePhoneList;
    }

    public void setRemovePhoneList(List<String> removePhoneList) {
        this.removePhoneList = new ArrayList<>(removePhoneList);
    }

    public List<String> getRemoveEmailList() {
        return removeEmailList;
    }

    public void setRemoveEmailList(List<String> removeEmailList) {
        this.removeEmailList = new ArrayList<>(removeEmailList);
    }

    public boolean getClearAllContacts() {
        return clearAllContacts;
    }

    public void setClearAllContacts(boolean clearAllContacts) {
        this.clearAllContacts = clearAllContacts;
    }

    /** How many contacts this change carries, over the four lists. */
    public long getTotalContacts() {
        return (long) addPhoneList.size() + addEmailList.size() + removePhoneList.size() + removeEmailList.size();
    }
}
