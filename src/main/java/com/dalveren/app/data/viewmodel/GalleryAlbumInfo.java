package com.dalveren.app.data.viewmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One album of the device gallery (a media bucket): its id, its name and its items in the order
 * they were added.
 */
public class GalleryAlbumInfo {
    private long id;
    private String name;
    private final ArrayList<GalleryItemInfo> imageList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GalleryItemInfo> getImageList() {
        return imageList;
    }

    /** The album's items, to list by their paths. */
    public List<GalleryItemInfo> getPathList() {
        return imageList;
    }

    public void addPhoto(GalleryItemInfo photo) {
        imageList.add(photo);
    }

    public void addVideo(GalleryItemInfo video) {
        imageList.add(video);
    }

    public void addPhotoList(List<GalleryItemInfo> photos) {
        imageList.addAll(photos);
    }

    public void addVideoList(List<GalleryItemInfo> videos) {
        imageList.addAll(videos);
    }
}
