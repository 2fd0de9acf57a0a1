package com.dalveren.app.data.store;

import android.content.SharedPreferences;

import com.dalveren.app.util.TimeFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The server addresses the app connects to ("host:port"): the core server's TCP address, the file
 * (download) server and the image search upload server, kept in the "serverConfig" preferences
 * with the time they were last used. An empty TCP address means the first one of the setting
 * {@link #TCP_SERVERS_SETTING}.
 */
public final class ServerConfigStore {
    /** The setting naming the core server's TCP addresses, "host:port", separated by commas. */
    public static final String TCP_SERVERS_SETTING = "server.tcp.addresses";
    /** The file server used when none is stored. */
    public static final String DEFAULT_FILE_SERVER = "f.store-vn.example:18080";

    private static final String KEY_CONNECTION_URL = "connection_url";
    private static final String KEY_FILE_SERVER_URL = "file_server_url";
    private static final String KEY_IMAGE_SEARCH_UPLOAD_SERVER_URL = "image_search_upload_server_url";
    private static final String KEY_LAST_USED_TIME = "last_used_time";

    private final SharedPreferences preferences;
    private final TimeFormatUtil timeFormatUtil;

    public ServerConfigStore(SharedPreferences preferences, TimeFormatUtil timeFormatUtil) {
        this.preferences = preferences;
        this.timeFormatUtil = timeFormatUtil;
    }

    /** Sets the default file server wherever no download or upload server is stored. */
    public void checkDownload() {
        if (getFileServerURL().isEmpty()) {
            setFileServerURL(DEFAULT_FILE_SERVER);
        }
        if (getImageSearchUploadServerURL().isEmpty()) {
            setImageSearchUploadServerURL(DEFAULT_FILE_SERVER);
        }
    }

    /** The core server's TCP addresses from the setting, in order; empty when it is not set. */
    public List<String> getServerList() {
        List<String> servers = new ArrayList<>();
        for (String server : System.getProperty(TCP_SERVERS_SETTING, "").split(",")) {
            if (!server.trim().isEmpty()) {
                servers.add(server.trim());
            }
        }
        return servers;
    }

    /**
     * The TCP address to connect to; reading it for a connection counts as a use of the stored
     * addresses.
     */
    public String getConnectionURL() {
        String url = preferences.getString(KEY_CONNECTION_URL, "");
        if (url == null || url.isEmpty()) {
            List<String> servers = getServerList();
            url = servers.isEmpty() ? "" : servers.get(0);
        }
        setLastUsedTime(timeFormatUtil.getCurrentUnixTime());
        return url;
    }

    public void setConnectionURL(String url) {
        preferences.edit().putString(KEY_CONNECTION_URL, url).apply();
    }

    public String getFileServerURL() {
        return preferences.getString(KEY_FILE_SERVER_URL, "");
    }

    public void setFileServerURL(String url) {
        preferences.edit().putString(KEY_FILE_SERVER_URL, url).apply();
    }

    public String getImageSearchUploadServerURL() {
        return preferences.getString(KEY_IMAGE_SEARCH_UPLOAD_SERVER_URL, "");
    }

    public void setImageSearchUploadServerURL(String url) {
        preferences.edit().putString(KEY_IMAGE_SEARCH_UPLOAD_SERVER_URL, url).apply();
    }

    /** Unix time in seconds. */
    public long getLastUsedTime() {
        return preferences.getLong(KEY_LAST_USED_TIME, 0L);
    }

    public void setLastUsedTime(long time) {
        preferences.edit().putLong(KEY_LAST_USED_TIME, time).apply();
    }
}
