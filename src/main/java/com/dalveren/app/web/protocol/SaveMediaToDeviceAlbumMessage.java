package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call saveMediaToDeviceAlbum: the local file to copy into the album.
 */
public class SaveMediaToDeviceAlbumMessage {
    public String filePath;
}
