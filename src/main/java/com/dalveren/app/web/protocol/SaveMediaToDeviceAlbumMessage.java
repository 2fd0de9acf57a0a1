package com.dalveren.app.web.protocol;

/**
 * Parameters of the web bridge call saveMediaToDeviceAlbum; the bridge reads none of them here.
 */
public class SaveMediaToDeviceAlbumMessage {
}
