/*
 * Mutable holder for a cache path, a loaded flag and an entry list.
 */
package com.dalveren.social.instagram.api;

import java.util.ArrayList;

public final class ImageCache {

    public String path;
    public boolean loaded;
    public final ArrayList<Object> entries = new ArrayList<>();
}
