package com.beeasy.toppay.start;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's contacts provider (the authority {@code com.android.contacts}), which Robolectric does
 * not have: contacts kept in memory, one phone number each, added by the step {@code contact <name> <phone>}. It
 * answers the app's contact queries: the phone numbers ({@code data/phones}), one of them by its id as a picked
 * contact's URI names it ({@code data/phones/<id>}, {@code data/<id>}), with the columns {@code _id},
 * {@code contact_id}, {@code display_name}, {@code data1} (the number) and {@code mimetype}; the e-mail addresses
 * ({@code data/emails}) are none. Another column reads null; the app's queries of numbers give no selection or
 * order.
 */
public final class DeviceContacts extends ContentProvider {
    private static final String[] COLUMNS = {ContactsContract.Data._ID, ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Data.MIMETYPE};

    /** Each contact's name and phone number, in the order they were added; its id is its place, from 1. */
    private final List<String[]> contacts = new ArrayList<>();

    /** A contact from the step's words: the last is the phone number, the ones before it the name. */
    void add(String words) {
        int space = words.lastIndexOf(' ');
        if (space <= 0) {
            Device.log("! contact <name> <phone>: a name and a phone number");
            return;
        }
        synchronized (contacts) {
            contacts.add(new String[]{words.substring(0, space).trim(), words.substring(space + 1)});
            Device.log("contact " + contacts.size() + ": " + words.substring(0, space).trim() + " " + words.substring(space + 1));
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> path = uri.getPathSegments();
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        boolean one = last.matches("\\d+");
        boolean phones = path.size() > 1 && path.get(0).equals("data") && (path.get(1).equals("phones") || one && path.size() == 2);
        synchronized (contacts) {
            for (int i = 0; phones && i < contacts.size(); i++) {
                if (one && Long.parseLong(last) != i + 1) {
                    continue;
                }
                String[] contact = contacts.get(i);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = value(columns[c], i + 1, contact);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    private static Object value(String column, long id, String[] contact) {
        switch (column) {
            case ContactsContract.Data._ID:
            case ContactsContract.Data.CONTACT_ID:
                return id;
            case ContactsContract.Data.DISPLAY_NAME:
                return contact[0];
            case ContactsContract.CommonDataKinds.Phone.NUMBER:
                return contact[1];
            case ContactsContract.Data.MIMETYPE:
                return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")
                ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE : ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
