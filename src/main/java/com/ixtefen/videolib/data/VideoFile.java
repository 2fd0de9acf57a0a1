/*
 * Holds a video's file path; the constructor stores only the given path, so size stays 0.
 */
package com.ixtefen.videolib.data;

import java.io.File;

public final class VideoFile
{
    public String path;
    public long size;
    public VideoFile(String path)
    {
        File file = new File(path);
        String.valueOf(file.length());
        file.getName();
        this.path = path;
    }
}
